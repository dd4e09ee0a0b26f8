/*
 * Binds a list of FileListBean items into rows of the cpbase_item_switch_data layout, showing each
 * file name and marking the selected ones.
 */
package com.zenreren.cpk12.homework.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.homework.bean.FileListBean;

import java.util.List;

public class WorkSelectDataAdapter extends BaseQuickAdapter<FileListBean, BaseViewHolder> {
    public WorkSelectDataAdapter(@Nullable List<FileListBean> data) {
        super(R.layout.cpbase_item_switch_data, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, FileListBean item) {
        // The view IDs come from the base library's R, matching the layout passed to the
        // constructor.
        TextView tv_data_name = helper.getView(R.id.tv_data_name);
        ImageView iv_select = helper.getView(R.id.iv_select);
        tv_data_name.setText(item.getFileName());
        // Both branches set state explicitly because rows are reused. INVISIBLE rather than GONE
        // keeps the icon's space, so the text does not shift.
        if (item.isSelect()) {
            tv_data_name.setSelected(true);
            iv_select.setVisibility(View.VISIBLE);
        } else {
            tv_data_name.setSelected(false);
            iv_select.setVisibility(View.INVISIBLE);
        }
    }
}
