/*
 * Lists message categories, each with child items that carry an un-push flag, and lets the user
 * switch notifications per child or for a whole category. initData() triggers the refresh layout,
 * whose listener calls getDataFromNet(); a non-empty result replaces mData and redraws the
 * adapter. Switch taps come through the adapter's listener into handleSwitch() or
 * handleSmallState(), which each send one receiveSetting request. On success they write the new
 * flag into mData and refresh that row; on failure they flip the switch back. All requests use
 * mBaseAddress and the current user's credentials.
 */
package com.zenreren.cpk12.infocenter.fragment.infosetting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.SwitchButton;
import com.zenreren.cpk12.infocenter.adapter.infosetting.SystemMessageAcceptSettingAdapter;
import com.zenreren.cpk12.infocenter.bean.infosetting.RequestReceiveSettingBean;
import com.zenreren.cpk12.infocenter.bean.infosetting.SystemMessageSettingBean;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.infocenter.net.InfoCenterLoader;
import com.zenreren.infocenter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAcceptSettingFragment extends BaseFragment{

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout emptyLayout;
    /**
     * Backs the adapter. Each entry is a category whose getChildren() holds the per-item settings
     * that the switch handlers edit.
     */
    private List<SystemMessageSettingBean> mData;
    private SystemMessageAcceptSettingAdapter mAdapter;
    /**
     * Set once in init() from BASE_STEWARD_URL after refreshAddress() has run, then used by every
     * request in this fragment.
     */
    private String mBaseAddress;


    @Override
    protected int getContentId() {
        return R.layout.cpinfo_fragment_infosetting_system_message;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        InfoCenterConstants.refreshAddress();
        mBaseAddress = InfoCenterConstants.BASE_STEWARD_URL;

        mRecycler = view.findViewById(R.id.recycler);
        mRefreshLayout = view.findViewById(R.id.smart_refresh);
        emptyLayout = view.findViewById(R.id.emptyLayout);

        // Created once and later only cleared and refilled, so the adapter keeps the same list
        // object.
        mData = new ArrayList<>();


        mAdapter = new SystemMessageAcceptSettingAdapter(R.layout.cpinfo_item_infosetting_system_message, mData);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);


        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both pull-to-refresh and the automatic refresh from initData() end up here.
                getDataFromNet();
            }
        });

        //消息接收设置开关点击事件监听
        mAdapter.setOnBigSwitchAndSmallSwitchClicklistener(new SystemMessageAcceptSettingAdapter.OnBigSwitchAndSmallSwitchClicklistener() {
            @Override
            public void bigSwitchClick(int position, SwitchButton switchButton, SystemMessageSettingBean bean) {
                //处理总开关操作
                handleSwitch(position, switchButton, bean);
            }

            @Override
            public void smallSwitchClick(int bigItemPosition, int smallItemPosition, SwitchButton switchButton, SystemMessageSettingBean.ChildrenBean bean) {
                //处理子item状态
                handleSmallState(bigItemPosition, smallItemPosition, switchButton, bean);
            }
        });

    }



    /**
     * Saves one child item's setting. The switch has already toggled when this runs, so its
     * current state is the one wanted: checked sends flag "0" and unchecked sends "1". On success
     * the same value goes into the child's isUnPush. On failure the switch is set back to its
     * state before the tap and mData is left unchanged.
     */
    private void handleSmallState(final int bigItemPosition, final int smallItemPosition, final SwitchButton switchButton, SystemMessageSettingBean.ChildrenBean bean) {
        // Read once and captured, so both callbacks use the state from the moment of the tap, even
        // if the switch changes while the request runs.
        final boolean checked = switchButton.isChecked();
        RequestReceiveSettingBean requestReceiveSettingBean = new RequestReceiveSettingBean();
        requestReceiveSettingBean.setUserID(CurrentUser.UserID);
        requestReceiveSettingBean.setSchoolID(CurrentUser.SchoolID);
        requestReceiveSettingBean.setUserType(CurrentUser.UserType);
        requestReceiveSettingBean.setToken(CurrentUser.Token);
        requestReceiveSettingBean.setSecretKey("");
        requestReceiveSettingBean.setBackUpOne("");
        requestReceiveSettingBean.setBackUpTwo("");
        // A single child sends one sort ID with one flag; handleSwitch() sends comma-joined lists
        // in the same two fields.
        requestReceiveSettingBean.setSortIDStr(bean.getSortID());
        requestReceiveSettingBean.setFlagStr(checked ? "0" : "1");
        InfoCenterLoader infoCenterService = RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token);
        addDispose(infoCenterService
                .receiveSetting(requestReceiveSettingBean)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<Integer>>(this) {
                    @Override
                    public void onSuccess(BaseResult<Integer> baseResult) {
                        ToastUtil.toast(mContext, checked ? "开启消息提醒成功!" : "已关闭消息提醒!");
                        // Updates the model without refetching, so later rebinds show the new
                        // state. isUnPush uses the same 0/1 meaning as the flag that was sent.
                        mData.get(bigItemPosition).getChildren().get(smallItemPosition).setIsUnPush(checked ? 0 : 1);
                        // Only the parent row is redrawn, because the child is addressed through
                        // its category's position.
                        mAdapter.notifyItemChanged(bigItemPosition);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(mContext, checked ? "开启消息提醒失败!" : "关闭消息提醒失败!");
                        // Restores the switch to the state it had before the tap, since the server
                        // did not accept the change.
                        if (checked) {
                            switchButton.setChecked(false);
                        } else {
                            switchButton.setChecked(true);
                        }
                    }
                }));
    }


    /**
     * Saves one category's setting by applying the same flag to all of its children in one
     * request. Example: with children whose sort IDs are 4 and 9 and the switch now on, sortIDStr
     * is "4,9" and flagStr is "0,0"; with the switch off, flagStr is "1,1". On success each
     * child's isUnPush is set to match and the row is redrawn; on failure the switch is flipped
     * back.
     */
    private void handleSwitch(final int position, final SwitchButton switchButton, SystemMessageSettingBean bean) {
        final boolean checked = switchButton.isChecked();

        RequestReceiveSettingBean requestReceiveSettingBean = new RequestReceiveSettingBean();
        requestReceiveSettingBean.setUserID(CurrentUser.UserID);
        requestReceiveSettingBean.setSchoolID(CurrentUser.SchoolID);
        requestReceiveSettingBean.setUserType(CurrentUser.UserType);
        requestReceiveSettingBean.setToken(CurrentUser.Token);
        requestReceiveSettingBean.setSecretKey("");
        requestReceiveSettingBean.setBackUpOne("");
        requestReceiveSettingBean.setBackUpTwo("");
        StringBuilder sortSb = new StringBuilder();
        StringBuilder flagSb = new StringBuilder();
        List<SystemMessageSettingBean.ChildrenBean> childrenList = bean.getChildren();
        // Each child adds its sort ID and the shared flag, each followed by a comma, so both lists
        // keep the same length and order.
        for (SystemMessageSettingBean.ChildrenBean childrenBean : childrenList) {
            sortSb.append(childrenBean.getSortID()).append(",");
            flagSb.append(checked ? "0" : "1").append(",");
        }
        // Drops the trailing comma from both strings. The guard matters because with no children
        // the builders are empty and deleteCharAt(-1) would throw.
        if (sortSb.length() > 0){
            sortSb.deleteCharAt(sortSb.length() - 1);
            flagSb.deleteCharAt(flagSb.length() - 1);
        }
        requestReceiveSettingBean.setSortIDStr(sortSb.toString());
        requestReceiveSettingBean.setFlagStr(flagSb.toString());
        InfoCenterLoader infoCenterService = RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token);
        addDispose(infoCenterService
                .receiveSetting(requestReceiveSettingBean)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<Integer>>(this) {
                    @Override
                    public void onSuccess(BaseResult<Integer> baseResult) {
                        ToastUtil.toast(mContext, checked ? "开启消息提醒成功!" : "已关闭消息提醒!");
                        // Reads the children from mData at the captured position rather than from
                        // the bean passed in.
                        List<SystemMessageSettingBean.ChildrenBean> childrenList = mData.get(position).getChildren();
                        for (SystemMessageSettingBean.ChildrenBean childrenBean : childrenList) {
                            childrenBean.setIsUnPush(checked ? 0 : 1);
                        }
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(String message) {
                        dismissProcessDialog();
                        ToastUtil.toast(mContext, checked ? "开启消息提醒失败!" : "关闭消息提醒失败!");
                        if (checked) {
                            switchButton.setChecked(false);
                        } else {
                            switchButton.setChecked(true);
                        }

                    }
                }));
    }


    @Override
    protected void initData() {
        super.initData();
        //进入页面自动刷新
        mRefreshLayout.autoRefresh();

    }

    private void getDataFromNet() {
        InfoCenterLoader infoCenterService = RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token);
        // Fetches the whole category tree in one request. A non-empty result fully replaces mData
        // through refreshUI().
        addDispose(infoCenterService
                .getMessageSettingList(CurrentUser.SchoolID, CurrentUser.UserID,
                        CurrentUser.UserType, CurrentUser.Token, "", "",
                        "", CurrentUser.UserClass)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<SystemMessageSettingBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<SystemMessageSettingBean>> baseResult) {
                        // Both finish calls run in each callback, so the refresh indicator stops
                        // however the request ends.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        refreshUI(baseResult.getData());
                    }

                    @Override
                    public void onError(String message) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        // A failed fetch leaves the current contents of mData in place and shows
                        // the error view over them.
                        loadEmptyError(message);
                    }
                }));
    }

    private void loadEmptyError(String message) {
        emptyLayout.setVisibility(View.VISIBLE);
        // Uses error type 1 with the message passed in from the failed request.
        emptyLayout.setErrorType(1, message);
    }

    private void refreshUI(List<SystemMessageSettingBean> list) {
        // Null and empty lists are handled alike. Any non-empty list replaces mData completely and
        // hides the empty view.
        if (list != null && list.size() > 0) {
            mRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            mData.clear();
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // With no data the recycler is hidden and the empty view gets type 3; mData is not
            // cleared on this path.
            mRecycler.setVisibility(View.INVISIBLE);
            emptyLayout.setErrorType(3);
        }
    }





}
