/*
 * Binds catalog units into a quick-adapter list, setting each row's name, background and selected
 * state from the unit's select flag and from where the row sits in the list.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.bean.BookCatalogBean;

import java.util.List;

public class CatalogUnitAdapter extends BaseQuickAdapter<BookCatalogBean.CatalogBean, BaseViewHolder> {
    public CatalogUnitAdapter(@Nullable List<BookCatalogBean.CatalogBean> data) {
        super(R.layout.cpnotetool_item_dialog_unit, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookCatalogBean.CatalogBean item) {
        LinearLayout layout = helper.getView(R.id.ll_catalog_unit);
        TextView tvItem = helper.getView(R.id.tv_catalog_unit);
        ImageView ivCir = helper.getView(R.id.iv_shape_cir);
        tvItem.setText(item.getCatalogName());
        // Adapter positions 0, 1 and 2 show the circle icon and use cpnotetool_ececec_bg when
        // unselected. From position 3 on, the icon is INVISIBLE, so it still takes its space, and
        // unselected rows use cpnotetool_gray_bg.
        if (helper.getAdapterPosition() <= 2) {
            ivCir.setVisibility(View.VISIBLE);
            // A selected unit looks the same in either range: a white background and a selected
            // text view.
            if (item.isSelect()) {
                layout.setBackgroundResource(R.drawable.cpnotetool_white_bg);
                tvItem.setSelected(true);
            } else {
                layout.setBackgroundResource(R.drawable.cpnotetool_ececec_bg);
                tvItem.setSelected(false);
            }
        } else {
            ivCir.setVisibility(View.INVISIBLE);
            if (item.isSelect()) {
                layout.setBackgroundResource(R.drawable.cpnotetool_white_bg);
                tvItem.setSelected(true);
            } else {
                layout.setBackgroundResource(R.drawable.cpnotetool_gray_bg);
                tvItem.setSelected(false);
            }
        }
    }
}
