/*
 * Lists files by name in the same cpbase_item_switch_data row used for class choices, marking a
 * row only when its bean's isSelect is true; the flag is never changed here.
 */
package com.zenreren.commteach.hometract.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.TaskAnswerDetail;

import java.util.List;

public class FileSelectDataAdapter extends BaseQuickAdapter<TaskAnswerDetail.FileListBean, BaseViewHolder> {

    public FileSelectDataAdapter(@Nullable List<TaskAnswerDetail.FileListBean> data) {
        super(R.layout.cpbase_item_switch_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskAnswerDetail.FileListBean item) {
        TextView tvDataName = holder.getView(R.id.tv_data_name);
        ImageView ivSelect = holder.getView(R.id.iv_select);
        tvDataName.setText(item.getFileName());
        // Each branch sets both the text's selected state and the icon's visibility, since a
        // reused holder keeps whatever the last bound item left. INVISIBLE hides the icon but
        // keeps its space.
        if (item.isSelect()) {
            tvDataName.setSelected(true);
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            tvDataName.setSelected(false);
            ivSelect.setVisibility(View.INVISIBLE);
        }
    }
}
