/*
 * Renders homework-completion exception rows for a student, grouped under title rows, with the
 * first row always titled. Each bind writes the time (formatted by StringUtils.getYearAndDay),
 * subject, detail, occurrence count and a bracketed date-range text. It then uses position,
 * isShowTitle and isHideContent to show or hide the title bar, divider and content block. Title
 * rows get a result label styled by isSolved and the teacher flag, and a teacher's unsolved row
 * becomes a button that passes its position to the listener from setOnHandlekListener. Unlike
 * StuLeaveExceptionAdapter, it copies subject and detail as given, and untitled rows also honor
 * isHideContent.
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

public class StuRateCompletionExceptionAdapter extends LCBaseAdapter {

    /**
     * Needed only to resolve the result label's color resources, so it must be non-null whenever a
     * title row binds.
     */
    private Context mContext;
    /**
     * Decides whether unsolved items show the tappable "立即处理" button or the red "未处理" text. It is
     * false by default.
     */
    private boolean  mTeacher = false;
    public StuRateCompletionExceptionAdapter(Context context) {
        super(R.layout.tch_item_title_detail_exception_stu);
        mContext = context;
    }

    /**
     * Called with the row's bind-time position when a teacher taps the button. If it is never set,
     * taps are ignored.
     */
    private OnExceptionHandleClickListener onHandlekListener;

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
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, final int position) {
        StuExceptionDetailItem exceptionDetailItem = (StuExceptionDetailItem) item;

        RelativeLayout rl_title_label = (RelativeLayout) holder.getView(R.id.rl_title_label);
        View view_first_line = (View) holder.getView(R.id.view_first_line);
        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
        TextView tv_detail_exception_sub = (TextView) holder.getView(R.id.tv_detail_exception_sub);
        TextView tv_result_exception = (TextView) holder.getView(R.id.tv_result_exception);
        TextView tv_time_exception_sub = (TextView) holder.getView(R.id.tv_time_exception_sub);
        TextView tv_subject_exception_sub = (TextView) holder.getView(R.id.tv_subject_exception_sub);
        TextView tv_cishu_exception = (TextView) holder.getView(R.id.tv_cishu_exception);
        TextView tv_daterange_exception = (TextView) holder.getView(R.id.tv_daterange_exception);

        String exception_time = exceptionDetailItem.getException_time();
        if(!TextUtils.isEmpty(exception_time)){
            // Only the time gets a "--" fallback; the subject and detail below are set exactly as
            // the item holds them.
            tv_time_exception_sub.setText(StringUtils.getYearAndDay(exception_time));
        }else{
            tv_time_exception_sub.setText("--");
        }

        tv_subject_exception_sub.setText(exceptionDetailItem.getException_subject());
        tv_daterange_exception.setText(exceptionDetailItem.getException_datarange());
        tv_detail_exception_sub.setText(exceptionDetailItem.getException_detail());
        // The count is inserted directly; a count of 2 gives "第2次异常".
        tv_cishu_exception.setText("第" + exceptionDetailItem.getException_count() + "次异常");

        // This replaces the raw date range set above with a bracketed form. A range "A" and a
        // description "B" give "(A，B)" with a full-width comma, and no range gives "(B)".
        if(TextUtils.isEmpty(exceptionDetailItem.getException_datarange())){
            tv_daterange_exception.setText("(" + exceptionDetailItem.getException_des() + ")");
        }else{
            tv_daterange_exception.setText("(" + exceptionDetailItem.getException_datarange() + "，" + exceptionDetailItem.getException_des() + ")");
        }

        // Position 0 is always treated as a title row with no divider above it, whatever
        // isShowTitle says.
        if (position == 0) {
            view_first_line.setVisibility(View.GONE);
            rl_title_label.setVisibility(View.VISIBLE);

            if(exceptionDetailItem.isHideContent()){
                ll_content.setVisibility(View.GONE);
            }else{
                ll_content.setVisibility(View.VISIBLE);
            }

            // There are three label styles. Solved gives a white, 12sp "已处理" in the answer-tips
            // color. Unsolved gives a teacher a 9sp white "立即处理" on ai_ic_hand_now, and anyone
            // else a red, 12sp "未处理". The later-title branch repeats this styling, and both copies
            // must match the literal checked at the end.
            if (exceptionDetailItem.isSolved()) {
                tv_result_exception.setText("已处理");
                tv_result_exception.setTextSize(12);
                tv_result_exception.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                tv_result_exception.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));
            } else {
                if (isTeacher()) {
                    tv_result_exception.setText("立即处理");
                    tv_result_exception.setTextSize(9);
                    tv_result_exception.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                    tv_result_exception.setTextColor(mContext.getResources().getColor(R.color.color_white));
                } else {
                    tv_result_exception.setText("未处理");
                    tv_result_exception.setTextSize(12);
                    tv_result_exception.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                    tv_result_exception.setTextColor(Color.parseColor("#F44747"));
                }
            }

        } else {
            // Untitled rows leave the result label as it was on the recycled view.
            if (exceptionDetailItem.isShowTitle()) {
                // Later title rows show the divider, which separates them from the group above.
                rl_title_label.setVisibility(View.VISIBLE);
                view_first_line.setVisibility(View.VISIBLE);

                if(exceptionDetailItem.isHideContent()){
                    ll_content.setVisibility(View.GONE);
                }else{
                    ll_content.setVisibility(View.VISIBLE);
                }

                if (exceptionDetailItem.isSolved()) {
                    tv_result_exception.setText("已处理");
                    tv_result_exception.setTextSize(12);
                    tv_result_exception.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                    tv_result_exception.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));
                } else {
                    if (isTeacher()) {
                        tv_result_exception.setText("立即处理");
                        tv_result_exception.setTextSize(9);
                        tv_result_exception.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                        tv_result_exception.setTextColor(mContext.getResources().getColor(R.color.color_white));
                    } else {
                        tv_result_exception.setText("未处理");
                        tv_result_exception.setTextSize(12);
                        tv_result_exception.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                        tv_result_exception.setTextColor(Color.parseColor("#F44747"));
                    }
                }

            } else {
                rl_title_label.setVisibility(View.GONE);
                view_first_line.setVisibility(View.GONE);
                // Untitled rows still collapse their content when isHideContent is set.
                ll_content.setVisibility(exceptionDetailItem.isHideContent() ? View.GONE : View.VISIBLE);
            }
        }

        // This depends on the exact "立即处理" literal set above. Other rows clear the listener so a
        // recycled view does not keep a stale click handler.
        if (isTeacher() && "立即处理".equals(tv_result_exception.getText())) {
            tv_result_exception.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlekListener != null) {
                        // Reports the position captured when this row was bound, not one looked up
                        // at tap time.
                        onHandlekListener.onHandle(position);
                    }
                }
            });
        } else {
            tv_result_exception.setOnClickListener(null);
        }

    }
}
