/*
 * Turns a list of catalog nodes into rows of the cplp_item_top_nav layout through
 * BaseQuickAdapter, which calls convert once for each bound row. Each row shows its node name, and
 * only the row at the last data index hides its arrow and takes the grey color.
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
import com.zenreren.commteach.lessonplan.bean.CatalogAndPackageBean;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;

import java.util.List;

public class TopNavMoveAdapter extends BaseQuickAdapter<CatalogAndPackageBean, BaseViewHolder> {

    public TopNavMoveAdapter(@Nullable List<CatalogAndPackageBean> data) {
        super(R.layout.cplp_item_top_nav, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CatalogAndPackageBean item) {
        TextView tvNodeName = helper.getView(R.id.tv_node_name);
        ImageView ivNodeArrow = helper.getView(R.id.iv_node_arrow);
        // This position is compared with the data size minus one. With three nodes, positions 0
        // and 1 show the arrow and the other color, and position 2 shows no arrow and grey text.
        // Rows are recycled, so both branches set the arrow visibility and the color on every
        // bind.
        int adapterPosition = helper.getAdapterPosition();
        // the last node is the current one: no arrow, grey text
        if (adapterPosition == getData().size() - 1) {
            ivNodeArrow.setVisibility(View.GONE);
            tvNodeName.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898));
        } else {
            ivNodeArrow.setVisibility(View.VISIBLE);
            tvNodeName.setTextColor(ResourceUtil.getColor(R.color.cpbase_0099ff));
        }
        tvNodeName.setText(item.getNodeName());
    }
}
