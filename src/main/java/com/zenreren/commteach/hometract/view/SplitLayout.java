package com.zenreren.commteach.hometract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Two panes one above the other (the students' answers, the correction form below them): the first
 * takes the given fraction of the height and the second the rest, while the second shows.
 */
public class SplitLayout extends LinearLayout {

    public SplitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The fraction of the first pane when the correction form opens. */
    public void setSplitFraction(float fraction) {
        setSplit(fraction);
    }

    /** Moves the split to the fraction of the height. */
    public void setSplit(float fraction) {
        // Weights are set on the first two children, so fewer than two leaves the layout as it is.
        if (getChildCount() < 2) {
            return;
        }
        ((LayoutParams) getChildAt(0).getLayoutParams()).weight = fraction;
        ((LayoutParams) getChildAt(1).getLayoutParams()).weight = 1 - fraction;
        // Changing the weight on existing layout params does not by itself lay the panes out
        // again.
        requestLayout();
    }
}
