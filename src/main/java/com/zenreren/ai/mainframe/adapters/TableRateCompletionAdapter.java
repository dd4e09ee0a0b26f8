/*
 * Shows course-number and ordinary TableItem cells using TableAdapter's holder classes, with the
 * same structure as TableCountNoteAdapter. Data is replaced wholesale through refresh or clear,
 * each followed by a full redraw. Background cells are styled by three statuses, -1, 0 and 1, each
 * mapped to its own drawable.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TableItem;

import java.util.ArrayList;
import java.util.List;

public class TableRateCompletionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int mItemView1 = 1;
    private final int mItemView2 = 2;
    private Context mContext;
    private List<TableItem> mDataList;

    public TableRateCompletionAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType below; any value other than 1 gets the ordinary cell
        // layout.
        if(viewType == mItemView1){ //课节
            return new TableAdapter.ItemViewHolder1(LayoutInflater.from(mContext).inflate(R.layout.item_table_content_course_num, parent, false));
        }
        //基本类型
        return new TableAdapter.ItemViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.item_table_content, parent, false));
    }

    /**
     * Copies the items into the adapter's own list and redraws all rows.
     */
    public void refresh(List<TableItem> items) {
        mDataList.clear();
        mDataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * One default TableItem remains, so getItemCount is 1 after clearing.
     */
    public void clear() {
        mDataList.clear();
        mDataList.add(new TableItem());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TableItem item = mDataList.get(position);
        if (holder instanceof TableAdapter.ItemViewHolder1) {
            TableAdapter.ItemViewHolder1 holder1 = (TableAdapter.ItemViewHolder1) holder;
            // A course item's name is written only when isShowBG is false.
            if (item.isCourseNum() && !item.isShowBG()) {
                holder1.mTextItemCourse.setText(item.getName());
            }
        } else if (holder instanceof TableAdapter.ItemViewHolder2) {
            TableAdapter.ItemViewHolder2 holder2 = (TableAdapter.ItemViewHolder2) holder;
            // This guard keeps course items from being styled as ordinary cells.
            if (item.isCourseNum()) {
                return;
            }
            if (item.isShowBG()) {
                holder2.mTextTitle.setVisibility(View.GONE);
                holder2.mTextItem.setVisibility(View.VISIBLE);
                holder2.mTextItem.setText(item.getName());
                // Status -1 changes only the background, while 0 and 1 also set white text. Any
                // other value, for example 2, sets neither, so the cell keeps the colour and
                // background from its last binding.
                if (item.getStatus() == -1) {
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_0);
                }else if (item.getStatus() == 0) {
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_1);
                }  else if (item.getStatus() == 1) {
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_5);
                }
            } else {
                // Without a background, the name shows in mTextTitle on white and mTextItem is
                // hidden.
                holder2.mTextTitle.setVisibility(View.VISIBLE);
                holder2.mTextItem.setVisibility(View.GONE);
                holder2.mTextTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                holder2.mTextTitle.setText(item.getName());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for course items and 2 otherwise, matching onCreateViewHolder.
        return mDataList.get(position).isCourseNum() ? mItemView1 : mItemView2;
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    static class ItemViewHolder1 extends RecyclerView.ViewHolder {
        TextView mTextItemCourse;

        ItemViewHolder1(@NonNull View itemView) {
            super(itemView);
            mTextItemCourse = itemView.findViewById(R.id.text_content_item_course_num);
        }
    }

    static class ItemViewHolder2 extends RecyclerView.ViewHolder {
        TextView mTextItem;
        TextView mTextTitle;

        ItemViewHolder2(@NonNull View itemView) {
            super(itemView);
            mTextItem = itemView.findViewById(R.id.text_content_item);
            mTextTitle = itemView.findViewById(R.id.text_content_item_title);
        }
    }

}
