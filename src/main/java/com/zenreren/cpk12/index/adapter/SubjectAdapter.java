/*
 * Binds subject names into a list where each row shows the name, a subject icon and a divider
 * line. The divider is hidden on the last row. setLabel picks the icon by matching the name
 * against a fixed set of subject names.
 */
package com.zenreren.cpk12.index.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.index.R;

import java.util.List;

/**
 * 学科适配器
 */

public class SubjectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SubjectAdapter(@Nullable List<String> data) {
        super(R.layout.cpindex_item_subject, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, String item) {
        viewHolder.setText(R.id.tv_subject, item);
        ImageView ivSel = viewHolder.getView(R.id.iv_icon_subject);
        View viewLine = viewHolder.getView(R.id.view_line);
        // With four subjects only position 3 hides its divider; the line is set back to visible
        // otherwise because holders are reused.
        int pos = viewHolder.getAdapterPosition();
        if (pos == getData().size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        setLabel(ivSel, item);

    }

    /**
     * Sets the drawable as the view's background, not its image. Names are compared whole, so a
     * name with extra spaces or any subject not listed falls to the default icon; a null name
     * throws NullPointerException here.
     */
    public void setLabel(ImageView labelImage, String string) {
        if (string.equalsIgnoreCase("地理")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_geography);
        } else if (string.equalsIgnoreCase("化学")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_chemistry);
        } else if (string.equalsIgnoreCase("历史")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_history);
        } else if (string.equalsIgnoreCase("生物")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_biological);
        } else if (string.equalsIgnoreCase("数学")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_math);
        } else if (string.equalsIgnoreCase("物理")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_physical);
        } else if (string.equalsIgnoreCase("英语")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_english);
        } else if (string.equalsIgnoreCase("语文")) {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_language);
        } else {
            labelImage.setBackgroundResource(R.drawable.cpindex_icon_subject_default);
        }
    }
}
