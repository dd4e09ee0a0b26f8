/*
 * Shows a paged, pull-to-refresh list of notices for the current user, read from the notification
 * service, while the last-read record is sent to the steward service. Pull-to-refresh, onResume
 * and refreshCurrentFragment reset pageIndex to 1, and load-more increments it. After a successful
 * request the header shows the server's unread count, the last-read time is recorded (which in
 * turn requests the new-message count), and refreshUI replaces or appends to mData before
 * notifying InformAdapter. Tapping a row opens InformDetailActivity with that notice's ID.
 */
package com.zenreren.cpk12.infocenter.fragment.infocenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.infocenter.activity.InformDetailActivity;
import com.zenreren.cpk12.infocenter.adapter.infocenter.InformAdapter;
import com.zenreren.cpk12.infocenter.bean.RequestLastTimeBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.InformBean;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.infocenter.net.InfoCenterLoader;
import com.zenreren.cpk12.infocenter.util.MessageCountUtil;
import com.zenreren.infocenter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:通知fragment
 */
public class InformFragment extends BaseFragment {

    private static final String TAG = "AgentThingFragment";
    private RelativeLayout mRlTop;
    private TextView mTvThings;
    private LinearLayout mLlClear;
    private EmptyLayout emptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private InformAdapter mAdapter;
    private List<InformBean.ItemBean.NoticeListBean> mData;
    /**
     * The notice list comes from this address. It is the only address checked before a request is
     * made.
     */
    private String mBaseAddress;// 通知服务地址
    /**
     * Used only by recordLastReadTime.
     */
    private String mStewardAddress;// 事务服务地址
    /**
     * pageIndex is 1-based: page 1 replaces the list and any higher page appends to it. Each
     * request asks for 10 notices.
     */
    private int pageIndex = 1, pageSize = 10;

    @Override
    protected int getContentId() {
        return R.layout.cpinfo_fragment_infocenter_inform;
    }

    @Override
    protected void init(View v) {
        super.init(v);
        InfoCenterConstants.refreshAddress();
        // Both addresses are copied after refreshAddress runs and stay fixed for the rest of the
        // fragment's life.
        mBaseAddress = InfoCenterConstants.BASE_NOTIFICATION_URL;
        mStewardAddress = InfoCenterConstants.BASE_STEWARD_URL;
        mRecycler = v.findViewById(R.id.recycler);
        mRefreshLayout = v.findViewById(R.id.smart_refresh);
        emptyLayout = v.findViewById(R.id.emptyLayout);
        mData = new ArrayList<>();
        mAdapter = new InformAdapter(R.layout.cpinfo_item_infocenter_inform, mData);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);
        //头布局展示
        mRlTop = v.findViewById(R.id.rl_top);
        // Hidden until the first successful response, which shows it whether or not the list is
        // empty.
        mRlTop.setVisibility(View.GONE);
        mTvThings = v.findViewById(R.id.tv_item_head_things);
        // mData is empty here, so the hint always starts with a count of 0.
        mTvThings.setHint("有" + mData.size() + "个未读通知");
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request so that refreshUI appends the next page.
                pageIndex += 1;
                getDataFromNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshUiByNet();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads mData at the tapped position, so this relies on mData's order matching the
                // adapter's rows.
                InformBean.ItemBean.NoticeListBean bean = mData.get(position);
                InformDetailActivity.launch(getActivity(), bean.getNoticeID());
            }
        });
    }

    private void refreshUiByNet() {
        pageIndex = 1;
        getDataFromNet();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so read states are current when returning from a detail
        // screen.
        refreshUiByNet();
    }

    /**
     * 从网络请求数据
     */
    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        // With no notification address the code stops the animations, hides the list and shows the
        // network-error text without sending a request.
        if (TextUtils.isEmpty(mBaseAddress)) {
            finishRefresh();
            mRecycler.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(1, com.zenreren.cpk12.baselibrary.R.string.cpbase_empty_networdk_error);
            return;
        }
        // Only the user ID and paging values are sent. The token goes only to the service factory.
        addDispose(RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                .getNoticeList(CurrentUser.UserID, pageIndex, pageSize)
                .compose(ScheduleTransformer.<BaseResult<InformBean>>commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<InformBean>>(InformFragment.this) {

                    @Override
                    public void onSuccess(BaseResult<InformBean> bean) {
                        finishRefresh();
                        recordLastReadTime();
                        // The unread count comes from the server, not from mData. For example, an
                        // unReadCount of 3 shows 有3条未读通知 even when this page holds no rows.
                        int unReadCount = bean.getData().getItem().getUnReadCount();
                        mRlTop.setVisibility(View.VISIBLE);
                        mTvThings.setText("有" + unReadCount + "条未读通知");
                        refreshUI(bean.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        // Load-more stays disabled after an error until a later refreshUI finds
                        // more notices to fetch.
                        mRefreshLayout.setEnableLoadMore(false);
                        loadEmptyError(msg);
                    }
                }));
    }

    /**
     * 刷新完成
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 空内容
     *
     * @param msg
     */
    private void loadEmptyError(String msg) {
        finishRefresh();
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1, msg);
    }

    @SuppressLint("CheckResult")
    private void recordLastReadTime() {
        RequestLastTimeBean bean = new RequestLastTimeBean();
        // ModuleID "2" marks this list in the read-time record, where the to-do list sends "1".
        bean.setModuleID("2");
        bean.setUserID(CurrentUser.UserID);
        // Unlike the list request's address, this one is not checked for emptiness before use.
        addDispose(RSManager.getGsonTokenService(InfoCenterLoader.class, mStewardAddress, CurrentUser.Token)
                .recordLastReadTime(bean).compose(ScheduleTransformer.<BaseResult<Integer>>commonSchedulers())
                .subscribe(new Consumer<BaseResult<Integer>>() {
                    @Override
                    public void accept(BaseResult<Integer> resultBean) throws Exception {
                        if (resultBean.getStatusCode() == 200) {
                            Log.i(TAG, "记录最后一个时间成功!");
                        }
                        // The new-message count is requested after both success and failure, so a
                        // failed record still refreshes the count.
                        MessageCountUtil.getNewMessageCount(InfoCenterConstants.BASE_STEWARD_URL, CurrentUser.SchoolID,
                                CurrentUser.UserID, CurrentUser.UserType, CurrentUser.Token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable msg) throws Exception {
                        Log.i(TAG, "获取失败");
                        MessageCountUtil.getNewMessageCount(InfoCenterConstants.BASE_STEWARD_URL, CurrentUser.SchoolID,
                                CurrentUser.UserID, CurrentUser.UserType, CurrentUser.Token);

                    }
                }));
    }

    /**
     * 更新界面
     *
     * @param data
     */
    private void refreshUI(InformBean data) {
        // The notice list can be null, and both branches below treat null the same as an empty
        // list.
        List<InformBean.ItemBean.NoticeListBean> noticeList = data.getItem().getNoticeList();
        if (pageIndex == 1) {
            // An empty first page clears old rows, disables load-more and shows the empty message.
            // The header stays visible with the unread count.
            if (noticeList == null || noticeList.size() <= 0) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                emptyLayout.setErrorType(3, "暂无通知消息");
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            mData.clear();
            mData.addAll(noticeList);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty later page changes nothing, and returning here also skips the total check.
            if (noticeList == null || noticeList.size() <= 0) {
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            mData.addAll(noticeList);
            mAdapter.notifyDataSetChanged();
        }
        // For example, with a total of 12, the first page of 10 leaves load-more enabled. A second
        // page of 2 reaches 12 ≥ 12 and ends load-more with no more data.
        int total = data.getItem().getTotal();
        if (mData.size() >= total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void refreshCurrentFragment() {
        super.refreshCurrentFragment();
        // Lets the hosting screen force a reload from page 1.
        refreshUiByNet();
    }


}
