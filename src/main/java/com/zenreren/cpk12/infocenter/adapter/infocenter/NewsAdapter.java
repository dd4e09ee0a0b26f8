/*
 * Fills a news row by copying the bean's title, abstract, category name, publish time and read
 * count into fixed text views.
 */
package com.zenreren.cpk12.infocenter.adapter.infocenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsBean;
import com.zenreren.infocenter.R;

import java.util.List;

/**
 * 新闻资讯列表：标题，摘要，类别，发布时间，阅读数
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean.NewsListBean, BaseViewHolder> {

    public NewsAdapter(int layoutResId, List<NewsBean.NewsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.NewsListBean item) {
        helper.setText(R.id.tv_news_title, item.getNewsTitle());
        helper.setText(R.id.tv_news_abstract, item.getNewsAbstract());
        // A null category name is shown as empty text.
        helper.setText(R.id.tv_news_type, item.getNewsTypeName() == null ? "" : item.getNewsTypeName());
        helper.setText(R.id.tv_news_time, item.getPublishTime());
        // The read count gets the label as a prefix, e.g. a count of 12 becomes "阅读 12".
        helper.setText(R.id.tv_read_count, "阅读 " + item.getReadCount());
    }
}
