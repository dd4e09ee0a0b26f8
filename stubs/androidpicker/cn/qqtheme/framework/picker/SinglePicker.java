/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** Picks one item of a list (shown by toString()). */
public class SinglePicker<T> extends WheelPicker {

    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker column;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        if (column != null) {
            column.setValue(Math.max(0, Math.min(index, column.getMaxValue())));
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // The single column is a platform NumberPicker, unlike AndroidPicker, which uses its own
        // WheelView.
        LinearLayout row = makeColumnRow();
        column = addColumn(row);
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        setColumnItems(column, names, selectedIndex);
        return row;
    }

    @Override
    protected void onSubmit() {
        int index = column.getValue();
        if (onItemPickListener != null && index < items.size()) {
            onItemPickListener.onItemPicked(index, items.get(index));
        }
    }
}
