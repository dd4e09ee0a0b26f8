/*
 * Binds month-choice items to rows, showing the item's number and marking the chosen month through
 * both the view's selected state and its text color.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.ReplaceItemRecyclerBean;

import java.util.List;

public class ReplaceMonthAdapter extends BaseQuickAdapter<ReplaceItemRecyclerBean, BaseViewHolder> {

    public ReplaceMonthAdapter(int layoutResId, @Nullable List<ReplaceItemRecyclerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReplaceItemRecyclerBean replaceItemRecyclerBean) {
        helper.setText(R.id.tv_number,replaceItemRecyclerBean.getNum());
        TextView textView=helper.getView(R.id.tv_number);
        // Unlike the date, session and week adapters, this one also sets the text color in code:
        // white for a selected item and dark gray otherwise. Both branches write the color, so
        // recycled rows never keep the wrong one.
        if(replaceItemRecyclerBean.isSelect()){
            textView.setSelected(true);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setSelected(false);
            textView.setTextColor(Color.parseColor("#252525"));
        }
    }
}
