/*
 * Binds one row per class, or one row for all objects, showing the join rate as a ring and a
 * percentage plus the average study time per joined student. The rate is joinStudent divided by
 * totalStudent, times 100. The average is the total study timespan divided by the number of joined
 * students.
 */
package com.zenreren.commteach.recomtract.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.bean.ClassAllState;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler;
import com.zenreren.cpk12.baselibrary.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class AllStateAdapter extends BaseQuickAdapter<ClassAllState, BaseViewHolder> {

    public AllStateAdapter(@Nullable List<ClassAllState> data) {
        super(R.layout.cprt_item_all_state, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassAllState item) {

        TextView tvClass = helper.getView(R.id.tv_class);
        RoundProgressBar rpJoneRate = helper.getView(R.id.rp_jone_rate);
        TextView tvJoinRate = helper.getView(R.id.tv_join_rate);
        RoundProgressBar rbStudyTime = helper.getView(R.id.rb_study_time);
        TextView tvStudyTime = helper.getView(R.id.tv_study_time);

        int totalStudent = item.getTotalStudent();
        int joinStudent = item.getJoinStudent();
        Long totalLearnTimespan = item.getTotalLearnTimespan();

        // For example, 7 of 20 students gives 35.0; 1 of 3 gives 33.333…, so the ring shows 33
        // (the cast truncates) and the text shows "33.3".
        float joinRate = (joinStudent / ((float) totalStudent)) * 100;
        rpJoneRate.setProgress((int) joinRate);

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String joinRateStr = decimalFormat.format(joinRate);
        tvJoinRate.setText(joinRateStr + "");

        // With no study time or no joined students, a fixed zero with its unit is shown and no
        // division takes place.
        if (totalLearnTimespan == 0 || joinStudent == 0) {
            String textView = "<font size=14 color='#ff6600'>0<font>" +
                    "<font size=12 color='#ff6600'>秒<font>";

            // Renaming font to customfont makes Html.fromHtml treat the tag as unknown and pass it
            // to HtmlTagHandler, which can then handle the size attribute.
            tvStudyTime.setText(Html.fromHtml(textView.replace("font", "customfont"), null, new HtmlTagHandler()));

        } else {
            // For example, a total of 1000 over 3 joined students gives 333, and the float
            // division is truncated to an int before it is formatted.
            int averLearnTime = (int) (((float) totalLearnTimespan) / joinStudent);

            String averLearnStr = DateUtils.secondToTime5(averLearnTime);
            averLearnStr = averLearnStr.replace("font", "customfont");

            tvStudyTime.setText(Html.fromHtml(averLearnStr, null, new HtmlTagHandler()));
        }

        // A row with no class id is the summary row, so it gets a fixed label instead of a class
        // name.
        if (TextUtils.isEmpty(item.getClassID())) {
            tvClass.setText("全部对象");
        } else {
            tvClass.setText(item.getClassName());
        }

    }
}
