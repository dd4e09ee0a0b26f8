/*
 * Lists students to choose from. Each row shows a radio button reflecting the select flag, the
 * student's photo loaded from its path, the name, and the user ID in parentheses.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.view.RoundImageView;

import java.util.List;

/**
 * @desc 选择
 */

public class SelectObjectAdapter extends BaseQuickAdapter<StudentBean, BaseViewHolder> {
    public SelectObjectAdapter(@Nullable List<StudentBean> data) {
        super(R.layout.cplp_item_select_object_student, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudentBean item) {
        RadioButton radioButton = (RadioButton)helper.getView(R.id.rb_user);
        RoundImageView roundImageView = (RoundImageView)helper.getView(R.id.riv_user_photo);
        TextView tvStuName = (TextView)helper.getView(R.id.tv_stu_name);
        TextView tvStuId = (TextView)helper.getView(R.id.tv_stu_id);

        // The check state is set in both branches, since a recycled row's radio button would
        // otherwise stay checked from an earlier student.
        if (item.isSelect()){
            radioButton.setChecked(true);
        }else {
            radioButton.setChecked(false);
        }

        // Uses the adapter's mContext for loading. The photo is requested again on every bind,
        // replacing what the reused image view showed.
        LoaderImageUtil.loadImage(mContext, item.getPhotoPath(), roundImageView);

        tvStuName.setText(item.getUserName());
        tvStuId.setText("(" + item.getUserID() + ")");
    }
}
