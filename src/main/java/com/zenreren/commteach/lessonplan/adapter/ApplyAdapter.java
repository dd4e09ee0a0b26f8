/*
 * Binds each ApplyBean to a cplp_item_recycler_apply row through BaseQuickAdapter, which calls
 * convert once for each row it binds. The apply type picks what the row shows. Types 5, 6 and 7
 * hide the theme and object rows, and the other types fill them with the target name and the grade
 * names. Types 1, 2 and 3 show a track button whose clicks go to the adapter's item-child click
 * listener.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.ApplyBean;

import java.util.List;

public class ApplyAdapter extends BaseQuickAdapter<ApplyBean, BaseViewHolder> {
    public ApplyAdapter(@Nullable List<ApplyBean> data) {
        super(R.layout.cplp_item_recycler_apply,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ApplyBean item) {
        TextView tvUseType = (TextView) helper.getView(R.id.tv_use_type);
        TextView tvTheme = (TextView) helper.getView(R.id.tv_theme);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        TextView tvObj = (TextView) helper.getView(R.id.tv_obj);
        TextView tvTrack = (TextView) helper.getView(R.id.tv_track);

        tvUseType.setText(item.getApplyName());
        LinearLayout llTheme = (LinearLayout) helper.getView(R.id.ll_theme);
        LinearLayout llObj = (LinearLayout) helper.getView(R.id.ll_obj);


        // Both branches set visibility explicitly because row views are recycled, and a row last
        // bound to a type 5 item would otherwise keep its hidden rows.
        if (item.getApplyType() == 5 || item.getApplyType() == 6 || item.getApplyType() == 7) {
            //these apply types have no theme or object rows
            llTheme.setVisibility(View.GONE);
            llObj.setVisibility(View.GONE);

        } else {
            llTheme.setVisibility(View.VISIBLE);
            llObj.setVisibility(View.VISIBLE);

            tvTheme.setText(item.getTargetName());

            List<ApplyBean.GradeListBean> gradeList = item.getGradeList();

            // Joins grade names with a comma after each one and then drops the last comma, so
            // grades A and B give "A,B," and then "A,B". An empty list leaves the text empty.
            StringBuilder gName = new StringBuilder();
            for (ApplyBean.GradeListBean g : gradeList) {
                gName.append(g.getGradeName()).append(",");
            }
            if (gName.length() > 1) {
                gName.delete(gName.length() - 1, gName.length());
            }

            tvObj.setText(gName.toString());

        }




        tvTime.setText(item.getCreateTime());

        if (item.getApplyType() == 1 || item.getApplyType() == 2 || item.getApplyType() == 3) {

            //only these apply types offer tracking
            tvTrack.setVisibility(View.VISIBLE);
            // Registering the child click lets the host's OnItemChildClickListener tell a tap on
            // track apart from a tap on the row.
            helper.addOnClickListener(R.id.tv_track);

        } else {
            tvTrack.setVisibility(View.GONE);
        }



    }


}
