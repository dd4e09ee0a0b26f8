/*
 * Shows one task's answer results class by class. A horizontal row of class tabs is built from the
 * constructor lists and selects a class, and below it a paged, pull-to-refresh list shows the
 * answer records fetched for that class. init wires the refresh listener, the student adapter and
 * the search button; initData then builds the tabs, selects the first one and fetches page 1.
 * Every fetch reads the shared mCurrentGrade and pageIndex. loadSuccess replaces the list on page
 * 1, appends on later pages, and turns load-more on or off by comparing the list size with the
 * server's totalCount.
 */
package com.zenreren.cm.prestudytract.fragment

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenreren.cm.prestudytract.R
import com.zenreren.cm.prestudytract.activity.AnswerResultSearchActivity
import com.zenreren.cm.prestudytract.adapter.AnswerResultAdapter
import com.zenreren.cm.prestudytract.bean.AnswerDetailBean
import com.zenreren.cm.prestudytract.utils.STSchedule
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.adapter.GradeAdapter
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.ClassBean
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @description: 作答统计
 */
class AnswerResultFragment(val taskId: String, val classIdList: List<String>?, val classNameList: List<String>?) : BaseLazyFragment() {

    /**
     * Each view is looked up from view!!, so none may be touched before the fragment's view
     * exists; init is the earliest access here.
     */
    private val mRecyclerGrade by lazy { view!!.findViewById<RecyclerView>(R.id.recycler_grade) }
    private val mIvSearch by lazy { view!!.findViewById<ImageView>(R.id.iv_search) }
    private val mRefreshLayout by lazy { view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val mRecyclerData by lazy { view!!.findViewById<RecyclerView>(R.id.recycler_data) }
    private val mEmptyLayout by lazy { view!!.findViewById<EmptyLayout>(R.id.emptyLayout) }

    /**
     * Selected class tab, null until initGradeView runs; the search button does nothing while it
     * is null.
     */
    private var mCurrentGrade: ClassBean? = null

    private var mStudentList: MutableList<AnswerDetailBean.ListBean>? = null
    private var mStudentAdapter: AnswerResultAdapter? = null

    private val gradeList by lazy { mutableListOf<ClassBean>() }

    private val pageSize = 10
    /**
     * One-based page counter shared by refresh, load-more and tab clicks; any reset to 1 makes
     * loadSuccess drop the old rows.
     */
    private var pageIndex = 1;

    override fun getContentId() = R.layout.pst_fragment_answer_result

    override fun init(rootView: View?) {
        super.init(rootView)
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and no loading indicator is passed.
                pageIndex++
                getStudentFromNet(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getStudentFromNet(false)
            }

        })
        // The adapter holds this same list instance, so later updates change its contents rather
        // than replacing it.
        mStudentList = mutableListOf()
        mStudentAdapter = AnswerResultAdapter(mStudentList)
        mRecyclerData.layoutManager = LinearLayoutManager(context)
        mRecyclerData.adapter = mStudentAdapter

        mIvSearch.setOnClickListener {
            if(mCurrentGrade == null) return@setOnClickListener
            AnswerResultSearchActivity.newInstance(context, taskId, mCurrentGrade?.classID)
        }
    }

    override fun initData() {
        super.initData()
        initGradeView()
    }

    override fun onFirstVisibleToUser() {
        super.onFirstVisibleToUser()
    }

    private fun initGradeView() {
        // classIdList must be non-null and non-empty, since get(0) below throws on an empty list;
        // classNameList, when present, needs at least as many entries. Only index 0 starts
        // selected.
        classIdList!!.forEachIndexed { index, element ->
            val bean = ClassBean(element, classNameList?.get(index), index == 0)
            gradeList?.add(bean)
        }
        mCurrentGrade = gradeList?.get(0)
        val gradeAdapter = GradeAdapter(gradeList)
        mRecyclerGrade.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        mRecyclerGrade.adapter = gradeAdapter
        // Marks only the clicked tab as selected, then reloads page 1 with loading shown.
        gradeAdapter.setOnItemClickListener { adapter, view, position ->
            mCurrentGrade = gradeList?.get(position)
            gradeList!!.forEachIndexed { index, studentClass ->
                studentClass?.isSelect = index == position
            }
            gradeAdapter.notifyDataSetChanged()
            pageIndex = 1
            getStudentFromNet(true)
        }
        pageIndex = 1
        getStudentFromNet(true)
    }

    private fun getStudentFromNet(show: Boolean) {
        addDispose(
            STSchedule.getNetApi().getAnswerList(taskId, CurrentUser.UserID, CurrentUser.SchoolID, "", mCurrentGrade?.classID, pageSize, pageIndex),
            object : BaseNewObserver<BaseNewResult<AnswerDetailBean>>(if (show) this@AnswerResultFragment else null) {
                override fun onSuccess(result: BaseNewResult<AnswerDetailBean>?) {
                    finishRefresh()
                    loadSuccess(result?.data)
                }

                override fun onError(errorMsg: String?) {
                    finishRefresh()
                    // On error, load-more is disabled and the error text is shown with type 1,
                    // while rows already loaded stay in the list.
                    mRefreshLayout.setEnableLoadMore(false)
                    mEmptyLayout.visibility = View.VISIBLE
                    mEmptyLayout.setErrorType(1, errorMsg)
                }
            }
        )
    }

    private fun finishRefresh() {
        if (mRefreshLayout == null) return
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    private fun loadSuccess(data: AnswerDetailBean?) {
        // A missing body or list gives the generic failure state rather than the empty state.
        if (data == null || data.list == null) {
            mEmptyLayout.visibility = View.VISIBLE
            mRefreshLayout.setEnableLoadMore(false)
            mEmptyLayout.setErrorType(1, "获取数据失败")
            return
        }
        mEmptyLayout.visibility = View.GONE
        // On page 1 an empty list shows the type 3 no-submissions state; otherwise old rows are
        // cleared before the new page is appended.
        if (pageIndex == 1) {
            if (data.list == null || data.list.size == 0) {
                mEmptyLayout.visibility = View.VISIBLE
                mRefreshLayout.setEnableLoadMore(false)
                mEmptyLayout.setErrorType(3, "暂无学生提交作答")
                return
            }
            mStudentList?.clear()
        }
        mStudentList?.addAll(data.list)
        mStudentAdapter?.notifyDataSetChanged()
        // With totalCount 23 and pageSize 10, pages 1 and 2 give 20 rows, so load-more stays on;
        // page 3 brings the total to 23 and marks that there is no more data.
        if (mStudentList!!.size >= data.totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mRefreshLayout.setEnableLoadMore(true)
        }
    }
}
