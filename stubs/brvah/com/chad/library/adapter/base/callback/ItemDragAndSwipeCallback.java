/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served by any registry here: only what this app calls. */
package com.chad.library.adapter.base.callback;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

/**
 * ItemTouchHelper callback that lets the rows of a BaseItemDraggableAdapter be dragged (after a
 * long press, once {@code enableDragItem} was called) and reorders the adapter's data. No swipe.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * The library's callback also handles swiping; this stub only supports dragging.
     */
    private final BaseItemDraggableAdapter adapter;
    private RecyclerView.ViewHolder dragging;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isItemDraggable();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe is never enabled in this stub, unlike the library, which turns it on once the
        // adapter's item swipe is enabled.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!adapter.isDataRow(viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int dragFlags;
        if (lm instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (!adapter.isDataRow(source) || !adapter.isDataRow(target)) {
            return false;
        }
        adapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragging = viewHolder;
            adapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragging == viewHolder) {
            dragging = null;
            adapter.onItemDragEnd(viewHolder);
        }
    }
}
