/*
 * Renders catalog and package nodes in a location picker. Each row shows a radio button mirroring
 * the node's select flag, an icon chosen by node type, the node name, and an arrow when the node
 * has child entries. Clicks on the radio button are forwarded as child clicks, so the owning
 * screen decides how selection changes.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.CatalogAndPackageBean;

import java.util.List;

/**
 * 选择位置
 */
public class MoveUnitAdapter extends BaseQuickAdapter<CatalogAndPackageBean, BaseViewHolder> {
    public MoveUnitAdapter(@Nullable List<CatalogAndPackageBean> data) {
        super(R.layout.cplp_item_recycler_unit, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CatalogAndPackageBean item) {

        RadioButton rb_select = (RadioButton) helper.getView(R.id.rb_select);
        ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        ImageView iv_arrow = (ImageView) helper.getView(R.id.iv_arrow);


        // The checked state is written on every bind, since a recycled radio button would
        // otherwise keep the previous row's check.
        if (item.isSelect()){
            rb_select.setChecked(true);
        }else {
            rb_select.setChecked(false);
        }

        // Node types 1 and 2 share the unit-chapter icon, 3 uses the directory icon and 4 the
        // package icon. All four make the radio button visible.
        if (item.getNodeType() == 1){
            rb_select.setVisibility(View.VISIBLE);
            iv_icon.setBackgroundResource(R.drawable.cplp_icon_unit_chapter);
        }else if (item.getNodeType() == 2){
            rb_select.setVisibility(View.VISIBLE);
            iv_icon.setBackgroundResource(R.drawable.cplp_icon_unit_chapter);
        }else if (item.getNodeType() == 3){
            rb_select.setVisibility(View.VISIBLE);
            iv_icon.setBackgroundResource(R.drawable.cplp_icon_type_dir);
        }else if (item.getNodeType() == 4){
            rb_select.setVisibility(View.VISIBLE);
            iv_icon.setBackgroundResource(R.drawable.cplp_icon_type_package);
        }

        tv_name.setText(item.getNodeName());
        // A null or empty child list hides the arrow with INVISIBLE, which keeps the row's layout
        // width stable.
        if (item.getNodeInfoList() != null && item.getNodeInfoList().size() > 0){
            iv_arrow.setVisibility(View.VISIBLE);
        }else {
            iv_arrow.setVisibility(View.INVISIBLE);
        }

        helper.addOnClickListener(R.id.rb_select);
    }
}
