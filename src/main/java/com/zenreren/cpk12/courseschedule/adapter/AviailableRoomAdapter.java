/*
 * Binds each available classroom to a list row: the room name goes into the text view, and the
 * row's radio button follows the bean's checked flag.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.teacher.AvailableClassRoom;

import java.util.List;

public class AviailableRoomAdapter extends BaseQuickAdapter<AvailableClassRoom, BaseViewHolder> {

    public AviailableRoomAdapter(int layoutResId, @Nullable List<AvailableClassRoom> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AvailableClassRoom classBean) {
        helper.setText(R.id.tv_room, classBean.getClassRoomName());
        RadioButton rb=helper.getView(R.id.rb_select);
        // Both branches set the button explicitly because rows are recycled, so a row reused from
        // a checked item would otherwise stay checked.
        if(classBean.isChecked()){
            rb.setChecked(true);
        }else{
            rb.setChecked(false);
        }
    }
}
