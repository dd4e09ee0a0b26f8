/*
 * Shows the current user's system messages as a paged list, keeping only entries whose SysID is
 * "300". init wires the views and listeners, and the first fetch comes from onResume. Resume,
 * pull-to-refresh and refreshCurrentFragment all reload page 1 through refreshUiByNet, while
 * load-more increments pageIndex before calling getDataFromNet. A successful fetch records the
 * last read time, which then asks for a fresh new-message count, and merges the filtered page into
 * mData, the list the adapter displays. A long press deletes one message, and the clear control
 * removes all of them after a confirmation; each reloads page 1 when it succeeds.
 */
package com.zenreren.cpk12.infocenter.fragment.infocenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.buble.BubbleDialog;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.JumpUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.infocenter.adapter.infocenter.SystemInfoAdapter;
import com.zenreren.cpk12.infocenter.bean.RequestLastTimeBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.InfoCentCommonBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.RequestOperateMessageBean;
import com.zenreren.cpk12.infocenter.bean.infosetting.RequestReceiveSettingBean;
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
 * Implements View.OnClickListener only for the clear-all control, while the list rows use the
 * adapter's anonymous listeners.
 */
public class SystemMessageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SystemMessageFragment";
    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The backing list handed to the adapter in init. refreshUI clears, fills and appends to this
     * same instance and never reassigns it, so the adapter keeps seeing the current rows.
     */
    private List<InfoCentCommonBean.ChildrenBean> mData;
    private SystemInfoAdapter mAdapter;
    /**
     * The page requested next, counting from 1. Load-more increments it before fetching and
     * refreshUiByNet resets it to 1. refreshUI reads it to decide whether a response replaces the
     * list (page 1) or appends to it.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size with every request. Filtering by SysID can leave fewer than 10 rows
     * from a page.
     */
    private int pageSize = 10;
    /**
     * Copied once in init. When it is empty, getDataFromNet shows a network error instead of
     * making any request.
     */
    private String mBaseAddress;
    private EmptyLayout emptyLayout;
    private RelativeLayout mRlTop;
    private LinearLayout mLlClear;

    @Override
    protected int getContentId() {
        return R.layout.cpinfo_fragment_infocenter_system_message;
    }

    @Override
    protected void init(View v) {
        super.init(v);
        // Runs before BASE_STEWARD_URL is read, so mBaseAddress takes the value that
        // refreshAddress leaves in it.
        InfoCenterConstants.refreshAddress();
        mBaseAddress = InfoCenterConstants.BASE_STEWARD_URL;
        mRecycler = v.findViewById(R.id.recycler);
        mRefreshLayout = v.findViewById(R.id.smart_refresh);
        emptyLayout = v.findViewById(R.id.emptyLayout);

        // Created before the adapter because the adapter is built around this list.
        mData = new ArrayList<>();
        mAdapter = new SystemInfoAdapter(R.layout.cpinfo_item_infocenter_system_message, mData);

        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);

        mRlTop = v.findViewById(R.id.rl_top);
        // The top bar and clear control stay hidden until refreshUI finds at least one message.
        // INVISIBLE keeps the clear control's space in the layout, while GONE removes the bar
        // entirely.
        mRlTop.setVisibility(View.GONE);
        mLlClear = v.findViewById(R.id.ll_clear);
        mLlClear.setVisibility(View.INVISIBLE);
        mLlClear.setOnClickListener(this);
        v.findViewById(R.id.ll_top_hint).setVisibility(View.INVISIBLE);

        // No fetch starts here. The first load happens in onResume.
        initRefreshListener();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A fresh popup is inflated with no parent on each long press and anchored above
                // the pressed row.
                View maxView = LayoutInflater.from(getContext()).inflate(R.layout.cpbase_layout_popup_view, null);
                final BubbleDialog bubbleDialog = new BubbleDialog(getContext())
                        .addContentView(maxView)
                        .setClickedView(view)
                        .setOffsetY(8)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setTransParentBackground();
                bubbleDialog.show();

                TextView tvContent = maxView.findViewById(R.id.tvContent);
                tvContent.setText("删除");
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        // Looks up the entry in mData by the position captured when the long press
                        // happened, then closes the bubble once the delete request has started.
                        deleteCurrentItem(mData.get(position));
                        bubbleDialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InfoCentCommonBean.ChildrenBean bean = mData.get(position);
                // Only SysID "300" acts, opening the entry's Android link through JumpUtil, and
                // other values do nothing. Because refreshUI keeps only "300" entries, every row
                // shown takes this branch.
                switch (bean.getSysID()) {
                    case "300":
                        JumpUtil.jump(getActivity(), bean.getAndroidLink());
                        break;
                }
            }
        });
    }

    private void initRefreshListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request, so getDataFromNet asks for the next
                // page.
                pageIndex++;
                getDataFromNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshUiByNet();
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
        // Every time the fragment resumes, page 1 is fetched again and replaces whatever list was
        // shown.
        refreshUiByNet();
    }

    private void getDataFromNet() {
        // With no base address, both spinners stop, the list is hidden and the empty layout shows
        // a network error. No request is made.
        if (TextUtils.isEmpty(mBaseAddress)) {
            finishRefresh();
            mRecycler.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(1, com.zenreren.cpk12.baselibrary.R.string.cpbase_empty_networdk_error);
            return;
        }
        // The subscription is registered through addDispose with the base fragment. The query
        // sends the CurrentUser identity and token, the current pageIndex and pageSize, and three
        // empty strings.
        addDispose(
                RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                        .getMessageList(
                                CurrentUser.SchoolID,
                                CurrentUser.UserID,
                                CurrentUser.UserType,
                                CurrentUser.Token,
                                pageIndex,
                                pageSize,
                                "",
                                "",
                                ""
                        )
                        .compose(ScheduleTransformer.<BaseResult<InfoCentCommonBean>>commonSchedulers())
                        .subscribeWith(new BaseObserver<BaseResult<InfoCentCommonBean>>(this) {
                            @Override
                            public void onSuccess(BaseResult<InfoCentCommonBean> bean) {
                                // Spinners stop first. The read-time call then runs as its own
                                // request, independent of rendering this page.
                                finishRefresh();
                                recordLastReadTime();
                                refreshUI(bean.getData());
                            }

                            @Override
                            public void onError(String msg) {
                                // Load-more is turned off and the message appears in the empty
                                // layout. The recycler's visibility and contents are left
                                // untouched.
                                mRefreshLayout.setEnableLoadMore(false);
                                loadEmptyError(msg);
                            }
                        })
        );
    }

    /**
     * The null check covers calls made before the views are bound. Both indicators are finished,
     * so it works whether a refresh or a load-more started the request.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Unlike the empty-address branch in getDataFromNet, this leaves the recycler visible beneath
     * the error layout.
     */
    private void loadEmptyError(String msg) {
        finishRefresh();
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1, msg);
    }

    private void recordLastReadTime() {
        RequestLastTimeBean requestBean = new RequestLastTimeBean();
        requestBean.setModuleID("4");
        requestBean.setUserID(CurrentUser.UserID);
        // Nothing waits on this result except a log line. Both the success and the error consumer
        // request the new-message count again, so the count refreshes even when recording fails.
        RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                .recordLastReadTime(requestBean)
                .compose(ScheduleTransformer.<BaseResult<Integer>>commonSchedulers())
                .subscribe(new Consumer<BaseResult<Integer>>() {
                    @Override
                    public void accept(BaseResult<Integer> bean) throws Exception {
                        if (bean.getStatusCode()==200){
                            Log.i(TAG, "记录最后一个时间成功!");
                        }
                        MessageCountUtil.getNewMessageCount(
                                InfoCenterConstants.BASE_STEWARD_URL,
                                CurrentUser.SchoolID,
                                CurrentUser.UserID,
                                CurrentUser.UserType,
                                CurrentUser.Token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageCountUtil.getNewMessageCount(
                                InfoCenterConstants.BASE_STEWARD_URL,
                                CurrentUser.SchoolID,
                                CurrentUser.UserID,
                                CurrentUser.UserType,
                                CurrentUser.Token);
                    }
                });
    }

    private void refreshUI(InfoCentCommonBean bean) {
        // Gathers the kept entries of this page. For example, a page of 10 with 7 SysID "300"
        // entries yields 7 rows.
        List<InfoCentCommonBean.ChildrenBean> dataBeans = new ArrayList<>();

        // 只保留 SysID 为 300 的消息
        List<InfoCentCommonBean.ChildrenBean> children = bean.getChildren();
        for (InfoCentCommonBean.ChildrenBean childrenBean : children) {
            if (!childrenBean.getSysID().equalsIgnoreCase("300"))
                continue;
            dataBeans.add(childrenBean);
        }

        // Page 1 replaces the list. An empty filtered page 1 clears the list, shows the no-message
        // state, disables load-more and returns before the total check.
        if (pageIndex == 1) {
            if (dataBeans.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                mData.clear();
                mData.addAll(dataBeans);
                mAdapter.notifyDataSetChanged();
                mRlTop.setVisibility(View.VISIBLE);
                mLlClear.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                emptyLayout.setErrorType(3, "暂无系统消息");
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mRlTop.setVisibility(View.GONE);
                mLlClear.setVisibility(View.INVISIBLE);
                return;
            }
        } else {
            // A later page with no kept entries returns early, leaving the list and the load-more
            // state as they were.
            if (dataBeans.size() <= 0) return;
            emptyLayout.setVisibility(View.GONE);
            mData.addAll(dataBeans);
            mAdapter.notifyDataSetChanged();
            mRlTop.setVisibility(View.VISIBLE);
            mLlClear.setVisibility(View.VISIBLE);
        }
        // Compares the rows held against the server total. For example, with totalCount 25 and two
        // full pages kept, mData has 20 rows, so load-more stays enabled; a third page of 5 brings
        // it to 25 and marks no more data. Entries dropped by the filter never count toward mData.
        int totalCount = bean.getTotalCount();
        if (mData.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear control is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.ll_clear) {
            DialogUtil.showHintDialog(getContext(),
                    "您确定要清空所有系统消息吗？",
                    new DialogUtil.SureClickListener() {
                        @Override
                        public void sure(AlertDialog d) {
                            // Closes the confirmation before the clear request begins.
                            d.dismiss();
                            clearAllMessage();
                        }
                    }
            );
        }
    }

    /**
     * Sends operate flag -1 with the entry's InfoID. clearAllMessage uses -2 with an empty InfoID
     * instead, so the flag and id together select the action.
     */
    private void deleteCurrentItem(InfoCentCommonBean.ChildrenBean beanDelete) {
        showProcessDialog();
        RequestOperateMessageBean bean = new RequestOperateMessageBean();
        bean.setBackUpOne("");
        bean.setBackUpTwo("");
        bean.setSchoolID(CurrentUser.SchoolID);
        bean.setToken(CurrentUser.Token);
        bean.setUserID(CurrentUser.UserID);
        bean.setUserType(CurrentUser.UserType);
        bean.setSecretKey("");
        bean.setOperateFlag(-1);
        bean.setInfoID(beanDelete.getInfoID());
        // Subscribed directly with a success consumer and an error consumer rather than a
        // BaseObserver.
        RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                .operateMessage(bean)
                .compose(ScheduleTransformer.<BaseResult<Integer>>commonSchedulers())
                .subscribe(new Consumer<BaseResult<Integer>>() {
                    @Override
                    public void accept(BaseResult<Integer> bean) throws Exception {
                        // The progress dialog closes on every response. The list reloads only when
                        // the status code is 200; any other code shows the failure toast.
                        dismissProcessDialog();
                        if (bean.getStatusCode()==200) {
                            ToastUtil.toast(getContext(), "删除消息成功!");
                            refreshUiByNet();
                        } else {
                            ToastUtil.toast(getContext(), "删除消息失败!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getContext(), "删除消息失败!");
                    }
                });
    }

    @Override
    public void refreshCurrentFragment() {
        // Runs the base behaviour first, then reloads page 1 like a pull-to-refresh.
        super.refreshCurrentFragment();
        refreshUiByNet();
    }

    /**
     * Sends a receive setting for the entry's SortID with flag "1". On success it reloads page 1,
     * and on error it only shows a toast.
     */
    private void shieldMessage(InfoCentCommonBean.ChildrenBean beanShield) {
        RequestReceiveSettingBean bean = new RequestReceiveSettingBean();
        bean.setUserID(CurrentUser.UserID);
        bean.setSchoolID(CurrentUser.SchoolID);
        bean.setUserType(CurrentUser.UserType);
        bean.setToken(CurrentUser.Token);
        bean.setSecretKey("");
        bean.setBackUpOne("");
        bean.setBackUpTwo("");
        bean.setSortIDStr(beanShield.getSortID());
        bean.setFlagStr("1");
        addDispose(
        RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                .receiveSetting(bean)
                .compose(ScheduleTransformer.<BaseResult<Integer>>commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<Integer>>(this) {
                    @Override
                    public void onSuccess(BaseResult<Integer> bean) {
                        ToastUtil.toast(getContext(),"屏蔽此类消息成功!");
                        refreshUiByNet();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(getContext(),"屏蔽此类消息失败!");
                    }
                })
        );
    }

    /**
     * Clears every message with operate flag -2 and an empty InfoID, after the user has confirmed
     * in onClick.
     */
    private void clearAllMessage() {
        showProcessDialog();
        RequestOperateMessageBean bean = new RequestOperateMessageBean();
        bean.setBackUpOne("");
        bean.setBackUpTwo("");
        bean.setSchoolID(CurrentUser.SchoolID);
        bean.setToken(CurrentUser.Token);
        bean.setUserID(CurrentUser.UserID);
        bean.setUserType(CurrentUser.UserType);
        bean.setSecretKey("");
        bean.setOperateFlag(-2);
        bean.setInfoID("");
        addDispose(
                RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                        .operateMessage(bean)
                        .compose(ScheduleTransformer.<BaseResult<Integer>>commonSchedulers())
                        .subscribeWith(new BaseObserver<BaseResult<Integer>>(this) {
                            @Override
                            public void onSuccess(BaseResult<Integer> bean) {
                                ToastUtil.toast(getContext(),"清空所有消息成功!");
                                // Hides the clear control at once. refreshUI shows it again only
                                // if page 1 still returns kept messages.
                                mLlClear.setVisibility(View.INVISIBLE);
                                refreshUiByNet();
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtil.toast(getContext(),"清空所有消息失败!");
                            }
                        })
        );
    }
}
