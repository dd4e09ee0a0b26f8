/*
 * Shows a paged, pull-to-refresh list of news items from the notification service, optionally
 * filtered by a news type picked in a bottom dialog. init wires the views and listeners. onResume,
 * refreshCurrentFragment and the dialog buttons call autoRefresh, whose onRefresh resets to page
 * 1, while onLoadMore asks for the next page; both go through getDataFromNet. A successful page
 * goes to refreshUI, which replaces or appends to mData, the list shared with the adapter, and
 * also records the last read time. mCurrentNewsTypeName is the state shared between the type
 * dialog and the list request.
 */
package com.zenreren.cpk12.infocenter.fragment.infocenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.CustomToastThrowable;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.infocenter.activity.NewsDetailActivity;
import com.zenreren.cpk12.infocenter.adapter.infocenter.NewsAdapter;
import com.zenreren.cpk12.infocenter.adapter.infocenter.NewsTypeAdapter;
import com.zenreren.cpk12.infocenter.bean.RequestLastTimeBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsTypeBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsTypeLIstBean;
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
 * @Description : 新闻资讯Fragment
 */
public class NewsFragment extends BaseFragment {

    /**
     * Log tag used only by recordLastReadTime.
     */
    private static final String TAG = "AgentThingFragment";

    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout emptyLayout;
    private RecyclerView mRecycler;
    private NewsAdapter mAdapter;
    /**
     * Same list instance the adapter was built with, so it is changed in place and the adapter
     * notified; item clicks index straight into it.
     */
    private List<NewsBean.NewsListBean> mData;

    /**
     * One-based page number; refreshUI replaces the list when it is 1 and appends otherwise.
     */
    private int pageIndex = 1;
    /**
     * Items per page; with a total of 23, pages 1, 2 and 3 bring mData to 10, 20 and 23.
     */
    private int pageSize = 10;

    /**
     * Copied once in init; if it is empty, getDataFromNet shows a network error instead of sending
     * a request.
     */
    private String mBaseAddress;
    /**
     * Host for the last-read-time request, separate from the news list host.
     */
    private String mStewardAddress;
    private RelativeLayout rlTop;
    private TextView mTvThings;
    private LinearLayout mLlClear;
    private TextView mTvNewsAllType;
    /**
     * Rebuilt each time the dialog opens; index 0 is always the synthetic all-types entry.
     */
    private List<NewsTypeBean> mNewsTypeData;
    /**
     * Empty means no type filter; it is sent as-is with every list request.
     */
    private String mCurrentNewsTypeName = "";

    @Override
    protected int getContentId() {
        return R.layout.cpinfo_fragment_infocenter_news;
    }

    @Override
    protected void init(View contentView) {
        super.init(contentView);

        // Runs before the two constants are copied, so the fields hold whatever this call leaves
        // there; later changes to the constants are not picked up.
        InfoCenterConstants.refreshAddress();
        mBaseAddress = InfoCenterConstants.BASE_NOTIFICATION_URL;
        mStewardAddress = InfoCenterConstants.BASE_STEWARD_URL;

        mRecycler = (RecyclerView) contentView.findViewById(R.id.recycler);
        mRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.smart_refresh);
        emptyLayout = contentView.findViewById(R.id.emptyLayout);

        // Created before the adapter because the adapter keeps this same reference.
        mData = new ArrayList<>();
        mAdapter = new NewsAdapter(R.layout.cpinfo_item_infocenter_news, mData);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);

        rlTop = contentView.findViewById(R.id.rl_top);
        rlTop.setVisibility(View.GONE);
        mTvThings = contentView.findViewById(R.id.tv_item_head_things);
        LinearLayout llTopHint = contentView.findViewById(R.id.ll_top_hint);
        llTopHint.setVisibility(View.INVISIBLE);
        // mData is still empty here, so the hint reads a count of 0 until refreshUI sets the real
        // text.
        mTvThings.setHint("共" + mData.size() + "条新闻资讯");
        mTvNewsAllType = contentView.findViewById(R.id.tv_news_all_type);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so getDataFromNet sends the next page number.
                pageIndex++;
                getDataFromNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts over from the first page, which makes refreshUI replace
                // rather than append.
                pageIndex = 1;
                getDataFromNet();
            }
        });
        //Item点击
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position maps directly into mData; only the news ID is passed to the detail
                // screen, under the key "Data".
                NewsBean.NewsListBean item = mData.get(position);
                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                intent.putExtra("Data", item.getNewsID());
                startActivity(intent);
            }
        });

        //点击查看全部类别
        mTvNewsAllType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllTypeByNet();
            }
        });
    }

    /**
     * 获取所有的新闻资讯类别
     */
    private void getAllTypeByNet() {
        // The progress dialog is dismissed on both the success and the error path of this request.
        showProcessDialog();
        addDispose(RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                .getReceiveNewsTypeList(CurrentUser.UserType + "")
                .compose(ScheduleTransformer.<BaseResult<NewsTypeLIstBean>>commonSchedulers())
                .subscribe(new Consumer<BaseResult<NewsTypeLIstBean>>() {
                    @Override
                    public void accept(BaseResult<NewsTypeLIstBean> result) throws Exception {
                        dismissProcessDialog();
                        // Only status 200 opens the picker; any other status shows the server
                        // message as a toast.
                        if (result.getStatusCode() == 200) {
                            NewsTypeLIstBean data = result.getData();
                            showSelectTypeDialog(data);
                        } else {
                            ToastUtil.toast(mContext, result.getMsg());
                        }
                    }
                }, new CustomToastThrowable() {
                    @Override
                    public void advanceHandle() {
                        dismissProcessDialog();
                    }
                }));
    }

    /**
     * 弹出底部对话框选择新闻类别
     * */
    private void showSelectTypeDialog(NewsTypeLIstBean data) {
        View dialogView = View.inflate(mContext, R.layout.cpinfo_dialog_select_news_type, null);
        Dialog bottomDialog = DialogUtil.getBottomDialog(mContext, dialogView);
        bottomDialog.show();
        RecyclerView recyclerType = dialogView.findViewById(R.id.recycler_type);
        TextView tvReset = dialogView.findViewById(R.id.tv_dialog_news_type_reset);
        TextView tvSure = dialogView.findViewById(R.id.tv_dialog_news_type_sure);

        //添加一个全部类别到新闻类别列表
        mNewsTypeData = new ArrayList<>();
        // The server names follow the all-types entry, so names ["A","B"] give three entries with
        // "A" at index 1.
        List<String> typeNameList = data.getNewsTypeList();
        NewsTypeBean bean = new NewsTypeBean();
        bean.setTypeName("全部类型");
        mNewsTypeData.add(bean);
        for (String name : typeNameList) {
            NewsTypeBean newsTypeBean = new NewsTypeBean();
            newsTypeBean.setTypeName(name);
            mNewsTypeData.add(newsTypeBean);
        }

        // With no filter the all-types entry is preselected; otherwise the entry whose name
        // matches case-insensitively is selected, and if none matches nothing is.
        if(TextUtils.isEmpty(mCurrentNewsTypeName)){
            mNewsTypeData.get(0).setSelect(true);
        }else{
            for (NewsTypeBean newsTypeBean : mNewsTypeData) {
                if(mCurrentNewsTypeName.equalsIgnoreCase(newsTypeBean.getTypeName())){
                    newsTypeBean.setSelect(true);
                }else{
                    newsTypeBean.setSelect(false);
                }
            }
        }
        NewsTypeAdapter adapter = new NewsTypeAdapter(R.layout.cpinfo_item_news_type, mNewsTypeData);
        // Type chips are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerType.setLayoutManager(gridLayoutManager);
        recyclerType.setAdapter(adapter);

        //类别item点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: only the tapped position stays selected, then the
                // whole grid is redrawn.
                for (int i = 0; i < mNewsTypeData.size(); i++) {
                    if(i==position){
                        mNewsTypeData.get(i).setSelect(true);
                    }else{
                        mNewsTypeData.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        //确定
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the all-types entry clears the filter. Otherwise the selected entry's
                // name becomes the filter, and if none is selected the filter stays as it was.
                if(mNewsTypeData.get(0).isSelect()){
                    mCurrentNewsTypeName = "";
                    mTvNewsAllType.setText("全部类别");
                }else{
                    for (NewsTypeBean newsTypeBean : mNewsTypeData) {
                        if(newsTypeBean.isSelect()){
                            mCurrentNewsTypeName = newsTypeBean.getTypeName();
                            mTvNewsAllType.setText(mCurrentNewsTypeName);
                        }
                    }
                }
                // After closing, autoRefresh reloads from page 1 with the new filter.
                bottomDialog.dismiss();
                if(mRefreshLayout != null){
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        //重置
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the filter whatever is selected in the grid, then reloads.
                bottomDialog.dismiss();
                mCurrentNewsTypeName = "";
                mTvNewsAllType.setText("全部类别");
                if(mRefreshLayout != null){
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the list from page 1 every time the fragment resumes; the null check covers a
        // call before init.
        if(mRefreshLayout != null){
            mRefreshLayout.autoRefresh();
        }
    }

    private void getDataFromNet() {
        // With no host there is nothing to request: stop the indicators, turn off load more, hide
        // the list and show the network error message.
        if (TextUtils.isEmpty(mBaseAddress)) {
            finishRefresh();
            mRefreshLayout.setEnableLoadMore(false);
            mRecycler.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(1, com.zenreren.cpk12.baselibrary.R.string.cpbase_empty_networdk_error);
            return;
        }

        addDispose(RSManager.getGsonTokenService(InfoCenterLoader.class, mBaseAddress, CurrentUser.Token)
                .getReceiveNewsList(CurrentUser.UserID, CurrentUser.UserType,mCurrentNewsTypeName,pageIndex, pageSize)
                .compose(ScheduleTransformer.<BaseResult<NewsBean>>commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<NewsBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<NewsBean> value) {
                        // Order on success: stop the indicators, send the read-time record, then
                        // render the page.
                        finishRefresh();
                        recordLastReadTime();
                        refreshUI(value.getData());
                    }

                    @Override
                    public void onError(String errMsg) {
                        // After a failure load more stays off until a later successful page turns
                        // it back on in refreshUI.
                        mRefreshLayout.setEnableLoadMore(false);
                        loadEmptyError(errMsg);
                    }
                }));
    }

    /**
     * Finishes both indicators because either a refresh or a load-more may be in progress.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @SuppressLint("CheckResult")
    private void recordLastReadTime() {
        // The request body carries a fixed module ID and the current user.
        RequestLastTimeBean bean = new RequestLastTimeBean();
        bean.setModuleID("5");
        bean.setUserID(CurrentUser.UserID);
        // This request is not passed to addDispose. Both the success and the failure handler call
        // getNewMessageCount, so the count is requested whatever the outcome.
        RSManager.getGsonTokenService(InfoCenterLoader.class, mStewardAddress, CurrentUser.Token)
                .recordLastReadTime(bean)
                .compose(ScheduleTransformer.<BaseResult<Integer>>commonSchedulers())
                .subscribe(new Consumer<BaseResult<Integer>>() {
                    @Override
                    public void accept(BaseResult<Integer> bean) throws Exception {
                        // Only status 200 is logged; the count request below runs either way.
                        if (bean.getStatusCode() == 200) {
                            Log.i(TAG, "记录最后一个时间成功!");
                        }
                        MessageCountUtil.getNewMessageCount(InfoCenterConstants.BASE_STEWARD_URL,CurrentUser.SchoolID,CurrentUser.UserID,CurrentUser.UserType,CurrentUser.Token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i(TAG, "获取失败");
                        MessageCountUtil.getNewMessageCount(InfoCenterConstants.BASE_STEWARD_URL,CurrentUser.SchoolID,CurrentUser.UserID,CurrentUser.UserType,CurrentUser.Token);
                    }
                });
    }

    private void refreshUI(NewsBean value) {
        List<NewsBean.NewsListBean> newsListBeans = value.getNewsList();
        // A first page replaces the list; an empty first page clears it, shows the no-news
        // message, hides the header and returns before the total check.
        if (pageIndex == 1) {
            if (newsListBeans == null || newsListBeans.size() <= 0) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                emptyLayout.setErrorType(3, "暂无新闻资讯消息");
                rlTop.setVisibility(View.GONE);
                return;
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            mData.clear();
            mData.addAll(newsListBeans);
            mAdapter.notifyDataSetChanged();
            rlTop.setVisibility(View.VISIBLE);
            mTvThings.setText("共" + mData.size() + "条新闻资讯");
        } else {
            // An empty later page changes nothing, not even the load-more state.
            if (newsListBeans == null || newsListBeans.size() <= 0) {
                return;
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            mData.addAll(newsListBeans);
            mAdapter.notifyDataSetChanged();
            rlTop.setVisibility(View.VISIBLE);
            mTvThings.setText("共" + mData.size() + "条新闻资讯");
        }

        // Compares the loaded count with the server total: with a total of 23, 20 loaded items
        // keep load more on, and 23 marks no more data.
        int total = value.getTotal();
        if (mData.size() >= total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Stops the indicators and shows the error text in the empty layout; mData and the list view
     * are not touched.
     */
    private void loadEmptyError(String errMsg) {
        finishRefresh();
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1, errMsg);
    }

    /**
     * Refreshes from page 1 through autoRefresh, the same path as onResume.
     */
    @Override
    public void refreshCurrentFragment() {
        super.refreshCurrentFragment();

        if(mRefreshLayout != null){
            mRefreshLayout.autoRefresh();
        }
    }

}
