/*
 * Drives FilterOptionsAdapter through its rows and picker dialogs. Setup shows a "Colour" checkbox
 * option limited to two picks and a "Size" radio option, and records each listener call in events.
 * openPicker clicks a row and returns the laid-out value list of its dialog. tap clicks a value.
 * The tests read row summaries, checked marks, the events and the pick limit.
 */
package app.product.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adrenalineoffroadoutfitters.R;

import app.model.FilterOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterOptionsAdapterTest {
    private RecyclerView list;
    /**
     * Each entry reads "name:names" for a checkbox change or "name=position" for a radio pick, so
     * one list keeps the order of both kinds.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void showFilters() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<FilterOption> options = Arrays.asList(
                new FilterOption("checkbox", "Colour", "2", values("Red", "Blue", "Green")),
                new FilterOption("radio", "Size", null, values("S", "M", "L")));
        FilterOptionsAdapter adapter = new FilterOptionsAdapter(activity, options);
        adapter.setFilterListener(new FilterOptionsAdapter.FilterListener() {
            @Override
            public void onCheckboxChanged(FilterOption option, List<String> selected, String names) {
                events.add(option.getName() + ":" + names);
            }

            @Override
            public void onOptionSelected(FilterOption option, int valuePosition) {
                events.add(option.getName() + "=" + valuePosition);
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    private static List<FilterOption.Value> values(String... names) {
        List<FilterOption.Value> values = new ArrayList<>();
        for (String name : names) values.add(new FilterOption.Value(name));
        return values;
    }

    private ListView openPicker(int row) {
        list.getChildAt(row).performClick();
        // Idling the main looper runs the work the click queued, so the picker is showing before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView values = dialog.findViewById(R.id.lvFilterValues);
        values.measure(1080, 1920);
        values.layout(0, 0, 1080, 1920);
        return values;
    }

    private void tap(ListView values, int position) {
        // Children from getChildAt match positions only while every value fits on screen, which
        // the 1920-high layout gives for three values.
        values.performItemClick(values.getChildAt(position), position, position);
        // A new layout pass redraws the rows after the tap, so isChecked reads the updated state.
        values.measure(1080, 1920);
        values.layout(0, 0, 1080, 1920);
    }

    private String rowValue(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvFilterValue)).getText().toString();
    }

    @Test
    public void rowsOpenTheirPickerAndShowThePicks() {
        assertEquals("Colour", ((TextView) list.getChildAt(0).findViewById(R.id.tvFilterName)).getText().toString());
        ListView colours = openPicker(0);
        tap(colours, 1);
        tap(colours, 0);
        // Picks appear in tap order joined by ", ". Blue then Red gives "Blue, Red", not list
        // order.
        assertEquals("Blue, Red", rowValue(0));
        assertTrue(((CheckedTextView) colours.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) colours.getChildAt(2)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        ListView sizes = openPicker(1);
        tap(sizes, 1);
        // A radio tap closes its picker at once, whereas the test closes the checkbox picker
        // itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("M", rowValue(1));
        assertEquals(Arrays.asList("Colour:Blue", "Colour:Blue, Red", "Size=1"), events);

        // Tapping Blue and Red again removes both picks, so no value stays checked.
        colours = openPicker(0);
        tap(colours, 1);
        tap(colours, 0);
        for (int i = 0; i < 3; i++) assertFalse(((CheckedTextView) colours.getChildAt(i)).isChecked());
    }

    @Test
    public void maxSelectionRefusesAnotherPickButNotAnUntap() {
        ListView colours = openPicker(0);
        tap(colours, 0);
        tap(colours, 1);
        // A third pick beyond the limit of two shows a toast naming the limit and the option. The
        // summary and the marks stay unchanged.
        tap(colours, 2);
        assertEquals("You have reached 2 maximum Colour", ShadowToast.getTextOfLatestToast());
        assertEquals("Red, Blue", rowValue(0));
        assertFalse(((CheckedTextView) colours.getChildAt(2)).isChecked());
        // Untapping still works at the limit: removing Red leaves "Blue".
        tap(colours, 0);
        assertEquals("Blue", rowValue(0));
        assertFalse(((CheckedTextView) colours.getChildAt(0)).isChecked());
    }
}
