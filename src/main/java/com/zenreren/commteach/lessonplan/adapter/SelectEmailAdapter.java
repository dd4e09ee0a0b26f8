/*
 * Lists the students picked for email reminders, showing each name with the user ID in
 * parentheses; for example, an ID of 1024 displays as (1024).
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.StudentBean;

import java.util.List;

/**
 * @description 类描述：邮件提醒
 */
public class SelectEmailAdapter extends BaseQuickAdapter<StudentBean, BaseViewHolder> {
    public SelectEmailAdapter(@Nullable List<StudentBean> data) {
        super(R.layout.cplp_item_select_email_obj, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudentBean item) {
        TextView tvStuName = (TextView)helper.getView(R.id.tv_stu_name);
        TextView tvStuId = (TextView)helper.getView(R.id.tv_stu_id);
        tvStuName.setText(item.getUserName());
        tvStuId.setText("(" + item.getUserID() + ")");

        // Registers the delete icon for child clicks. The removal itself is left to whatever
        // handles the adapter's item child click events.
        helper.addOnClickListener(R.id.iv_item_delete);
    }
}
