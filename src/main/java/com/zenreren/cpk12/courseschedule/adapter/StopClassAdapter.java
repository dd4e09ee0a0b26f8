/*
 * Binds class-hour sessions to rows, showing each hour number in tv_number and setting that view's
 * selected state from the bean's select flag.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.teacher.SessionBean;

import java.util.List;

public class StopClassAdapter extends BaseQuickAdapter<SessionBean, BaseViewHolder> {

    public StopClassAdapter(int layoutResId, @Nullable List<SessionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SessionBean sessionBean) {
        // Concatenating with "" makes a String of the hour number, so the CharSequence overload of
        // setText is used rather than one that takes an int resource id.
        helper.setText(R.id.tv_number, sessionBean.getClassHourNO() + "");
        TextView textView = helper.getView(R.id.tv_number);
        if (sessionBean.isSelect()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

    }
}
