/*
 * Lists recommendation types to pick from, showing each type's name. The item's select flag is
 * mirrored into the text view's selected state, so state-based drawables or colors highlight the
 * choice.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.RecomTypeBean;

import java.util.List;

/**
 * 选择推荐类别
 */
public class RecomTypeAdapter extends BaseQuickAdapter<RecomTypeBean, BaseViewHolder> {
    public RecomTypeAdapter(@Nullable List<RecomTypeBean> data) {
        super(R.layout.cplp_item_recycler_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecomTypeBean item) {

        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getRecoTypeName());

        // Written on every bind because rows are reused and would otherwise carry an earlier
        // item's selection.
        if (item.isSelect()){
            tv_name.setSelected(true);
        }else {
            tv_name.setSelected(false);
        }
    }
}
