/*
 * Plays a vertical list of videos in which each row's holder owns one ExoPlayer, built with the
 * holder and reused for every item it shows. onBindViewHolder hands that player to the item, loads
 * the item's URL, starts looping playback and attaches two player listeners. One ties mute state
 * and the play button to play/pause; the other reports the item to the outer listener on each
 * play/pause change. Taps on the video, the mute button, the play button and the frame become
 * VideoActionListener callbacks by position. setItems and setListener are both needed before rows
 * are bound.
 */
package com.qualaro.widget.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.adrenalineoffroadoutfitters.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qualaro.robin.fragment.SuperFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.CustomFrameLayoutAspectRatio;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private List<VideoItem> items;
    private VideoActionListener listener;
    Context context;
    public VideoAdapter(Context context, SuperFragment fragment) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Reads the list given to setItems directly.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The default gives no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The default makes every row the same view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        try {
            // Built-in controls are hidden; playback is driven by the tap handlers below.
            holder.playerView.setUseController(false);
            String url = items.get(position).getUrl();
            holder.playerView.requestFocus();
            // Loops the item's video.
            holder.player.setRepeatMode(Player.REPEAT_MODE_ALL);
            // The item now refers to this holder's player, so later calls through
            // items.get(position).getPlayer() act on the player of the row that last bound it.
            items.get(position).setPlayer(holder.player);
            holder.playerView.setPlayer(items.get(position).getPlayer());
            List<MediaItem> listMediaItem = new ArrayList<>();
            // A null URL leaves the media list empty, so the player is prepared with nothing to
            // play.
            if (url != null) {
                listMediaItem.add(MediaItem.fromUri(url));
            }
            holder.player.setMediaItems(listMediaItem);
            items.get(position).setMediaItems(listMediaItem);
            holder.player.prepare();
            // Starts playback as soon as the player is ready.
            items.get(position).getPlayer().setPlayWhenReady(true);
            try {
                // A rebound holder first drops the listeners of its earlier binding, so that its
                // player reports only to the item it now shows.
                holder.player.removeListener(holder.playListener);
                holder.player.removeListener(holder.boundListener);
                // Play and volume are tied together: playing unmutes and hides the play button,
                // and pausing mutes and shows it. So any change of playWhenReady also resets the
                // mute icon.
                holder.playListener = new Player.EventListener() {
                    @Override
                    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                        if (playWhenReady) {
                            holder.refreshButton.setVisibility(View.GONE);
                            holder.muteButton.setImageResource(R.drawable.ic_volume_up_grey_24dp);
                            items.get(position).getPlayer().setVolume(1f);
                        } else {
                            holder.refreshButton.setVisibility(View.VISIBLE);
                            holder.refreshButton.setImageResource(R.drawable.ic_baseline_play_arrow_36);
                            holder.muteButton.setImageResource(R.drawable.ic_volume_off_grey_24dp);
                            items.get(position).getPlayer().setVolume(0f);
                        }
                    }
                };
                holder.playerView.getPlayer().addListener(holder.playListener);
            }catch (Exception e){
                // A failure while swapping listeners is only printed, and binding continues.
                e.printStackTrace();
            }
            // Reports the item once per bind; boundListener below reports it again on each
            // play/pause change.
            listener.onVideoBound(items.get(position));
            // Set on every bind because a recycled frame keeps the ratio of its last item.
            holder.aspectLayout.setAspectRatio(items.get(position).getAspectRatio());

            // Tapping the video toggles play/pause; playListener then updates the buttons and the
            // volume.
            holder.playerView.setOnClickListener(view -> {
                if(holder.playerView.getPlayer().getPlayWhenReady()){
                    holder.playerView.getPlayer().setPlayWhenReady(false);
                }else{
                    holder.playerView.getPlayer().setPlayWhenReady(true);
                }
            });


            holder.boundListener = new Player.EventListener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    listener.onVideoBound(items.get(position));
                }
            };
            holder.playerView.getPlayer().addListener(holder.boundListener);

            // Frame taps only notify the outer listener by position; they don't change playback.
            holder.aspectLayout.setOnClickListener(view -> listener.onVideoClicked(position));

            holder.muteButton.setOnClickListener(view -> {
                try {
                    // This row's own player decides. Exact float comparison holds because this
                    // adapter only ever sets the volume to 0f or 1f.
                    if (items.get(position).getPlayer().getVolume() == 0) {
                        holder.muteButton.setImageResource(R.drawable.ic_volume_up_grey_24dp);
                        items.get(position).getPlayer().setVolume(1f);
                    } else {
                        holder.muteButton.setImageResource(R.drawable.ic_volume_off_grey_24dp);
                        items.get(position).getPlayer().setVolume(0f);
                    }
                    listener.onMuteToggled(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // While playing, the play button restarts from the beginning and unmutes if muted.
            // While paused, it resumes, and playListener then unmutes. In both cases the outer
            // listener is told afterwards.
            holder.refreshButton.setOnClickListener(view -> {
                try {
                    if (items.get(position).getPlayer().getPlayWhenReady()) {
                        if (items.get(position).getPlayer().getVolume() == 0) {
                            holder.muteButton.setImageResource(R.drawable.ic_volume_up_grey_24dp);
                            items.get(position).getPlayer().setVolume(1f);
                        }
                        items.get(position).getPlayer().seekTo(0);
                        items.get(position).getPlayer().setPlayWhenReady(true);
                    } else {
                        items.get(position).getPlayer().setPlayWhenReady(true);
                    }
                    listener.onRefreshClicked(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            // Any other failure is logged, leaving the row partly bound.
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_product_fit_video, parent, false);
        return new VideoViewHolder(v,context);

    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
    }

    /**
     * Each callback carries the adapter position captured when the row was bound.
     */
    public interface VideoActionListener {
        void onVideoClicked(int position);

        void onMuteToggled(int position);

        void onRefreshClicked(int position);

        void onVideoBound(VideoItem videoItem);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        PlayerView playerView;
        CustomFrameLayoutAspectRatio aspectLayout;
        ImageView muteButton;
        ImageView refreshButton;
        SimpleExoPlayer player;
        Player.EventListener playListener;
        Player.EventListener boundListener;
        Context context;
        public VideoViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            // Each holder creates its player once; it is never replaced, only handed to whichever
            // item the holder shows.
            player = new SimpleExoPlayer.Builder(this.context).build();
            playerView = view.findViewById(R.id.player_view);
            aspectLayout = view.findViewById(R.id.aspectratiolayout);
            muteButton = view.findViewById(R.id.mute_unmute_image);
            refreshButton = view.findViewById(R.id.refresh_image);
        }
    }
}
