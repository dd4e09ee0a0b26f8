/*
 * Binds a list of Device beans to list rows: each row shows the device name and has an unbind view
 * whose clicks go to the adapter's child-click listener.
 */
package com.zenreren.useraccount.nopassword.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.nopassword.bean.Device;

import java.util.List;

public class NotCurrentDeviceAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    public NotCurrentDeviceAdapter(int layoutResId, @Nullable List<Device> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Device item) {
        // Runs for each bound row; registering tv_unbind_account lets the host find which row's
        // device to unbind from the reported position.
        helper.setText(R.id.tv_device_name, item.getDeviceName()).addOnClickListener(R.id.tv_unbind_account);
    }
}
