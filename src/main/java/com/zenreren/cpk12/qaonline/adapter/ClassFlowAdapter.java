package com.zenreren.cpk12.qaonline.adapter;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.bean.CourseClassBean;

import java.util.List;

// 班级流（多选）
public class ClassFlowAdapter extends BaseQuickAdapter<CourseClassBean, BaseViewHolder> {

    /**
     * data may be null; BaseQuickAdapter then starts from an empty list of its own.
     */
    public ClassFlowAdapter(@Nullable List<CourseClassBean> data) {
        super(R.layout.cpqa_item_teacher_class, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseClassBean item) {
        RadioButton rbClass = helper.getView(R.id.rb_class);
        rbClass.setText(item.getCourseClassName());
        // The checked state follows the item's isSelect on every bind; a tap goes to the page,
        // which flips isSelect.
        rbClass.setChecked(item.isSelect());
        // The tap reaches the page's child-click listener with the position. It must notify the
        // adapter after flipping isSelect, or the button keeps whatever state the click gave it.
        helper.addOnClickListener(R.id.rb_class);
    }
}
