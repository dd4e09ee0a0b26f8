/*
 * Binds the chapter entries of a book catalog into a quick-adapter list, showing each chapter's
 * name and copying its select flag onto the row's text view.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.bean.BookCatalogBean;

import java.util.List;

public class CatalogChapterAdapter extends BaseQuickAdapter<BookCatalogBean.CatalogBean.ChildCatalogBean, BaseViewHolder> {
    public CatalogChapterAdapter(@Nullable List<BookCatalogBean.CatalogBean.ChildCatalogBean> data) {
        super(R.layout.cpnotetool_item_dialog_chapter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookCatalogBean.CatalogBean.ChildCatalogBean item) {
        TextView tvItem = helper.getView(R.id.tv_catalog_chapter);
        tvItem.setText(item.getChildCatalogName());
        if (item.isSelect()) {
            tvItem.setSelected(true);
        } else {
            tvItem.setSelected(false);
        }
    }
}
