/*
 * Binds StuExceptionDetailItem rows for a grouped list of attendance exceptions, where each row
 * has a header with a handling result and a content block. Position 0 shows the header and hides
 * the top divider whatever the item says. Later rows show header and divider only when isShowTitle
 * is true, and isHideContent collapses the content. The result label depends on isSolved and on
 * the teacher flag from setTeacher. A click handler is attached only while the teacher's action
 * label is displayed, and it reports the row position to the listener from setOnHandlekListener.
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
import com.zenreren.ai.mainframe.utils.StringUtils;

public class StuAttendanceExceptionAdapter extends LCBaseAdapter {
    /**
     * When true, unsolved items show the actionable label instead of a plain unsolved notice. It
     * is read on every bind, so a change affects only rows bound afterwards.
     */
    private boolean mTeacher = false;

    /**
     * Used only to resolve colour resources while binding.
     */
    private Context mContext;
    /**
     * Stays null until setOnHandlekListener is called, and clicks on the action label are ignored
     * while it is null.
     */
    private OnExceptionHandleClickListener onHandlekListener;

    public StuAttendanceExceptionAdapter(Context context) {
        super(R.layout.tch_item_title_detail_exception_stu);
        this.mContext = context;
    }

    /**
     * 设置点击异常处理监听
     */
    public void setOnHandlekListener(OnExceptionHandleClickListener onHandlekListener) {
        this.onHandlekListener = onHandlekListener;
    }

    public boolean isTeacher() {
        return mTeacher;
    }

    public void setTeacher(boolean teacher) {
        mTeacher = teacher;
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        // The cast assumes every item is a StuExceptionDetailItem.
        StuExceptionDetailItem entity = (StuExceptionDetailItem) item;
        RelativeLayout rlTitleLabel = (RelativeLayout) holder.getView(R.id.rl_title_label);
        LinearLayout llContent = (LinearLayout) holder.getView(R.id.ll_content);
        View view_first_line = (View) holder.getView(R.id.view_first_line);
        //详情
        TextView tvDetailExceptionSub = (TextView) holder.getView(R.id.tv_detail_exception_sub);
        //结果
        TextView tvResult = (TextView) holder.getView(R.id.tv_result_exception);
        //异常时间
        TextView tvTimeExceptionSub = (TextView) holder.getView(R.id.tv_time_exception_sub);
        //异常科目
        TextView tvSubjectExceptionSub = (TextView) holder.getView(R.id.tv_subject_exception_sub);
        //第几次异常
        TextView tvCishuException = (TextView) holder.getView(R.id.tv_cishu_exception);
        //日期范围
        TextView tvDaterangeException = (TextView) holder.getView(R.id.tv_daterange_exception);

        //详情
        tvDetailExceptionSub.setText(entity.getException_detail());

        //异常时间
        String time = entity.getException_time();
        // A null or empty time shows "--"; any other value is formatted by
        // StringUtils.getYearAndDay.
        if (!TextUtils.isEmpty(time)) {
            tvTimeExceptionSub.setText(StringUtils.getYearAndDay(time));
        } else {
            tvTimeExceptionSub.setText("--");
        }

        //异常科目
        tvSubjectExceptionSub.setText(entity.getException_subject());
        //第几次异常
        tvCishuException.setText("第" + entity.getException_count() + "次异常");
        // The bracketed text always ends with the description, and a non-empty date range goes
        // first with a full-width comma. For example, range "A" and description "B" give "(A，B)".
        if (TextUtils.isEmpty(entity.getException_datarange())) {
            tvDaterangeException.setText("(" + entity.getException_des() + ")");
        } else {
            tvDaterangeException.setText("(" + entity.getException_datarange() + "，" + entity.getException_des() + ")");
        }


        // The first row forces the header on and the divider off regardless of isShowTitle, so the
        // list starts with a header and no leading divider.
        if (position == 0) {
            view_first_line.setVisibility(View.GONE);
            rlTitleLabel.setVisibility(View.VISIBLE);
            if (entity.isHideContent()) {
                llContent.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.VISIBLE);
            }
            // There are three result styles. Solved shows 12f text on white. Unsolved shows a 9f
            // white label on ai_ic_hand_now for teachers, and 12f red text on white for others.
            // Each style sets text, size, background and colour so a recycled view is fully
            // restyled.
            if (entity.isSolved()) {
                tvResult.setText("已处理");
                tvResult.setTextSize(12f);
                tvResult.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                tvResult.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));

            } else {
                if (isTeacher()) {
                    tvResult.setText("立即处理");
                    tvResult.setTextSize(9f);
                    tvResult.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                    tvResult.setTextColor(mContext.getResources().getColor(R.color.color_white));

                } else {
                    tvResult.setText("未处理");
                    tvResult.setTextSize(12f);
                    tvResult.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                    tvResult.setTextColor(Color.parseColor("#F44747"));
                }
            }
        } else if (entity.isShowTitle()) {
            rlTitleLabel.setVisibility(View.VISIBLE);
            view_first_line.setVisibility(View.VISIBLE);
            if (entity.isHideContent()) {
                llContent.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.VISIBLE);
            }
            if (entity.isSolved()) {
                tvResult.setText("已处理");
                tvResult.setTextSize(12f);
                tvResult.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                tvResult.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));

            } else {
                if (isTeacher()) {
                    tvResult.setText("立即处理");
                    tvResult.setTextSize(9f);
                    tvResult.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                    tvResult.setTextColor(mContext.getResources().getColor(R.color.color_white));

                } else {
                    tvResult.setText("未处理");
                    tvResult.setTextSize(12f);
                    tvResult.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                    tvResult.setTextColor(Color.parseColor("#F44747"));
                }
            }
        } else {
            // Rows without a title hide the header and divider. tvResult is not updated here.
            rlTitleLabel.setVisibility(View.GONE);
            view_first_line.setVisibility(View.GONE);
            llContent.setVisibility(entity.isHideContent() ? View.GONE : View.VISIBLE);
        }

        // The handler is chosen from the label's current text. Clearing it in the other case stops
        // a recycled view from keeping a handler bound to another row's position.
        if (isTeacher() && "立即处理".equals(tvResult.getText())) {
            tvResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlekListener != null) {
                        // The listener receives the position captured at bind time to identify the
                        // item.
                        onHandlekListener.onHandle(position);
                    }
                }
            });
        } else {
            tvResult.setOnClickListener(null);
        }
    }
}
