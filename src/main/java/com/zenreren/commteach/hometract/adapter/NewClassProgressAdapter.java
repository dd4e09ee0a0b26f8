/*
 * Renders one row per class with the class name, a bar filled to the share of students who have
 * submitted, and that share as a whole-number percent label.
 */
package com.zenreren.commteach.hometract.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.NewTaskStateBean;
import com.zenreren.cpk12.baselibrary.view.BarPercentView;

import java.util.List;

public class NewClassProgressAdapter extends BaseQuickAdapter<NewTaskStateBean.ClassListBean, BaseViewHolder> {
    public NewClassProgressAdapter(@Nullable List<NewTaskStateBean.ClassListBean> data) {
        super(R.layout.cpht_item_class_progress, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewTaskStateBean.ClassListBean item) {
        TextView tv_class_name=helper.getView(R.id.tv_class_name);
        BarPercentView bpv_progress=helper.getView(R.id.bpv_progress);
        TextView tv_progress=helper.getView(R.id.tv_progress);

        tv_class_name.setText(item.getClassName());
        int total=item.getTotalStudent();
        int comve=item.getCommitedStudent();
        // Both counts are cast to float before dividing, so the ratio is not cut to 0 by integer
        // division. For example, 7 submitted out of 30 gives 23.333..., and the bar receives that
        // value unrounded.
        float per=(float)comve/(float)total*100;
        bpv_progress.setPercentage(per);
        // The cast truncates rather than rounds, so 23.33 and 23.9 both show "23%".
        tv_progress.setText((int)per+"%");

    }
}
