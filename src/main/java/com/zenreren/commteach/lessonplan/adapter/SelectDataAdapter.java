/*
 * Lists candidate resource files for replacing a resource, each row showing the file name. The
 * selected file has its name set to the selected state and its check mark visible.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean;

import java.util.List;

/**
 * 替换资源列表
 */

public class SelectDataAdapter extends BaseQuickAdapter<MateriaDetailBean.ListBean, BaseViewHolder>{
    public SelectDataAdapter(@Nullable List<MateriaDetailBean.ListBean> data) {
        super(R.layout.cpbase_item_switch_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MateriaDetailBean.ListBean item) {
        TextView tvDataName = (TextView)helper.getView(R.id.tv_data_name);
        ImageView ivSelect = (ImageView)helper.getView(R.id.iv_select);

        tvDataName.setText(item.getFileName());

        // Both the text state and the mark's visibility are written in each branch so a reused row
        // cannot show a stale selection. INVISIBLE keeps the mark's space reserved.
        if (item.isSelect()){
            tvDataName.setSelected(true);
            ivSelect.setVisibility(View.VISIBLE);
        }else {
            tvDataName.setSelected(false);
            ivSelect.setVisibility(View.INVISIBLE);
        }
    }
}
