/*
 * Renders chapter choices in a location picker. Each row shows the chapter's union name. The
 * selected row gets a confirm tick and the submit text color, while every other row uses the
 * normal text color.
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
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;

import java.util.List;

/**
 * 选择位置
 */
public class MoveChapterAdapter extends BaseQuickAdapter<UnitChapterBean.ChaptersBean, BaseViewHolder> {
    public MoveChapterAdapter(@Nullable List<UnitChapterBean.ChaptersBean> data) {
        super(R.layout.cplp_item_recycler_chapter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UnitChapterBean.ChaptersBean item) {

        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        tvName.setText(item.getUnionName());
        ImageView ivSure = (ImageView) helper.getView(R.id.iv_sure);

        // Tick and color are both reset in each branch because recycled rows keep the previous
        // item's state. GONE removes the tick's space entirely for unselected rows.
        if (item.isSelect()){
            ivSure.setVisibility(View.VISIBLE);
            tvName.setTextColor(ResourceUtil.getColor(R.color.cpbase_submit_text_color));
        }else {
            ivSure.setVisibility(View.GONE);
            tvName.setTextColor(ResourceUtil.getColor(R.color.cpbase_text_color));
        }
    }
}
