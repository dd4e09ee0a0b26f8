/*
 * Shows each unit's union name in a cplp_item_dialog_unit row and copies the item's isSelect flag
 * to both the row container and its text.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;

import java.util.List;

public class CatalogUnitAdapter extends BaseQuickAdapter<UnitChapterBean, BaseViewHolder> {




    public CatalogUnitAdapter(@Nullable List<UnitChapterBean> data) {
        super(R.layout.cplp_item_dialog_unit, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final UnitChapterBean item) {

        LinearLayout llUnit = (LinearLayout) helper.getView(R.id.ll_catalog_unit);

        TextView tvUnit = (TextView) helper.getView(R.id.tv_catalog_unit);

        tvUnit.setText(item.getUnionName());


        // Both the container and the text are marked, so a selector on either one shows the
        // choice. Both branches run because recycled rows keep the last selected state set on
        // them.
        if (item.isSelect()) {

            llUnit.setSelected(true);
            tvUnit.setSelected(true);

        } else {
            llUnit.setSelected(false);
            tvUnit.setSelected(false);
        }


    }


}
