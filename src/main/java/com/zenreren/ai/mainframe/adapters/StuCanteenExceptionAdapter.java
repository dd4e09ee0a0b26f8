/*
 * Binds StuExceptionDetailItem2 records into canteen exception rows. Numbering, weekday,
 * description and status work as in StuBackLateExceptionAdapter, but the date cell shows the
 * item's data range and there is no time cell. The handling listener from setOnHandlekListener is
 * reached only for unsolved items while the teacher flag is on.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailItem2;
import com.zenreren.ai.mainframe.interfaces.OnExceptionHandleClickListener;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class StuCanteenExceptionAdapter extends LCBaseAdapter {
    /**
     * Defaults to false and is read on each bind to choose between the actionable and the plain
     * unsolved label.
     */
    private boolean mTeacher = false;

    /**
     * Used only to resolve colour resources while binding.
     */
    private Context mContext;
    private OnExceptionHandleClickListener onHandlekListener;

    public StuCanteenExceptionAdapter(Context context) {
        super(R.layout.stu_item_exception_canteen);
        this.mContext = context;
    }

    public boolean isTeacher() {
        return mTeacher;
    }

    public void setTeacher(boolean teacher) {
        mTeacher = teacher;
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        // The cast assumes every item is a StuExceptionDetailItem2.
        StuExceptionDetailItem2 entity = (StuExceptionDetailItem2) item;
        //序号
        TextView tvXuhaoException = (TextView) holder.getView(R.id.tv_xuhao_exception);
        //日期
        TextView tvDateException = (TextView) holder.getView(R.id.tv_date_exception);
        //星期
        TextView tvWeekException = (TextView) holder.getView(R.id.tv_week_exception);
        tvWeekException.setVisibility(View.VISIBLE);
        //信息
        TextView tvMsgException = (TextView) holder.getView(R.id.tv_msg_exception);
        //状态
        TextView tvStatusException = (TextView) holder.getView(R.id.tv_status_exception);

        //序号赋值
        tvXuhaoException.setText(entity.getException_num() + "");

        //日期
        entity.getException_date();
        // The date cell shows getDataRange, falling back to "--" when it is null or empty.
        if (!TextUtils.isEmpty(entity.getDataRange())) {
            tvDateException.setText(entity.getDataRange());
        } else {
            tvDateException.setText("--");
        }
        //星期
        tvWeekException.setVisibility(View.GONE);
        // The weekday is wrapped in parentheses. The view ends hidden when getWeek is empty and
        // visible otherwise.
        tvWeekException.setText("(" + entity.getWeek() + ")");
        if (TextUtils.isEmpty(entity.getWeek())) {
            tvWeekException.setVisibility(View.GONE);
        } else {
            tvWeekException.setVisibility(View.VISIBLE);
        }

        //信息
        if (!TextUtils.isEmpty(entity.getException_des())) {
            tvMsgException.setText(entity.getException_des());
        } else {
            tvMsgException.setText("--");
        }
        // Unsolved rows get the teacher's 9f label on ai_ic_hand_now, or 12f red text on white for
        // others, and solved rows get 12f text on white. Each style sets every property, so
        // recycled rows lose the previous look.
        if (!entity.isSolved()) {
            if (isTeacher()) {
                tvStatusException.setText("立即处理");
                tvStatusException.setTextSize(9f);
                tvStatusException.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                tvStatusException.setTextColor(mContext.getResources().getColor(R.color.color_white));

            } else {
                tvStatusException.setText("未处理");
                tvStatusException.setTextSize(12f);
                tvStatusException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                tvStatusException.setTextColor(Color.parseColor("#F44747"));

            }
        } else {
            tvStatusException.setText("已处理");
            tvStatusException.setTextSize(12f);
            tvStatusException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
            tvStatusException.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));

        }
        // The handler exists only while the teacher's action label is shown, and it passes the
        // bound position. Otherwise it is cleared so recycled rows keep no stale handler.
        if (isTeacher() && "立即处理".equals(tvStatusException.getText())) {
            tvStatusException.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlekListener != null) {
                        onHandlekListener.onHandle(position);
                    }
                }
            });
        } else {
            tvStatusException.setOnClickListener(null);
        }
    }

    /**
     * 设置点击异常处理监听
     */
    public void setOnHandlekListener(OnExceptionHandleClickListener onHandlekListener) {
        this.onHandlekListener = onHandlekListener;
    }
}
