/*
 * Binds to-do rows, and for rows with a deadline runs an Android CountDownTimer that rewrites the
 * remaining time once a minute. Timers are kept per row TextView, so a recycled row cancels its
 * old countdown before it starts a new one. cancelAllTimers stops every live timer. Clicks and
 * long clicks go to an optional listener together with the holder and bean.
 */
package com.zenreren.cpk12.infocenter.adapter.infocenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.infocenter.bean.infocenter.InfoCentCommonBean;
import com.zenreren.infocenter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 待办事项列表：来源，内容，有截止时间的待办显示剩余时间（每分钟倒计时）
 */
public class TodoAdapter extends BaseQuickAdapter<InfoCentCommonBean.ChildrenBean, BaseViewHolder> {

    /**
     * One minute in milliseconds; it is both the tick interval and the unit that formatRemain
     * rounds down to.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * 每个行视图上的倒计时，行视图复用时先取消旧的
     */
    private final Map<TextView, CountDownTimer> mTimers = new HashMap<>();
    private OnItemClickAndLongClickListener mListener;

    public TodoAdapter(int layoutResId, List<InfoCentCommonBean.ChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final InfoCentCommonBean.ChildrenBean item) {
        helper.setText(R.id.tv_source, item.getInfoSourceName() == null ? "" : item.getInfoSourceName());
        helper.setText(R.id.tv_content, item.getInfoContent());
        showRemainTime((TextView) helper.getView(R.id.tv_remain_time), item.getExpireTime());

        // Listeners are set again on every bind, so the captured item always matches the row's
        // current data; with no listener set, nothing happens.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClickListener(helper, v, item);
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClickListener(helper, v, item);
                }
                // Returning true consumes the long press, so no click follows it, even with no
                // listener.
                return true;
            }
        });
    }

    /**
     * Order matters: the old timer is cancelled first, or it would keep writing the previous
     * item's countdown into this reused view.
     */
    private void showRemainTime(final TextView tvRemain, String expireTime) {
        CountDownTimer old = mTimers.remove(tvRemain);
        if (old != null) {
            old.cancel();
        }
        if (TextUtils.isEmpty(expireTime)) {
            tvRemain.setVisibility(View.GONE);
            return;
        }
        tvRemain.setVisibility(View.VISIBLE);
        long remain;
        try {
            // Parsed as wall-clock time in the device's default time zone; the difference from now
            // is the remaining milliseconds.
            remain = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(expireTime).getTime()
                    - System.currentTimeMillis();
        } catch (ParseException e) {
            // A deadline that can't be parsed is shown as written after the label, with no
            // countdown.
            tvRemain.setText("截止时间：" + expireTime);
            return;
        }
        if (remain <= 0) {
            tvRemain.setText("已截止");
            return;
        }
        tvRemain.setText(formatRemain(remain));
        CountDownTimer timer = new CountDownTimer(remain, MINUTE) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRemain.setText(formatRemain(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tvRemain.setText("已截止");
            }
        };
        mTimers.put(tvRemain, timer);
        timer.start();
    }

    /**
     * Whole minutes only; seconds are dropped. For 90,061,000 ms: minutes = 1501, days = 1, hours
     * = 1501 / 60 % 24 = 1, minutes % 60 = 1, giving "剩余1天1小时1分". Under 24 hours the day part is
     * left out, and under one minute the result is "剩余0小时0分".
     */
    private static String formatRemain(long millis) {
        long minutes = millis / MINUTE;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        return "剩余" + (days > 0 ? days + "天" : "") + hours + "小时" + minutes % 60 + "分";
    }

    /**
     * 取消所有倒计时（页面销毁时）
     */
    public void cancelAllTimers() {
        // Cancelling before clearing stops pending ticks from writing to views after teardown.
        for (CountDownTimer timer : mTimers.values()) {
            timer.cancel();
        }
        mTimers.clear();
    }

    public void setOnItemClickAndLongClickListener(OnItemClickAndLongClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickAndLongClickListener {
        void onItemClickListener(BaseViewHolder helper, View view, InfoCentCommonBean.ChildrenBean bean);

        void onItemLongClickListener(BaseViewHolder helper, View view, InfoCentCommonBean.ChildrenBean bean);
    }
}
