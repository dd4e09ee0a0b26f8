/*
 * Feeds a RecyclerView with TableItem cells of two kinds: course-number cells use a layout with
 * one text view, and ordinary cells are styled by isShowBG and a numeric status. Callers push data
 * through refresh or clear. Both replace the internal list and call notifyDataSetChanged, after
 * which RecyclerView asks getItemViewType, onCreateViewHolder and onBindViewHolder for each
 * position. The two holder classes declared here are package-visible, and TableCountNoteAdapter
 * and TableRateCompletionAdapter also create them.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TableItem;
import com.zenreren.ai.mainframe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder: 1 selects the
     * course-number layout and 2 the ordinary cell layout.
     */
    private final int mItemView1 = 1;
    private final int mItemView2 = 2;
    private Context mContext;
    /**
     * refresh copies items into this list instead of keeping the caller's list, so later edits to
     * the caller's list do not show until refresh runs again.
     */
    private List<TableItem> mDataList;


    public TableAdapter(Context context)
    {
        mContext = context;
        mDataList = new ArrayList<>();
    }


    /**
     * Replaces every row and redraws the whole list. A null argument makes ArrayList.addAll throw.
     */
    public void refresh(List<TableItem> items){
        mDataList.clear();
        mDataList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on isCourseNum. For example, an item with isCourseNum true gets
        // type 1 and therefore an ItemViewHolder1.
        return mDataList.get(position).isCourseNum()? mItemView1:mItemView2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        if(viewType == mItemView1){//课节
            return new ItemViewHolder1(LayoutInflater.from(mContext).inflate(R.layout.item_table_content_course_num, parent, false));
        }else {//基本类型
            return new ItemViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.item_table_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Declared final so the status-11 click listener below can capture it and toast this
        // item's name.
        final TableItem item = mDataList.get(position);
        if (holder instanceof ItemViewHolder1){
            ItemViewHolder1 holder1 = (ItemViewHolder1)holder;
            if(item.isCourseNum() && !item.isShowBG()){
                holder1.mTextItemCourse.setText(item.getName());
            }
        }else if(holder instanceof ItemViewHolder2){
            ItemViewHolder2 holder2 = (ItemViewHolder2)holder;
            // Holders are recycled, so the underline flag and click listener that status 11 adds
            // are cleared first. Without this, a reused cell would stay underlined and clickable
            // under any other status.
            holder2.mTextItem.getPaint().setFlags(0);
            holder2.mTextItem.setOnClickListener(null);
            // An ordinary holder bound to a course item gets only the reset above and nothing
            // else.
            if(item.isCourseNum()){
                return;
            }
            // Both text views live in one cell. A background cell shows mTextItem and hides
            // mTextTitle, and the plain branch below does the reverse.
            if(item.isShowBG()){
                holder2.mTextTitle.setVisibility(View.GONE);
                holder2.mTextItem.setVisibility(View.VISIBLE);
                holder2.mTextItem.setText(item.getName());
                // Each listed status sets a text colour and a drawable. A status outside 0 to 5
                // and 11 sets neither, so the cell keeps the colour and background from its
                // previous binding.
                if(item.getStatus() == 0){
                    holder2.mTextItem.setTextColor(Color.parseColor("#C1C1C1"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_0);
                }else if(item.getStatus() == 1){
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_0_normal);
                }else if(item.getStatus() == 3){
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_3);
                }else if(item.getStatus() == 2){
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_2);
                }else if(item.getStatus() == 4){
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_1);
                }else if(item.getStatus() == 5){
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_4);
                }else if(item.getStatus() == 11){ //多次异常
                    // On screen the name is replaced by a fixed two-line label; tapping the cell
                    // shows the name in a toast instead.
                    holder2.mTextItem.setText("多次\n异常");
                    holder2.mTextItem.setTextColor(Color.parseColor("#ffffff"));
                    holder2.mTextItem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    holder2.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_11);
                    holder2.mTextItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { ToastUtil.show(mContext,item.getName()); }
                    });
                }
            }else {
                holder2.mTextTitle.setVisibility(View.VISIBLE);
                holder2.mTextItem.setVisibility(View.GONE);
                holder2.mTextTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                holder2.mTextTitle.setText(item.getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0:mDataList.size();
    }


    /**
     * Leaves exactly one default-constructed TableItem rather than an empty list, so afterwards
     * getItemCount returns 1 and that item is bound like any other.
     */
    public void clear() {
        mDataList.clear();
        mDataList.add(new TableItem());
        notifyDataSetChanged();
    }

    static class ItemViewHolder1 extends RecyclerView.ViewHolder {
        TextView mTextItemCourse;
        ItemViewHolder1(@NonNull View itemView) {
            super(itemView);
            mTextItemCourse = itemView.findViewById(R.id.text_content_item_course_num);
        }
    }

    /**
     * Holder for type 2 cells; binding toggles which of its two text views is visible.
     */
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
