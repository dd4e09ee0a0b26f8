/*
 * Shows a paged list of recommended answers for one task, loaded from the homework API. init binds
 * the RecyclerView to an adapter backed by mDiffList and installs pull-to-refresh and load-more
 * listeners; each listener sets pageIndex and then calls refresh, and initData makes the first
 * call. refresh asks for page pageIndex of size pageSize for the current user and school. Its
 * observer stops both spinners, then either shows the empty layout with a message or passes the
 * page to loadSuccess, which replaces or appends rows and decides whether further pages remain.
 */
package com.zenreren.cpk12.homework.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.zenreren.cpk12.homework.R
import com.zenreren.cpk12.homework.adapter.RecomAdapter
import com.zenreren.cpk12.homework.bean.RecomResultBean
import com.zenreren.cpk12.homework.global.HomeworkSchedule
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Desc: 推荐作答
 *
 */
class RecomFragment(val taskId: String?, val correctType: Int) : BaseFragment() {

    /**
     * These lazy lookups dereference view with !!, so they must first be read only after the
     * fragment's view exists, as init does.
     */
    private val mRefreshLayout by lazy { view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val mRecyclerData by lazy { view!!.findViewById<RecyclerView>(R.id.recycler_data) }
    private val mEmptyLayout by lazy { view!!.findViewById<EmptyLayout>(R.id.emptyLayout) }

    private var pageIndex = 1
    private val pageSize = 10
    /**
     * This is the adapter's backing list and holds every loaded page in order; it is mutated in
     * place and then the adapter is notified.
     */
    private val mDiffList by lazy { mutableListOf<RecomResultBean.ListBean>() }
    private val mDiffAdapter by lazy { RecomAdapter(mDiffList, correctType) }

    override fun getContentId(): Int = R.layout.cphw_fragment_recom

    override fun init(rootView: View?) {
        super.init(rootView)

        mRecyclerData.layoutManager = LinearLayoutManager(mContext)
        mRecyclerData.adapter = mDiffAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, so refresh always fetches the
                // page pageIndex already names.
                pageIndex += 1
                refresh()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 1, so loadSuccess replaces the rows instead of
                // appending to them.
                pageIndex = 1
                refresh()
            }
        })
    }

    override fun initData() {
        super.initData()

        refresh()
    }

    private fun refresh() {
        addDispose(
            HomeworkSchedule.getNewApiNet().getRecommendAnswer(
                taskId, CurrentUser.UserID, CurrentUser.SchoolID, pageSize, pageIndex
            ).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(object :
                    BaseNewObserver<BaseNewResult<RecomResultBean>>(this@RecomFragment) {
                    override fun onSuccess(result: BaseNewResult<RecomResultBean>) {
                        mRefreshLayout.finishRefresh()
                        mRefreshLayout.finishLoadMore()

                        // A response with no data is treated like a failure: the empty layout is
                        // shown and load-more is turned off.
                        if (result.data == null) {
                            mEmptyLayout.visibility = View.VISIBLE
                            mRefreshLayout.setEnableLoadMore(false)
                            mEmptyLayout.setErrorType(1, "获取数据失败")
                        } else {
                            loadSuccess(result.data!!.list, result.data.totalCount)
                        }
                    }

                    // Load-more is disabled here, so after a failed page only a pull-to-refresh
                    // can start loading again.
                    override fun onError(errorMsg: String?) {
                        mRefreshLayout.finishRefresh()
                        mRefreshLayout.finishLoadMore()
                        mRefreshLayout.setEnableLoadMore(false)
                        mEmptyLayout.visibility = View.VISIBLE
                        mEmptyLayout.setErrorType(1, errorMsg)
                    }

                })
        )
    }

    /**
     * Builds the displayed list from one page and decides whether more pages may be requested.
     */
    private fun loadSuccess(list: List<RecomResultBean.ListBean>, totalCount: Int) {
        if (pageIndex == 1) {
            // An empty first page shows the "no data" state and returns before the clear, so rows
            // already in mDiffList stay in it.
            if (list.isEmpty()) {
                mEmptyLayout.visibility = View.VISIBLE
                mRefreshLayout.setEnableLoadMore(false)
                mEmptyLayout.setErrorType(6, "暂无推荐作答数据")
                return
            }
            mDiffList.clear()
        }
        mEmptyLayout.visibility = View.GONE
        mDiffList.addAll(list)
        mDiffAdapter.notifyDataSetChanged()

        // Paging ends once the loaded count reaches the server total. For example, with totalCount
        // 25 and pageSize 10, pages 1 and 2 give 10 and 20 rows and keep load-more on, while page
        // 3 brings the count to 25 and marks that there is no more data.
        if (mDiffList.size >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mRefreshLayout.setEnableLoadMore(true)
        }
    }

}
