/*
 * Shows each ClassBean's class name in a single text view of the grade item layout, and marks the
 * text selected when the bean's select flag is set so the layout's selected-state styling applies.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.bean.ClassBean;

import java.util.List;

/**
 * 年级的adapter
 */

public class GradeAdapter extends BaseQuickAdapter<ClassBean, BaseViewHolder> {
    public GradeAdapter(@Nullable List<ClassBean> data) {
        super(R.layout.cpbase_item_obj_grade, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassBean item) {
        TextView textView=helper.getView(R.id.tv_grade);
        textView.setText(item.getClassName());
        // Both branches set the state because a recycled holder keeps the previous row's value.
        if(item.isSelect()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
    }
}
