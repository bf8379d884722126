/*
 * Drives ProductGridView through bind with a JSON config. It checks column count, background,
 * per-tile HTML overlays, tap positions and the fixed height the grid sets on itself.
 * expectedHeight recomputes that height from the display width, the dp spacing and the row count,
 * assuming square tiles for aspectRatio 1.
 */
package com.qualaro.widget.grid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.utils.ViewUtils;

import models.home.grid.GridItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductGridViewTest {
    private final List<Integer> taps = new ArrayList<>();
    private FragmentActivity activity;

    /**
     * Items 1 and 3 get overlay text and the rest get null; the template's {{overlay}} placeholder
     * is filled with that text.
     */
    private ProductGridView show(int count, int columns) throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<GridItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) items.add(new GridItem("file:///tile" + i + ".jpg", i == 1 || i == 3 ? "Sale " + i : null));
        ProductGridView grid = new ProductGridView(activity);
        grid.bind(items, new JSONObject().put("padding", 5).put("aspectRatio", 1).put("showTopBottomPadding", true)
                .put("columns", columns).put("bgColor", "#eeeeee").put("overlay_template", "<b>{{overlay}}</b>"), 0);
        grid.setOnItemClickedListener(taps::add);
        LinearLayout screen = new LinearLayout(activity);
        screen.addView(grid);
        activity.setContentView(screen);
        // Idling the main looper lets the grid's layout pass run, so its tiles exist before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private int expectedHeight(int rows, int columns) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int spacing = ViewUtils.dpToPx(5);
        // Tile width is the display width less columns + 1 gaps, split per column with integer
        // division. Square tiles make each row that tall, plus a gap above, between and below the
        // rows. For a 320-px width, 5-px gaps and 2 columns: (320 - 15) / 2 = 152, and 3 rows give
        // 456 + 20 = 476.
        return (size.x - (columns + 1) * spacing) / columns * rows + spacing * (rows + 1);
    }

    @Test
    public void tilesFollowTheConfigAndReportTaps() throws Exception {
        ProductGridView grid = show(5, 2);
        assertEquals(2, grid.getNumColumns());
        // Five items over two columns need three rows.
        assertEquals(expectedHeight(3, 2), grid.getLayoutParams().height);
        assertEquals(Color.parseColor("#eeeeee"), ((ColorDrawable) grid.getBackground()).getColor());
        WebView overlay = grid.getChildAt(1).findViewById(R.id.webviewGrid);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("<b>Sale 1</b>", shadowOf(overlay).getLastLoadData().data);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.webviewGrid).getVisibility());

        // Both the outer frame and the inner click area of a tile report its position.
        grid.getChildAt(3).findViewById(R.id.flParentLayout).performClick();
        grid.getChildAt(1).findViewById(R.id.llGridClick).performClick();
        assertEquals(Arrays.asList(3, 1), taps);

        // The tile that showed item 1's overlay, handed back to show item 0, reports item 0.
        grid.gridAdapter.getView(0, grid.getChildAt(1), grid).findViewById(R.id.llGridClick).performClick();
        assertEquals(Arrays.asList(3, 1, 0), taps);
    }

    @Test
    public void heightHoldsEveryRowAndAtLeastOne() throws Exception {
        // Each triple is item count, columns and expected rows: 4 items in 3 columns need 2 rows,
        // 3 in 3 fit in 1, and an empty grid still keeps 1.
        int[][] countsColumnsRows = {{4, 3, 2}, {3, 3, 1}, {0, 2, 1}};
        for (int[] c : countsColumnsRows) {
            int height = show(c[0], c[1]).getLayoutParams().height;
            assertEquals(expectedHeight(c[2], c[1]), height);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void spacingIsTheConfiguredDpOnceInPixels() throws Exception {
        ProductGridView grid = show(4, 2);
        // At xhdpi, 5 dp becomes 10 px, and the spacing must equal exactly that single conversion.
        assertEquals(ViewUtils.dpToPx(5), grid.getVerticalSpacing());
        assertEquals(expectedHeight(2, 2), grid.getLayoutParams().height);
        // A config without padding keeps the spacing that the grid already has.
        grid.bind(new ArrayList<>(), new JSONObject(), 0);
        assertEquals(ViewUtils.dpToPx(5), grid.getVerticalSpacing());
        // A freshly built grid starts with 5 dp of left padding.
        assertEquals(ViewUtils.dpToPx(5), new ProductGridView(activity).getPaddingLeft());
    }
}
