/*
 * Binds each CommonNodeBean into a row of the cpbase_item_common_node layout. The node name goes
 * into the name text, and the bean's select flag sets both the text's selected state and whether
 * the check image shows. The expiry text in the same row is hidden for every item.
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
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;

import java.util.List;

/**
 * 描述：通用节点的adapter
 */

public class CommonNodeAdapter extends BaseQuickAdapter<CommonNodeBean, BaseViewHolder> {
    public CommonNodeAdapter(@Nullable List<CommonNodeBean> data) {
        super(R.layout.cpbase_item_common_node, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonNodeBean item) {
        TextView tv_data_name = helper.getView(R.id.tv_data_name);
        ImageView iv_select = helper.getView(R.id.iv_select);
        tv_data_name.setText(item.getNodeName());
        // INVISIBLE rather than GONE keeps the image's space, so the name does not shift when the
        // selection changes.
        if (item.isSelect()) {
            tv_data_name.setSelected(true);
            iv_select.setVisibility(View.VISIBLE);
        } else {
            tv_data_name.setSelected(false);
            iv_select.setVisibility(View.INVISIBLE);
        }
        TextView tv_data_name1 = helper.getView(R.id.tv_data_name);
        ImageView iv_select1 = helper.getView(R.id.iv_select);
        TextView tv_data_expire = helper.getView(R.id.tv_data_expire);
        tv_data_name1.setText(item.getNodeName());
        if (item.isSelect()) {
            tv_data_name1.setSelected(true);
        } else {
            tv_data_name1.setSelected(false);
        }
        // The expiry text is hidden on every row whatever its select state, and INVISIBLE still
        // reserves its space in the row.
        tv_data_expire.setVisibility(View.INVISIBLE);
        if (item.isSelect()) {
            iv_select1.setVisibility(View.VISIBLE);
        } else {
            iv_select1.setVisibility(View.INVISIBLE);
        }

    }
}
