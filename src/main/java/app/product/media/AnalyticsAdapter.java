/*
 * Shows a list of analytics items in a RecyclerView, one item_product_analytics row per item.
 * onCreateViewHolder inflates a row, and its holder looks up the two text views once.
 * onBindViewHolder then fills them from the item at the given position.
 */
package app.product.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.widget.other.FontTextView;
import app.model.AnalyticsItem;

import java.util.ArrayList;

public class AnalyticsAdapter extends RecyclerView.Adapter<AnalyticsAdapter.AnalyticsViewHolder> {

    /**
     * Kept as the caller's list, not a copy. getItemCount and onBindViewHolder both index into it,
     * so a change to the list shows only after the adapter is notified.
     */
    private ArrayList<AnalyticsItem> items;

    public AnalyticsAdapter(ArrayList<AnalyticsItem> items, Context context) {
        this.items = items;
    }

    public static class AnalyticsViewHolder extends RecyclerView.ViewHolder {
        FontTextView nameText, countText;

        public AnalyticsViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvProductName);
            countText = itemView.findViewById(R.id.tvProductCount);
        }
    }

    @Override
    public void onBindViewHolder(AnalyticsViewHolder holder, final int position) {
        AnalyticsItem item = items.get(position);

        // A non-empty label wins and is shown with its label count. Otherwise the key is shown
        // with its doc count; for example, label "" and key "Red" shows "Red" with getDocCount().
        // Whichever count is used must be non-null for toString.
        if (item.getLabel().length() > 0) {
            holder.nameText.setText(item.getLabel());
            holder.countText.setText(item.getLabelDocCount().toString());
        } else {
            holder.nameText.setText(item.getKey());
            holder.countText.setText(item.getDocCount().toString());
        }
    }

    @Override
    public AnalyticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.item_product_analytics, parent, false);

        return new AnalyticsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
