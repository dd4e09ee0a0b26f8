/*
 * Binds one task row with a title, publish time, target, QA count with an unread dot, a status
 * badge and a deadline line, and registers ll_qaonline for child clicks. The search screen calls
 * setKey before each request. While key is empty the title is plain; otherwise it goes through
 * KeyWordUtil.matcherSearchTitle with colour #0099ff.
 */
package com.zenreren.commteach.hometract.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.NewHomeListBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils;
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;

import java.util.List;

public class HomeTractAdapter extends BaseQuickAdapter<NewHomeListBean.ListBean, BaseViewHolder> {
    private String key = "";

    public void setKey(String key) {
        this.key = key;
    }

    public HomeTractAdapter(@Nullable List<NewHomeListBean.ListBean> data) {
        super(R.layout.cpht_item_home_tract, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewHomeListBean.ListBean item) {
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvClass = holder.getView(R.id.tv_class);
        ImageView ivRedDot = holder.getView(R.id.iv_red_dot);
        TextView tvQaonline = holder.getView(R.id.tv_qaonline);
        TextView tvDelineTime = holder.getView(R.id.tv_deline_time);
        ImageView ivQa = holder.getView(R.id.iv_qa);
        ImageView ivApplets = holder.getView(R.id.iv_applets);
        ImageView ivState = holder.getView(R.id.iv_state);
        ivIcon.setBackgroundResource(R.drawable.cpht_home_head);
        if (TextUtils.isEmpty(key)) {
            tvTitle.setText(item.getTaskName());
        } else {
            tvTitle.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getTaskName(), key));
        }
        tvTime.setText("发布:" + item.getCreateTime());
        tvClass.setText("对象：" + PubTargetUtils.getShowTarget(item.getPubTarget()));

        // The red dot shows only when there are QA entries and some are unread. Every branch sets
        // its visibility, so a reused row keeps nothing from its last item.
        if (item.getQACount() > 0) {//有答疑数量
            ivQa.setImageResource(R.drawable.cpbase_qa_have_num);
            tvQaonline.setText(item.getQACount() + "");
            tvQaonline.setTextColor(ResourceUtil.getColor(R.color.cpbase_0099ff));
            //是否显示小红点
            if (item.getUnreadCount() > 0) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
        } else {
            ivRedDot.setVisibility(View.GONE);
            ivQa.setImageResource(R.drawable.cpbase_qa_no_num);
            // A count of zero or less shows "0" in grey with the no-number icon.
            tvQaonline.setText("0");
            tvQaonline.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898));
        }
        int taskStatus = item.getTaskStatus();
        // Status 1, 2 and 3 each pick a badge drawable, and any other value hides the badge.
        if (taskStatus == 1) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setBackgroundResource(R.drawable.cpht_state_process);
        } else if (taskStatus == 2) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setBackgroundResource(R.drawable.cpht_state_read);
        } else if (taskStatus == 3) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setBackgroundResource(R.drawable.cpht_state_end);
        } else {
            ivState.setVisibility(View.GONE);
        }
        //是否临近截止
        int isExpiring = item.getIsExpiring();
        // The grey colour is set first on every bind, so a colour left on a reused row is reset
        // before the text is chosen.
        tvDelineTime.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898));
        // A non-empty advanced end time wins over isExpiring, and the deadline is shown with an
        // early-close note. Otherwise isExpiring 1 takes its text from
        // HtmlTagUtils.getExpirWithDelineText, and any other value shows the plain deadline.
        if (!TextUtils.isEmpty(item.getAdvancedEndTime())) {//提前截止
            tvDelineTime.setText("截止:" + item.getDeadLine() + "(已提前截止)");
        } else {
            if (isExpiring == 1) {
                tvDelineTime.setText(HtmlTagUtils.getExpirWithDelineText(item.getDeadLine()));
            } else {
                if (item.getTaskStatus() == 3) {
                    tvDelineTime.setText("截止:" + item.getDeadLine());
                } else {
                    tvDelineTime.setText("截止:" + item.getDeadLine());
                }
            }
        }
        // BaseQuickAdapter fires the child click listener only for registered child views, so the
        // search screen's QA tap handler depends on this call.
        holder.addOnClickListener(R.id.ll_qaonline);
    }
}
