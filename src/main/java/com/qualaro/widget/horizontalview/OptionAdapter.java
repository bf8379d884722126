/*
 * Shows one filter option's values as checkable rows. setOptions swaps the values and both
 * selection states without notifying the list, so rows redraw only once the caller notifies.
 * getView then marks each row from the selection state that matches the option's type.
 */
package com.qualaro.widget.horizontalview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.adrenalineoffroadoutfitters.R;

import app.model.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one filter option in its picker. A checkbox option's value is marked when its index
 * is among the selected index strings; any other type's when it is the selected position.
 */
public class OptionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FilterOption option;
    private List<FilterOption.Value> values = new ArrayList<>();
    /**
     * -1 means no single value is picked, so no row of a non-checkbox option is checked.
     */
    private int selectedPosition = -1;
    /**
     * Holds positions as strings, such as "0" and "2", which getView compares with position + "".
     */
    private List<String> selected = new ArrayList<>();

    public OptionAdapter(Context context, FilterOption option) {
        inflater = LayoutInflater.from(context);
        this.option = option;
    }

    public void setOptions(List<FilterOption.Value> values, int selectedPosition, List<String> selected) {
        this.values = values;
        this.selectedPosition = selectedPosition;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one. The cast needs the layout's root to be
        // a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_filter_value, parent, false));
        view.setText(values.get(position).getName());
        // The type match ignores case, so "Checkbox" also uses the string list. Any other type,
        // such as "radio", compares the row with selectedPosition.
        view.setChecked(option.getType().equalsIgnoreCase("checkbox") ? selected.contains(position + "") : position == selectedPosition);
        return view;
    }
}
