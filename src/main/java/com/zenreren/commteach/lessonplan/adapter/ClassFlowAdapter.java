/*
 * Renders each CourseClassBean as a radio button in a cplp_item_teacher_class row, checked when
 * the item is selected and drawn without its indicator when the item is disabled.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.CourseClassBean;

import java.util.List;

public class ClassFlowAdapter extends BaseQuickAdapter<CourseClassBean, BaseViewHolder> {
    public ClassFlowAdapter(@Nullable List<CourseClassBean> data) {
        super(R.layout.cplp_item_teacher_class,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseClassBean item) {

        RadioButton rbClass = (RadioButton) helper.getView(R.id.rb_class);
        rbClass.setText(item.getCourseClassName());

        // The checked state is set in both directions because radio buttons in recycled rows keep
        // whatever state they showed last.
        if (item.isSelect()) {
            rbClass.setChecked(true);
        } else {
            rbClass.setChecked(false);
        }

        if (item.isDisable()) {
            //hide the radio button indicator for disabled classes
            StateListDrawable stateListDrawable = new StateListDrawable();
            rbClass.setButtonDrawable(stateListDrawable);
        }



    }
}
