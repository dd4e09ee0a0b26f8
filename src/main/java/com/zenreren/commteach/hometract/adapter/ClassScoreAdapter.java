/*
 * Binds one student row of results: name, student ID, submit time and score or grade. While key is
 * empty the name is plain; otherwise it goes through KeyWordUtil.matcherSearchTitle with key and
 * colour #0099ff. setKey only stores the key, so rows use it when they are next bound.
 */
package com.zenreren.commteach.hometract.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.NewFinishDetailBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;

import java.util.List;

public class ClassScoreAdapter extends BaseQuickAdapter<NewFinishDetailBean.ListBean, BaseViewHolder> {
    private String key = "";

    public void setKey(String key) {
        this.key = key;
    }

    public ClassScoreAdapter(@Nullable List<NewFinishDetailBean.ListBean> data) {
        super(R.layout.cpht_item_student_grade, data);
    }

    @Override
    protected void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder holder, NewFinishDetailBean.ListBean item) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvId = holder.getView(R.id.tv_id);
        TextView tvSubmitDate = holder.getView(R.id.tv_submit_date);
        TextView tvGrade = holder.getView(R.id.tv_grade);
        if (TextUtils.isEmpty(key)) {
            tvName.setText(item.getStuName());
        } else {
            tvName.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getStuName(), key));
        }
        tvId.setText(item.getStuID());
        // An empty save time shows the not-submitted text instead of a date.
        if (TextUtils.isEmpty(item.getSaveTime())) {
            tvSubmitDate.setText("未提交");
        } else {
            tvSubmitDate.setText(item.getSaveTime());
        }
        // An empty score shows "--". Correct type 3 parses the text as a number and drops the
        // fraction, so "87.5" shows 87, and text that is not a number makes parseDouble throw.
        // Type 2 and every other type show the text as sent.
        if (TextUtils.isEmpty(item.getScoreOrGrade())) {
            tvGrade.setText("--");
        }else {
            if (item.getCorrectType() == 2){
                tvGrade.setText(item.getScoreOrGrade());
            }else if (item.getCorrectType() == 3){
                tvGrade.setText((int) Double.parseDouble(item.getScoreOrGrade()) + "");
            }else {
                tvGrade.setText(item.getScoreOrGrade());
            }
        }
    }
}
