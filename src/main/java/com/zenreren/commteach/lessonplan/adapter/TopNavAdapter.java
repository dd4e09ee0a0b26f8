/*
 * Renders a row of navigation nodes, each showing its nav name. Every node but the last shows a
 * following arrow and a highlight color, while the last node drops the arrow and uses a gray
 * color.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.TopNavBean;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;

import java.util.List;

/**
 * 顶部返回列表
 */

public class TopNavAdapter extends BaseQuickAdapter<TopNavBean, BaseViewHolder>{
    public TopNavAdapter(@Nullable List<TopNavBean> data) {
        super(R.layout.cplp_item_top_nav, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TopNavBean item) {
        TextView tvNodeName = (TextView)helper.getView(R.id.tv_node_name);
        ImageView ivNodeArrow = (ImageView)helper.getView(R.id.iv_node_arrow);

        // With three nodes, positions 0 and 1 show arrows in the 0099ff color. Position 2 equals
        // size minus one, so it hides its arrow and uses 989898. Both branches reset the arrow and
        // color because rows are recycled.
        if (helper.getAdapterPosition() == getData().size() - 1){
            ivNodeArrow.setVisibility(View.GONE);
            tvNodeName.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898));
        }else {
            ivNodeArrow.setVisibility(View.VISIBLE);
            tvNodeName.setTextColor(ResourceUtil.getColor(R.color.cpbase_0099ff));
        }

        tvNodeName.setText(item.getNavName());
    }
}
