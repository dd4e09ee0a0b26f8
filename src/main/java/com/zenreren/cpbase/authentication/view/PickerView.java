/*
 * A NumberPicker whose values are the indexes of a string list, shown as the list's texts; moving
 * to a new value reports the text at that index to the listener.
 */
package com.zenreren.cpbase.authentication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of texts; the middle one is selected at first.
 */
public class PickerView extends NumberPicker {
    private List<String> mData;
    private OnItemSelectListener mListener;

    public interface OnItemSelectListener {
        void onItemSelect(String name);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps focus off the picker's inner text field, so the texts cannot be typed into and
        // bring up no keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mListener != null) {
                mListener.onItemSelect(mData.get(newVal));
            }
        });
    }

    public void setData(List<String> data) {
        mData = data;
        // An empty list keeps the range and the texts shown before.
        if (data.isEmpty()) {
            return;
        }
        // Cleared before the range changes, because NumberPicker rejects a range larger than the
        // displayed array it holds.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(data.size() - 1);
        setDisplayedValues(data.toArray(new String[0]));
        // Five items select index 2, four select index 2 as well; setValue does not fire the
        // change listener.
        setValue(data.size() / 2);
    }

    public void setSelectedListener(OnItemSelectListener listener) {
        mListener = listener;
    }
}
