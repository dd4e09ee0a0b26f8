/*
 * Renders each homework list item into the cphw_item_homework row. Each row shows a title, a
 * subject label, the creation time, a deadline line, an action button and a submitted or corrected
 * badge. The title highlights the search keyword when one is set. The deadline wording depends on
 * the early-close time, the expiring flag and the task status, and the button and badge depend on
 * the answer type, the commit flag and the task status. The key field is shared by every row and
 * is read during binding, so rows already bound keep their old highlighting until they are bound
 * again.
 */
package com.zenreren.cpk12.homework.adapter;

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
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils;
import com.zenreren.cpk12.baselibrary.utils.LabelUtils;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.homework.R;
import com.zenreren.cpk12.homework.bean.NewHomeListBean;

import java.util.List;

public class HomeworkAdapter extends BaseQuickAdapter<NewHomeListBean.ListBean, BaseViewHolder> {

    /**
     * An empty key means no search is active, and convert then shows the plain task name.
     */
    private String key = "";

    public void setKey(String key) {
        this.key = key;
    }

    public HomeworkAdapter(@Nullable List<NewHomeListBean.ListBean> data) {
        super(R.layout.cphw_item_homework, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewHomeListBean.ListBean item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView tvSubject = (TextView) helper.getView(R.id.tv_subject);
        TextView tvEndTime = (TextView) helper.getView(R.id.tv_end_time);
        TextView tvStudy = (TextView) helper.getView(R.id.tv_study);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        ImageView ivScore = helper.getView(R.id.iv_score);
        ImageView ivApplets = helper.getView(R.id.iv_applets);

        ivIcon.setBackgroundResource(R.drawable.cphw_homework);
        if (TextUtils.isEmpty(key)) {
            tvTitle.setText(item.getTaskName());
        } else {
            // The highlight colour #0099ff is passed to KeyWordUtil together with the task name
            // and the current key.
            tvTitle.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getTaskName(), key));
        }
        LabelUtils.setTvSubjectLabel(tvSubject, item.getSubjectName());
        tvTime.setText(item.getCreateTime());

        // The applets icon is hidden on every row, whatever the item holds.
        ivApplets.setVisibility(View.GONE);

        int isExpiring = item.getIsExpiring();//0为未截至,1为即将截至
        int taskStatus = item.getTaskStatus();//1为未开始,2为进行中,3为已结束
        //已提前截止的作业没有预期时间的展示
        tvEndTime.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898));
        // A non-empty early-close time takes precedence over both the expiring flag and the
        // status, so an item with isExpiring 1 and an early-close time still shows the early-close
        // text.
        if (!TextUtils.isEmpty(item.getAdvancedEndTime())) {
            tvEndTime.setText("截止:" + item.getDeadLine() + "(已提前截止)");
        } else if (isExpiring == 1) {//预期时间
            tvEndTime.setText(HtmlTagUtils.getExpirWithDelineText(item.getDeadLine()));
        } else {
            if (taskStatus == 3) {//若作业已结束,则在截止时间后面加上注明为“已结束”
                tvEndTime.setText("截止:" + item.getDeadLine() + "(已结束)");
            } else {
                tvEndTime.setText("截止:" + item.getDeadLine());
            }
        }

        int answerType = item.getAnswerType();
        int isCommit = item.getIsCommit();
        // Only an item whose answer type is not 1, whose status is neither 3 nor 2, and whose
        // commit flag is not 1 gets the blue "进入作答" button. For example, answer type 2, status 1
        // and commit 0 reach it, and every other combination gets the green "查看详情" button.
        if (answerType == 1) {
            setTvState(tvStudy, "查看详情", R.color.cphw_btn_text_continue_study, R.drawable.cpbase_shape_btn_green_bg);
        } else {
            if (taskStatus == 3) {
                setTvState(tvStudy, "查看详情", R.color.cphw_btn_text_continue_study, R.drawable.cpbase_shape_btn_green_bg);
            } else if (isCommit == 1) {
                setTvState(tvStudy, "查看详情", R.color.cphw_btn_text_continue_study, R.drawable.cpbase_shape_btn_green_bg);
            } else if (taskStatus == 2) {
                setTvState(tvStudy, "查看详情", R.color.cphw_btn_text_continue_study, R.drawable.cpbase_shape_btn_green_bg);
            } else {
                setTvState(tvStudy, "进入作答", R.color.cphw_btn_text_start_study, R.drawable.cpbase_shape_btn_blue_bg);
            }
        }

        if (isCommit == 1) {//是否提交作答
            ivScore.setVisibility(View.VISIBLE);
            if (item.getAnswerType() == 1) {//是否网络作业
                ivScore.setBackgroundResource(R.drawable.cphw_label_have_sumit);
            } else {//若是网盘 且已批阅
                // For answers that are not type 1, status 3 shows the corrected badge and any
                // other status shows the submitted badge.
                if (taskStatus == 3) {//已批阅
                    ivScore.setBackgroundResource(R.drawable.cphw_label_have_correct);
                } else {
                    ivScore.setBackgroundResource(R.drawable.cphw_label_have_sumit);
                }
            }
        } else {//未提交
            // INVISIBLE rather than GONE keeps the badge's layout space, so rows line up whether
            // or not they have a badge.
            ivScore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the label, the text colour resolved through the adapter's mContext, and the
     * background drawable in a single call, so each button state is set the same way.
     */
    private void setTvState(TextView view, String str, int colorId, int bgColorId) {
        view.setText(str);
        view.setTextColor(mContext.getResources().getColor(colorId));
        view.setBackgroundResource(bgColorId);
    }

    private String serviceTime;

    public void setServiceTime(String time) {
        serviceTime = time;
    }
}
