/*
 * Binds each class's commit progress as a class name, a percentage bar and the same percentage as
 * whole-number text, taken from the committed count over the total count.
 */
package com.zenreren.commteach.hometract.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.NewTaskEndBean;
import com.zenreren.cpk12.baselibrary.view.BarPercentView;

import java.util.List;

public class ClassProgressAdapter extends BaseQuickAdapter<NewTaskEndBean.ClassListBean, BaseViewHolder> {

    public ClassProgressAdapter(@Nullable List<NewTaskEndBean.ClassListBean> data) {
        super(R.layout.cpht_item_class_progress, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewTaskEndBean.ClassListBean item) {
        TextView tvClassName = holder.getView(R.id.tv_class_name);
        BarPercentView bpvProgress = holder.getView(R.id.bpv_progress);
        TextView tvProgress = holder.getView(R.id.tv_progress);
        tvClassName.setText(item.getClassName());
        int total = item.getTotalCount();
        int have = item.getCommitedCount();
        // have is cast to float before dividing, so there is no integer truncation: 7 of 20 gives
        // 0.35 × 100 = 35.0.
        float file = (float) have / total * 100.0F;
        bpvProgress.setPercentage(file);
        // The int cast truncates only the text, not the bar: 2 of 3 draws 66.67 but shows "66%".
        tvProgress.setText((int) file + "%");
    }
}
