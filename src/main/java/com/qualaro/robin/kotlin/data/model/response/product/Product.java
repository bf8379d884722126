/*
 * Immutable holder of a catalogue product's id, title, vendor, image and variants, set once in the
 * constructor.
 */
package com.qualaro.robin.kotlin.data.model.response.product;

import java.util.List;

/**
 * A product of the store's catalogue as the live video rows show it.
 */
public class Product {
    /**
     * A numeric id, unlike ProductVariant's string id.
     */
    private final long id;
    private final String title;
    private final String vendor;
    private final Image image;
    /**
     * The list is kept as given, so changes made by its owner show through getVariants.
     */
    private final List<ProductVariant> variants;

    public Product(long id, String title, String vendor, Image image, List<ProductVariant> variants) {
        this.id = id;
        this.title = title;
        this.vendor = vendor;
        this.image = image;
        this.variants = variants;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVendor() {
        return vendor;
    }

    public Image getImage() {
        return image;
    }

    public List<ProductVariant> getVariants() {
        return variants;
    }

    /**
     * Wraps the product image's source address.
     */
    public static class Image {
        private final String src;

        public Image(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }
    }
}
