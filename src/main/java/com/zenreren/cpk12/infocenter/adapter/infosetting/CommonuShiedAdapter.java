/*
 * Binds each UserListBean in the list to a cpinfo_item_recycler_shield row, showing the user's
 * name and bracketed ID, and registers the row's remove view so that its taps go to the item-child
 * click listener that the caller sets on this BaseQuickAdapter.
 */
package com.zenreren.cpk12.infocenter.adapter.infosetting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.infocenter.bean.infosetting.UserBean;
import com.zenreren.infocenter.R;

import java.util.List;

public class CommonuShiedAdapter extends BaseQuickAdapter<UserBean.UserListBean,BaseViewHolder> {

    public CommonuShiedAdapter(@Nullable List<UserBean.UserListBean> data) {
        super(R.layout.cpinfo_item_recycler_shield, data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBean.UserListBean item) {
        helper.setText(R.id.tv_contact_name,item.getUserName());
        // The ID is wrapped in parentheses, so user ID 42 shows as "(42)", and a null ID shows as
        // "(null)" through string concatenation.
        helper.setText(R.id.tv_contact_id,"("+item.getUserID()+")");
        helper.addOnClickListener(R.id.tv_remove_contact);
    }
}
