package app.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.model.Product;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * Product videos: an image whose alt text is the address of a video file stands for that video.
 */
public final class ProductVideoHelper {
    private static final Pattern VIDEO = Pattern.compile("\\S+\\.(mp4|m3u8|webm|mov|mkv)(\\?\\S*)?", Pattern.CASE_INSENSITIVE);

    private ProductVideoHelper() {
    }

    public static boolean isValid(String altString) {
        return altString != null && VIDEO.matcher(altString.trim()).matches();
    }

    /** Shows the play overlay and gives the images with this alt text their video_src. */
    public static void showOverlay(JSONObject productData, ImageView overlay, Context context, Product product, String altString) {
        overlay.setVisibility(View.VISIBLE);
        for (Product.ProductImage image : product.extraImages) {
            if (altString.equals(image.altString))
                image.video_src = altString.trim();
        }
    }
}
