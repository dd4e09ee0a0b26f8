/*
 * Binds date-choice items to rows: the item's number text goes into tv_number, and the view's
 * selected state follows the bean's select flag.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.ReplaceItemRecyclerBean;

import java.util.List;

public class ReplaceDateAdapter extends BaseQuickAdapter<ReplaceItemRecyclerBean, BaseViewHolder> {

    public ReplaceDateAdapter(int layoutResId, @Nullable List<ReplaceItemRecyclerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReplaceItemRecyclerBean replaceItemRecyclerBean) {
        helper.setText(R.id.tv_number,replaceItemRecyclerBean.getNum());
        TextView textView=helper.getView(R.id.tv_number);
        // The state is reset to false explicitly, so a recycled row that last showed a selected
        // date does not stay marked as selected.
        if(replaceItemRecyclerBean.isSelect()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
    }
}
