package com.qualaro.robin.kotlin.data.model.response.product;

/**
 * One variant of a product. Prices are decimal strings; compareAtPrice, the price before a sale,
 * is null when the variant is on no sale.
 */
public class ProductVariant {
    private final String id;
    private final String title;
    private final String sku;
    private final String barcode;
    private final Integer inventoryQuantity;
    private final String price;
    private final String compareAtPrice;

    public ProductVariant(String id, String title, String sku, String barcode, Integer inventoryQuantity, String price, String compareAtPrice) {
        this.id = id;
        this.title = title;
        this.sku = sku;
        this.barcode = barcode;
        this.inventoryQuantity = inventoryQuantity;
        this.price = price;
        this.compareAtPrice = compareAtPrice;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public String getBarcode() {
        return barcode;
    }

    public Integer getInventoryQuantity() {
        return inventoryQuantity;
    }

    public String getPrice() {
        return price;
    }

    public String getCompareAtPrice() {
        return compareAtPrice;
    }
}
