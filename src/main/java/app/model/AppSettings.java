package app.model;

/**
 * The store's product page settings.
 */
public final class AppSettings {
    /** Images whose alt text names a video show the play overlay. */
    public static boolean productVideoEnabled = true;
    /** A tap on the overlay plays the video inside the page. */
    public static boolean productFitVideoEnabled = true;

    private AppSettings() {
    }
}
