/*
 * Binds material rows, each showing its book name and a check icon when the item is marked
 * selected.
 */
package com.zenreren.commteach.recomtract.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.bean.MaterialBean;

import java.util.List;

public class MateriaAdapter extends BaseQuickAdapter<MaterialBean.ListBean, BaseViewHolder> {

    public MateriaAdapter(@Nullable List<MaterialBean.ListBean> data) {
        super(R.layout.cprt_layout_item_materia, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MaterialBean.ListBean item) {
        helper.setText(R.id.tv_title,item.getBookName());
        ImageView ivSelect = helper.getView(R.id.iv_select);
        // Both branches set the icon's visibility because the row views are reused; INVISIBLE
        // keeps its space so the title does not shift.
        if (item.isSelect()) {
            ivSelect.setVisibility(View.VISIBLE);
        }else {
            ivSelect.setVisibility(View.INVISIBLE);
        }
    }
}
