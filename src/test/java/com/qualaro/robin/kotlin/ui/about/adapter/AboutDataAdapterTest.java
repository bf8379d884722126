/*
 * Binds AboutDataAdapter to three rows in a Robolectric activity. It checks each row's title, the
 * style taken from AboutStyleConfig, which divider shows and the link a tap opens.
 */
package com.qualaro.robin.kotlin.ui.about.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.robin.kotlin.models.about.config.AboutConfigHolder;
import com.qualaro.robin.kotlin.models.about.config.AboutData;
import com.qualaro.robin.kotlin.models.about.config.AboutStyleConfig;
import com.qualaro.utils.Translation;
import com.qualaro.utils.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AboutDataAdapterTest {
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void showRows() {
        // Only the key about_us has a translation, so row 0 shows it, while row 1, keyed terms,
        // falls back to its name.
        Translation.setTranslations(Collections.singletonMap("about_us", "Über uns"));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Three rows: two page entries, one with a translated key and one whose name holds a line
        // break, plus a web_url entry with no key.
        list.setAdapter(new AboutDataAdapter(activity, Arrays.asList(
                new AboutData("About us", "about_us", "page", "about"),
                new AboutData("Terms\nof sale", "terms", "page", "terms"),
                new AboutData("Website", null, "web_url", "https://example.com/shop")),
                activity, new AboutConfigHolder(new AboutStyleConfig(18, 8, true, true))));
        activity.setContentView(list);
        // Laying out by hand binds all three rows at once, so getChildAt can reach them.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    private TextView title(int row) {
        return list.getChildAt(row).findViewById(R.id.tvDataTitle);
    }

    @Test
    public void rowsShowTheirStyledTitlesAndOpenTheirLink() {
        assertEquals("Über uns", title(0).getText().toString());
        // The configured 18 is applied as sp and the 8 as dp of top padding, so both expectations
        // convert through the display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics()), title(0).getTextSize(), 0.01);
        assertEquals(ViewUtils.dpToPx(8), title(0).getPaddingTop());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.arrow_img).getVisibility());

        // A tap on the web_url row's title starts an ACTION_VIEW intent for its URL, which
        // Robolectric records instead of launching.
        title(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/shop", intent.getDataString());
    }

    @Test
    public void titleFallsBackToTheNameWithoutLineBreaksAndTheLastDividerHides() {
        // The fallback drops the line break without putting a space in its place, so the two words
        // run together.
        assertEquals("Termsof sale", title(1).getText().toString());
        assertEquals("Website", title(2).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.divider_layout).getVisibility());
        // Only the last row hides its divider.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.divider_layout).getVisibility());
    }
}
