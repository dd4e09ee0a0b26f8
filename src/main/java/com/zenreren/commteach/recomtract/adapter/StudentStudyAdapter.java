/*
 * Binds student study rows: the name with the search key highlighted, the student number, the
 * start time, and the total and average study time. Zero timespans and a missing start time are
 * shown as "--". The owner passes the current key through setKey before refreshing the list.
 */
package com.zenreren.commteach.recomtract.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.bean.StudentStudyBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;

import java.util.List;

public class StudentStudyAdapter extends BaseQuickAdapter<StudentStudyBean, BaseViewHolder> {

    /**
     * An empty key shows names plain; a non-empty key highlights matches in #0099ff.
     */
    private String key = "";

    public void setKey(String key) {
        this.key = key;
    }

    public StudentStudyAdapter(@Nullable List<StudentStudyBean> data) {
        super(R.layout.cprt_item_student_study, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudentStudyBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvAvgTime = helper.getView(R.id.tv_avg_time);

        if (TextUtils.isEmpty(key)) {
            tvName.setText(item.getStuName());
        } else {
            tvName.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getStuName(), key));
        }
        helper.setText(R.id.tv_stu_num, item.getStuID());
        if (TextUtils.isEmpty(item.getStartLearnTime())) {
            tvDate.setText("--");
        } else {
            // Each space in the start time is replaced by a newline before the text passes through
            // Html.fromHtml.
            tvDate.setText(Html.fromHtml(item.getStartLearnTime().replace(" ", "\n")));
        }

        // A zero total means no recorded study, so "--" is shown instead of a formatted duration.
        if (item.getTotalLearnTimespan() == 0) {
            helper.setText(R.id.tv_learn_date, "--");
        } else {
            String learnDate = DateUtils.secondToTime2(item.getTotalLearnTimespan());
            helper.setText(R.id.tv_learn_date, learnDate);
        }

        // The average is checked on its own, so a row can show a total with "--" as its average,
        // or the reverse.
        if (item.getAverageLearnTimespan() == 0) {
            tvAvgTime.setText("--");
        } else {
            String averLearnDate = DateUtils.secondToTime2(item.getAverageLearnTimespan());
            tvAvgTime.setText(averLearnDate);
        }

    }
}
