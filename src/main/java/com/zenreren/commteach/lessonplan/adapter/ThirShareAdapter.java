/*
 * Shows share targets, each as an icon with a name. The name comes from the item's subject name
 * and the icon from the item's number.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;

import java.util.List;

/**
 * @desc 第三方分享图标adapter
 */

public class ThirShareAdapter extends BaseQuickAdapter<SubjectBean, BaseViewHolder> {
    public ThirShareAdapter(@Nullable List<SubjectBean> data) {
        super(R.layout.cplp_item_thir_share, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubjectBean item) {
        ImageView ivIcon = (ImageView)helper.getView(R.id.iv_icon);
        TextView tvName = (TextView)helper.getView(R.id.tv_name);
        tvName.setText(item.getSubjectName());
        // Numbers 0 to 4 pick the drawables cplp_share_email, cplp_share_data, cplp_share_weixin,
        // cplp_share_penyou and cplp_share_qq, in that order. For example, an item with number 2
        // gets cplp_share_weixin.
        int no = item.getNo();
        if (no == 0) {
            ivIcon.setBackgroundResource(R.drawable.cplp_share_email);
        } else if (no == 1) {
            ivIcon.setBackgroundResource(R.drawable.cplp_share_data);
        } else if (no == 2) {
            ivIcon.setBackgroundResource(R.drawable.cplp_share_weixin);
        } else if (no == 3) {
            ivIcon.setBackgroundResource(R.drawable.cplp_share_penyou);
        } else if (no == 4) {
            ivIcon.setBackgroundResource(R.drawable.cplp_share_qq);
        }
    }
}
