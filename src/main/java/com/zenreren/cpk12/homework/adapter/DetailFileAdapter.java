/*
 * Binds each file entry to one row of the cphw_item_recycler_data layout, showing a two-digit
 * running number and the file name.
 */
package com.zenreren.cpk12.homework.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.homework.R;
import com.zenreren.cpk12.homework.bean.FileListBean;

import java.util.List;

public class DetailFileAdapter extends BaseQuickAdapter<FileListBean, BaseViewHolder> {
    public DetailFileAdapter(@Nullable List<FileListBean> data) {
        super(R.layout.cphw_item_recycler_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FileListBean item) {
        // getAdapterPosition is zero-based, so adding 1 makes the first row show 1; numbers below
        // 10 get a leading zero, so position 4 shows "05" and position 11 shows "12".
        int position = helper.getAdapterPosition() + 1;
        String number = position < 10 ? "0" + position : position + "";
        helper.setText(R.id.tv_data_num, number);
        helper.setText(R.id.tv_data_name, item.getFileName());
    }
}
