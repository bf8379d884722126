/*
 * Tests CountdownTimerView on a clock that only idling the main looper moves. setUp aligns the
 * clock and loads a "Tage" days label. show builds a widget whose config may carry an end_time,
 * shows it and runs 1.5 s. digits joins the eight digit views: days, hours, minutes and seconds,
 * two each. The tests cover counting down, stopping off screen, the ended banner and its tap, an
 * empty config and the hidden days column.
 */
package com.qualaro.robin.kotlin.customWidget.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.utils.Translation;

import app.data.model.DynamicObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the timer reads the clock that the main looper advances.
@Config(instrumentedPackages = "com.qualaro.robin.kotlin.customWidget.countdown")
public class CountdownTimerViewTest {
    private FragmentActivity activity;
    /**
     * Collects each widget that a banner tap hands to the listener.
     */
    private final List<DynamicObject> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts on a whole second, so that each tick's time left is a whole number of seconds.
        run(1000 - ShadowSystem.currentTimeMillis() % 1000);
        // Translation is a static store. setTranslations clears it first, so only this key is
        // present and the days label reads "Tage".
        Translation.setTranslations(Collections.singletonMap("countdown_timer_label_days", "Tage"));
    }

    /** A widget whose end_time lies secondsLeft from now; null leaves end_time and the image out. */
    private CountdownTimerView show(Long secondsLeft) throws Exception {
        JSONObject config = new JSONObject().put("type", "collection").put("value", "sale").put("aspectRatio", "0.5")
                .put("imageUrl", secondsLeft == null ? "" : "file:///banner.jpg");
        // end_time is whole Unix seconds as a string: the clock's millis divided by 1000, plus the
        // offset.
        if (secondsLeft != null) config.put("end_time", String.valueOf(ShadowSystem.currentTimeMillis() / 1000 + secondsLeft));
        JSONObject title = new JSONObject().put("name", "Sale").put("fontSize", "16").put("fontType", "bold").put("textColor", "#000000");
        DynamicObject widget = new DynamicObject();
        widget.setWidget(new DynamicObject.Widget(title, config));
        widget.setImageUrl(config.getString("imageUrl"));
        widget.setAspectRatio(0.5);
        CountdownTimerView view = new CountdownTimerView(activity, Collections.singletonList(widget));
        view.setOnItemClickedListener(clicked::add);
        activity.setContentView(view);
        // Running 1.5 s after showing lets the first ticks land before the caller reads the
        // digits.
        run(1500);
        return view;
    }

    /** Runs the main looper's ticks and animations for the next millis of its clock. */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String digits(View view) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.days_prefix, R.id.days_suffix, R.id.hrs_prefix, R.id.hrs_suffix,
                R.id.min_prefix, R.id.min_suffix, R.id.sec_prefix, R.id.sec_suffix}) {
            text.append(((TextView) view.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void countsDownToEndTime() throws Exception {
        CountdownTimerView view = show(93784L);
        assertEquals(View.VISIBLE, view.findViewById(R.id.countdown_frame).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.timer_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.bannerView).getVisibility());
        // 93784 s is 1 day, 2 h, 3 min and 4 s; after the 1.5 s run the digits read 01 02 03 03.
        assertEquals("01020303", digits(view));
        run(1000);
        assertEquals("01020302", digits(view));
        assertEquals("Tage", ((TextView) view.findViewById(R.id.days_label)).getText().toString());
        assertEquals("Sale", ((TextView) view.findViewById(R.id.header_label)).getText().toString());

        // Off the screen the ticks stop; shown again, they go on.
        activity.setContentView(new View(activity));
        run(3000);
        // A next scheduled time of zero means nothing is queued on the main looper, so no tick is
        // pending while the view is detached.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        activity.setContentView(view);
        run(1500);
        // The clock ran 4.5 s past the last reading, including the 3 s off screen, so the seconds
        // show 57. The display follows the clock rather than the number of ticks.
        assertEquals("01020257", digits(view));
    }

    @Test
    public void endedCountdownShowsTheBannerAndTapsGiveTheWidget() throws Exception {
        // An end time 5 s in the past hides the timer frame and shows the banner instead.
        CountdownTimerView ended = show(-5L);
        assertEquals(View.GONE, ended.findViewById(R.id.countdown_frame).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.bannerView).getVisibility());
        // The tapped widget carries the banner image, the config's type and value, and the 0.5
        // aspect ratio.
        ended.findViewById(R.id.bannerView).performClick();
        assertEquals("file:///banner.jpg", clicked.get(0).getImageUrl());
        assertEquals("collection", clicked.get(0).getType());
        assertEquals("sale", clicked.get(0).getValue());
        assertEquals(0.5, clicked.get(0).getAspectRatio(), 0);

        CountdownTimerView empty = show(null);
        assertEquals(View.GONE, empty.findViewById(R.id.countdown_frame).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.bannerView).getVisibility());
        // With no end time the ticks stop.
        run(3000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void daysColumnHidesWhenNoWholeDayIsLeft() throws Exception {
        // 3700 s is 1 h 1 min 40 s, so no whole day is left and the days column and its spacer
        // hide.
        CountdownTimerView view = show(3700L);
        assertEquals(View.GONE, view.findViewById(R.id.days_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.space_two).getVisibility());
        assertEquals(13f, ((LinearLayout) view.findViewById(R.id.parent_view)).getWeightSum(), 0);
        // substring(2) skips the two day digits, which are still read while hidden; the rest reads
        // 01 01 39 after 1.5 s.
        assertEquals("010139", digits(view).substring(2));
    }
}
