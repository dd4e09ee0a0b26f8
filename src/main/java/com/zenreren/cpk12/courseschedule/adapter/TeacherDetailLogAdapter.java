/*
 * Shows a schedule item's operation log as a list, one row per log entry, each holding only its
 * operation description text.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekDetailBean;

import java.util.List;

public class TeacherDetailLogAdapter extends BaseQuickAdapter<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean, BaseViewHolder> {

    public TeacherDetailLogAdapter(int layoutResId, @Nullable List<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean log) {
        // Nothing else from the log bean is shown, and rows carry no selection state.
        helper.setText(R.id.tv_log, log.getOperateDesc());
    }
}
