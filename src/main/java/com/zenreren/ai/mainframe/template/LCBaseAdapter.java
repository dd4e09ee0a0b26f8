/*
 * Generic list adapter that feeds both RecyclerView and AbsListView widgets from one ArrayList.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder directly. The ListAdapter side
 * reaches the same pair through getView, which keeps the LCSmartViewHolder in the row view's tag.
 * Each of refresh, loadmore and clear changes the list, then notifies both RecyclerView observers
 * and the DataSetObservable that list widgets register with. Subclasses implement only the
 * three-argument onBindViewHolder, which receives the item already looked up for the position.
 */
package com.zenreren.ai.mainframe.template;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class LCBaseAdapter<T> extends RecyclerView.Adapter<LCSmartViewHolder> implements ListAdapter {

    /**
     * Holds the DataSetObservers registered through the ListAdapter interface; RecyclerView's own
     * observers are notified separately by notifyDataSetChanged.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();//观察者

    private final int mLayoutId;

    private final List<T> mList;//数据集合

    protected abstract void onBindViewHolder(LCSmartViewHolder holder, T item, int position);//交给它的实现类完成

    /**
     * Read only when a holder is created, so a newly set listener reaches only holders made
     * afterwards.
     */
    private AdapterView.OnItemClickListener mListener;

    public LCBaseAdapter(@LayoutRes int layoutId) {
        setHasStableIds(false);
        mList = new ArrayList<>();
        this.mLayoutId = layoutId;
    }

    public LCBaseAdapter(Collection<T> collection, @LayoutRes int layoutId) {
        setHasStableIds(false);
        // Copies the collection, so later changes to the caller's collection are not seen; a null
        // collection throws NullPointerException.
        this.mList = new ArrayList<>(collection);
        this.mLayoutId = layoutId;
    }

    public LCBaseAdapter(Collection<T> collection, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        setHasStableIds(false);
        setOnItemClickListener(listener);
        this.mList = new ArrayList<>(collection);
        this.mLayoutId = layoutId;
    }

    public LCBaseAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * 刷新数据
     */
    public LCBaseAdapter<T> refresh(Collection<T> collection) {
        // Replaces the contents in place; refreshing with an empty collection behaves like clear.
        this.mList.clear();
        this.mList.addAll(collection);
        this.notifyDataSetChanged();
        this.notifyListDataSetChanged();
        return this;
    }

    /**
     * 刷新数据及观察者
     */
    public void notifyListDataSetChanged() {
        this.mDataSetObservable.notifyChanged();
    }

    /**
     * 加载更多数据
     */
    public LCBaseAdapter<T> loadmore(Collection<T> collection) {
        // Appends after the existing items, yet still announces a full change rather than an
        // inserted range.
        this.mList.addAll(collection);
        this.notifyDataSetChanged();
        this.notifyListDataSetChanged();
        return this;
    }

    /**
     * 清空数据
     */
    public LCBaseAdapter<T> clear() {
        this.mList.clear();
        this.notifyDataSetChanged();
        this.notifyListDataSetChanged();
        return this;
    }

    /**
     * 注册观察者
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    /**
     * 取消观察者
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }


    /**
     * 获取数据集合长度
     */
    @Override
    public int getCount() {
        return mList.size();
    }


    /**
     * 获取指定位置对应的项目
     *
     * @param position 指定位置
     * @return 返回指定位置对应的项目
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }


    /**
     * 获取视图
     *
     * @param position    item当前坐标
     * @param convertView 缓存item
     * @param parent      被添加到的listview
     * @return View的实例挂载显示
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LCSmartViewHolder holder;
        if (convertView != null) {
            // Reuses the holder that an earlier call stored in the tag, so convertView must have
            // been produced by this method.
            holder = (LCSmartViewHolder) convertView.getTag();
        } else {
            // Always 0 here, which stays below the getViewTypeCount() of 1 that ListView requires.
            int viewType = getItemViewType(position);
            holder = onCreateViewHolder(parent, viewType);
            convertView = holder.itemView;
            convertView.setTag(holder);
        }
        onBindViewHolder(holder, position);
        return convertView;
    }


    /**
     * 获取每个item视图的类型
     *
     * @return 0 表示列表只有一种类型的item视图
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 判断数据集合是否为空
     */
    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }


    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }


    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * 刷新观察者
     */
    public void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }


    @Override
    public void onBindViewHolder(LCSmartViewHolder holder, int position) {
        // A position at or beyond the list size yields a null item instead of an exception, so
        // subclasses must accept null; with 3 items, position 3 binds null.
        onBindViewHolder(holder, (T) (position < mList.size() ? mList.get(position) : null), position);
    }


    @Override
    public LCSmartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates without attaching to the parent, so the parent's layout params apply while
        // RecyclerView or ListView adds the view itself.
        return new LCSmartViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(mLayoutId, viewGroup, false), mListener);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 获取集合
     */
    public List<T> getList() {
        // Returns the live backing list; changes made through it send no notifications until a
        // notify method is called.
        return mList;
    }
}
