/*
 * Binds one submitted student per row with photo, name and ID.
 */
package com.zenreren.commteach.hometract.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.NewUserBean;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.view.RoundImageView;

import java.util.List;

public class HaveSubmitAdapter extends BaseQuickAdapter<NewUserBean, BaseViewHolder> {

    public HaveSubmitAdapter(@Nullable List<NewUserBean> data) {
        super(R.layout.cpht_item_submit_student, data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewUserBean item) {
        LinearLayout llUser = holder.getView(R.id.ll_user);
        RoundImageView ivUserHead = holder.getView(R.id.iv_user_head);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvId = holder.getView(R.id.tv_id);
        // The same default head drawable is given for both drawable arguments of
        // LoaderImageUtil.loadImage.
        LoaderImageUtil.loadImage(mContext, item.getStuPhotoUrl(), R.drawable.cpbase_default_head, R.drawable.cpbase_default_head, ivUserHead);
        tvName.setText(item.getStuName());
        // The ID is wrapped in parentheses, so ID 1024 shows as "(1024)". A null ID would show as
        // "(null)" through string concatenation.
        tvId.setText("(" + item.getStuID() + ")");
    }
}
