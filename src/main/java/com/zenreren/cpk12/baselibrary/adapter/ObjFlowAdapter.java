package com.zenreren.cpk12.baselibrary.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.R;

import java.util.List;

/**
 * The publish targets of a task as chips, one name per item (laid out by FlowLayoutManager).
 */
public class ObjFlowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * A null list is accepted; BaseQuickAdapter then starts with an empty list of its own.
     */
    public ObjFlowAdapter(@Nullable List<String> data) {
        super(R.layout.cpbase_item_obj_flow, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // Each item is shown exactly as given, one chip per name.
        helper.setText(R.id.tv_obj_name, item);
    }
}
