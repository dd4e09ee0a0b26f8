/*
 * Shows which devices are bound to an account for password-free login and lets the user bind or
 * unbind them. onCreate reads the user id and name from the intent, wires the views in initView,
 * then loads the server's list of bound devices. Each response is split into this device, shown in
 * a header row, and every other device, shown in a list. Bind and unbind calls go through
 * DeviceLoader with a token-bearing Retrofit. When this device ends up bound, the account is also
 * stored locally through DeviceBindAccountInfo, and that record is removed again on unbind.
 */
package com.zenreren.useraccount.nopassword.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.useraccount.R;
import com.zenreren.cpbase.authentication.library.AccountInfo;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpbase.authentication.library.DeviceBindAccountInfo;
import com.zenreren.useraccount.library.EquipmentUtil;
import com.zenreren.cpk12.baselibrary.utils.GetDeviceId;
import com.zenreren.useraccount.nopassword.adapter.NotCurrentDeviceAdapter;
import com.zenreren.useraccount.nopassword.bean.Device;
import com.zenreren.useraccount.nopassword.net.DeviceLoader;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class NonePasswordActivity extends AsBaseActivity {
    private String mUserId;
    private String mUserName;
    /**
     * Backs the adapter directly, so it must be changed in place with clear, add or remove and
     * never reassigned, or the list stops reflecting it.
     */
    private List<Device> mNoCurrentDeviceData;
    private TextView mTvCurrentDeviceName;
    private TextView mTvBindCurrentDevice;
    private RecyclerView mRecyclerNoCurrentDevice;
    private NotCurrentDeviceAdapter mAdapter;
    private String mCurrentDeviceId;
    private String mCurrentModel;
    private LinearLayout mLlBindCurrentDevice;
    private View mViewBindDeviceLine;
    private LinearLayout mLlOtherDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_no_password);
        // Both extras are required; if either is null or empty, a toast is shown and setup stops,
        // so initView and the network load never run.
        mUserId = getIntent().getStringExtra("getuserId");
        mUserName = getIntent().getStringExtra("getUserName");
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mUserName)) {
            ToastUtil.show(this, "参数传递错误！", 0);
            return;
        }
        initView();
        getDataFromNet();
    }

    /**
     * Fetches the account's bound devices and sorts them into the header row (this device) and the
     * list (all others), updating both together.
     */
    private void getDataFromNet() {
        showProcessDialog();
        // address comes from AsBaseActivity and the token from the static Personalset, so both
        // must be set before this activity loads data.
        final Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(address, Personalset.token);
        new DeviceLoader(retrofit).getBindDevices(mUserId)
                .subscribe(new Consumer<BaseResult<List<Device>>>() {
                    @Override
                    public void accept(BaseResult<List<Device>> result) throws Exception {
                        dismissProcessDialog();
                        Integer statusCode = result.getStatusCode();
                        String msg = result.getMsg();
                        if (statusCode==200) {
                            List<Device>data=result.getData();
                            // A null or empty list updates only the header row to the unbound
                            // state; the other-devices section keeps whatever visibility it
                            // already had.
                            if (data==null||data.size()==0) {
                                showCurrentDeviceNoBindStatus();
                            }else {
                                Device currentDevice=null;
                                // Cleared first so a repeated load replaces the previous entries
                                // instead of appending to them.
                                mNoCurrentDeviceData.clear();
                                for (Device device:data) {
                                    // Ids are compared ignoring case, so an id like "ab12" from
                                    // the server matches a local "AB12". If several entries match,
                                    // the last one becomes currentDevice and none of them go into
                                    // the list.
                                    if (device.getDeviceID().equalsIgnoreCase(mCurrentDeviceId)) {
                                        currentDevice=device;
                                    }else {
                                        mNoCurrentDeviceData.add(device);
                                    }
                                }
                                if (currentDevice==null) {
                                    showCurrentDeviceNoBindStatus();
                                }else {
                                    showCurrentDeviceBindStatus(currentDevice);
                                }
                                if (mNoCurrentDeviceData.size()==0) {
                                    mLlOtherDevice.setVisibility(View.GONE);
                                }else {
                                    mLlOtherDevice.setVisibility(View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            ToastUtil.show(NonePasswordActivity.this, msg, 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.show(NonePasswordActivity.this, "网络连接失败！", 0);
                    }
                });
    }

    /**
     * Shows the device's name and the unbind label in the header. It also saves the account as
     * this device's bound account, which keeps the local record in line with the server whenever
     * the device is found or newly bound.
     */
    private void showCurrentDeviceBindStatus(Device currentDevice) {
        mTvCurrentDeviceName.setText(currentDevice.getDeviceName());
        mTvCurrentDeviceName.setTextColor(getResources().getColor(R.color.cpuseraccount_bind_thir_text_color));
        // The click handler set up in initView reads this exact text to decide between binding and
        // unbinding, so the labels here and there must stay identical.
        mTvBindCurrentDevice.setText("解除绑定");
        mTvBindCurrentDevice.setTextColor(getResources().getColor(R.color.cpuseraccount_unbind_color));
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountId(mUserId);
        accountInfo.setAccountName(mUserName);
        DeviceBindAccountInfo.saveAccountInfo(NonePasswordActivity.this, accountInfo);
    }

    /**
     * Resets the header to the unbound placeholder and the bind label. The local account record is
     * untouched here; only the unbind path removes it.
     */
    private void showCurrentDeviceNoBindStatus() {
        mTvCurrentDeviceName.setText("暂未绑定");
        mTvBindCurrentDevice.setText("绑定本机");
        mTvCurrentDeviceName.setTextColor(getResources().getColor(R.color.cpuseraccount_unbind_thir_text_color));
        mTvBindCurrentDevice.setTextColor(getResources().getColor(R.color.cpuseraccount_bind_color));
    }

    private void initView() {
        setCenterTitle("免密码登录设置");
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Created before the adapter below, which keeps this same list instance as its data.
        mNoCurrentDeviceData = new ArrayList<>();
        // The local device id used both to pick this device out of the server list and as the id
        // sent when binding or unbinding.
        mCurrentDeviceId = GetDeviceId.getDeviceId(this);
        mTvCurrentDeviceName = (TextView) findViewById(R.id.tv_current_device_name);
        mTvBindCurrentDevice = (TextView) findViewById(R.id.tv_bind_current_device);
        mRecyclerNoCurrentDevice = (RecyclerView) findViewById(R.id.recyler_no_current_device);
        mLlOtherDevice = (LinearLayout) findViewById(R.id.ll_other_device);
        mAdapter = new NotCurrentDeviceAdapter(R.layout.useraccount_item_not_current_device, mNoCurrentDeviceData);
        mRecyclerNoCurrentDevice.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerNoCurrentDevice.setAdapter(mAdapter);
        mCurrentModel = EquipmentUtil.getSystemModel();
        // The header button's action is decided by its current label, not by a separate flag. The
        // bind label triggers bindCurrentDevice and the unbind label triggers an unbind. Any other
        // text does nothing.
        mTvBindCurrentDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String operate = mTvBindCurrentDevice.getText().toString().trim();
                if (operate.equalsIgnoreCase("绑定本机")) {
                    bindCurrentDevice();
                } else if (operate.equalsIgnoreCase("解除绑定")) {
                    unBindDevice(mCurrentDeviceId, new UnBindListener() {
                        @Override
                        public void unBindSuccess() {
                            showCurrentDeviceNoBindStatus();
                            // Runs only after the server confirms the unbind, so the local record
                            // is removed only when the server state has changed.
                            DeviceBindAccountInfo.removeAccountInfo(NonePasswordActivity.this);
                        }
                    });
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is read when the child view is clicked; the device is captured here
                // because the list can change before the async unbind answers.
                final Device device = mNoCurrentDeviceData.get(position);
                unBindDevice(device.getDeviceID(), new UnBindListener() {
                    @Override
                    public void unBindSuccess() {
                        // After the unbind succeeds, the device is found again by id rather than
                        // by the old position. For example, if the list was [A, B, C] when B was
                        // clicked and A has been removed since then, B now sits at index 1.
                        int removePosition=0;
                        for (int i = 0; i <mNoCurrentDeviceData.size() ; i++) {
                            if (mNoCurrentDeviceData.get(i).getDeviceID().equalsIgnoreCase(device.getDeviceID())) {
                                removePosition=i;
                            }
                        }
                        mNoCurrentDeviceData.remove(removePosition);
                        mAdapter.notifyDataSetChanged();
                        // Hides the section once the last other device is gone; it is shown again
                        // only by a fresh load that returns other devices.
                        if (mNoCurrentDeviceData.size()==0) {
                            mLlOtherDevice.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Unbinds deviceId from this account. The listener runs only on status 200, so callers change
     * their views only after a confirmed unbind. Any other result just shows a toast, and the
     * server's -2 error code gets its own "not bound" message.
     */
    private void unBindDevice(String deviceId, final UnBindListener listener) {
        showProcessDialog();
        final Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(address, Personalset.token);
        new DeviceLoader(retrofit).unBindDevice(mUserId,deviceId)
                .subscribe(new Consumer<BaseResult<String>>() {
                    @Override
                    public void accept(BaseResult<String> result) throws Exception {
                        // The progress dialog is dismissed first in both the success and the error
                        // consumer, so no path leaves it showing.
                        dismissProcessDialog();
                        if (result.getStatusCode() == 200) {
                            ToastUtil.show(NonePasswordActivity.this, "解绑成功！", 0);
                            listener.unBindSuccess();
                        } else {
                            if (result.getErrCode() == -2) {
                                ToastUtil.show(NonePasswordActivity.this, "您未绑定过该设备!", 0);
                            } else {
                                ToastUtil.show(NonePasswordActivity.this, result.getMsg(), 0);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.show(NonePasswordActivity.this, "网络连接失败！", 0);
                    }
                });
    }

    /**
     * Binds this device to the account, sending the system model along as the device name.
     */
    private void bindCurrentDevice() {
        showProcessDialog();
        final Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(address, Personalset.token);
        new DeviceLoader(retrofit).bindCurrentDevice(mUserId, mCurrentDeviceId, mCurrentModel)
                .subscribe(new Consumer<BaseResult<String>>() {
                    @Override
                    public void accept(BaseResult<String> result) throws Exception {
                        dismissProcessDialog();
                        if (result.getStatusCode()==200) {
                            ToastUtil.show(NonePasswordActivity.this, "设备绑定成功！", 0);
                            // On success the header is filled from a Device built locally from the
                            // current id and model instead of reloading the list;
                            // showCurrentDeviceBindStatus then saves the account locally.
                            Device device=new Device();
                            device.setDeviceID(mCurrentDeviceId);
                            device.setDeviceName(mCurrentModel);
                            showCurrentDeviceBindStatus(device);
                        }else {
                            // Error codes -2 and -3 get their own messages, for already bound to
                            // this account and bound to another account. Any other code falls back
                            // to the server's message.
                            int errCode = result.getErrCode();
                            if (errCode==-2) {
                                ToastUtil.show(NonePasswordActivity.this, "该账号已绑定了该设备!", 0);
                            }else if (errCode==-3) {
                                ToastUtil.show(NonePasswordActivity.this, "该设备已绑定其他账号!", 0);
                            }else {
                                ToastUtil.show(NonePasswordActivity.this, result.getMsg(), 0);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.show(NonePasswordActivity.this, "网络连接失败！", 0);
                    }
                });
    }

    /**
     * Callback for a confirmed unbind, letting the header button and the list items each update
     * their own views after the same network call.
     */
    private interface UnBindListener{
        void unBindSuccess();
    }
}
