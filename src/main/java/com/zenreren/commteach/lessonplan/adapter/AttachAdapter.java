/*
 * Binds attachment list entries to cplp_item_attach_data rows and chooses an icon and a trailing
 * marker image from the entry's floderOrTeachPlanType. The marker is either a check mark shown
 * only for selected entries, or a gray right arrow shown when there is something under the entry.
 * For type 1 entries, the fromType given to the constructor picks which of the two is used. Types
 * 0 and 6 take their icon from the file name through AttachFileIconUtil, and the other types use
 * fixed drawables.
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
import com.zenreren.commteach.lessonplan.bean.AtttachResultBean;
import com.zenreren.commteach.lessonplan.util.AttachFileIconUtil;

import java.util.List;

public class AttachAdapter extends BaseQuickAdapter<AtttachResultBean.ListBean, BaseViewHolder> {


    /**
     * Only values 1 and 2 change type 1 rows. Value 1 shows a check mark tied to isSelect, and
     * value 2 shows an arrow when the file list is non-empty. Any other value sets neither the
     * image nor the visibility of the marker for those rows.
     */
    private int fromType;//decides how package items show their arrow


    public AttachAdapter(@Nullable List<AtttachResultBean.ListBean> data, int fromType) {
        super(R.layout.cplp_item_attach_data, data);
        this.fromType = fromType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AtttachResultBean.ListBean item) {

        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        ImageView ivArrow = (ImageView) helper.getView(R.id.iv_arrow);


        tvName.setText(item.getFloderOrTeachPlanName());


        int type = item.getFloderOrTeachPlanType();

        if (type == 1) {
            ivIcon.setBackgroundResource(R.drawable.cplp_icon_type_package);
        } else if (type == 0) {
            // Types 0 and 6 get their icon from the entry's name through AttachFileIconUtil rather
            // than from a fixed drawable.
            AttachFileIconUtil.setImageViewTypeBg(item.getFloderOrTeachPlanName(), ivIcon);
        } else if (type == 3) {
            ivIcon.setBackgroundResource(R.drawable.cplp_icon_type_dir);
        } else if (type == 4 || type == 5 || type == 7) {
            ivIcon.setBackgroundResource(R.drawable.cplp_icon_unit_chapter);
        } else if (type == 6) {
            AttachFileIconUtil.setImageViewTypeBg(item.getFloderOrTeachPlanName(), ivIcon);
        }






        // In each branch below, the marker's image is set before its visibility, because a
        // recycled row still carries the image of the item it showed before.
        if (type == 1) {

            if (fromType == 1) {
                ivArrow.setBackgroundResource(R.drawable.cpbase_select_sure);

                if (item.isSelect()) {
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned
                    // across rows.
                    ivArrow.setVisibility(View.INVISIBLE);
                }
            } else if (fromType == 2) {
                ivArrow.setBackgroundResource(R.drawable.cpbase_arrow_gray_right);

                if (item.getFileList()!=null && item.getFileList().size()>0) {
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    ivArrow.setVisibility(View.INVISIBLE);
                }
            }




        } else if (type == 0 || type == 6) {

            ivArrow.setBackgroundResource(R.drawable.cpbase_select_sure);
            if (item.isSelect()) {
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setVisibility(View.INVISIBLE);
            }
        } else if (type == 3) {

            ivArrow.setBackgroundResource(R.drawable.cpbase_arrow_gray_right);
            // A null or empty teach plan list means nothing lies under the entry, so the arrow is
            // hidden but keeps its space.
            if (item.getTeachPlanList() == null || item.getTeachPlanList().size() <= 0) {
                ivArrow.setVisibility(View.INVISIBLE);
            } else {
                ivArrow.setVisibility(View.VISIBLE);
            }
        } else if (type == 4 || type == 5 || type == 7) {

            ivArrow.setBackgroundResource(R.drawable.cpbase_arrow_gray_right);
            // Types 4, 5 and 7 always show the arrow, without checking for children.
            ivArrow.setVisibility(View.VISIBLE);
        }





    }
}
