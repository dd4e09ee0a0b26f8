/*
 * Binds each material entry into a list row: the book name fills the title, and a select marker
 * shows only for entries flagged as selected.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.MaterialBean;

import java.util.List;

/**
 * 资源 适配器
 */
public class MateriaAdapter extends BaseQuickAdapter<MaterialBean.ListBean, BaseViewHolder> {
    public MateriaAdapter(@Nullable List<MaterialBean.ListBean> data) {
        super(R.layout.cplp_layout_item_materia, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MaterialBean.ListBean item) {
        helper.setText(R.id.tv_title, item.getBookName());

        ImageView ivSelect = (ImageView)helper.getView(R.id.iv_select);

        // Both branches set visibility because rows are recycled and would otherwise keep the
        // previous item's marker. INVISIBLE keeps the marker's space, so titles stay aligned
        // whether or not a row is selected.
        if (item.isSelect()){
            ivSelect.setVisibility(View.VISIBLE);
        }else {
            ivSelect.setVisibility(View.INVISIBLE);
        }

    }
}
