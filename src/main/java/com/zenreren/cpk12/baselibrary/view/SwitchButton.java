package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch: a tap toggles it, setChecked sets it, and the OnCheckedChangeListener hears
 * each change.
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Adds nothing to SwitchCompat; the three constructors let it be inflated from XML with or
     * without a default style.
     */
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
