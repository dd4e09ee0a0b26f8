/*
 * Fills each class row from a ClassStateBean with a join-rate ring and text, a styled average
 * study time and a class label. The adapter base class calls convert with each bound row's holder
 * and bean. Views are looked up by id in the row layout and overwritten on every bind, and no
 * state is kept between rows.
 */
package com.zenreren.cm.prestudytract.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cm.prestudytract.R;
import com.zenreren.cm.prestudytract.bean.ClassStateBean;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler;
import com.zenreren.cpk12.baselibrary.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds one row per class: join rate as a ring and a one-decimal percentage, and average study time
 * per joining student.
 */
public class AllClassStateAdapter extends BaseQuickAdapter<ClassStateBean, BaseViewHolder> {

    public AllClassStateAdapter(@Nullable List<ClassStateBean> data) {
        super(R.layout.pst_item_all_calss_progress, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassStateBean item) {
        TextView tvClass = (TextView) helper.getView(R.id.tv_class);
        RoundProgressBar rpJoneRate = (RoundProgressBar) helper.getView(R.id.rp_jone_rate);
        TextView tvJoinRate = (TextView) helper.getView(R.id.tv_join_rate);
        RoundProgressBar rbStudyTime = (RoundProgressBar) helper.getView(R.id.rb_study_time);
        TextView tvStudyTime = (TextView) helper.getView(R.id.tv_study_time);

        int totalCount = item.getTotalCount();
        int joinCount = item.getJoinCount();
        /** 班级平均学习时间 = 班级总学习时间/班级参与人数 */
        int totalLearnTimespan = item.getTotalLearnTimespan();

        //渲染参与率
        float jone = ((float) joinCount) / ((float) totalCount);
        // Float division, so totalCount 0 gives NaN or Infinity instead of throwing; e.g. 3 of 4
        // joined gives jone 0.75, progress 75 and text "75.0".
        rpJoneRate.setProgress((int) (jone * 100));
        tvJoinRate.setText(new DecimalFormat("0.0").format(jone * 100));


        // Either value being zero skips the division below. This keeps a zero joinCount from
        // turning the average into Infinity or NaN, and shows a styled zero-seconds text instead.
        if (totalLearnTimespan == 0 || joinCount == 0) {
            // The two styled fragments are joined, and every "font" becomes "customfont".
            // Html.fromHtml then hands that unknown tag to HtmlTagHandler instead of applying its
            // built-in font handling.
            tvStudyTime.setText(Html.fromHtml((DateUtils.getFirstStyle3("0")
                    + DateUtils.getSecondStyle3("秒")).replace("font", "customfont"), null, new HtmlTagHandler()));
        } else {
            // The average is computed in float and truncated to whole seconds. For example, 125
            // seconds over 2 joiners gives 62.5, which is passed as 62.
            String time = DateUtils.secondToTime3((int) (totalLearnTimespan / (float) joinCount));
            time = time.replace("font", "customfont");
            tvStudyTime.setText(Html.fromHtml(time, null, new HtmlTagHandler()));
        }


        // An empty or null class id marks the aggregate row. That row gets a fixed label instead
        // of a class name.
        if (TextUtils.isEmpty(item.getClassID())) {
            tvClass.setText("全部对象");
        } else {
            tvClass.setText(item.getClassName());
        }
    }
}
