/*
 * Sizes the list for its own content. A width fixed by the parent is kept, and any other width
 * mode becomes the full display width. A height fixed by the parent is kept; otherwise the height
 * is the total reported by the FlowLayoutManager plus the vertical padding.
 */
package com.zenreren.cpk12.baselibrary.flow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {
    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The layout manager must be a FlowLayoutManager. If the height mode is not EXACTLY, it
        // must also be set before measuring, because its getTotalHeight is read below.
        FlowLayoutManager layoutManager = (FlowLayoutManager) this.getLayoutManager();
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        int finalWidth, finalHeight;

        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = widthSize;
        } else {
            // Both AT_MOST and UNSPECIFIED ignore the offered width and take the whole screen
            // width.
            finalWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }


        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = heightSize;
        } else {
            // For example, a content height of 300 with 10 padding at top and bottom measures 320.
            finalHeight = layoutManager.getTotalHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }
}
