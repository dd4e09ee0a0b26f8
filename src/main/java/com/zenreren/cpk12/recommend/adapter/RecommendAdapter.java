/*
 * Renders recommended learning tasks as list rows, and the type flag given to the constructor
 * picks what each row shows. With type 1 the row shows the creation time and the teacher; with
 * type 2 it shows the most recent learning time and a marker icon. A keyword set through setKey
 * highlights matching text in titles. Each row also styles its type label and subject label, and
 * switches the study button between a start look and a continue look depending on whether any
 * learning time exists.
 */
package com.zenreren.cpk12.recommend.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.LabelUtils;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.recommend.R;
import com.zenreren.cpk12.recommend.bean.RecommendBean;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {

    /**
     * Empty by default, so titles stay plain until setKey supplies a keyword.
     */
    private String key = "";
    /**
     * Row mode fixed at construction. convert handles only 1 and 2; with any other value the time,
     * teacher text and icon keep what the layout or a recycled row left in them.
     */
    private int type;

    public RecommendAdapter(@Nullable List<RecommendBean> data, int type) {
        super(R.layout.cprm_item_recommoned, data);
        this.type = type;
    }

    /**
     * Only rows bound after this call use the new keyword; rows already on screen keep their old
     * highlighting until the adapter rebinds them.
     */
    public void setKey(String s) {
        this.key = s;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecommendBean item) {
        TextView mTvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView mTvSubject = (TextView) helper.getView(R.id.tv_subject);
        TextView mTvStudy = (TextView) helper.getView(R.id.tv_study);
        TextView mTvTeacher = (TextView) helper.getView(R.id.tv_teacher);
        TextView mTvTime = (TextView) helper.getView(R.id.tv_time);
        // With a keyword, the task name is passed to KeyWordUtil.matcherSearchTitle along with a
        // blue color, so matches of the keyword appear in that color.
        if (TextUtils.isEmpty(key)) {
            mTvTitle.setText(item.getTaskName());
        } else {
            mTvTitle.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getTaskName(), key));
        }
        setTvLabel(helper.getView(R.id.tv_label), item.getRecoTypeName());
        LabelUtils.setTvSubjectLabel(mTvSubject, item.getSubjectName());

        ImageView mIvLastStudy = helper.getView(R.id.iv_icon_last_study);
        if (type == 1) {
            mTvTime.setText(DateUtils.strToMM_dd_HH_mm(item.getCreateTime()));
            mTvTeacher.setText(item.getTeacherName() + "老师");
            mIvLastStudy.setVisibility(View.GONE);
        } else if (type == 2) {
            mTvTime.setText(DateUtils.strToMM_dd_HH_mm(item.getRecentLearnTime()));
            mTvTeacher.setText("上次学习:");
            mIvLastStudy.setVisibility(View.VISIBLE);
        }

        // A task counts as not started only when both times are null or empty. Example:
        // StartLearnTime empty but RecentLearnTime set still gives the green continue button.
        if (TextUtils.isEmpty(item.getStartLearnTime()) && TextUtils.isEmpty(item.getRecentLearnTime())) {
            mTvStudy.setTextColor(mContext.getResources().getColor(R.color.cprm_btn_text_start_study));
            mTvStudy.setBackgroundResource(R.drawable.cprm_shape_btn_blue_bg);
            mTvStudy.setText("开始学习");

        } else {
            mTvStudy.setTextColor(mContext.getResources().getColor(R.color.cprm_btn_text_continue_study));
            mTvStudy.setBackgroundResource(R.drawable.cprm_shape_btn_green_bg);
            mTvStudy.setText("继续学习");
        }

    }

    /**
     * Picks a subject background by comparing the name case-insensitively against fixed subject
     * names, and falls back to a generic label for anything else. label must not be null, because
     * equalsIgnoreCase is called on it.
     */
    private void setLabel(ImageView imageView, String label) {
        if (label.equalsIgnoreCase("地理"))
            imageView.setBackgroundResource(R.drawable.cprm_label_geography);
        else if (label.equalsIgnoreCase("化学"))
            imageView.setBackgroundResource(R.drawable.cprm_label_chemistry);
        else if (label.equalsIgnoreCase("历史"))
            imageView.setBackgroundResource(R.drawable.cprm_label_history);
        else if (label.equalsIgnoreCase("生物"))
            imageView.setBackgroundResource(R.drawable.cprm_label_biological);
        else if (label.equalsIgnoreCase("数学"))
            imageView.setBackgroundResource(R.drawable.cprm_label_math);
        else if (label.equalsIgnoreCase("物理"))
            imageView.setBackgroundResource(R.drawable.cprm_label_physical);
        else if (label.equalsIgnoreCase("英语"))
            imageView.setBackgroundResource(R.drawable.cprm_label_english);
        else if (label.equalsIgnoreCase("语文"))
            imageView.setBackgroundResource(R.drawable.cprm_label_chinese);
        else
            imageView.setBackgroundResource(R.drawable.cprm_label_other);
    }

    /**
     * Shows the recommend type label, truncated to 10 characters, colored by type.
     *
     * @param tv
     * @param label
     */
    private void setTvLabel(TextView tv, String label) {
        // A null or empty label hides the view and skips all the styling below, so the hidden view
        // keeps the colors from its previous bind.
        if (TextUtils.isEmpty(label))
            tv.setVisibility(View.GONE);
        else {
            tv.setVisibility(View.VISIBLE);
            // Example: a 12-character label becomes its first 10 characters plus three dots, 13
            // characters in all. The color match below then compares this shortened text.
            if (label.length() > 10) {
                label = label.substring(0, 10) + "...";
            }
            tv.setText(label);
        }
        // Each known type name gets its own text color and background; any other name falls
        // through to the same pair used for one of the named types.
        if (!TextUtils.isEmpty(label)) {
            if (label.equalsIgnoreCase("扩展提升")) {
                tv.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f56736));
                tv.setBackgroundResource(R.drawable.cpbase_shape_f56736);
            } else if (label.equalsIgnoreCase("素质扩展")) {
                tv.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_0099ff));
                tv.setBackgroundResource(R.drawable.cpbase_sub_shape_0099ff);
            } else if (label.equalsIgnoreCase("习题试卷")) {
                tv.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_8a62fe));
                tv.setBackgroundResource(R.drawable.cpbase_shape_8a62fe);
            } else if (label.equalsIgnoreCase("经典案例")) {
                tv.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f0a000));
                tv.setBackgroundResource(R.drawable.cpbase_shape_f0a000);
            } else if (label.equalsIgnoreCase("课外辅导")) {
                tv.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_22b245));
                tv.setBackgroundResource(R.drawable.cpbase_shape_22b245);
            } else {
                tv.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f0a000));
                tv.setBackgroundResource(R.drawable.cpbase_shape_f0a000);
            }
        }
    }
}
