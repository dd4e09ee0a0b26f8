/*
 * Shows each SubjectBean as a radio button labelled with its subject name, selected when the bean
 * is marked selected, and reports taps on the button as item-child clicks.
 */
package com.zenreren.cpbase.authentication.adapter;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;

import java.util.List;

public class SubjectFlowAdapter extends BaseQuickAdapter<SubjectBean, BaseViewHolder> {

    public SubjectFlowAdapter(@Nullable List<SubjectBean> data) {
        super(R.layout.item_teacher_subject, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubjectBean item) {
        RadioButton radioButton=helper.getView(R.id.rb_subject);
        radioButton.setText(item.getSubjectName());
        // Both branches set the state because recycled rows keep their last value, so a stale
        // selection would otherwise stay visible.
        if(item.isSelect()){
            radioButton.setSelected(true);
        }else{
            radioButton.setSelected(false);
        }
        // Registering the button lets the adapter's item-child click listener receive its taps.
        helper.addOnClickListener(R.id.rb_subject);
    }
}
