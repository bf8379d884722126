/*
 * Handles a tap on one value in a filter option's value list. For a checkbox option it toggles the
 * tapped index in the holder's selection list, enforces the option's max selection and rebuilds a
 * comma-separated label from the selected names. It then refreshes the option adapter and reports
 * the change to the owning FilterOptionsAdapter. For any other option type it closes the dialog,
 * shows the chosen name, stores the index in the owner's selectedPosition and reports the
 * selection. Any exception is logged and swallowed.
 */
package app.product.media;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.utils.ViewUtils;
import com.qualaro.widget.horizontalview.OptionAdapter;
import app.model.FilterOption;

import java.util.List;

class FilterOptionClickListener implements AdapterView.OnItemClickListener {

    final FilterOptionsAdapter owner;
    final FilterOption option;
    final FilterOptionsAdapter.OptionViewHolder holder;
    final OptionAdapter optionAdapter;
    final int position;
    final List options;
    final Dialog dialog;

    FilterOptionClickListener(FilterOptionsAdapter owner, FilterOption option, FilterOptionsAdapter.OptionViewHolder holder, OptionAdapter optionAdapter, int position, List options, Dialog dialog) {
        this.owner = owner;
        this.option = option;
        this.holder = holder;
        this.optionAdapter = optionAdapter;
        this.position = position;
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            if (option.getType().equalsIgnoreCase("checkbox")) {
                // Selections are stored as index strings, so pos is turned into text to match. A
                // second tap on a selected value removes it.
                if (holder.selected.contains(pos + "")) {
                    holder.selected.remove(pos + "");
                } else if (option.getMaxSelection() != null && !option.getMaxSelection().isEmpty()) {
                    // For example, a max of "2" with two values already selected shows a toast and
                    // adds nothing. A non-numeric max throws and ends in the catch below.
                    if (holder.selected.size() >= Integer.parseInt(option.getMaxSelection()))
                        ViewUtils.showToast(owner.context, "You have reached " + option.getMaxSelection() + " maximum " + option.getName());
                    else
                        holder.selected.add(pos + "");

                } else {
                    holder.selected.add(pos + "");
                }
                String str = "";
                if (holder.selected.size() > 0) {
                    for (int i = 0; i < holder.selected.size(); i++) {
                        int index = Integer.parseInt(holder.selected.get(i));
                        str += option.getOptionValues().get(index).getName() + ", ";
                    }

                    // Drops the trailing ", " left by the loop, so "Red, Blue, " becomes "Red,
                    // Blue". With nothing selected, str stays empty.
                    str = str.substring(0, str.length() - 2).trim();
                }

                optionAdapter.setOptions(option.getOptionValues(), owner.selectedPosition, holder.selected);
                optionAdapter.notifyDataSetChanged();
                // position is the row in the owner's list and pos is the value index. The owner is
                // told before the label text is set.
                owner.onCheckboxChanged(holder, position, pos, options, str);
                holder.valueText.setText(str);
            } else {
                dialog.dismiss();
                holder.valueText.setText(option.getOptionValues().get(pos).getName());
                // selectedPosition is set before onOptionSelected is called.
                owner.selectedPosition = pos;
                owner.onOptionSelected(holder, position, pos, options);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }
}
