/*
 * Binds each material entry to a list row that shows its book name and a selection mark visible
 * only when the entry's select flag is set.
 */
package com.zenreren.commteach.hometract.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.MaterialBean;

import java.util.List;

public class MateriaAdapter extends BaseQuickAdapter<MaterialBean.ListBean, BaseViewHolder> {
    public MateriaAdapter(@Nullable List<MaterialBean.ListBean> data) {
        super(R.layout.cpht_layout_item_materia, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MaterialBean.ListBean item) {
        helper.setText(R.id.tv_title,item.getBookName());
        ImageView imageView = helper.getView(R.id.iv_select);
        // Both branches set the mark's visibility because row views are recycled and would
        // otherwise keep the previous entry's state. INVISIBLE, not GONE, keeps the mark's space
        // reserved, so the title does not shift when the selection changes.
        if(item.isSelect()){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
