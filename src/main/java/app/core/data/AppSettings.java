package app.core.data;

/**
 * The store's account settings.
 */
public final class AppSettings {
    /** The wishlist of a signed-in shopper is kept on the store's wishlist server too. */
    public static boolean isWishlistEnabled = false;

    private AppSettings() {
    }
}
