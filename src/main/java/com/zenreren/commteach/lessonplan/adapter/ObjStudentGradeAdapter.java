/*
 * Lists course classes for choosing a class. Each row's text is the class name, and its selected
 * state follows the item's select flag, so state-based styling in the layout marks the chosen
 * class.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.CourseClassBean;

import java.util.List;

/**
 * 选择班级
 */
public class ObjStudentGradeAdapter extends BaseQuickAdapter<CourseClassBean, BaseViewHolder> {
    public ObjStudentGradeAdapter(@Nullable List<CourseClassBean> data) {
        super(R.layout.cpbase_item_obj_grade, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseClassBean item) {
        TextView tvGrade = (TextView)helper.getView(R.id.tv_grade);
        tvGrade.setText(item.getCourseClassName());

        // Set in both branches so that a recycled row does not keep the previous class's selected
        // state.
        if (item.isSelect()){
            tvGrade.setSelected(true);
        }else {
            tvGrade.setSelected(false);
        }
    }
}
