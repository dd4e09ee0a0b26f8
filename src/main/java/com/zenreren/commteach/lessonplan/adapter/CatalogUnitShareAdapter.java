/*
 * Uses the same unit row as the unit catalog list, but fed by ShareCatalog items. The catalog name
 * goes into the text, and isSelect goes into the selected state of both the container and the
 * text.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.ShareCatalog;

import java.util.List;

public class CatalogUnitShareAdapter extends BaseQuickAdapter<ShareCatalog, BaseViewHolder> {
    public CatalogUnitShareAdapter(@Nullable List<ShareCatalog> data) {
        super(R.layout.cplp_item_dialog_unit, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ShareCatalog item) {

        LinearLayout llUnit = (LinearLayout) helper.getView(R.id.ll_catalog_unit);

        TextView tvUnit = (TextView) helper.getView(R.id.tv_catalog_unit);

        tvUnit.setText(item.getCatalogName());


        // The false branch resets both views, since a recycled row would otherwise stay
        // highlighted from its previous item.
        if (item.isSelect()) {

            llUnit.setSelected(true);
            tvUnit.setSelected(true);

        } else {
            llUnit.setSelected(false);
            tvUnit.setSelected(false);
        }


    }
}
