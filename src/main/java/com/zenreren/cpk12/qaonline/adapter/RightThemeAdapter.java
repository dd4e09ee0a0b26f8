/*
 * Binds each CommonNodeBean in a right-side list to one text view, showing its node name and
 * copying its isSelect flag into the view's selected state on every bind.
 */
package com.zenreren.cpk12.qaonline.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.qaonline.R;

import java.util.List;

// 右侧 主题
public class RightThemeAdapter extends BaseQuickAdapter<CommonNodeBean, BaseViewHolder> {

    public RightThemeAdapter(@Nullable List<CommonNodeBean> data) {
        // Uses the same item layout and text view id as the class and subject lists.
        super(R.layout.cpqa_item_right_class, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonNodeBean item) {

        helper.setText(R.id.tv_data_type, item.getNodeName());

        TextView dataType = helper.getView(R.id.tv_data_type);
        // Selection lives in the bean, so the adapter must be rebound after flags change. Setting
        // it both ways stops a recycled row from keeping the old state.
        if (item.isSelect()) {
            dataType.setSelected(true);
        } else {
            dataType.setSelected(false);
        }


    }
}
