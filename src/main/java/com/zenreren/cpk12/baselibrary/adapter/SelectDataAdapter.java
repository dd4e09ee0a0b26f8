/*
 * Renders each WebFileListBean as a row showing its file name, with the text's selected state and
 * a check image following the bean's select flag. To move the selection, the caller updates the
 * beans' flags and notifies the adapter so the rows are bound again.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;

import java.util.List;

/**
 * 描述：切换资源的adapter
 */

public class SelectDataAdapter extends BaseQuickAdapter<WebFileListBean, BaseViewHolder> {
    public  SelectDataAdapter(@Nullable List<WebFileListBean> data) {
        super(R.layout.cpbase_item_switch_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WebFileListBean item) {
        TextView tv_data_name=helper.getView(R.id.tv_data_name);
        ImageView iv_select=helper.getView(R.id.iv_select);
        tv_data_name.setText(item.getFileName());
        // Each branch resets both views, since a recycled row may still carry the previous file's
        // state, and INVISIBLE keeps the image's width so the names stay aligned.
        if(item.isSelect()){
            tv_data_name.setSelected(true);
            iv_select.setVisibility(View.VISIBLE);
        }else{
            tv_data_name.setSelected(false);
            iv_select.setVisibility(View.INVISIBLE);
        }
    }
}
