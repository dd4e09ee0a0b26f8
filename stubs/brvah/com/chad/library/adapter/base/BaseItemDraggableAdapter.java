/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served by any registry here: only what this app calls. */
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Adapter whose data rows can be reordered by a long-press drag (through an ItemTouchHelper
 * built on {@link com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback}). Moving a
 * row really moves the item in {@link #getData()}.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private boolean itemDraggable;
    private ItemTouchHelper itemTouchHelper;
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Turns on long-press dragging of data rows. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        this.itemDraggable = true;
        this.itemTouchHelper = itemTouchHelper;
    }

    public boolean isItemDraggable() {
        return itemDraggable && itemTouchHelper != null;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.onItemDragListener = listener;
    }

    /** Whether the holder shows a data row (not a header or footer). */
    public boolean isDataRow(RecyclerView.ViewHolder holder) {
        return dataPosition(holder) >= 0;
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(holder, dataPosition(holder));
        }
    }

    /** Moves the source item to the target's place, shifting the items between. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        if (from < 0 || to < 0) {
            return;
        }
        List<T> data = getData();
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(holder, dataPosition(holder));
        }
    }
}
