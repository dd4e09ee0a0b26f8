/*
 * Places RecyclerView items in wrapping rows. On each layout pass it takes every item, measures it
 * with its margins and decorations, and puts it to the right of the previous item until the row's
 * width would be passed. The height of the rows is kept for callers through getTotalHeight.
 */
package com.zenreren.cpk12.baselibrary.flow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays its items out left to right in rows, starting a new row when an item no longer fits (tags,
 * subjects, classes).
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Height of all the rows of the last layout, without padding.
     */
    private int mTotalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is scrapped and every item is laid out again on each pass, including items
        // outside the visible area.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds an item, so an item wider than the row gets a
            // row to itself. With width 300 and items 120, 120 and 100, the third item starts a
            // second row.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            left += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Gives 0 for an empty list.
        mTotalHeight = top + rowHeight - getPaddingTop();
    }

    public int getTotalHeight() {
        return mTotalHeight;
    }
}
