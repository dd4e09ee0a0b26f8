/*
 * Lists resource types in cplp_item_right_data_type rows, showing each type's name and marking the
 * text view selected when the item's isSelect flag is set.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.DataTypeBean;

import java.util.List;

public class DataTypeAdapter extends BaseQuickAdapter<DataTypeBean, BaseViewHolder> {



    public DataTypeAdapter(@Nullable List<DataTypeBean> data) {
        super(R.layout.cplp_item_right_data_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,final DataTypeBean item) {

        helper.setText(R.id.tv_data_type, item.getResourceTypeName());


        TextView tvType = helper.getView(R.id.tv_data_type);
        // Both branches run so that a recycled row drops the selection of the type it showed
        // before.
        if (item.isSelect()) {

            tvType.setSelected(true);

        } else {
            tvType.setSelected(false);

        }



    }


}
