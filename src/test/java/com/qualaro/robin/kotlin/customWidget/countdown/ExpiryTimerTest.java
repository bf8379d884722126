/*
 * Checks ExpiryTimer two ways. A Robolectric activity drives a view model of three timers through
 * main-looper ticks, and the test checks each entry's isExpired flag, how often the list is
 * republished and that ticking stops once the activity is destroyed. It also calls isExpired
 * directly with start and end times in epoch seconds around the present, covering open starts and
 * ends.
 */
package com.qualaro.robin.kotlin.customWidget.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.qualaro.robin.kotlin.data.database.entity.TimerEntry;
import com.qualaro.robin.kotlin.models.viewmodel.WidgetTimerViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpiryTimerTest {
    /**
     * Read once at class load, in epoch seconds. The hour-wide offsets leave ample margin for the
     * time the tests take to run.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final String HOUR_AGO = String.valueOf(NOW - 3600), TWO_HOURS_AGO = String.valueOf(NOW - 7200);
    private static final String IN_AN_HOUR = String.valueOf(NOW + 3600);

    /** Counts the entries that the ticks hand on. */
    private static class CountingViewModel extends WidgetTimerViewModel {
        int updates;

        @Override
        public void updateTimer(TimerEntry entry) {
            updates++;
            super.updateTimer(entry);
        }
    }

    @Test
    public void observedTimersGetTheirFlagsEachSecond() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        CountingViewModel viewModel = new CountingViewModel();
        // Timer 1 is running: it started an hour ago and ends in an hour. Timer 2 ended an hour
        // ago. Timer 3 has no start but ends in an hour. So the expected flags are true, false,
        // true.
        viewModel.setTimers(Arrays.asList(
                new TimerEntry(1, "w1", "Live", "banner", HOUR_AGO, IN_AN_HOUR, false),
                new TimerEntry(2, "w2", "Over", "banner", TWO_HOURS_AGO, HOUR_AGO, false),
                new TimerEntry(3, "w3", "Until", "banner", null, IN_AN_HOUR, false)));
        int[] published = {0};
        viewModel.getTimers().observe(activity, list -> published[0]++);
        new ExpiryTimer().observeWidgetTimer(activity, viewModel, true);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFlags(viewModel.getTimers().getValue(), true, false, true);
        int afterFirstTick = published[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFlags(viewModel.getTimers().getValue(), true, false, true);
        // The flags did not change between ticks, so no new list value was published after the
        // first tick.
        assertEquals(afterFirstTick, published[0]);
        // One tick a second, however often the list changed, and none once the activity is gone.
        assertEquals(9, viewModel.updates);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(9, viewModel.updates);
    }

    private static void assertFlags(List<TimerEntry> entries, boolean... flags) {
        // Only the first flags.length entries are checked, and the message numbers timers from 1
        // so they match the entry ids.
        for (int i = 0; i < flags.length; i++) assertEquals("timer " + (i + 1), flags[i], entries.get(i).isExpired());
    }

    @Test
    public void isExpiredIsTrueFromStartUntilEnd() {
        ExpiryTimer timer = new ExpiryTimer();
        assertTrue(timer.isExpired(HOUR_AGO, IN_AN_HOUR));
        // A null end never ends, so a timer that started an hour ago is still true, while one that
        // starts in an hour is false.
        assertTrue(timer.isExpired(HOUR_AGO, null));
        assertFalse(timer.isExpired(TWO_HOURS_AGO, HOUR_AGO));
        assertFalse(timer.isExpired(IN_AN_HOUR, null));
        // A null start is treated as already begun, yet with both bounds null the result is false.
        assertTrue(timer.isExpired(null, IN_AN_HOUR));
        assertFalse(timer.isExpired(null, HOUR_AGO));
        assertFalse(timer.isExpired(null, null));
    }
}
