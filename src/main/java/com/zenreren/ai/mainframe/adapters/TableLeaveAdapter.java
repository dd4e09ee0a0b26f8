/*
 * Binds TableItem cells into a RecyclerView with one layout and one holder type, styling each cell
 * by isShowBG and a status of 0 or 1. refresh and clear replace the whole list and redraw it.
 * onBindViewHolder then writes the name and picks colours for each position.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class TableLeaveAdapter extends RecyclerView.Adapter<TableLeaveAdapter.ItemViewHolder> {
    private Context mContext;
    private List<TableItem> mDataList;

    public TableLeaveAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public void refresh(List<TableItem> items){
        mDataList.clear();
        mDataList.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row uses the ordinary cell layout.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_table_content, parent, false));
    }

    public void clear() {
        mDataList.clear();
        // One default TableItem remains after clearing, so one row is still bound.
        mDataList.add(new TableItem());
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        TableItem item = mDataList.get(position);
        holder.mTextItem.setText(item.getName());
        if(!item.isShowBG()){
            // This branch restores the layout's text colour and sets a white background.
            holder.mTextItem.setTextColor(holder.mDefaultTextColors);
            holder.mTextItem.setBackgroundColor(Color.parseColor("#ffffff"));
        }else if(item.getStatus() == 0) {
            holder.mTextItem.setTextColor(Color.parseColor("#cccccc"));
            holder.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_0);
        }else if(item.getStatus() == 1){
            holder.mTextItem.setTextColor(Color.parseColor("#ffffff"));
            holder.mTextItem.setBackgroundResource(R.drawable.bd_shape_rectangle_tiem_table_4);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0:mDataList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTextItem;
        ColorStateList mDefaultTextColors;
        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextItem = itemView.findViewById(R.id.text_content_item);
            // Read at creation, before any binding changes the colour, so non-background cells can
            // go back to the layout's own text colours.
            mDefaultTextColors = mTextItem.getTextColors();
        }
    }
}
