/*
 * Binds a list of recommendation types, showing each name and reflecting the item's select flag as
 * the text view's selected state.
 */
package com.zenreren.commteach.recomtract.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.bean.RecomTypeBean;

import java.util.List;

public class RecomTypeAdapter extends BaseQuickAdapter<RecomTypeBean, BaseViewHolder> {

    public RecomTypeAdapter(@Nullable List<RecomTypeBean> data) {
        super(R.layout.cprt_item_right_data_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecomTypeBean item) {
        helper.setText(R.id.tv_data_type, item.getRecoTypeName());
        TextView tvDataType = helper.getView(R.id.tv_data_type);
        // Both states are set explicitly because row views are reused, and a reused selected view
        // would otherwise stay selected.
        if (item.isSelect()) {
            tvDataType.setSelected(true);
        } else {
            tvDataType.setSelected(false);
        }
    }
}
