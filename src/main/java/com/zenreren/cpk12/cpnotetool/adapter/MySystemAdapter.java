/*
 * Binds system entries into a quick-adapter list, writing each system name into the tv_subject
 * view and copying the entry's select flag to its selected state.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.model.MySystemBean;

import java.util.List;

public class MySystemAdapter extends BaseQuickAdapter<MySystemBean, BaseViewHolder> {
    /**
     * The layout chosen by the caller must hold a TextView with id tv_subject; this adapter reuses
     * that id for the system name.
     */
    public MySystemAdapter(int layoutResId, @Nullable List<MySystemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MySystemBean item) {
        String systemName = item.getSystemName();
        helper.setText(R.id.tv_subject, systemName);
        TextView tvItem = helper.getView(R.id.tv_subject);
        if (item.isSelect()) {
            tvItem.setSelected(true);
        } else {
            tvItem.setSelected(false);
        }
    }
}
