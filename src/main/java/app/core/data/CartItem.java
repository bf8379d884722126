/*
 * Holds a cart or wishlist item's product, option, stock and price data as public fields with a
 * few getters.
 */
package app.core.data;

/**
 * A product variant as the cart and the wishlist keep it.
 */
public class CartItem {
    public String productID;
    public String name;
    public String optionString;
    public String optionTitle;
    public String sku;
    public String barcode;
    public String vendor;
    public String imageUrl;
    /**
     * Boxed, so either quantity may be null, unlike the two float prices, which default to 0.
     */
    public Integer availableQuantity;
    public Integer quantity;
    public float retailPrice;
    public float sellingPrice;

    public String getProductID() {
        return productID;
    }

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public float getSellingPrice() {
        return sellingPrice;
    }
}
