/*
 * Draws the theme's list divider as grid lines for a RecyclerView laid out by TableLayoutManager.
 * Each visible child gets a horizontal line under it and a vertical line at its right edge.
 * getItemOffsets reserves the divider's width on the right and its height at the bottom, except
 * for the last column or row as the layout manager reports them. Other layout managers get the
 * default offsets and no lines from onDraw.
 */
package com.zenreren.ai.mainframe.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TableItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once in the constructor; mDivider is whatever drawable the theme supplies for
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;

    public TableItemDecoration(Context context) {
        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        mDivider = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if(parent.getLayoutManager() instanceof TableLayoutManager){
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getLeft() - params.leftMargin;
                // The line runs one divider width past the right margin, so it also fills the spot
                // under the vertical line and closes the corner.
                int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);

                // The names are swapped here: left_column and right_column are the vertical span,
                // and top_column and bottom_column are the horizontal span. They are passed to
                // setBounds in left, top, right, bottom order.
                int left_column = child.getTop() - params.topMargin;
                int right_column = child.getBottom() + params.bottomMargin;
                int top_column = child.getRight() + params.rightMargin;
                int bottom_column = top_column + mDivider.getIntrinsicWidth();
                mDivider.setBounds(top_column, left_column, bottom_column, right_column);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Same horizontal pass as in onDraw, but without the layout manager check.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Same vertical pass as in onDraw, with the same swapped names.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getTop() - params.topMargin;
            int right = child.getBottom() + params.bottomMargin;
            int top = child.getRight() + params.rightMargin;
            int bottom = top + mDivider.getIntrinsicWidth();
            mDivider.setBounds(top, left, bottom, right);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getLayoutManager() instanceof TableLayoutManager){
            TableLayoutManager manager = (TableLayoutManager) parent.getLayoutManager();
            int position = parent.getChildAdapterPosition(view);
            // Example: with a divider 2 px wide, a cell that is not at the column end gets 2 px on
            // its right, which leaves room for the vertical line drawn there. A cell at the column
            // end gets 0.
            outRect.right = (manager.isColumnEnd(position)) ? 0 : mDivider.getIntrinsicWidth();
            outRect.bottom = (manager.isRowEnd(position)) ? 0 : mDivider.getIntrinsicHeight();
        }else{
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
