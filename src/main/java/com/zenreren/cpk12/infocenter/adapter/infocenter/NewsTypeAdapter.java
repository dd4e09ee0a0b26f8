/*
 * Renders each news category as one text view whose selected state mirrors the bean's isSelect
 * flag. The caller changes the flag and notifies the adapter to move the highlight.
 */
package com.zenreren.cpk12.infocenter.adapter.infocenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsTypeBean;
import com.zenreren.infocenter.R;

import java.util.List;

/**
 * 新闻类别选择：选中的类别高亮
 */
public class NewsTypeAdapter extends BaseQuickAdapter<NewsTypeBean, BaseViewHolder> {

    public NewsTypeAdapter(int layoutResId, List<NewsTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsTypeBean item) {
        helper.setText(R.id.tv_type_name, item.getTypeName());
        // setSelected drives any selector-based styling on the text view.
        helper.getView(R.id.tv_type_name).setSelected(item.isSelect());
    }
}
