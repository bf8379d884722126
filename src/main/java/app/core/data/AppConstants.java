package app.core.data;

/**
 * The app's look and name, as the store configures them.
 */
public final class AppConstants {
    public static String ACCENT_COLOR = "#1565C0";
    public static String APP_NAME = "Shop";

    private AppConstants() {
    }
}
