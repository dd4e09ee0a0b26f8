/*
 * Lists the classes and students chosen as share targets in one list. Each row shows a single name
 * and a delete button, whose clicks are forwarded as child clicks.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.ShowClassStuBean;

import java.util.List;

/**
 * @description 类描述：分享设为我的备课
 */
public class SelectObjCatStudentAdapter extends BaseQuickAdapter<ShowClassStuBean, BaseViewHolder> {


    public SelectObjCatStudentAdapter(@Nullable List<ShowClassStuBean> data) {
        super(R.layout.cplp_item_show_class_stu, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShowClassStuBean item) {
        TextView tvUserName = (TextView)helper.getView(R.id.tv_user_name);
        // Type 1 entries show the class name and any other type shows the user name, so a single
        // layout serves both kinds of entry.
        if (item.getType() == 1){
            tvUserName.setText(item.getClassName());
        }else {
            tvUserName.setText(item.getUserName());
        }

        helper.addOnClickListener(R.id.iv_user_delete);
    }
}
