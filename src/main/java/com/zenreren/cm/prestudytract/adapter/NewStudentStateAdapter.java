/*
 * Binds one row per student's study record: the name, student number, first study time, total and
 * average study time, a submission label and a reached or not-reached icon. Which columns appear
 * depends on three constructor values fixed for the adapter: whether there is no file, whether a
 * required time exists, and the answer type. setKey only stores the search term, which highlights
 * names in rows bound afterwards.
 */
package com.zenreren.cm.prestudytract.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cm.prestudytract.R;
import com.zenreren.cm.prestudytract.bean.StudentStudyDetailBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;

import java.util.List;

public class NewStudentStateAdapter extends BaseQuickAdapter<StudentStudyDetailBean.ListBean, BaseViewHolder> {

    //是否没有文件
    private boolean isNoFile;
    // 是否有要求时间
    private long reqTime;
    /**
     * Only the values 1 and 2 change any visibility below. Other values leave views as the layout
     * inflated them.
     */
    private int answerType;
    private String key = "";

    /**
     * The three mode values are read on every bind but never reassigned, so switching modes takes
     * a new adapter.
     */
    public NewStudentStateAdapter(@Nullable List<StudentStudyDetailBean.ListBean> data, boolean isNoFile, long reqTime, int answerType) {
        super(R.layout.pst_item_student_study, data);
        this.reqTime = reqTime;
        this.isNoFile = isNoFile;
        this.answerType = answerType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudentStudyDetailBean.ListBean item) {

        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvStuNum = (TextView) helper.getView(R.id.tv_stu_num);
        TextView tvDate = (TextView) helper.getView(R.id.tv_date);
        TextView tvLearnDate = (TextView) helper.getView(R.id.tv_learn_date);
        TextView tvAnswerState = (TextView) helper.getView(R.id.tv_answer_state);
        LinearLayout llCompleteState = (LinearLayout) helper.getView(R.id.tv_complete_state);
        TextView tvAvgDate = (TextView) helper.getView(R.id.tv_avg_date);
        ImageView ivState = (ImageView) helper.getView(R.id.iv_state);

        // A required time of 0 counts as having no time requirement.
        boolean isTime = true;
        if (reqTime == 0) {
            isTime = false;
        }

        // With no file, only answer type 2 hides the date, both study-time views and the
        // completion block. Other types change nothing here.
        if (isNoFile) {
            if (answerType == 2) {
                tvDate.setVisibility(View.GONE);
                tvLearnDate.setVisibility(View.GONE);
                tvAvgDate.setVisibility(View.GONE);
                llCompleteState.setVisibility(View.GONE);
            }
        } else {
            // With a time requirement, the completion block shows for both types. Without one, it
            // is hidden. In both cases the submission label shows only for type 2.
            if (isTime) {
                if (answerType == 1) {
                    tvAnswerState.setVisibility(View.GONE);
                    llCompleteState.setVisibility(View.VISIBLE);
                } else if (answerType == 2) {
                    tvAnswerState.setVisibility(View.VISIBLE);
                    llCompleteState.setVisibility(View.VISIBLE);
                }
            } else {
                if (answerType == 1) {
                    tvAnswerState.setVisibility(View.GONE);
                    llCompleteState.setVisibility(View.GONE);
                } else if (answerType == 2) {
                    tvAnswerState.setVisibility(View.VISIBLE);
                    llCompleteState.setVisibility(View.GONE);
                }
            }
        }

        if(TextUtils.isEmpty(key))
            tvName.setText(item.getStuName());
        else
            tvName.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"),item.getStuName(),key));

        tvStuNum.setText(item.getStuID());
        // A non-empty start time means study data exists. The start time's space becomes a newline
        // before it goes through Html.fromHtml, and both durations are formatted by
        // DateUtils.secondToTime2.
        if (!TextUtils.isEmpty(item.getStartLearnTime())) {
            tvDate.setText(Html.fromHtml(item.getStartLearnTime().replace(" ", "\n")));
            tvLearnDate.setText("" + DateUtils.secondToTime2(item.getTotalLearnTimespan()));
            tvAvgDate.setText("" + DateUtils.secondToTime2(item.getAverageLearnTimespan()));
        } else {
            // With no start time, all three time columns show "--".
            tvDate.setText("--");
            tvLearnDate.setText("--");
            tvAvgDate.setText("--");
        }


        //0 未提交，1 已提交
        if (item.getIsCommit() == 0) {
            // An isCommit value other than 0 or 1 sets neither branch. A recycled row then keeps
            // the text and color last written to it.
            tvAnswerState.setTextColor(Color.parseColor("#f84444"));
            tvAnswerState.setText("未提交");
        } else if (item.getIsCommit() == 1) {
            tvAnswerState.setTextColor(Color.parseColor("#0099ff"));
            tvAnswerState.setText("已提交");
        }


        // The same applies here: an isReached value other than 0 or 1 leaves the icon's previous
        // background in place.
        if (item.getIsReached() == 0) {//未达标
            ivState.setBackgroundResource(R.drawable.cppst_state_un_complete);
        } else if (item.getIsReached() == 1) {
            ivState.setBackgroundResource(R.drawable.cppst_state_complete);
        }
    }
}
