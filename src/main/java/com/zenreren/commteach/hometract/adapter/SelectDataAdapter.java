/*
 * Lists data files by name and marks the selected one, both with an icon and with the name view's
 * selected state.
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
import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;

import java.util.List;

public class SelectDataAdapter extends BaseQuickAdapter<WebFileListBean, BaseViewHolder> {

    public SelectDataAdapter(@Nullable List<WebFileListBean> data) {
        super(R.layout.cpbase_item_switch_data,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WebFileListBean item) {
        TextView tv_data_name =helper.getView(R.id.tv_data_name);
        ImageView iv_select = helper.getView(R.id.iv_select);

        tv_data_name.setText(item.getFileName());

        // setSelected lets a state-list color or background on the name react to the selection.
        // Both branches reset the state and the icon because recycled rows keep what the previous
        // item set. INVISIBLE keeps the icon's space reserved.
        if (item.isSelect()){
            tv_data_name.setSelected(true);
            iv_select.setVisibility(View.VISIBLE);
        }else {
            tv_data_name.setSelected(false);
            iv_select.setVisibility(View.INVISIBLE);

        }

    }
}
