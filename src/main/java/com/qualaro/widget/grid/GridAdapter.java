/*
 * Binds grid tiles, each an image loaded by Glide with an optional HTML overlay drawn in a WebView
 * above it. The caller sets a click listener, calls setData and then notifyDataSetChanged. getView
 * reuses recycled tile views through a ViewHolder stored as the view's tag. Both clickable layers
 * of a tile report the tile's position to that one listener. The aspect ratio and overlay template
 * given to setData apply to every tile alike.
 */
package com.qualaro.widget.grid;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import models.home.grid.GridItem;

import com.adrenalineoffroadoutfitters.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.utils.ViewUtils;
import com.qualaro.widget.other.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GridItem> items;
    /**
     * Height-to-width factor given to every tile's image view; 1 gives square tiles.
     */
    float aspectRatio = 1f;
    private Context context;
    /**
     * Overwritten on every getView call, so it only describes the row being bound during that
     * call.
     */
    private ViewHolder holder;
    /**
     * Overlay template shared by all tiles; when it is null the WebView is hidden, and when it is
     * empty no overlay is loaded.
     */
    String overlayText = "";
    private GridItemClickListener listener;

    public GridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setListener(GridItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show after the next refresh.
     */
    public void setData(List<GridItem> items, int view_index, float aspectRatio, String overlayText) {
        this.items = items;
        this.aspectRatio = aspectRatio;
        this.overlayText = overlayText;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids simply equal positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled tile is available, so the layout is inflated and
        // its four child views are looked up once and cached in the tag; recycled views skip the
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_grid, null);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.grid_imageview);
            holder.webView = convertView.findViewById(R.id.webviewGrid);
            holder.container = convertView.findViewById(R.id.flParentLayout);
            holder.clickArea = convertView.findViewById(R.id.llGridClick);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        try {
            final GridItem item = items.get(position);
            // Listeners are set on every bind because a recycled view may now show another
            // position; the callbacks capture this call's position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClicked(position);
                }
            });
            // An overlay's WebView takes touches over the tile, so the click area above it
            // forwards them to the same listener. Set on every bind for the same reason.
            holder.clickArea.setOnClickListener(view-> listener.onItemClicked(position));

            holder.imageView.setAspectRatioEnabled(true);
            holder.imageView.setAspectRatio(aspectRatio);

            // The placeholder shows until the image arrives. Both the source and the transformed
            // image are cached on disk, the load asks for high priority, and the cross-fade then
            // replaces the placeholder.
            RequestOptions requestOptions = new RequestOptions().placeholder(ViewUtils.getPlaceholderResId()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

            Glide.with(context).load(item.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(holder.imageView);
            try {
                // The overlay loads only when the shared template is non-empty and this item has
                // its own overlay string. If either is null the WebView is hidden. If the template
                // is empty but both are non-null, visibility stays as the recycled view had it.
                if (overlayText != null && item.getOverlayString() != null) {
                    if (!overlayText.isEmpty()) {
                        holder.webView.setVisibility(View.VISIBLE);
                        holder.webView.setBackgroundColor(Color.TRANSPARENT);
                        holder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        if (item.getOverlayString() != null)
                            holder.webView.loadData(ViewUtils.buildOverlayHtml(item.getOverlayString(), overlayText), "text/html", "utf-8");
                        // TEXT_AUTOSIZING exists only from API 19, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            holder.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                        }
                    }
                } else {
                    holder.webView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A failure while building the overlay is logged and the WebView hidden, so the
                // tile still shows its image.
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
                holder.webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any other failure, such as a position outside the list, is logged, and the view is
            // returned as far as it was bound.
            MyApplicationKt.logException(e, false);
        }
        return convertView;
    }

    /**
     * Caches the tile's child views so that recycled tiles avoid repeated findViewById calls.
     */
    static class ViewHolder {
        AspectRatioImageView imageView;
        WebView webView;
        FrameLayout container;
        LinearLayout clickArea;
    }

    public interface GridItemClickListener {
        void onItemClicked(int position);
    }
}
