/*
 * Checks that AnalyticsAdapter rows show an item's label with its count when a label exists, and
 * its key with its doc count otherwise. A RecyclerView is laid out at a fixed size inside a
 * Robolectric activity so all three rows bind, then each row's name and count views are read.
 */
package app.product.media;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adrenalineoffroadoutfitters.R;

import app.model.AnalyticsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdapterTest {
    @Test
    public void rowsShowLabelWithItsCountElseKeyWithDocCount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The third item has no label. Its row therefore shows "sku-3" and 30, not a label with
        // count 0.
        list.setAdapter(new AnalyticsAdapter(new ArrayList<>(Arrays.asList(
                new AnalyticsItem("sku-1", 10, "Red boots", 7),
                new AnalyticsItem("sku-2", 20, "Blue cap", 3),
                new AnalyticsItem("sku-3", 30, null, 0))), activity));
        activity.setContentView(list);
        // Measuring and laying out by hand creates the child rows the assertions read; without
        // this the list would have no children.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        String[][] expected = {{"Red boots", "7"}, {"Blue cap", "3"}, {"sku-3", "30"}};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tvProductName)).getText().toString());
            assertEquals(expected[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tvProductCount)).getText().toString());
        }
    }
}
