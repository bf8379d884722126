package com.qualaro.widget.video;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

/**
 * Holds a video URL and the player the adapter attaches to it. The player is null until the item
 * is bound. The aspect ratio starts at 0.
 */
public class VideoItem {
    SimpleExoPlayer player;
    private String url;

    private List<MediaItem> mediaItems;

    public void setMediaItems(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    private float aspectRatio;

    public VideoItem(String url, Context context) {
        this.url = url;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public SimpleExoPlayer getPlayer() {

        return player;
    }

    public String getUrl() {
        return url;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
