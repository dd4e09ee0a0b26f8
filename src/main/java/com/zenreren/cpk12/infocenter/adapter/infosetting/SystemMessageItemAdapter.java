/*
 * Binds each ChildrenBean of one message group to a row with its description and a small switch,
 * which is checked when IsUnPush is 0 and unchecked otherwise. The switch is registered as a
 * child-click target so that the parent adapter can report taps on it.
 */
package com.zenreren.cpk12.infocenter.adapter.infosetting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.view.SwitchButton;
import com.zenreren.cpk12.infocenter.bean.infosetting.SystemMessageSettingBean;
import com.zenreren.infocenter.R;

import java.util.List;

public class SystemMessageItemAdapter extends  BaseQuickAdapter<SystemMessageSettingBean.ChildrenBean,BaseViewHolder>  {
    public SystemMessageItemAdapter(int layoutResId, @Nullable List<SystemMessageSettingBean.ChildrenBean> data) {
        super(layoutResId , data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemMessageSettingBean.ChildrenBean item) {
        helper.setText(R.id.tv_content ,item.getSortDescription());
        SwitchButton switch_small_button = helper.getView(R.id.small_switch_button);
        if (item.getIsUnPush() == 0){
            switch_small_button.setChecked(true);
        }else {
            switch_small_button.setChecked(false);
        }
        // When the group has exactly one child, the small switch is made invisible, which leaves
        // the group's master switch as the only control. INVISIBLE keeps the switch's layout
        // space, so the row does not shift.
        if (this.getData() != null && this.getData().size() == 1 ){

            switch_small_button.setVisibility(View.INVISIBLE);
        }
        helper.addOnClickListener(R.id.small_switch_button);
    }
}
