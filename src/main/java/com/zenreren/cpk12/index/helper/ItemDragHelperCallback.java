package com.zenreren.cpk12.index.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags the home's apps into a new order (SlideHomeAppCustomActivity): an item moves in the
 * grid's four directions, over an item of the same type, and the adapter moves it in its list.
 * Long-pressing does not start a drag; the adapter starts it (ItemTouchHelper.startDrag).
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * The adapter that moves the dragged item.
     */
    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A grid lets an item move in four directions, and any other layout only up and down.
        // Swipe flags are 0, so no row can be swiped away.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // only among the items of one list (the headers stay in place)
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter receives the two adapter positions as they are before the move.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper the move happened, so the drag continues from the
        // target's position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
