/*
 * Binds each notice row by copying title, publisher and effective time into text views, then
 * styles the row from two integer flags on the bean: read state and attachment presence.
 */
package com.zenreren.cpk12.infocenter.adapter.infocenter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.infocenter.bean.infocenter.InformBean;
import com.zenreren.infocenter.R;

import java.util.List;

/**
 * 通知列表：标题（未读时有红点），是否有附件，发布人，发布时间
 */
public class InformAdapter extends BaseQuickAdapter<InformBean.ItemBean.NoticeListBean, BaseViewHolder> {

    public InformAdapter(int layoutResId, List<InformBean.ItemBean.NoticeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InformBean.ItemBean.NoticeListBean item) {
        // An isRead of 0 means unread; any other value is treated as read.
        boolean unread = item.getIsRead() == 0;
        helper.setText(R.id.tv_inform_title, item.getNoticeTitle());
        // A null publisher name is shown as empty text.
        helper.setText(R.id.tv_inform_publisher, item.getPublisherName() == null ? "" : item.getPublisherName());
        helper.setText(R.id.tv_inform_time, item.getEffectTime());
        TextView tvTitle = helper.getView(R.id.tv_inform_title);
        // Opaque ARGB colours: unread titles are dark grey and read titles a lighter grey.
        tvTitle.setTextColor(unread ? 0xFF333333 : 0xFF999999);
        helper.getView(R.id.iv_unread).setVisibility(unread ? View.VISIBLE : View.GONE);
        // Only a value of exactly 1 shows the attachment icon; GONE keeps the hidden icons from
        // taking space.
        helper.getView(R.id.iv_attach).setVisibility(item.getIsHaveAttachment() == 1 ? View.VISIBLE : View.GONE);
    }
}
