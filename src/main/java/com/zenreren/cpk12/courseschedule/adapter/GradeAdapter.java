/*
 * Binds grade entries to rows, writing the grade name into a text view and setting that same
 * view's selected state from the bean's select flag.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.teacher.GradeAndClassBean;

import java.util.List;

public class GradeAdapter extends BaseQuickAdapter<GradeAndClassBean, BaseViewHolder> {

    public GradeAdapter(int layoutResId, @Nullable List<GradeAndClassBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GradeAndClassBean gradeBean) {
        helper.setText(R.id.tv_grade, gradeBean.getGradeName());
        TextView tv=helper.getView(R.id.tv_grade);
        // The selected state is written in both branches because a recycled row keeps whatever
        // state it had for the item it last showed.
        if(gradeBean.isSelect()){
            tv.setSelected(true);
        }else{
            tv.setSelected(false);
        }

    }
}
