/*
 * Renders exception-detail rows for a student's leave record, grouped under title rows, with the
 * first row always heading the list. Each bind fills the time, subject, detail, occurrence count
 * and date-range text. It then uses position, isShowTitle and isHideContent to decide which of the
 * title bar, divider and content block show. Title rows also get a result label whose look depends
 * on isSolved and on the teacher flag. For a teacher's unsolved item, that label becomes a button
 * that reports its position to the listener from setOnHandlekListener. Binds read both setters'
 * values directly, so set them before the list binds.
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

public class StuLeaveExceptionAdapter extends LCBaseAdapter {

    /**
     * Receives the bound position when a teacher taps the "立即处理" label. It may stay null, and then
     * taps do nothing.
     */
    private OnExceptionHandleClickListener onHandlekListener;
    /**
     * Used only to resolve color resources for the result label.
     */
    private Context mContext;
    /**
     * Chooses, for unsolved items, between the tappable teacher label and the plain "未处理" label.
     * It is false until setTeacher is called.
     */
    private boolean  mTeacher = false;
    public StuLeaveExceptionAdapter(Context context) {
        super(R.layout.item_leave_detail_exception_stu);
        mContext = context;
    }

    public boolean isTeacher() {
        return mTeacher;
    }

    /**
     * Only stores the flag. Rows already on screen keep their current label until the adapter
     * binds them again.
     */
    public void setTeacher(boolean teacher) {
        mTeacher = teacher;
    }

    public void setOnHandlekListener(OnExceptionHandleClickListener onHandlekListener) {
        this.onHandlekListener = onHandlekListener;
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, final int position) {
        StuExceptionDetailItem exceptionDetailItem = (StuExceptionDetailItem) item;
        RelativeLayout rl_title_label = (RelativeLayout) holder.getView(R.id.rl_title_label);
        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
        View view_first_line = (View) holder.getView(R.id.view_first_line);
        TextView tv_detail_exception_sub = (TextView) holder.getView(R.id.tv_detail_exception_sub);
        TextView tv_result_exception = (TextView) holder.getView(R.id.tv_result_exception);
        TextView tv_time_exception_sub = (TextView) holder.getView(R.id.tv_time_exception_sub);
        TextView tv_subject_exception_sub = (TextView) holder.getView(R.id.tv_subject_exception_sub);
        TextView tv_cishu_exception = (TextView) holder.getView(R.id.tv_cishu_exception);
        TextView tv_daterange_exception = (TextView) holder.getView(R.id.tv_daterange_exception);

        String exception_time = exceptionDetailItem.getException_time();
        if(!TextUtils.isEmpty(exception_time)){
            // Passes the time text, the ":" separator, an empty string and #333333 to
            // StringUtils.spanColor, and shows the styled CharSequence it returns.
            CharSequence content = StringUtils.spanColor(exception_time, ":", "", "#333333");
            tv_time_exception_sub.setText(content);
        }else{
            tv_time_exception_sub.setText("--");
        }

        String exception_subject = exceptionDetailItem.getException_subject();
        if(!TextUtils.isEmpty(exception_subject)){
            CharSequence content = StringUtils.spanColor(exception_subject, ":", "", "#333333");
            tv_subject_exception_sub.setText(content);
        }else{
            tv_subject_exception_sub.setText("--");
        }

        if(TextUtils.isEmpty(exceptionDetailItem.getException_detail())){
            tv_detail_exception_sub.setText("--");
        }else{
            tv_detail_exception_sub.setText(exceptionDetailItem.getException_detail());
        }

        // The count is inserted as is; a count of 3 gives "第3次异常".
        tv_cishu_exception.setText("第" + exceptionDetailItem.getException_count() + "次异常");
        // With a date range "A" and a description "B", the label reads "(A，B)" with a full-width
        // comma; with no range it is just "(B)".
        if(TextUtils.isEmpty(exceptionDetailItem.getException_datarange())){
            tv_daterange_exception.setText("(" + exceptionDetailItem.getException_des() + ")");
        }else{
            tv_daterange_exception.setText("(" + exceptionDetailItem.getException_datarange() + "，" + exceptionDetailItem.getException_des() + ")");
        }


        // The first row always shows its title bar and hides the divider above it, whatever
        // isShowTitle says.
        if (position == 0) {
            view_first_line.setVisibility(View.GONE);
            rl_title_label.setVisibility(View.VISIBLE);

            // isHideContent collapses the detail block under a title, leaving only the header
            // visible.
            if(exceptionDetailItem.isHideContent()){
                ll_content.setVisibility(View.GONE);
            }else{
                ll_content.setVisibility(View.VISIBLE);
            }

            // A solved item gets a white, 12sp "已处理" label in the answer-tips color. An unsolved
            // item gets either the teacher's 9sp button drawn on ai_ic_hand_now or a red, 12sp
            // "未处理". The same three-way styling is repeated for later title rows, and both copies
            // must keep the exact "立即处理" text that the click wiring below compares against.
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
            // Rows without a title hide the title and divider and always show ll_content. The
            // result label is left as the recycled view had it.
            if (exceptionDetailItem.isShowTitle()) {
                // Later title rows also show the divider line, which separates them from the group
                // above.
                if (exceptionDetailItem.isHideContent()) {
                    ll_content.setVisibility(View.GONE);
                } else {
                    ll_content.setVisibility(View.VISIBLE);
                }

                rl_title_label.setVisibility(View.VISIBLE);
                view_first_line.setVisibility(View.VISIBLE);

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
                ll_content.setVisibility(View.VISIBLE);
                rl_title_label.setVisibility(View.GONE);
                view_first_line.setVisibility(View.GONE);
            }
        }

        // The click listener is picked by comparing the label text just set, so that literal must
        // match the one set above. Any other row clears it, so a recycled view that was once a
        // button does not keep its old listener.
        if (isTeacher() && "立即处理".equals(tv_result_exception.getText())) {
            tv_result_exception.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlekListener != null) {
                        // The position is captured when the row is bound, so the listener gets the
                        // index the row had at its last bind.
                        onHandlekListener.onHandle(position);
                    }
                }
            });
        } else {
            tv_result_exception.setOnClickListener(null);
        }

    }
}
