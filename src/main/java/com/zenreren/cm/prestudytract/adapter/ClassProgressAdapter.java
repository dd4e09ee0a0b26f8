/*
 * Binds a class row to a gradient percentage bar and a percent label. The count measured against
 * the class total is chosen by the type given at construction: joins for 1, time-reached students
 * for 2, answers for any other value. The type never changes after construction, so one adapter
 * shows one metric for every row.
 */
package com.zenreren.cm.prestudytract.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cm.prestudytract.R;
import com.zenreren.cm.prestudytract.bean.ClassStateBean;
import com.zenreren.cpk12.baselibrary.view.BarPercentView;

import java.util.List;

public class ClassProgressAdapter extends BaseQuickAdapter<ClassStateBean, BaseViewHolder> {
    /**
     * This field is set only in the constructor. Any value other than 1 or 2 falls to the answer
     * branch with its blue gradient.
     */
    private int type;

    public ClassProgressAdapter(@Nullable List<ClassStateBean> data, int type) {
        super(R.layout.pst_item_class_state, data);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassStateBean item) {
        TextView tvClassName = (TextView) helper.getView(R.id.tv_class_name);
        BarPercentView bpvProgress = (BarPercentView) helper.getView(R.id.bpv_progress);
        TextView tvProgress = (TextView) helper.getView(R.id.tv_progress);
        tvClassName.setText(item.getClassName());

        if (type == 1) {
            bpvProgress.setStartColor(Color.parseColor("#79eade"));
            bpvProgress.setEndColor(Color.parseColor("#00bcd8"));
            // Float division is truncated to a whole percent. For example, 7 of 9 gives 0.777,
            // then 77.7, then 77, shown as "77%". A total of 0 does not throw: 0 over 0 is NaN and
            // casts to 0, while a positive count over 0 casts to Integer.MAX_VALUE.
            int joinCount = (int)(((float)item.getJoinCount() / (float)item.getTotalCount()) * 100);
            bpvProgress.setPercentage(joinCount); //参与率
            tvProgress.setText(joinCount + "%");
        } else if (type == 2) {
            bpvProgress.setStartColor(Color.parseColor("#79eade"));
            bpvProgress.setEndColor(Color.parseColor("#00bcd8"));
            int joinCount = (int)(((float)item.getTimeReachCount() / (float)item.getTotalCount()) * 100);
            bpvProgress.setPercentage(joinCount); //达标率
            tvProgress.setText(joinCount + "%");
        } else {
            bpvProgress.setStartColor(Color.parseColor("#40cbff"));
            bpvProgress.setEndColor(Color.parseColor("#008aff"));
            int joinCount = (int) (((float)item.getAnswerCount() / (float)item.getTotalCount()) * 100);
            bpvProgress.setPercentage(joinCount); //回答率
            tvProgress.setText(joinCount + "%");
        }
    }

}
