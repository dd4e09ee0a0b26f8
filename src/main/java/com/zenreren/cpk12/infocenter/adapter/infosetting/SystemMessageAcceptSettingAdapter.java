/*
 * Renders each SystemMessageSettingBean as a group row with a title, a master switch and a nested
 * list of its ChildrenBean rows, which SystemMessageItemAdapter serves. The master switch is shown
 * on when at least one child has IsUnPush equal to 0. No click is handled here. A tap on the
 * master switch, or on any child's small switch, is passed on with the group position, the switch
 * view and the bound bean to the one listener set through
 * setOnBigSwitchAndSmallSwitchClicklistener. While no listener is set, these taps are dropped.
 */
package com.zenreren.cpk12.infocenter.adapter.infosetting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.view.SwitchButton;
import com.zenreren.cpk12.infocenter.bean.infosetting.SystemMessageSettingBean;
import com.zenreren.infocenter.R;

import java.util.List;

public class SystemMessageAcceptSettingAdapter extends BaseQuickAdapter<SystemMessageSettingBean, BaseViewHolder>  {
    /**
     * This field receives both switch callbacks. It stays null until set, and while null every tap
     * does nothing.
     */
    private OnBigSwitchAndSmallSwitchClicklistener listener;
    /**
     * The caller supplies the row layout, and it must contain views with the IDs tv_title,
     * recycler and switch_button, because convert looks them up by ID.
     */
    public SystemMessageAcceptSettingAdapter(int layoutResId, @Nullable List<SystemMessageSettingBean> data) {
        super(layoutResId , data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemMessageSettingBean item) {
        // The title is the source name followed by a fixed Chinese suffix, and a null name prints
        // as "null".
        helper.setText(R.id.tv_title , item.getInfoSourceName()+"的消息");
        // The loop below iterates children directly, so a group whose Children list is null throws
        // a NullPointerException. An empty list leaves the master switch unchecked.
        List<SystemMessageSettingBean.ChildrenBean> children = item.getChildren();
        // The position is captured at bind time and read later inside the click handlers, so it
        // names the row as it was when last bound.
        int itemPosition = helper.getAdapterPosition();
        RecyclerView recyclerView_small_line = helper.getView(R.id.recycler);
        // A new layout manager and a new child adapter are made on every bind, so a recycled row
        // view never keeps the previous group's children.
        recyclerView_small_line.setLayoutManager(new LinearLayoutManager(mContext));
        SystemMessageItemAdapter systemMessageItemAdapter = new SystemMessageItemAdapter(R.layout.cpinfo_item_infosetting_system_message_small_line, children);
        recyclerView_small_line.setAdapter(systemMessageItemAdapter);
        //判断开关状态
        SwitchButton switch_button = helper.getView(R.id.switch_button);
        boolean isContain = false ;

        // For example, children with IsUnPush values 1, 0, 1 stop at the second entry and check
        // the switch, while values 1, 1 leave it unchecked.
        for (SystemMessageSettingBean.ChildrenBean temp : children){
            if (temp.getIsUnPush() == 0){
                isContain = true;
                break;
            }
        }
        if (isContain){
            switch_button.setChecked(true);
        }else{
            switch_button.setChecked(false);
        }
        // The handler changes no bean. It only passes the group position, the switch view and the
        // bound bean to the listener, which is read at tap time.
        switch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    listener.bigSwitchClick(itemPosition,switch_button,item);
                }

            }
        });
        systemMessageItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the small switch are passed on. Its view is registered as a
                // child-click target in SystemMessageItemAdapter.convert.
                if (view.getId() == R.id.small_switch_button) {
                    SwitchButton switch_small_button = (SwitchButton) view;
                    if (listener!= null){
                        // position is the index inside this group's children, so
                        // children.get(position) is the tapped child, and itemPosition identifies
                        // the group.
                        listener.smallSwitchClick(itemPosition,position,switch_small_button,children.get(position));
                    }
                }
            }
        });

    }
    /**
     * There is one callback per switch level. bigSwitchClick gets the group, and smallSwitchClick
     * also gets the child's index and bean.
     */
    public interface OnBigSwitchAndSmallSwitchClicklistener{
        void bigSwitchClick(int itemPosition,SwitchButton switch_button, SystemMessageSettingBean item);
        void smallSwitchClick(int itemPosition,int childrenPosition, SwitchButton switch_small_button, SystemMessageSettingBean.ChildrenBean ChildrenBean);
    }

    /**
     * This replaces any earlier listener. Handlers read the field when tapped, so rows bound
     * before the call also use the new listener.
     */
    public void setOnBigSwitchAndSmallSwitchClicklistener(OnBigSwitchAndSmallSwitchClicklistener listener) {
        this.listener = listener;
    }
}
