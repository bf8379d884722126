/*
 * A grid of product tiles that takes its styling from a JSON object and sets its own height to fit
 * every row. The constructor attaches a GridAdapter and relays its clicks to an optional outer
 * listener. bind reads padding, aspect ratio, columns, overlay template, background colour and
 * margin, restyles the view, hands the items to the adapter and recomputes the height. applyStyle
 * and adjustHeight share the spacing, margin, columns and aspectRatio fields, so a change to any
 * of them needs applyStyle to take effect.
 */
package com.qualaro.widget.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import models.home.grid.GridItem;

import com.github.ksoichiro.android.observablescrollview.ObservableGridView;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.utils.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductGridView extends ObservableGridView  {
    /**
     * Default spacing before any bind; bind and setSpacing replace it with a pixel value.
     */
    int spacing = ViewUtils.dpToPx(5);
    /**
     * Zero leaves out the border drawable and the margins in applyStyle.
     */
    int margin = ViewUtils.dpToPx(0);
    String backgroundColor = "#ffffff";
    int columns = 2;
    float aspectRatio = 1f;
    GridAdapter gridAdapter;
    boolean showTopBottomPadding;
    Context context;
    private ProductGridClickListener itemClickListener;
    String overlayTemplate;

    public ProductGridView(Context context) {
        super(context);
        this.context = context;
        gridAdapter = new GridAdapter(this.context);
        gridAdapter.setListener(new GridAdapter.GridItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Clicks are dropped until setOnItemClickedListener is called.
                if (itemClickListener != null) itemClickListener.onItemClicked(position);

            }
        });

        // The adapter is set before applyStyle so that adjustHeight finds it and sizes the view
        // for one row while the list is still empty.
        setAdapter(gridAdapter);
        // Columns widen to fill the width left after spacing.
        setStretchMode(STRETCH_COLUMN_WIDTH);
        applyStyle();
    }

    private void applyStyle() {
        // Each call starts from fresh MATCH_PARENT params. The margins and gravity below are set
        // on this same object after it is passed to setLayoutParams, and adjustHeight later
        // replaces its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // A positive margin draws a border around the background colour and insets the grid on the
        // left, right and bottom, but not at the top.
        if(margin>0){
            setBackground(ViewUtils.getBorderDrawable("#DDDDDD",backgroundColor));
            layoutParams.setMargins(margin,0,margin,margin);
        }
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // spacing is already in pixels: bind and setSpacing convert the configured dp value.
        setVerticalSpacing(spacing);
        setHorizontalSpacing(spacing);

        // Horizontal padding always equals the spacing; vertical padding is added only when
        // showTopBottomPadding is set.
        if (showTopBottomPadding) {
            setPadding(spacing, spacing, spacing, spacing);
        } else {
            setPadding(spacing, 0, spacing, 0);
        }
        setGravity(Gravity.CENTER_HORIZONTAL);
        adjustHeight();
    }

    // Sets the view height to fit every row of the grid at the screen width
    private boolean adjustHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int totalItems = adapter.getCount();
            int numColumns = columns;
            // Rows are rounded up, and any count up to one full row, including zero, counts as a
            // single row. For example, 5 items in 2 columns give 5 / 2 = 2, plus 1 for the
            // remainder, so 3 rows.
            int totalRows = totalItems / numColumns;
            if (totalItems > numColumns) {
                if (totalItems % numColumns != 0) {
                    totalRows++;
                }
            } else
                totalRows = 1;
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Tile width comes from the whole screen width and uses integer division before the
            // aspect ratio is applied. For example, a 1080 px screen with 15 px spacing and 2
            // columns gives (1080 - 45) / 2 = 517, times aspect 1 times 3 rows = 1551.
            float totalHeight = (((width - ((numColumns + 1) * spacing)) / numColumns) * aspectRatio) * totalRows;
            if (margin > 0) {
                totalHeight = totalHeight - (margin * totalRows);
            }
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // Adds one spacing for each gap between rows plus one above and one below, so the
            // example becomes 1551 + 15 × 4 = 1611 px.
            params.height = (int) (totalHeight + (spacing * (totalRows + 1)));
            this.setLayoutParams(params);
            requestLayout();
            return true;
        } else
            return false;
    }

    public void bind(List<GridItem> items, JSONObject params, int view_index) {
        try {
            // A missing or malformed key ends this block at that point. Values read before it are
            // kept and the rest stay as they were; for example, a missing "columns" also skips
            // setNumColumns and the background colour.
            spacing = ViewUtils.dpToPx(params.getInt("padding"));
            aspectRatio = (float) params.getDouble("aspectRatio");
            showTopBottomPadding = params.getBoolean("showTopBottomPadding");
            columns = params.getInt("columns");
            // Without this key, the template from an earlier bind stays.
            if (params.has("overlay_template"))
                overlayTemplate = params.getString("overlay_template");
            setNumColumns(columns);
            backgroundColor = params.getString("bgColor");
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        try {
            // Read in its own block so that a failure above doesn't stop it.
            if (params.has("margin"))
                margin = ViewUtils.dpToPx(params.getInt("margin"));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        setBackgroundColor(Color.parseColor(backgroundColor));
        // applyStyle measures with the old item count; the adjustHeight call after setData
        // recomputes the height for the new items.
        applyStyle();
        gridAdapter.setData(items, view_index, aspectRatio, overlayTemplate);
        gridAdapter.notifyDataSetChanged();
        adjustHeight();
    }

    public void setOnItemClickedListener(ProductGridClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ProductGridClickListener {
        void onItemClicked(int position);
    }

    /**
     * Takes dp, like the "padding" key in bind, and converts it to pixels.
     */
    public void setSpacing(int spacing){
        this.spacing = ViewUtils.dpToPx(spacing);
        applyStyle();
    }
}
