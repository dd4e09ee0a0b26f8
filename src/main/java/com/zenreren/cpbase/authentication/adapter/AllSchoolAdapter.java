/*
 * Binds each SchoolBean to a school row with an optional letter header and a name that can be
 * marked against a search key. convert takes the row's position from the holder and uses the
 * item's first sort letter as its section. It then scans the data for the first row in that
 * section, and only that row shows the header, so a sorted list gets one header per letter group.
 * The key and the header switch are adapter state that callers set before the list is drawn or
 * refreshed.
 */
package com.zenreren.cpbase.authentication.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.bean.SchoolBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;

import java.util.List;

public class AllSchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {
    private boolean isShowHead=true;
    private String key="";
    public AllSchoolAdapter(@Nullable List<SchoolBean> data) {
        super(R.layout.authentication_item_all_school, data);
    }
    public void setKey(String key){
        this.key=key;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolBean item) {
        TextView tv_head_letter=helper.getView(R.id.head_letter);
        TextView tv_school_name=helper.getView(R.id.tv_school_name);
        tv_head_letter.setText(item.getSortLetters());
        // With headers switched off, every row hides its letter, even the first row of a group.
        if(isShowHead){
            //获取目录字母在列表中的位置
            int section = getSectionForPosition(helper.getAdapterPosition());
            // Example: sort letters A, A, B at positions 0 to 2 show the header at 0 and 2 and
            // hide it at 1.
            if(helper.getAdapterPosition() == getPositionForSection(section)){
                tv_head_letter.setVisibility(View.VISIBLE);
            }else {
                tv_head_letter.setVisibility(View.GONE);
            }
        }else {
            tv_head_letter.setVisibility(View.GONE);
        }
        // An empty or null key shows the plain name; any other key passes a #0099ff color, the
        // name and the key to KeyWordUtil.matcherSearchTitle.
        if(TextUtils.isEmpty(key)){
            tv_school_name.setText(item.getSchoolName());
        }else{
            tv_school_name.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getSchoolName(), key));
        }
    }

    public int getSectionForPosition(int position){
        char firstChar = getData().get(position).getSortLetters().charAt(0);
        return firstChar;
    }
    /**
     * This is a linear scan, so each bind walks the list up to the group's first row.
     */
    public int getPositionForSection(int section){
        for (int i = 0; i < getData().size(); i++) {
            String sortStr = getData().get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    public void setShowHead(boolean showHead){
        isShowHead=showHead;
    }
}
