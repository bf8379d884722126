/*
 * A vertical RecyclerView of videos that creates a VideoAdapter and translates its callbacks to
 * VideoClickListener, renaming mute toggles to onMuteClicked and bound items to onVideoSelected.
 * setSource gives the adapter its list and refreshes every row. The adapter has no list until
 * setSource is called, and outer callbacks go nowhere until setOnVideoClickListener is called.
 */
package com.qualaro.widget.video;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.robin.fragment.SuperFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.List;

public class VideoRecyclerView extends RecyclerView {
    Context context;
    VideoAdapter adapter;
    public SuperFragment fragment;
    private VideoClickListener listener;

    public VideoRecyclerView(Context context) {
        super(context);

        this.context = context;
        setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter =new VideoAdapter(this.context,fragment);
        setAdapter(adapter);
        setNestedScrollingEnabled(true);

        // Each callback is dropped while no outer listener is set.
        adapter.setListener(new VideoAdapter.VideoActionListener() {
            @Override
            public void onVideoClicked(int position) {
                if(listener!=null) listener.onItemClicked(position);
            }

            @Override
            public void onMuteToggled(int position) {
                if(listener!=null) listener.onMuteClicked(position);
            }

            @Override
            public void onRefreshClicked(int position) {
                if(listener!=null) listener.onRefreshClicked(position);
            }

            @Override
            public void onVideoBound(VideoItem videoItem) {
                if(listener!=null) listener.onVideoSelected(videoItem);
            }
        });
    }

    public void setOnVideoClickListener(VideoClickListener videoClickListener) {
        listener = videoClickListener;
    }

    public void setSource(List<VideoItem> items){
        try {
            // Replaces any earlier params with full width and content height, as LinearLayout
            // params.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            setLayoutParams(linearParams);

        } catch (Exception e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }

        adapter.setItems(items);
        // Rebinds every visible row, so each row runs its player setup again.
        adapter.notifyDataSetChanged();

    }

    public interface VideoClickListener{
        void onItemClicked(int position);
        void onMuteClicked(int position);
        void onRefreshClicked(int position);
        void onVideoSelected(VideoItem videoItem);
    }
}
