/*
 * Shows each chapter's union name in a cplp_item_dialog_chapter row and copies the item's isSelect
 * flag to the text view's selected state.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;

import java.util.List;

public class CatalogChapterAdapter extends BaseQuickAdapter<UnitChapterBean.ChaptersBean, BaseViewHolder> {



    public CatalogChapterAdapter(@Nullable List<UnitChapterBean.ChaptersBean> data) {
        super(R.layout.cplp_item_dialog_chapter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UnitChapterBean.ChaptersBean item) {

        TextView tvChapter = (TextView) helper.getView(R.id.tv_catalog_chapter);

        tvChapter.setText(item.getUnionName());


        // Both branches are needed because rows are recycled. Setting false clears a highlight
        // left by a selected chapter that was bound to the row earlier.
        if (item.isSelect()) {
            tvChapter.setSelected(true);

        } else {
            tvChapter.setSelected(false);
        }


    }


}
