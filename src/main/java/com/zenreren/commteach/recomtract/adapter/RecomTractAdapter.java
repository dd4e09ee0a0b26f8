/*
 * Binds recommendation task rows: a type label, a title with the search key highlighted, the
 * creation time, the target audience, and a Q&A counter with an unread dot. setKey must be called
 * before the list is refreshed, because convert reads key each time it binds a row. Clicks on the
 * Q&A area are registered as child clicks so the adapter's owner can handle them separately from a
 * click on the whole row.
 */
package com.zenreren.commteach.recomtract.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.bean.RecomTractBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;

import java.util.List;

public class RecomTractAdapter extends BaseQuickAdapter<RecomTractBean.ListBean, BaseViewHolder> {

    /**
     * An empty key means titles are shown plain and nothing is highlighted.
     */
    private String key = "";

    public void setKey(String key) {
        this.key = key;
    }

    public RecomTractAdapter(@Nullable List<RecomTractBean.ListBean> data) {
        super(R.layout.cprt_item_recom_tract, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecomTractBean.ListBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvLabel = helper.getView(R.id.tv_label);
        TextView tvDelineTime = helper.getView(R.id.tv_deline_time);
        TextView tvClass = helper.getView(R.id.tv_class);

        LinearLayout llQaonline = helper.getView(R.id.ll_qaonline);
        ImageView ivQa = helper.getView(R.id.iv_qa);
        ImageView ivRedDot = helper.getView(R.id.iv_red_dot);
        TextView tvQaonline = helper.getView(R.id.tv_qaonline);

        setTvLabel(tvLabel, item.getRecoTypeName());
        if (TextUtils.isEmpty(key)) {
            tvTitle.setText(item.getTaskName());
        } else {
            // Highlights occurrences of key in the task name in #0099ff.
            tvTitle.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getTaskName(), key));
        }
        tvDelineTime.setText(item.getCreateTime());
        tvClass.setText("对象:" + PubTargetUtils.getShowTarget(item.getPubTarget()));

        // The unread dot can appear only when there is at least one Q&A entry; with none, the
        // counter shows a grey "0" and the dot is hidden.
        if (item.getQACount() > 0) {

            ivQa.setImageResource(R.drawable.cpbase_qa_have_num);
            tvQaonline.setText(item.getQACount()+"");
            tvQaonline.setTextColor(ResourceUtil.getColor(R.color.cpbase_0099ff));
            if (item.getUnreadCount() > 0) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
        } else {
            ivRedDot.setVisibility(View.GONE);
            ivQa.setImageResource(R.drawable.cpbase_qa_no_num);
            tvQaonline.setText("0");
            tvQaonline.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898));
        }

        // Registers ll_qaonline for the adapter's child-click callback, so its click can be told
        // apart from a click on the row.
        helper.addOnClickListener(R.id.ll_qaonline);
    }

    /**
     * Hides the label for an empty type; otherwise it shows the type, cut to four characters plus
     * "..." when longer, and picks a color and background by name.
     */
    private void setTvLabel(TextView tvLabel, String type) {
        if (TextUtils.isEmpty(type)) {
            tvLabel.setVisibility(View.GONE);
            return;
        } else if (type.length() > 4) {
            tvLabel.setVisibility(View.VISIBLE);
            type = type.substring(0, 4) + "...";
            tvLabel.setText(type);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(type);
        }

        // The comparison runs on the possibly truncated text, so a name longer than four
        // characters never matches any of these four-character names and gets the default style.
        if (type.equalsIgnoreCase("扩展提升")) {
            tvLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f56736));
            tvLabel.setBackgroundResource(R.drawable.cprt_shape_f56736);
        } else if (type.equalsIgnoreCase("素质扩展")) {
            tvLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_0099ff));
            tvLabel.setBackgroundResource(R.drawable.cprt_shape_0099ff);
        } else if (type.equalsIgnoreCase("习题试卷")) {
            tvLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_8a62fe));
            tvLabel.setBackgroundResource(R.drawable.cprt_shape_8a62fe);
        } else if (type.equalsIgnoreCase("经典案例")) {
            tvLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f0a000));
            tvLabel.setBackgroundResource(R.drawable.cprt_shape_f0a000);
        } else if (type.equalsIgnoreCase("课外辅导")) {
            tvLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_22b245));
            tvLabel.setBackgroundResource(R.drawable.cprt_shape_22b245);
        } else {
            // Unknown names fall back to the same color and background as the fourth named type.
            tvLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f0a000));
            tvLabel.setBackgroundResource(R.drawable.cprt_shape_f0a000);
        }

    }


}
