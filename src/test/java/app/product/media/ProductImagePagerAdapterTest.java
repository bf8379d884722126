/*
 * Tests the product image pager that ProductDetailsActivity builds from the product JSON in its
 * intent. start sets up the activity and returns the pager. glideRequest reads the Glide request
 * kept as a tag on a page's image. The tests follow taps into the zoom dialog and the inline
 * video, check the fallback to the main image, and pinch a ZoomableImageView with touch events
 * built by pinch.
 */
package app.product.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.utils.ZoomableImageView;
import com.qualaro.widget.video.VideoRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductImagePagerAdapterTest {
    /**
     * Kept so a test can later drive the activity's lifecycle, such as the pause that stops
     * playback.
     */
    private ActivityController<ProductDetailsActivity> controller;

    private ViewPager start(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra(ProductDetailsActivity.EXTRA_PRODUCT, json);
        controller = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup();
        return controller.get().findViewById(R.id.product_pager);
    }

    private static String glideRequest(View page) {
        // The tag holds the page's Glide request, whose text contains its model and transcode
        // class. String.valueOf gives "null" when no request was set.
        return String.valueOf(page.findViewById(R.id.product_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void tapsOpenTheZoomDialogAndTheOverlayPlaysTheVideoInItsOwnPage() {
        // The first image's alt holds a video link; the other two alts are empty, meaning no
        // video. The second source is a GIF.
        ViewPager pager = start("{\"images\":[{\"src\":\"file:///a.jpg\",\"alt\":\"file:///a.mp4\"},"
                + "{\"src\":\"file:///b.gif\",\"alt\":\"\"},{\"src\":\"file:///c.jpg\",\"alt\":\"\"}]}");
        View page0 = pager.getChildAt(0), page1 = pager.getChildAt(1);
        // A .gif source is loaded as a GifDrawable, as the request's transcode class shows.
        assertTrue(glideRequest(page1).contains("model=file:///b.gif, transcodeClass=class com.bumptech.glide.load.resource.gif.GifDrawable"));
        assertEquals(View.VISIBLE, page0.findViewById(R.id.video_overlay_image).getVisibility());
        assertEquals(View.GONE, page1.findViewById(R.id.video_overlay_image).getVisibility());

        page0.findViewById(R.id.product_image).performClick();
        Dialog still = ShadowDialog.getLatestDialog();
        assertTrue(still.isShowing());
        // The still image's zoom dialog hides the GIF view; the GIF page's dialog shows it.
        assertEquals(View.GONE, still.findViewById(R.id.imgGif).getVisibility());
        still.findViewById(R.id.close_img).performClick();
        assertFalse(still.isShowing());

        page1.findViewById(R.id.product_image).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imgGif).getVisibility());

        // Tapping the overlay replaces the image and the overlay with a VideoRecyclerView in that
        // page's fit view, and idling lets the swap finish. The other page's fit view stays empty.
        page0.findViewById(R.id.video_overlay_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page0.findViewById(R.id.product_image).getVisibility());
        assertEquals(View.GONE, page0.findViewById(R.id.video_overlay_image).getVisibility());
        ViewGroup fitView = page0.findViewById(R.id.product_fit_view);
        assertTrue(fitView.getChildAt(0) instanceof VideoRecyclerView);
        assertEquals(0, ((ViewGroup) page1.findViewById(R.id.product_fit_view)).getChildCount());
        VideoRecyclerView video = (VideoRecyclerView) fitView.getChildAt(0);
        video.measure(1080, 1920);
        video.layout(0, 0, 1080, 1920);
        // The player view lives in the video list's first row, which exists only after measuring
        // and layout.
        com.google.android.exoplayer2.ui.PlayerView player = video.getChildAt(0).findViewById(R.id.player_view);
        assertEquals("file:///a.mp4", player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayer().getPlayWhenReady());

        // Pausing the activity clears playWhenReady, so playback follows the lifecycle.
        controller.pause();
        assertFalse(player.getPlayer().getPlayWhenReady());
    }

    @Test
    public void noImagesShowTheMainImageOnOnePage() {
        // With an empty images array, the pager falls back to a single page that loads image_url.
        ViewPager pager = start("{\"image_url\":\"file:///main.jpg\",\"images\":[]}");
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(glideRequest(pager.getChildAt(0)).contains("model=file:///main.jpg"));
    }

    @Test
    public void zoomImageGrowsUnderAPinch() {
        ZoomableImageView zoom = new ZoomableImageView(RuntimeEnvironment.getApplication());
        zoom.setImageResource(R.drawable.placeholder);
        zoom.layout(0, 0, 1080, 1920);
        pinch(zoom, MotionEvent.ACTION_DOWN, 440, 500);
        // A second finger's down action carries its pointer index, 1, in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        pinch(zoom, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 440, 500, 640, 500);
        // The fingers start 200 apart and end 1000 apart after ten steps of 80. That is a fivefold
        // spread, which the view clamps to at most 4, so a scale above 2 shows the zoom grew.
        for (int step = 1; step <= 10; step++) pinch(zoom, MotionEvent.ACTION_MOVE, 440 - 40 * step, 500, 640 + 40 * step, 500);
        float[] matrix = new float[9];
        zoom.getImageMatrix().getValues(matrix);
        assertTrue(matrix[Matrix.MSCALE_X] > 2f);
    }

    /** Sends the view a touch event with one pointer per x, y pair. */
    private static void pinch(View view, int action, float... xy) {
        // Each x, y pair is one pointer, so four numbers make two fingers, with ids following
        // their order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long time = android.os.SystemClock.uptimeMillis();
        // The event goes straight to onTouchEvent with equal down and event times, no meta state
        // and unit precision.
        view.onTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
