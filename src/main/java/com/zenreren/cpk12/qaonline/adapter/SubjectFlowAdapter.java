/*
 * Binds each course class to a radio button. PlatformUrlUtils.isUnivEnvir() decides whether the
 * label is the course name or the subject name, and the checked state is copied from the bean's
 * isSelect flag on every bind.
 */
package com.zenreren.cpk12.qaonline.adapter;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.bean.CourseClassBean;

import java.util.List;

// 课程流
public class SubjectFlowAdapter extends BaseQuickAdapter<CourseClassBean, BaseViewHolder> {

    public SubjectFlowAdapter(@Nullable List<CourseClassBean> data) {
        super(R.layout.cpqa_item_teacher_subject, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseClassBean item) {

        RadioButton rbSubject = helper.getView(R.id.rb_subject);   // 班级学科
        // The environment is checked again on each bind, so the label always follows the current
        // result of isUnivEnvir.
        if (PlatformUrlUtils.isUnivEnvir()) {
            rbSubject.setText(item.getCourseName());
        }else {
            rbSubject.setText(item.getSubjectName());
        }

        // The check state is set both ways, because a recycled button would otherwise keep the
        // previous item's check.
        if (item.isSelect()) {
            rbSubject.setChecked(true);
        } else {
            rbSubject.setChecked(false);
        }

    }
}
