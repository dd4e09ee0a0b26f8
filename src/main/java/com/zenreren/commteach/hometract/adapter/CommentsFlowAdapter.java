/*
 * Shows a plain list of strings, one cpht_item_comments row each, putting each string as it stands
 * into tv_name.
 */
package com.zenreren.commteach.hometract.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;

import java.util.List;

public class CommentsFlowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommentsFlowAdapter(@Nullable List<String> data) {
        super(R.layout.cpht_item_comments, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_name, item);
    }
}
