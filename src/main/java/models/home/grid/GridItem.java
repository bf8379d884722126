package models.home.grid;

/**
 * A tile of the product grid: its image and the optional text of its overlay.
 */
public class GridItem {
    private final String imageUrl;
    private final String overlayString;

    public GridItem(String imageUrl, String overlayString) {
        this.imageUrl = imageUrl;
        this.overlayString = overlayString;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOverlayString() {
        return overlayString;
    }
}
