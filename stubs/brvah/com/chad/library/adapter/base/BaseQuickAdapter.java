/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served by any registry here: only what this app calls. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that inflates one layout per row and hands each row to {@link #convert}.
 * Header views come before the data rows and footer views after them, each header and footer
 * in its own row of an extra view type. Listener positions are data positions (header rows not
 * counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /** Replaces the data list (null means empty) and redraws everything. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** The data item at a data position, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---------------------------------------------------------------- header / footer

    public int getHeaderLayoutCount() {
        // Counts every header view, since each gets its own row; BRVAH 2.x puts all headers in one
        // LinearLayout row and returns only 0 or 1.
        return headerViews.size();
    }

    /** Adds a header row after the existing headers; a view already added is ignored. */
    public int addHeaderView(View header) {
        if (headerViews.contains(header)) {
            return headerViews.indexOf(header);
        }
        headerViews.add(header);
        int position = headerViews.size() - 1;
        notifyItemInserted(position);
        return position;
    }

    /** Adds a footer row after the existing footers; a view already added is ignored. */
    public int addFooterView(View footer) {
        if (footerViews.contains(footer)) {
            return footerViews.indexOf(footer);
        }
        footerViews.add(footer);
        int index = footerViews.size() - 1;
        notifyItemInserted(headerViews.size() + mData.size() + index);
        return index;
    }

    public void removeAllHeaderView() {
        int count = headerViews.size();
        if (count == 0) {
            return;
        }
        for (View v : headerViews) {
            detach(v);
        }
        headerViews.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void removeAllFooterView() {
        int count = footerViews.size();
        if (count == 0) {
            return;
        }
        for (View v : footerViews) {
            detach(v);
        }
        footerViews.clear();
        notifyItemRangeRemoved(headerViews.size() + mData.size(), count);
    }

    private static void detach(View v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }

    // ---------------------------------------------------------------- recycler view

    /** Sets this adapter on the RecyclerView and remembers it for {@link #getViewByPosition}. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just rebinds here; BRVAH 2.x throws when the adapter is already
        // bound.
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** A child view of the row showing data position {@code position}, or null if not on screen. */
    public View getViewByPosition(int position, int viewId) {
        // An unbound adapter gives null here; BRVAH 2.x throws when no RecyclerView was bound.
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // No span size lookup is set, so under a GridLayoutManager each header or footer fills one
        // cell; BRVAH 2.x makes them span the full row.
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        mContext = recyclerView.getContext();
    }

    // ---------------------------------------------------------------- adapter

    @Override
    public int getItemCount() {
        return headerViews.size() + mData.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPos = position - headers;
        if (dataPos < mData.size()) {
            return getDefItemViewType(dataPos);
        }
        return FOOTER_VIEW;
    }

    /** View type of a data row; 0 unless a subclass maps items to types. */
    protected int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /** Layout of a data row of the given view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            FrameLayout slot = new FrameLayout(mContext);
            slot.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return (K) new BaseViewHolder(slot);
        }
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int pos = dataPosition(holder);
            if (onItemClickListener != null && pos >= 0) {
                onItemClickListener.onItemClick(this, v, pos);
            }
        });
        view.setOnLongClickListener(v -> {
            int pos = dataPosition(holder);
            if (onItemLongClickListener != null && pos >= 0) {
                return onItemLongClickListener.onItemLongClick(this, v, pos);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < headerViews.size()) {
            putInSlot((FrameLayout) holder.itemView, headerViews.get(position));
            return;
        }
        int dataPos = position - headerViews.size();
        if (dataPos >= mData.size()) {
            putInSlot((FrameLayout) holder.itemView, footerViews.get(dataPos - mData.size()));
            return;
        }
        if (mContext == null) {
            mContext = holder.itemView.getContext();
        }
        convert(holder, mData.get(dataPos));
    }

    private static void putInSlot(FrameLayout slot, View view) {
        if (view.getParent() == slot) {
            return;
        }
        detach(view);
        slot.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        slot.addView(view, new FrameLayout.LayoutParams(width, height));
    }

    /** Data position of a row holder, or -1 for header/footer rows or a removed row. */
    int dataPosition(RecyclerView.ViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return -1;
        }
        pos -= headerViews.size();
        return pos >= 0 && pos < mData.size() ? pos : -1;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int pos = dataPosition(holder);
        if (onItemChildClickListener != null && pos >= 0) {
            onItemChildClickListener.onItemChildClick(this, view, pos);
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
