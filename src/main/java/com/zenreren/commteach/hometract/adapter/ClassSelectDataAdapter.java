/*
 * Shows each class as a name with a select icon, marked only from the bean's isSelect flag. The
 * adapter reads that flag and never changes it.
 */
package com.zenreren.commteach.hometract.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.GradeStateBean;

import java.util.List;

public class ClassSelectDataAdapter extends BaseQuickAdapter<GradeStateBean.ClassListBean, BaseViewHolder> {

    public ClassSelectDataAdapter(@Nullable List<GradeStateBean.ClassListBean> data) {
        super(R.layout.cpbase_item_switch_data, data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, GradeStateBean.ClassListBean item) {
        TextView tvDataName = holder.getView(R.id.tv_data_name);
        ImageView ivSelect = holder.getView(R.id.iv_select);
        tvDataName.setText(item.getClassName());
        // Both branches set the selected state and the icon, so a recycled row never keeps the
        // previous row's look. INVISIBLE rather than GONE keeps the icon's space.
        if (item.isSelect()) {
            tvDataName.setSelected(true);
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            tvDataName.setSelected(false);
            ivSelect.setVisibility(View.INVISIBLE);
        }
    }
}
