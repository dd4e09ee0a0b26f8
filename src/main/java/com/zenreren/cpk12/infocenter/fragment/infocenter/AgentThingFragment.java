package com.zenreren.cpk12.infocenter.fragment.infocenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.JumpUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.infocenter.adapter.infocenter.TodoAdapter;
import com.zenreren.cpk12.infocenter.bean.RequestLastTimeBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.InfoCentCommonBean;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.infocenter.net.InfoCenterLoader;
import com.zenreren.cpk12.infocenter.util.MessageCountUtil;
import com.zenreren.infocenter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zyyoona7.popup.EasyPopup;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:待办事项fragment
 */
public class AgentThingFragment extends BaseFragment implements LifecycleObserver {

    private static final String TAG = "AgentThingFragment";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private EmptyLayout emptyLayout;
    private TodoAdapter mAdapter;
    /**
     * Read once in init. If it is empty, every load shows the network-error view and no request is
     * sent.
     */
    private String mBaseAddress;// 基础服务地址
    private List<InfoCentCommonBean.ChildrenBean> mData;
    /**
     * pageIndex is 1-based: page 1 replaces the list and any higher page appends to it. pageSize
     * is fixed at 10 for every request.
     */
    private int pageIndex = 1, pageSize = 10;
    private LinearLayout mLlClear;
    private EasyPopup mCirclePop;
    private RelativeLayout mRlTop;
    private TextView mTvThings;
    private TextView tvAllType;

    @Override
    protected int getContentId() {
        return R.layout.cpinfo_fragment_infocenter_agent_thing;
    }

    @Override
    protected void init(View v) {
        super.init(v);
        // Runs before BASE_STEWARD_URL is copied into mBaseAddress, which then stays fixed for the
        // rest of the fragment's life.
        InfoCenterConstants.refreshAddress();
        mBaseAddress = InfoCenterConstants.BASE_STEWARD_URL;
        mRecycler = v.findViewById(R.id.recycler);
        mRefreshLayout = v.findViewById(R.id.smart_refresh);
        emptyLayout = v.findViewById(R.id.emptyLayout);
        mData = new ArrayList<>();
        mAdapter = new TodoAdapter(R.layout.cpinfo_item_infocenter_agent_thing, mData);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);
        //头布局展示
        mRlTop = v.findViewById(R.id.rl_top);
        // The header stays hidden until refreshUI receives a non-empty first page.
        mRlTop.setVisibility(View.GONE);
        mTvThings = v.findViewById(R.id.tv_item_head_things);
        // mData was just created, so this hint always reads with a count of 0 until real text
        // replaces it.
        mTvThings.setHint("共" + mData.size() + "个待办事项");
        tvAllType = v.findViewById(R.id.tv_news_all_type);
        tvAllType.setText("全部内容");
        tvAllType.setVisibility(View.GONE);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request, so refreshUI sees pageIndex above 1 and appends
                // instead of replacing.
                pageIndex += 1;
                getDataFromNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshUiByNet();
            }
        });
        mAdapter.setOnItemClickAndLongClickListener(new TodoAdapter.OnItemClickAndLongClickListener() {
            @Override
            public void onItemClickListener(BaseViewHolder helper, View view, InfoCentCommonBean.ChildrenBean bean) {
                // The long-click callback below does nothing, so a tap is the only way to open an
                // item.
                jumpTodoDetail(bean);
            }

            @Override
            public void onItemLongClickListener(BaseViewHolder helper, View view, InfoCentCommonBean.ChildrenBean bean) {
            }
        });

        // Registered on the activity's lifecycle, not the fragment's, so destory runs when the
        // activity is destroyed.
        getActivity().getLifecycle().addObserver(this);
    }

    private void refreshUiByNet() {
        // Resetting to 1 makes the next successful result replace mData rather than append to it.
        pageIndex = 1;
        getDataFromNet();
    }

    /**
     * 跳到待办详情
     *
     * @param bean
     */
    private void jumpTodoDetail(InfoCentCommonBean.ChildrenBean bean) {
        // Uses the same SysID test as refreshUI. Since only "300" items are ever put in mData,
        // every listed row passes it; the jump target is the item's AndroidLink.
        if (bean.getSysID().equalsIgnoreCase("300")) {
            JumpUtil.jump(getActivity(), bean.getAndroidLink());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so coming back from a detail screen shows current data.
        refreshUiByNet();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destory() {
        if (mAdapter != null) {
            // mAdapter is null until init builds it, so the check covers a destroy event that
            // arrives before init.
            mAdapter.cancelAllTimers();
        }
    }


    /**
     * 从网络请求数据
     */
    private void getDataFromNet() {
        // With no service address the code stops both refresh animations, hides the list and shows
        // the network-error text, then returns without a request.
        if (TextUtils.isEmpty(mBaseAddress)) {
            finishRefresh();
            mRecycler.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(1, com.zenreren.cpk12.baselibrary.R.string.cpbase_empty_networdk_error);
            return;
        }
        // The token goes both to the service factory and into the query. The three trailing
        // arguments are always empty strings.
        addDispose(RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                .getTodoList(CurrentUser.SchoolID, CurrentUser.UserID, CurrentUser.UserType,
                        CurrentUser.Token, pageIndex, pageSize
                        , "", "", "")
                .compose(ScheduleTransformer.<BaseResult<InfoCentCommonBean>>commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<InfoCentCommonBean>>(AgentThingFragment.this) {
                    @Override
                    public void onSuccess(BaseResult<InfoCentCommonBean> bean) {
                        // The order matters: the animations stop first, then the read time is
                        // recorded, then the list is rebuilt from the response data.
                        finishRefresh();
                        recordLastReadTime();
                        refreshUI(bean.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        // Load-more stays disabled after an error until a later refreshUI finds
                        // items still outstanding and turns it back on.
                        mRefreshLayout.setEnableLoadMore(false);
                        loadEmptyError(msg);
                    }
                }));
    }

    /**
     * 加载失败时显示错误信息
     *
     * @param msg
     */
    private void loadEmptyError(String msg) {
        finishRefresh();
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1, msg);
    }

    /**
     * Both refresh and load-more are finished because either gesture may have started this
     * request. The null check covers calls made before init has set the layout.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @SuppressLint("CheckResult")
    private void recordLastReadTime() {
        // ModuleID "1" identifies this list in the read-time record. InformFragment sends "2"
        // instead.
        RequestLastTimeBean bean = new RequestLastTimeBean();
        bean.setModuleID("1");
        bean.setUserID(CurrentUser.UserID);
        // Nothing in the UI depends on this call. Its success and failure paths both end by asking
        // MessageCountUtil for the new-message count.
        RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token).recordLastReadTime(bean)
                .compose(ScheduleTransformer.<BaseResult<Integer>>commonSchedulers()).subscribe(new Consumer<BaseResult<Integer>>() {
            @Override
            public void accept(BaseResult<Integer> msg) throws Exception {
                // A non-200 status only skips the log line; the count request below still runs.
                if (msg.getStatusCode() == 200) {
                    Log.i(TAG, "记录最后一个时间成功!");

                }
                //请求新消息数量.
                MessageCountUtil.getNewMessageCount(InfoCenterConstants.BASE_STEWARD_URL, CurrentUser.SchoolID,
                        CurrentUser.UserID, CurrentUser.UserType, CurrentUser.Token);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //请求新消息数量.
                MessageCountUtil.getNewMessageCount(InfoCenterConstants.BASE_STEWARD_URL, CurrentUser.SchoolID,
                        CurrentUser.UserID, CurrentUser.UserType, CurrentUser.Token);
            }
        });
    }

    /**
     * 更新界面
     *
     * @param data
     */
    private void refreshUI(InfoCentCommonBean data) {
        // Filtering into a separate list means items without SysID "300" never reach mData or the
        // count shown in the header.
        List<InfoCentCommonBean.ChildrenBean> childrenBeanList = new ArrayList<>();
        List<InfoCentCommonBean.ChildrenBean> children = data.getChildren();
        //获取类型为 待办 的item
        for (InfoCentCommonBean.ChildrenBean bean : children) {
            if (bean.getSysID().equalsIgnoreCase("300")) {
                childrenBeanList.add(bean);
            }
        }

        // For example, a first page with 4 matching items replaces mData with those 4 and shows
        // 共4个待办事项. A second page with 3 matching items then appends them, making 7.
        if (pageIndex == 1) {
            // An empty first page clears any old rows, hides the header, disables load-more and
            // shows the empty message.
            if (childrenBeanList.size() <= 0) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mRlTop.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                emptyLayout.setErrorType(3, "暂无待办事项");
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            mData.clear();
            mData.addAll(childrenBeanList);
            mAdapter.notifyDataSetChanged();
            mRlTop.setVisibility(View.VISIBLE);
            mTvThings.setText("共" + mData.size() + "个待办事项");
        } else {
            // An empty later page leaves the list and load-more state unchanged, and returning
            // here also skips the totalCount check below.
            if (childrenBeanList.size() <= 0) {
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            mData.addAll(childrenBeanList);
            mAdapter.notifyDataSetChanged();
            mRlTop.setVisibility(View.VISIBLE);
            mTvThings.setText("共" + mData.size() + "个待办事项");
        }
        // The server's total is compared with the size of the filtered list. With totalCount 25
        // and pages of 10, 10 and 5 matching items, the third page reaches 25 ≥ 25 and ends
        // load-more with no more data.
        int totalCount = data.getTotalCount();
        if (mData.size() >= totalCount) {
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

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        //接收推送消息刷新代办数据
        if (message.getCode() == 5 && ((String) message.getData()).
                equalsIgnoreCase("update_schedule")) {
            refreshUiByNet();
        }
    }

    @Override
    public boolean isRegisteredEventBus() {
        return true;
    }


}
