/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served by any registry here: only what this app calls. */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows pick their layout by {@link MultiItemEntity#getItemType()}; each item type
 * is mapped to a layout with {@link #addItemType}.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int dataPosition) {
        T item = getData().get(dataPosition);
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            // Thrown here; BRVAH 2.x returns a not-found id and fails when inflating.
            throw new IllegalStateException("No layout added with addItemType for item type " + viewType);
        }
        return layout;
    }
}
