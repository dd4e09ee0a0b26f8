/*
 * Shows one system message per row: the source name and the message content, both taken straight
 * from the ChildrenBean.
 */
package com.zenreren.cpk12.infocenter.adapter.infocenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.infocenter.bean.infocenter.InfoCentCommonBean;
import com.zenreren.infocenter.R;

import java.util.List;

/**
 * 系统消息列表：消息来源，消息内容
 */
public class SystemInfoAdapter extends BaseQuickAdapter<InfoCentCommonBean.ChildrenBean, BaseViewHolder> {

    public SystemInfoAdapter(int layoutResId, List<InfoCentCommonBean.ChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCentCommonBean.ChildrenBean item) {
        // A null source name is shown as empty text; the content is bound as given.
        helper.setText(R.id.tv_source, item.getInfoSourceName() == null ? "" : item.getInfoSourceName());
        helper.setText(R.id.tv_content, item.getInfoContent());
    }
}
