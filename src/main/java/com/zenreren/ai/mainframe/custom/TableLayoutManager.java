/*
 * Custom RecyclerView layout that turns each adapter position into a grid cell by division and
 * remainder on columnCount: position 7 with 3 columns sits in row 2, column 1. offsetX and offsetY
 * are the only moving state. onLayoutChildren clamps them, and the scroll callbacks clamp, store
 * and then call fill, which rebuilds every visible cell from scratch. Only Build creates an
 * instance, and its setters change fields without requesting a layout, so they belong before the
 * manager is attached.
 */
package com.zenreren.ai.mainframe.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the adapter's items out as a table, row by row, columnCount cells a row. The first row is
 * the header (headHeight high), every other row rowHeight high. The table scrolls both ways; the
 * first fixColumnCount columns stay put when it scrolls sideways, and a fixed header stays put
 * when it scrolls up and down. widgetCount of the other columns fit across the width beside the
 * fixed ones.
 */
public class TableLayoutManager extends RecyclerView.LayoutManager {
    /**
     * The builder keeps this at 1 or more, so the divisions in rows(), fill and the end checks
     * never divide by zero.
     */
    private int columnCount = 1;
    private int fixColumnCount;
    private boolean fixHeader;
    private int headHeight;
    private int rowHeight;
    private int widgetCount;
    private int offsetX;
    private int offsetY;

    private TableLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Ceiling division: 23 items in 5 columns give (23 + 4) / 5 = 5 rows.
     */
    private int rows() {
        return (getItemCount() + columnCount - 1) / columnCount;
    }

    /**
     * With width 1000, 8 columns, 1 fixed and widgetCount 4, across is 5 and each cell is 200
     * wide, so the table is 1600 wide. A widgetCount of 0 squeezes every column into the view.
     */
    private int cellWidth() {
        int across = widgetCount > 0 ? Math.min(columnCount, fixColumnCount + widgetCount) : columnCount;
        return Math.max(1, getWidth() / across);
    }

    /**
     * Row 0 is headHeight tall even without fixHeader; with heights 80 and 60, row 3 starts at 80
     * + 2 × 60 = 200.
     */
    private int rowTop(int row) {
        return row == 0 ? 0 : headHeight + (row - 1) * rowHeight;
    }

    private int maxX() {
        return Math.max(0, columnCount * cellWidth() - getWidth());
    }

    private int maxY() {
        return Math.max(0, rowTop(rows()) - getHeight());
    }

    public boolean isColumnEnd(int position) {
        return position % columnCount == columnCount - 1;
    }

    public boolean isRowEnd(int position) {
        return position / columnCount == rows() - 1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // A smaller data set or view can leave an old offset past the new end; pulling it back
        // keeps the last row and column at the edge.
        offsetX = Math.min(offsetX, maxX());
        offsetY = Math.min(offsetY, maxY());
        fill(recycler);
    }

    /**
     * Lays out the cells that show: the scrolling ones first, then the fixed columns and the fixed
     * header over them.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = cellWidth();
        // Layer is 1 for a fixed column plus 2 for a fixed header row. Plain cells are added
        // first, fixed columns next, header cells then and the corner last, and later children
        // draw on top, which keeps scrolled cells under the frozen ones.
        for (int layer = 0; layer < 4; layer++) {
            for (int position = 0; position < getItemCount(); position++) {
                int row = position / columnCount;
                int column = position % columnCount;
                boolean fixedColumn = column < fixColumnCount;
                boolean fixedRow = fixHeader && row == 0;
                if ((fixedColumn ? 1 : 0) + (fixedRow ? 2 : 0) != layer) {
                    continue;
                }
                int left = column * width - (fixedColumn ? 0 : offsetX);
                int top = rowTop(row) - (fixedRow ? 0 : offsetY);
                int height = row == 0 ? headHeight : rowHeight;
                // Cells wholly outside the view are skipped, so only on-screen positions are
                // bound.
                if (left + width <= 0 || left >= getWidth() || top + height <= 0 || top >= getHeight()) {
                    continue;
                }
                View cell = recycler.getViewForPosition(position);
                addView(cell);
                Rect insets = new Rect();
                calculateItemDecorationsForChild(cell, insets);
                cell.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, height - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
                layoutDecorated(cell, left, top, left + width, top + height);
            }
        }
        // Scrap still left at this point went off screen; the list is copied because recycleView
        // removes views from it during the walk.
        for (RecyclerView.ViewHolder scrap : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(scrap.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // From 550 with maxX 600, dx 100 moves 50 and returns 50; RecyclerView treats the rest as
        // unconsumed.
        int to = Math.max(0, Math.min(maxX(), offsetX + dx));
        int consumed = to - offsetX;
        offsetX = to;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int to = Math.max(0, Math.min(maxY(), offsetY + dy));
        int consumed = to - offsetY;
        offsetY = to;
        fill(recycler);
        return consumed;
    }

    /**
     * Builds a table layout: column count, fixed columns, fixed header and the rows' heights.
     */
    public static class Build {
        private final TableLayoutManager manager = new TableLayoutManager();

        public Build(Context context) {
        }

        public Build setColumnCount(int count) {
            manager.columnCount = Math.max(1, count);
            return this;
        }

        public Build setFixColumnCount(int count) {
            manager.fixColumnCount = count;
            return this;
        }

        public Build setFixHeader(boolean fix) {
            manager.fixHeader = fix;
            return this;
        }

        public Build setHeadHeight(int height) {
            manager.headHeight = height;
            return this;
        }

        public Build setRowHeight(int height) {
            manager.rowHeight = height;
            return this;
        }

        public Build setWidgetCount(int count) {
            manager.widgetCount = count;
            return this;
        }

        public TableLayoutManager build() {
            return manager;
        }
    }
}
