/*
 * Fills the same cplp_item_dialog_chapter row as the chapter catalog list, but from ChildCatalog
 * items. It shows the catalog name and copies isSelect to the text view's selected state.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.ChildCatalog;

import java.util.List;

public class CatalogChapterShareAdapter extends BaseQuickAdapter<ChildCatalog, BaseViewHolder> {
    public CatalogChapterShareAdapter(@Nullable List<ChildCatalog> data) {
        super(R.layout.cplp_item_dialog_chapter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChildCatalog item) {

        TextView tvChapter = (TextView) helper.getView(R.id.tv_catalog_chapter);

        tvChapter.setText(item.getCatalogName());


        // Setting false explicitly clears a selection carried over from a recycled row.
        if (item.isSelect()) {
            tvChapter.setSelected(true);

        } else {
            tvChapter.setSelected(false);
        }


    }
}
