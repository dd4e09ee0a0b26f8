/*
 * Binds one row of a student's online-time exception list into the same title-plus-detail layout
 * as the classroom-activity list, casting each item to StuExceptionDetailItem. Unlike that list,
 * the exception time is passed through StringUtils.getYearAndDay, or shown as -- when empty, and
 * the detail text is centered vertically. The header shows on position 0 and on later items
 * flagged isShowTitle, the content block follows isHideContent, and the status label is chosen
 * from isSolved and the teacher flag. Only a teacher's unsolved label is clickable, and it passes
 * the row position to the listener from setOnHandlekListener.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailItem;
import com.zenreren.ai.mainframe.interfaces.OnExceptionHandleClickListener;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

/**
 * 学生上网时间异常记录
 */

public class StuTimeNetExceptionAdapter extends LCBaseAdapter {

    /**
     * Defaults to false, so rows render in the student view until setTeacher(true) is called. It
     * decides both the unsolved label and whether a click listener is attached.
     */
    private boolean mTeacher = false;
    /**
     * Used only to resolve color resources while binding.
     */
    private Context mContext;
    /**
     * 回调通知活动信息页面点击未处理
     */
    private OnExceptionHandleClickListener onHandlekListener;

    public void setOnHandlekListener(OnExceptionHandleClickListener onHandlekListener) {
        this.onHandlekListener = onHandlekListener;
    }

    /**
     * Uses the same row layout as the classroom-activity exception adapter. The context must be
     * non-null, because label colors are resolved through it.
     */
    public StuTimeNetExceptionAdapter(Context context) {
        super(R.layout.tch_item_title_detail_exception_stu);
        mContext = context;
    }

    public boolean isTeacher() {
        return mTeacher;
    }

    public void setTeacher(boolean mTeacher) {
        this.mTeacher = mTeacher;
    }

    /**
     * Fills the texts first, then sets header, separator and content visibility by position, then
     * styles the status label. The click listener is wired last because it depends on the label
     * text set just before.
     */
    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object o, int position) {
        StuExceptionDetailItem item = (StuExceptionDetailItem) o;

        RelativeLayout rlTitleLabel = (RelativeLayout) holder.getView(R.id.rl_title_label);
        View viewFirstLine = (View) holder.getView(R.id.view_first_line);
        LinearLayout llContent = (LinearLayout) holder.getView(R.id.ll_content);
        TextView tvDetailException = (TextView) holder.getView(R.id.tv_detail_exception_sub);
        TextView tvResultException = (TextView) holder.getView(R.id.tv_result_exception);
        TextView tvTimeException = (TextView) holder.getView(R.id.tv_time_exception_sub);
        TextView tvSubjectException = (TextView) holder.getView(R.id.tv_subject_exception_sub);
        TextView tvCishuException = (TextView) holder.getView(R.id.tv_cishu_exception);
        TextView tvDaterangeException = (TextView) holder.getView(R.id.tv_daterange_exception);
        // Applied on every bind, so the detail text is vertically centered whatever gravity the
        // layout gave it.
        tvDetailException.setGravity(Gravity.CENTER_VERTICAL);

        // This looks up the same view id as tvSubjectException, so the blank set here is replaced
        // when the subject text is set further down.
        TextView tvSubjectExceptionSub = (TextView) holder.getView(R.id.tv_subject_exception_sub);
        tvSubjectExceptionSub.setText("");

        String exception_time = item.getException_time();
        // An empty or null time shows --; any other string is reformatted by
        // StringUtils.getYearAndDay.
        if (!TextUtils.isEmpty(exception_time)) {
            tvTimeException.setText(StringUtils.getYearAndDay(exception_time));
        } else {
            tvTimeException.setText("--");
        }

        tvSubjectException.setText(item.getException_subject());
        tvDaterangeException.setText(item.getException_datarange());
        tvDetailException.setText(item.getException_detail());
        // For a count of 2 the label reads 第2次异常.
        tvCishuException.setText("第" + item.getException_count() + "次异常");
        // With an empty date range and description D the text becomes (D); with range R it becomes
        // (R，D) with a full-width comma. This overwrites the plain range set just above.
        if (TextUtils.isEmpty(item.getException_datarange())) {
            tvDaterangeException.setText("(" + item.getException_des() + ")");
        } else {
            tvDaterangeException.setText("(" + item.getException_datarange() + "，" + item.getException_des() + ")");
        }
        // The first row always shows the header and hides the separator line, since nothing lies
        // above it.
        if (position == 0) {

            viewFirstLine.setVisibility(View.GONE);
            rlTitleLabel.setVisibility(View.VISIBLE);
            if (item.isHideContent()) {
                llContent.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.VISIBLE);
            }
            // Solved rows get a 12sp 已处理 label in the answer-tips color on white, for teachers and
            // students alike.
            if (item.isSolved()) {
                tvResultException.setText("已处理");
                tvResultException.setTextSize(12);
                tvResultException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                tvResultException.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));
            } else {
                // Unsolved rows: teachers see a 9sp 立即处理 label over the hand image in white, and
                // students see a 12sp 未处理 label in #F44747 on white.
                if (isTeacher()) {
                    tvResultException.setText("立即处理");
                    tvResultException.setTextSize(9);
                    tvResultException.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                    tvResultException.setTextColor(mContext.getResources().getColor(R.color.color_white));
                } else {
                    tvResultException.setText("未处理");
                    tvResultException.setTextSize(12);
                    tvResultException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                    tvResultException.setTextColor(Color.parseColor("#F44747"));

                }
            }
            //标题行可见
        } else {
            //判断是否是日期跳变
            if (item.isShowTitle()) {
                // A later row flagged isShowTitle repeats the header with a separator line above
                // it and restyles its status label like the first row.
                rlTitleLabel.setVisibility(View.VISIBLE);
                viewFirstLine.setVisibility(View.VISIBLE);
                if (item.isHideContent()) {
                    llContent.setVisibility(View.GONE);
                } else {
                    llContent.setVisibility(View.VISIBLE);
                }
                if (item.isSolved()) {
                    tvResultException.setText("已处理");
                    tvResultException.setTextSize(12);
                    tvResultException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                    tvResultException.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));
                } else {
                    if (isTeacher()) {
                        tvResultException.setText("立即处理");
                        tvResultException.setTextSize(9);
                        tvResultException.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                        tvResultException.setTextColor(mContext.getResources().getColor(R.color.color_white));
                    } else {
                        tvResultException.setText("未处理");
                        tvResultException.setTextSize(12);
                        tvResultException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                        tvResultException.setTextColor(Color.parseColor("#F44747"));
                    }
                }
            } else {
                // Rows without a header hide both header and separator, and their status label is
                // left as it is in this branch.
                rlTitleLabel.setVisibility(View.GONE);
                viewFirstLine.setVisibility(View.GONE);
                llContent.setVisibility(item.isHideContent() ? View.GONE : View.VISIBLE);
            }
        }

        // Cleared on every bind, so a holder that is bound again never keeps a listener from an
        // earlier row.
        tvResultException.setOnClickListener(null);
        if (isTeacher()) {
            // The check matches the label text, so this literal must stay identical to the
            // teacher's unsolved label set above.
            if ("立即处理".equals(tvResultException.getText())) {
                tvResultException.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHandlekListener != null) {
                            // Passes the position captured at bind time.
                            onHandlekListener.onHandle(position);
                        }
                    }
                });
            }
        }
    }
}
