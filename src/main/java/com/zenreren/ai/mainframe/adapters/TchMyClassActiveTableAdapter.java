/*
 * Shows a table in a RecyclerView from a list of TableItem cells that the adapter keeps.
 * getItemViewType picks one of two cell layouts from isCourseNum, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it. Course-number cells get plain text, and other
 * cells get either a coloured box or an unboxed title depending on isShowBG. refresh replaces the
 * whole list and clear resets it to a single default cell, and both redraw every cell.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TableItem;

import java.util.ArrayList;
import java.util.List;

public class TchMyClassActiveTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used only to obtain a LayoutInflater for the two cell layouts.
     */
    private Context mContext;

    private List<TableItem> mDataList;

    /**
     * View-type ids returned by getItemViewType and compared in onCreateViewHolder; any value
     * other than mItemView1 gets the content layout.
     */
    private final int mItemView1 = 1;
    private final int mItemView2 = 2;


    public TchMyClassActiveTableAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();

    }


    /**
     * 刷新数据
     */
    public void refresh(List<TableItem> tableItems) {
        // The items are copied into the adapter's own list, so the caller's list is not kept, and
        // a null argument makes addAll throw NullPointerException. notifyDataSetChanged redraws
        // every cell because no finer change is tracked.
        mDataList.clear();
        mDataList.addAll(tableItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mItemView1) {
            return new TchMyClassActiveTableAdapter.ItemViewHolder1
                    (LayoutInflater.from(mContext).inflate(R.layout.item_table_content_course_num, parent, false));

        } else {
            return new TchMyClassActiveTableAdapter.ItemViewHolder2
                    (LayoutInflater.from(mContext).inflate(R.layout.item_table_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TableItem item = mDataList.get(position);

        // getItemViewType sends isCourseNum items to ItemViewHolder1, so the holder check and the
        // isCourseNum check agree. A course-number cell only receives its text when isShowBG is
        // false.
        if (holder instanceof TchMyClassActiveTableAdapter.ItemViewHolder1) {
            TchMyClassActiveTableAdapter.ItemViewHolder1 holder1 = (TchMyClassActiveTableAdapter.ItemViewHolder1) holder;
            if (item.isCourseNum()) {
                if (!item.isShowBG()) {
                    holder1.mTextItemCourse.setText(item.getName());
                }
            }
        } else if (holder instanceof TchMyClassActiveTableAdapter.ItemViewHolder2) {
            TchMyClassActiveTableAdapter.ItemViewHolder2 holder1 = (TchMyClassActiveTableAdapter.ItemViewHolder2) holder;
            if (!item.isCourseNum()) {

                // Both views' visibility is set on every bind because one recycled holder can show
                // a boxed cell at one position and a title at another.
                if (item.isShowBG()) {
                    //有背景的控件
                    holder1.mTextTitle.setVisibility(View.GONE);
                    holder1.mTextItem.setVisibility(View.VISIBLE);
                    holder1.mTextItem.setText(item.getName());

                    // An empty name gets grey text on the _0 background shape, and a non-empty
                    // name gets white text on the _4 shape.
                    if (TextUtils.isEmpty(item.getName())) {
                        holder1.mTextItem.setTextColor(Color.parseColor("#C1C1C1"));
                        holder1.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_0);
                    } else {
                        holder1.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                        holder1.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_4);
                    }
                } else {

                    holder1.mTextItem.setVisibility(View.GONE);
                    holder1.mTextTitle.setVisibility(View.VISIBLE);
                    holder1.mTextTitle.setBackgroundColor(Color.parseColor("#ffffff"));  //文字没有背景
                    holder1.mTextTitle.setText(item.getName());
                }


            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * Unlike refresh with an empty list, this leaves one blank TableItem, so getItemCount returns
     * 1 afterwards.
     */
    public void clear() {
        mDataList.clear();
        mDataList.add(new TableItem());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        TableItem item = mDataList.get(position);
        if (item.isCourseNum()) {
            return mItemView1;
        } else {
            return mItemView2;
        }
    }

    /**
     * Holds the two alternative views of a content cell; after binding, only one of them is
     * visible.
     */
    static class ItemViewHolder2 extends RecyclerView.ViewHolder {
        TextView mTextItem;
        TextView mTextTitle;

        ItemViewHolder2(View itemView) {
            super(itemView);
            mTextItem = (TextView) itemView.findViewById(R.id.text_content_item);
            mTextTitle = (TextView) itemView.findViewById(R.id.text_content_item_title);
        }
    }

    static class ItemViewHolder1 extends RecyclerView.ViewHolder {
        TextView mTextItemCourse;

        ItemViewHolder1(View itemView) {
            super(itemView);
            mTextItemCourse = (TextView) itemView.findViewById(R.id.text_content_item_course_num);
        }
    }
}
