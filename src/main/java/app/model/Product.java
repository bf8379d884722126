package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the store as the product page shows it: its main image and its other images.
 * Built from JSON such as {"image_url": "...", "images": [{"src": "...", "alt": "..."}]}.
 */
public class Product {
    private final String imageUrl;
    public final List<ProductImage> extraImages = new ArrayList<>();

    public Product(JSONObject json) {
        imageUrl = json.optString("image_url");
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            extraImages.add(new ProductImage(image.optString("src"), image.optString("alt")));
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static class ProductImage {
        public final String url;
        public final String altString;
        /** The video that this image stands for; set when its overlay is shown. */
        public String video_src;

        public ProductImage(String url, String altString) {
            this.url = url;
            this.altString = altString;
        }
    }
}
