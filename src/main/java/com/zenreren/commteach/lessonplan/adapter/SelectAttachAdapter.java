/*
 * Shows the attachments chosen so far, one row each with an icon, the attachment name, a divider
 * line and a delete button. Items whose teach plan type is 1 get the package icon; all others get
 * an icon from AttachFileIconUtil based on the name. Delete clicks are forwarded to the adapter's
 * child click listener.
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
import com.zenreren.commteach.lessonplan.util.AttachFileIconUtil;
import com.zenreren.cpk12.baselibrary.bean.AttachDataBean;

import java.util.List;

/**
 * 选择的附件列表
 */

public class SelectAttachAdapter extends BaseQuickAdapter<AttachDataBean, BaseViewHolder> {

    public SelectAttachAdapter(@Nullable List<AttachDataBean> data) {
        super(R.layout.cplp_item_select_attach_obj, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AttachDataBean item) {
        ImageView ivDataIcon = (ImageView)helper.getView(R.id.iv_data_icon);
        TextView tvDataName = (TextView)helper.getView(R.id.tv_data_name);
        View viewLine = (View) helper.getView(R.id.view_line);


        if (item.getTeachPlanType() == 1) {
            ivDataIcon.setBackgroundResource(R.drawable.cplp_icon_type_package);
        } else {
            AttachFileIconUtil.setImageViewTypeBg(item.getTeachPlanName(), ivDataIcon);
        }

        tvDataName.setText(item.getTeachPlanName());

        // Only the row at the last data position hides its divider and every other row shows it.
        // This is reset on each bind because rows are recycled.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.iv_item_delete);
    }
}
