/*
 * Shows each recommendation type as one list row. BaseQuickAdapter inflates the row layout passed
 * to the constructor and calls convert once for each item it binds.
 */
package com.zenreren.cpk12.recommend.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.recommend.R;
import com.zenreren.cpk12.recommend.bean.RecomTypeBean;

import java.util.List;

public class RecomTypeAdapter extends BaseQuickAdapter<RecomTypeBean, BaseViewHolder> {


    public RecomTypeAdapter(@Nullable List<RecomTypeBean> data) {
        super(R.layout.cprm_item_recycler_type, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecomTypeBean item) {

        TextView mTvName = (TextView) helper.getView(R.id.tv_name);
        mTvName.setText(item.getRecoTypeName());
        // Both branches set the state explicitly because rows are recycled; otherwise a reused row
        // could keep the selected look of an earlier item.
        if (item.isSelect()) {
            mTvName.setSelected(true);
        } else {
            mTvName.setSelected(false);
        }

    }
}
