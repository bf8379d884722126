/*
 * Binds each filter option to a row with its name, and on a tap builds a dialog listing the
 * option's values through OptionAdapter. Taps in that dialog go to a FilterOptionClickListener,
 * which gets this adapter, the option, the row's holder and list position; it calls back
 * onCheckboxChanged or onOptionSelected, which pass the choice on to the FilterListener if one is
 * set.
 */
package app.product.media;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.widget.horizontalview.OptionAdapter;

import app.model.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter list: one row per option, showing its name and current value. A tap on a row opens
 * the option's picker, whose taps FilterOptionClickListener handles; the choices reach the
 * screen's listener.
 */
public class FilterOptionsAdapter extends RecyclerView.Adapter<FilterOptionsAdapter.OptionViewHolder> {
    final Context context;
    /**
     * Starts at -1 and is handed to every picker as the selected value position.
     */
    int selectedPosition = -1;
    private final List<FilterOption> options;
    private FilterListener listener;

    public FilterOptionsAdapter(Context context, List<FilterOption> options) {
        this.context = context;
        this.options = options;
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        FilterOption option = options.get(position);
        holder.nameText.setText(option.getName());
        // The option and position are captured when the row is bound, so the tap acts on that
        // binding.
        holder.itemView.setOnClickListener(v -> showPicker(holder, option, position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    private void showPicker(OptionViewHolder holder, FilterOption option, int position) {
        // A new dialog and OptionAdapter are built on every tap, with the holder's selected list
        // passed in each time.
        Dialog dialog = new Dialog(context);
        dialog.setTitle(option.getName());
        dialog.setContentView(R.layout.dialog_filter_values);
        ListView list = dialog.findViewById(R.id.lvFilterValues);
        OptionAdapter optionAdapter = new OptionAdapter(context, option);
        optionAdapter.setOptions(option.getOptionValues(), selectedPosition, holder.selected);
        list.setAdapter(optionAdapter);
        list.setOnItemClickListener(new FilterOptionClickListener(this, option, holder, optionAdapter, position, options, dialog));
        dialog.show();
    }

    void onCheckboxChanged(OptionViewHolder holder, int position, int valuePosition, List options, String names) {
        // Without a listener the change is dropped; the raw list is indexed by position and its
        // element cast to FilterOption.
        if (listener != null) listener.onCheckboxChanged((FilterOption) options.get(position), holder.selected, names);
    }

    void onOptionSelected(OptionViewHolder holder, int position, int valuePosition, List options) {
        // Passes the index of the picked value, not its name.
        if (listener != null) listener.onOptionSelected((FilterOption) options.get(position), valuePosition);
    }

    public interface FilterListener {
        void onCheckboxChanged(FilterOption option, List<String> selected, String names);

        void onOptionSelected(FilterOption option, int valuePosition);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * The selected value names for this row, kept on the holder and shared with each picker it
         * opens.
         */
        final List<String> selected = new ArrayList<>();
        final TextView nameText;
        final TextView valueText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvFilterName);
            valueText = itemView.findViewById(R.id.tvFilterValue);
        }
    }
}
