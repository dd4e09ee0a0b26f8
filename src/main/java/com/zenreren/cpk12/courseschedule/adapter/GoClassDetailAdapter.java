/*
 * Fills each class-detail row with three plain text fields from the bean: course name, teacher
 * name and classroom name, with no selection state or conditional styling.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.GoClassDetailBean;

import java.util.List;

public class GoClassDetailAdapter extends BaseQuickAdapter<GoClassDetailBean, BaseViewHolder> {
    public GoClassDetailAdapter(int layoutResId, @Nullable List<GoClassDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoClassDetailBean classDetailBean) {
        // Each setter returns the holder, so the three calls chain in one statement, each writing
        // its own view id in the row layout.
        helper.setText(R.id.class_name, classDetailBean.getCourseName())
                .setText(R.id.class_teacher, classDetailBean.getTeacherName())
                .setText(R.id.class_room, classDetailBean.getClassRoomName());
    }
}
