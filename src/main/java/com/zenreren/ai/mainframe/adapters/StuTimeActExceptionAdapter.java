/*
 * Binds one row of a student's classroom-activity exception list into a shared title-plus-detail
 * layout, casting each item to StuExceptionDetailItem. The header block is shown on position 0 and
 * on any later item flagged isShowTitle, and the detail block follows each item's isHideContent
 * flag. The status label has three states, chosen from isSolved and the teacher flag set through
 * setTeacher. Only the teacher's unsolved state gets a click listener, which reports the row
 * position to the listener given to setOnHandlekListener. Both setters are read on every bind, so
 * they take effect for rows bound after they are called.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailItem;
import com.zenreren.ai.mainframe.interfaces.OnExceptionHandleClickListener;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

/**
 * 学生课堂活动记录
 */

public class StuTimeActExceptionAdapter extends LCBaseAdapter {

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
     * Passes the row layout to the base adapter. The context must be non-null, because solved and
     * unsolved labels resolve their colors through it.
     */
    public StuTimeActExceptionAdapter(Context context) {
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
     * Fills the detail texts first, then sets header, separator and content visibility by
     * position, then styles the status label. The click listener is wired last because it reads
     * the label text set just before.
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

        tvTimeException.setText(item.getException_time());
        tvSubjectException.setText(item.getException_subject());
        tvDaterangeException.setText(item.getException_datarange());
        tvDetailException.setText(item.getException_detail());
        // For a count of 3 the label reads 第3次异常.
        tvCishuException.setText("第" + item.getException_count() + "次异常");
        // With an empty date range and description D the text becomes (D); with range R it becomes
        // (R，D), using a full-width comma. Either way it replaces the text set a few lines above.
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
            // Solved rows get a 12sp 已处理 label in the answer-tips color on white, whatever the
            // role.
            if (item.isSolved()) {
                tvResultException.setText("已处理");
                tvResultException.setTextSize(12);
                tvResultException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                tvResultException.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));
            } else {
                // Unsolved rows: teachers get a 9sp 立即处理 label over the hand image in white, and
                // students get a 12sp 未处理 label in #F44747 on white.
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
                // A later row flagged isShowTitle repeats the header and also shows the separator
                // line above it, then styles its status label the same way as the first row.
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
                // Rows without a header show neither header nor separator, and their status label
                // is not restyled in this branch.
                rlTitleLabel.setVisibility(View.GONE);
                viewFirstLine.setVisibility(View.GONE);
                llContent.setVisibility(item.isHideContent() ? View.GONE : View.VISIBLE);
            }
        }

        // Cleared on every bind, so a holder that is bound again never keeps a listener from an
        // earlier row.
        tvResultException.setOnClickListener(null);
        if (isTeacher()) {
            // The test compares the label text, so this literal must stay identical to the one set
            // for the teacher's unsolved state.
            if ("立即处理".equals(tvResultException.getText())) {
                tvResultException.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHandlekListener != null) {
                            // Reports the position captured when the row was bound.
                            onHandlekListener.onHandle(position);
                        }
                    }
                });
            }
        }
    }
}
