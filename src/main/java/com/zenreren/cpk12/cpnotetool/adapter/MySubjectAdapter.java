/*
 * Binds subject entries into a quick-adapter list, writing each name into tv_subject and copying
 * the subject's select flag to that view's selected state.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.model.MySubjectBean;

import java.util.List;

public class MySubjectAdapter extends BaseQuickAdapter<MySubjectBean, BaseViewHolder> {
    /**
     * The caller picks the row layout, which must contain a view with id tv_subject, since convert
     * looks it up and casts it to TextView.
     */
    public MySubjectAdapter(int layoutResId, @Nullable List<MySubjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MySubjectBean item) {
        String subjectName = item.getSubjectName();
        helper.setText(R.id.tv_subject, subjectName);
        TextView tvItem = helper.getView(R.id.tv_subject);
        if (item.isSelect()) {
            tvItem.setSelected(true);
        } else {
            tvItem.setSelected(false);
        }
    }
}
