/*
 * Checks VideoRecyclerView with two VideoItems. Each row's ExoPlayer loads its URL, autoplays and
 * loops. Taps on a row's player, mute, refresh and frame views change that row's player and reach
 * the VideoClickListener, which records every callback as a string in events.
 */
package com.qualaro.widget.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.adrenalineoffroadoutfitters.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRecyclerViewTest {
    /**
     * Callback log, one string per call, such as mute 0, or bound followed by the URL.
     */
    private final List<String> events = new ArrayList<>();
    private final List<VideoItem> items = new ArrayList<>();
    private VideoRecyclerView list;

    @Before
    public void showVideos() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new VideoRecyclerView(activity);
        list.setOnVideoClickListener(new VideoRecyclerView.VideoClickListener() {
            @Override
            public void onItemClicked(int position) {
                events.add("item " + position);
            }

            @Override
            public void onMuteClicked(int position) {
                events.add("mute " + position);
            }

            @Override
            public void onRefreshClicked(int position) {
                events.add("refresh " + position);
            }

            @Override
            public void onVideoSelected(VideoItem videoItem) {
                events.add("bound " + videoItem.getUrl());
            }
        });
        items.addAll(Arrays.asList(new VideoItem("file:///one.mp4", activity), new VideoItem("file:///two.mp4", activity)));
        list.setSource(items);
        // Inside a LinearLayout, as the product pager's fit view holds it.
        LinearLayout screen = new LinearLayout(activity);
        screen.addView(list);
        activity.setContentView(screen);
        // Idling lets the list lay out and bind its rows before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View button(int id) {
        // Every lookup goes to row 0, the first video.
        return list.getChildAt(0).findViewById(id);
    }

    private int muteIcon() {
        // Reads the resource id the mute icon was loaded from, to tell volume-on from volume-off.
        return shadowOf(((ImageView) button(R.id.mute_unmute_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowPlaysItsVideoAndTapsPauseAndResume() {
        // Both rows must already be playing on their own players before any tap.
        for (int i = 0; i < 2; i++) {
            SimpleExoPlayer player = items.get(i).getPlayer();
            assertEquals(items.get(i).getUrl(), player.getCurrentMediaItem().playbackProperties.uri.toString());
            assertTrue(player.getPlayWhenReady());
            assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        }
        assertTrue(events.contains("bound file:///one.mp4") && events.contains("bound file:///two.mp4"));
        SimpleExoPlayer player = items.get(0).getPlayer();
        // The first tap on the video pauses and silences it and shows the refresh button; the
        // second tap resumes it at full volume.
        button(R.id.player_view).performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(0f, player.getVolume(), 0);
        assertEquals(View.VISIBLE, button(R.id.refresh_image).getVisibility());
        button(R.id.player_view).performClick();
        assertTrue(player.getPlayWhenReady());
        assertEquals(1f, player.getVolume(), 0);
        button(R.id.aspectratiolayout).performClick();
        assertTrue(events.contains("item 0"));

        // A rebound row reports a pause once, for the video it now shows.
        list.setSource(items);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after rebinding leaves only what the next tap reports, and the single expected
        // entry shows the pause is not reported once per bind.
        events.clear();
        button(R.id.player_view).performClick();
        assertEquals(Collections.singletonList("bound file:///one.mp4"), events);
    }

    @Test
    public void muteTogglesTheVolumeAndRefreshUnmutesOrResumes() {
        SimpleExoPlayer player = items.get(0).getPlayer();
        button(R.id.mute_unmute_image).performClick();
        assertEquals(0f, player.getVolume(), 0);
        // Muting sets volume 0 and swaps the icon; refresh on a muted player restores volume 1 and
        // the volume-up icon.
        assertEquals(R.drawable.ic_volume_off_grey_24dp, muteIcon());
        button(R.id.refresh_image).performClick();
        assertEquals(1f, player.getVolume(), 0);
        assertEquals(R.drawable.ic_volume_up_grey_24dp, muteIcon());
        assertTrue(player.getPlayWhenReady());

        button(R.id.mute_unmute_image).performClick();
        button(R.id.mute_unmute_image).performClick();
        // Two mute taps cancel out, leaving volume at 1.
        assertEquals(1f, player.getVolume(), 0);
        player.setPlayWhenReady(false);
        // On an unmuted but paused player, refresh resumes playback instead.
        button(R.id.refresh_image).performClick();
        assertTrue(player.getPlayWhenReady());
        assertTrue(events.contains("mute 0") && events.contains("refresh 0"));

        // Muting another row leaves this one playing aloud, so its own tap mutes it.
        list.getChildAt(1).findViewById(R.id.mute_unmute_image).performClick();
        button(R.id.mute_unmute_image).performClick();
        assertEquals(0f, player.getVolume(), 0);
    }
}
