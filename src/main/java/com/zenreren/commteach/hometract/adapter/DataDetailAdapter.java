/*
 * Lists the files of a data detail, each with a running number and the file name.
 */
package com.zenreren.commteach.hometract.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.DataDetailBean;

import java.util.List;

public class DataDetailAdapter extends BaseQuickAdapter<DataDetailBean.FileListBean, BaseViewHolder> {

    public DataDetailAdapter(@Nullable List<DataDetailBean.FileListBean> data) {
        super(R.layout.cpht_item_recycler_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataDetailBean.FileListBean item) {
        // The number is the holder's adapter position plus one, padded to two digits below 10:
        // position 0 shows "01", position 9 shows "10" and position 99 shows "100".
        int adapterPosition = holder.getAdapterPosition();
        adapterPosition = adapterPosition + 1;
        String texString = adapterPosition < 10 ? "0" + adapterPosition : adapterPosition + "";
        holder.setText(R.id.tv_data_num, texString);
        holder.setText(R.id.tv_data_name, item.getFileName());
    }
}
