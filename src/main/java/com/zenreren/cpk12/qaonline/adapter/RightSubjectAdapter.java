/*
 * Binds each subject in a right-side list to one text view, showing its subject name and copying
 * its isSelect flag into the view's selected state on every bind.
 */
package com.zenreren.cpk12.qaonline.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.qaonline.R;

import java.util.List;

// 右侧 学科
public class RightSubjectAdapter extends BaseQuickAdapter<SubjectBean, BaseViewHolder> {

    public RightSubjectAdapter(@Nullable List<SubjectBean> data) {
        // Uses the same item layout and text view id as the class and theme lists.
        super(R.layout.cpqa_item_right_class, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubjectBean item) {


        helper.setText(R.id.tv_data_type, item.getSubjectName());

        TextView dataType = helper.getView(R.id.tv_data_type);
        // Selection lives in the bean, so the adapter must be rebound after flags change. Setting
        // it both ways stops a recycled row from keeping the old state.
        if (item.isSelect()) {
            dataType.setSelected(true);
        } else {
            dataType.setSelected(false);
        }


    }
}
