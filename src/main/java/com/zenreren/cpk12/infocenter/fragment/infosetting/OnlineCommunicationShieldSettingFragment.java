/*
 * Shows the users the current user has shielded and lets each one be removed. initData() fetches
 * the list from the notification service with the user's ID and token, clears and refills
 * mUserBeanList, updates the count label and shows or hides the EmptyLayout. Tapping a row's
 * remove control sends a cancel-shield request and, on success, calls initData() again, so the
 * list and count are rebuilt from the server's answer rather than edited locally. Tapping the
 * EmptyLayout also calls initData(), which makes it a retry.
 */
package com.zenreren.cpk12.infocenter.fragment.infosetting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.infocenter.adapter.infosetting.CommonuShiedAdapter;
import com.zenreren.cpk12.infocenter.bean.infosetting.UserBean;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.infocenter.net.InfoCenterApi;
import com.zenreren.infocenter.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineCommunicationShieldSettingFragment extends BaseFragment{

    private TextView tvShieldNum;
    private RecyclerView recyclerShield;
    /**
     * Created once in init() and handed to the adapter; after that it is only cleared and
     * refilled, never reassigned.
     */
    private List<UserBean.UserListBean> mUserBeanList;
    private CommonuShiedAdapter mShiedAdapter;
    private EmptyLayout emptyLayout;


    @Override
    protected int getContentId() {
        return R.layout.cpinfo_fragment_infosetting_communication;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Runs before any request here; every request later reads
        // InfoCenterConstants.BASE_NOTIFICATION_URL after this call.
        InfoCenterConstants.refreshAddress();

        tvShieldNum = view.findViewById(R.id.tv_shield_num);
        recyclerShield = view.findViewById(R.id.recycler_shield);
        emptyLayout = view.findViewById(R.id.emptyLayout);

        mUserBeanList = new ArrayList<>();
        mShiedAdapter = new CommonuShiedAdapter(mUserBeanList);
        recyclerShield.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerShield.setAdapter(mShiedAdapter);
        // Shows 0 until the first fetch succeeds, because the list starts empty.
        tvShieldNum.setText("" + mUserBeanList.size());

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error view reruns the whole fetch, so it works as a retry.
                initData();
            }
        });

        mShiedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the remove control inside a row reacts. The position indexes mUserBeanList,
                // which is the same list the adapter draws.
                if (view.getId() == R.id.tv_remove_contact) {
                    removeShieldContact(mUserBeanList.get(position));
                }
            }
        });
    }

    /**
     * 移除屏蔽联系人
     */
    private void removeShieldContact(UserBean.UserListBean userListBean) {
        // The service is obtained on each call, so CurrentUser.Token is read at the moment of the
        // request.
        InfoCenterApi service = RSManager.getGsonTokenService(InfoCenterApi.class, InfoCenterConstants.BASE_NOTIFICATION_URL, CurrentUser.Token);
        addDispose(service
                .cancelShieldUser(CurrentUser.UserID, userListBean.getUserID())
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> baseResult) {
                        ToastUtil.toast(getContext(), "移除成功!");
                        // Reloads instead of dropping the row locally, so the count and empty
                        // state follow the server's list.
                        initData();
                    }

                    @Override
                    public void onError(String message) {
                        loadToastError(message);
                    }
                }));
    }

    @Override
    protected void initData() {
        super.initData();
        getShieldByNet();
    }

    /**
     * 获取屏蔽列表
     */
    private void getShieldByNet() {
        InfoCenterApi service = RSManager.getGsonTokenService(InfoCenterApi.class, InfoCenterConstants.BASE_NOTIFICATION_URL, CurrentUser.Token);
        addDispose(service
                .getShieldList(CurrentUser.UserID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<UserBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<UserBean> baseResult) {
                        // Cleared before either branch. For an empty or missing user list the
                        // count below becomes 0, and the old rows disappear after
                        // notifyDataSetChanged().
                        mUserBeanList.clear();
                        UserBean userBean = baseResult.getData();
                        List<UserBean.UserListBean> userList = userBean.getUserList();
                        if (userList != null && userList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            mUserBeanList.addAll(userList);
                            tvShieldNum.setText("" + mUserBeanList.size());
                            mShiedAdapter.notifyDataSetChanged();
                        } else {
                            tvShieldNum.setText("" + mUserBeanList.size());
                            mShiedAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                            // An empty result shows the empty view with type 5 and a
                            // no-shielded-users message in place of the list.
                            emptyLayout.setErrorType(5, "暂无屏蔽人员");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the list and count keep their previous contents; only the
                        // error view with the message is shown.
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, message);
                    }
                }));
    }
}
