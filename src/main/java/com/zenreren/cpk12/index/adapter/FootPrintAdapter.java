/*
 * Binds each RecordBean of a footprint list into one row, writing its show text and operation time
 * and drawing the timeline connectors above and below the row. Which connectors show depends on
 * the row's adapter position and the list size, so the first row has no line above it and the last
 * row has none below it.
 */
package com.zenreren.cpk12.index.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.bean.RecordBean;

import java.util.List;

/**
 * 足迹适配器
 */

public class FootPrintAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {


    public FootPrintAdapter(@Nullable List<RecordBean> data) {
        super(R.layout.cpindex_item_footprint, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, RecordBean item) {
        View viewTop = viewHolder.getView(R.id.view_top);
        View viewBottom = viewHolder.getView(R.id.view_bottom);
        TextView tvTitle = viewHolder.getView(R.id.tv_date);
        TextView tvDate = viewHolder.getView(R.id.tv_title);
        // Appending "" turns whatever getShowText returns into a String, so a null shows as the
        // text null; this text goes into the tv_title view, while the time goes into tv_date.
        tvDate.setText(item.getShowText() + "");
        tvTitle.setText(item.getOptTime());
        // A single record is both first and last, so both connectors are hidden.
        if (getData().size() == 1) {
            viewTop.setVisibility(View.INVISIBLE);
            viewBottom.setVisibility(View.INVISIBLE);
        } else {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition == 0) {//第一个
                viewTop.setVisibility(View.INVISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
            } else if (adapterPosition == getData().size() - 1) {//最后一个
                viewTop.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.INVISIBLE);
            } else {
                viewTop.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
            }
        }

    }

}
