package com.qualaro.widget.video;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

/**
 * Holds a video URL and the player the adapter attaches to it. The player is null until the item
 * is bound. Volume starts at 0.
 */
public class VideoItem {
    SimpleExoPlayer player;
    private String url;

    private List<MediaItem> mediaItems;

    public void setMediaItems(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    private float volume;

    public VideoItem(String url, Context context) {
        this.url = url;
    }

    public float getVolume() {
        return volume;
    }

    public SimpleExoPlayer getPlayer() {

        return player;
    }

    public String getUrl() {
        return url;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
