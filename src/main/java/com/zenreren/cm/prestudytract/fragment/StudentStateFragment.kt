/*
 * Shows a paged, sortable list of students' study details for one task, one class at a time.
 * initData wires up the list and pull-to-refresh, hides or shows column headers based on isNoFile,
 * reqTime and answerType, hooks up the sort and search clicks, then builds the class tabs, which
 * fires the first load. Every request goes through getStudentFromNet, which sends the selected
 * class, pageIndex, SortField and SortFlag; loadSuccess either replaces studentList (page 1) or
 * appends to it. Picking a class or a sort header goes back to page 1 and reloads with a loading
 * indicator.
 */
package com.zenreren.cm.prestudytract.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenreren.cm.prestudytract.R
import com.zenreren.cm.prestudytract.activity.StudentStateSearchActivity
import com.zenreren.cm.prestudytract.adapter.NewStudentStateAdapter
import com.zenreren.cm.prestudytract.api.STApi
import com.zenreren.cm.prestudytract.bean.StudentStudyDetailBean
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.adapter.GradeAdapter
import com.zenreren.cpk12.baselibrary.adapter.SpacesCustomDecoration
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.ClassBean
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.RSManager
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * classIdList must be non-null and non-empty, because initGradeView uses it with !! and reads
 * gradeList.get(0). When classNameList is non-null it is read by the same index, so it needs at
 * least as many entries.
 */
class StudentStateFragment(
    val taskId: String,
    val isNoFile: Boolean,
    val classIdList: List<String>?,
    val classNameList: List<String>?,
    val reqTime: Long,
    val answerType: Int): BaseLazyFragment(), View.OnClickListener {

    /**
     * Each view is looked up lazily through view!!, so these fields may only be read once the
     * fragment's view exists; earlier access throws.
     */
    private val mRecyclerGrade by lazy { view!!.findViewById<RecyclerView>(R.id.recycler_grade) }
    private val mRecyclerData by lazy { view!!.findViewById<RecyclerView>(R.id.recycler_data_inner) }
    private val mIvSearch by lazy { view!!.findViewById<ImageView>(R.id.iv_search) }
    private val mLlOne by lazy { view!!.findViewById<LinearLayout>(R.id.ll_one) }
    private val mOneUp by lazy { view!!.findViewById<ImageView>(R.id.one_up) }
    private val mOneDown by lazy { view!!.findViewById<ImageView>(R.id.one_down) }
    private val mLlTwo by lazy { view!!.findViewById<LinearLayout>(R.id.ll_two) }
    private val mTwoUp by lazy { view!!.findViewById<ImageView>(R.id.two_up) }
    private val mTwoDown by lazy { view!!.findViewById<ImageView>(R.id.two_down) }
    private val mLlThree by lazy { view!!.findViewById<LinearLayout>(R.id.ll_three) }
    private val mLlFour by lazy { view!!.findViewById<LinearLayout>(R.id.ll_four) }
    private val mLlSix by lazy { view!!.findViewById<LinearLayout>(R.id.ll_six) }
    private val mSixUp by lazy { view!!.findViewById<ImageView>(R.id.six_up) }
    private val mSixDown by lazy { view!!.findViewById<ImageView>(R.id.six_down) }
    private val mRefreshLayout by lazy { view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    internal val mEmptyLayout by lazy { view!!.findViewById<EmptyLayout>(R.id.emptyLayout) }

    /**
     * Holds one ClassBean per class id, with only the tapped tab marked selected; mCurrentGrade is
     * the entry whose classID goes into each request.
     */
    private  var gradeList= mutableListOf<ClassBean>()
    private  var mCurrentGrade:ClassBean? = null

    private val studentList by lazy { mutableListOf<StudentStudyDetailBean.ListBean>() }
    /**
     * The adapter is built on studentList itself, so changing that list and calling
     * notifyDataSetChanged is how rows get redrawn.
     */
    private val mStudentAdapter by lazy { NewStudentStateAdapter(studentList,isNoFile,reqTime,answerType) }


    private val pageSize=10
    /**
     * Pages are 1-based; loadSuccess treats pageIndex 1 as a replace and any higher page as an
     * append.
     */
    private var pageIndex=1
    /**
     * Stays empty, and is sent that way, until a sort header is tapped or after a class switch.
     */
    private var SortField:String=""
    private var SortFlag:Int=2//1升序，2降序

    override fun getContentId(): Int = R.layout.pst_fragment_student_state

    /**
     * initGradeView runs last because it fires the first request, after the list, the header
     * visibility and the listeners are already in place.
     */
    override fun initData() {
        super.initData()

        initStuView()
        initToolView()
        initListener()
        initGradeView()

    }

    private fun initListener() {
        mLlOne.setOnClickListener(this)
        mLlTwo.setOnClickListener(this)
        mLlSix.setOnClickListener(this)
        mIvSearch.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // mCurrentGrade is set in initGradeView, so search does nothing only if this is
                // tapped before the tabs exist.
                if(mCurrentGrade==null){
                    return
                }
                StudentStateSearchActivity.newInstance(context,taskId,isNoFile,reqTime,answerType,mCurrentGrade?.classID)
            }

        })

    }

    private fun initToolView() {
        // Long.toInt keeps only the low 32 bits, so for example 4294967296L becomes 0 and counts
        // as not today.
        val isToday = reqTime.toInt() != 0
        // With isNoFile, only answerType 2 changes anything, and it hides headers one, two, six
        // and four. Otherwise header three shows only for answerType 2 and header four only when
        // isToday. Any other answerType leaves the layout's default visibility.
        if (isNoFile) {
            if (answerType == 2) {
                mLlOne.visibility = View.GONE
                mLlTwo.visibility = View.GONE
                mLlSix.visibility = View.GONE
                mLlFour.visibility = View.GONE
            }
        } else {
            if (!isToday) {
                when (answerType) {
                    1 -> {
                        mLlThree.visibility = View.GONE
                        mLlFour.visibility = View.GONE
                    }

                    2 -> {
                        mLlThree.visibility = View.VISIBLE
                        mLlFour.visibility = View.GONE
                    }
                }
            } else {
                when (answerType) {
                    1 -> {
                        mLlThree.visibility = View.GONE
                        mLlFour.visibility = View.VISIBLE
                    }

                    2 -> {
                        mLlThree.visibility = View.VISIBLE
                        mLlFour.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun initStuView() {
        mRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is bumped before the request; onError steps it back, so a retry asks
                // for the same page again.
                pageIndex++
                getStudentFromNet(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Starts over at page 1 so that loadSuccess clears the old rows. false skips the
                // observer's loading indicator, because the refresh header already shows progress.
                pageIndex=1
                getStudentFromNet(false)
            }

        })


        mRecyclerData.layoutManager=LinearLayoutManager(context)
        mRecyclerData.adapter=mStudentAdapter
        mRecyclerData.addItemDecoration(SpacesCustomDecoration(15))
    }


    private fun initGradeView(){
        // Used only for its side effect of filling gradeList; the first class starts out selected
        // and becomes mCurrentGrade.
        classIdList!!.mapIndexed { index, s ->
             val gradeBean= if (index==0){
                 ClassBean(s,classNameList?.get(index),true)
            }else{
                 ClassBean(s,classNameList?.get(index),false)
            }
            gradeList?.add(gradeBean)
        }
        mCurrentGrade=gradeList.get(0)
        val gradeAdapter= GradeAdapter(gradeList)
        mRecyclerGrade.layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        mRecyclerGrade.adapter=gradeAdapter

        gradeAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                mCurrentGrade=gradeList.get(position)

               // Updates every tab's flag so that only the tapped position stays selected.
               gradeList.indices.map {
                   gradeList?.get(it)?.setSelect(it==position)

               }
                gradeAdapter.notifyDataSetChanged()
                // Switching class drops the current sort: the arrows go grey, the field is cleared
                // and the flag goes back to descending.
                resetArrow()
                SortField=""
                SortFlag=2
                refreshLayout()
            }
        })
        refreshLayout()

    }

    private fun getStudentFromNet(isShowLoading:Boolean) {
        // Builds the service on each call with the current CurrentUser.Token.
        val gsonTokenService = RSManager.getGsonTokenService(STApi::class.java, PlatformUrlUtils.getRainUrl(), CurrentUser.Token)
        addDispose(gsonTokenService.getLearnDetail(taskId,CurrentUser.UserID, CurrentUser.SchoolID,"",
            mCurrentGrade?.classID,pageSize,pageIndex,SortField,SortFlag), object : BaseNewObserver<BaseNewResult<StudentStudyDetailBean>>(if (isShowLoading) this else null) {
            override fun onSuccess(t: BaseNewResult<StudentStudyDetailBean>?) {
                finishRefresh()
                loadSuccess(t?.data)
            }

            override fun onError(msg: String?) {
                finishRefresh()
                // Undoes the increment from onLoadMore. Page 1 is never stepped below 1.
                if (pageIndex > 1) pageIndex--
                mEmptyLayout.visibility = View.VISIBLE
                mEmptyLayout.setErrorType(1, msg)
            }
        })
    }

    /**
     * Ends both the refresh and the load-more animations, since the caller does not track which
     * gesture started the request.
     */
    internal fun finishRefresh(){
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    /**
     * A null body shows error type 1. An empty first page shows empty state type 3 and returns
     * before any rows change.
     */
    internal fun loadSuccess(bean:StudentStudyDetailBean?){
        if(bean==null){
            mEmptyLayout.visibility = View.VISIBLE
            mEmptyLayout.setErrorType(1, "获取数据失败")
            return
        }
        if(pageIndex==1){
            if(bean.list==null || bean.list.size==0){
                mEmptyLayout.visibility = View.VISIBLE
                mEmptyLayout.setErrorType(3, "暂无学生学习数据")
                return
            }
            studentList.clear()
        }
        mEmptyLayout.visibility = View.GONE
        studentList.addAll(bean.list)
        mStudentAdapter.notifyDataSetChanged()
        // Example with pageSize 10 and totalCount 23: after page 2 the list holds 20 rows, so
        // load-more stays enabled; after page 3 it holds 23, which is 23 or more, so no more pages
        // are offered.
        if(studentList.size>=bean.totalCount){
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            mRefreshLayout.setEnableLoadMore(true)
        }

    }

    /**
     * The three headers share one SortFlag, so each tap flips it whichever header was used last.
     * Example: tapping header one from 2 gives ascending (1); tapping header two next flips 1 to
     * 2, so that column starts out descending.
     */
    override fun onClick(v: View?) {
        if (v!!.id==R.id.ll_one){
            resetArrow()
            if (SortFlag==2){//降序
                mOneUp.setBackgroundResource(R.drawable.cpps_arrow_up_blue)
                mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down)
                SortFlag=1//升序
            }else if (SortFlag==1){
                mOneUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up)
                mOneDown.setBackgroundResource(R.drawable.cpps_arrow_down_blue)
                SortFlag=2//降序
            }
            // The field name is sent as is in the request's sort parameter.
            SortField="StartLearnTime"//首次开始时间
            refreshLayout()
        }else if (v!!.id==R.id.ll_two){
            resetArrow()
            if (SortFlag==2){//降序
                mTwoUp.setBackgroundResource(R.drawable.cpps_arrow_up_blue)
                mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down)
                SortFlag=1//升序
            }else if (SortFlag==1){
                mTwoUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up)
                mTwoDown.setBackgroundResource(R.drawable.cpps_arrow_down_blue)
                SortFlag=2//降序
            }
            SortField="TotalLearnTimespan"//累计学习时常
            refreshLayout()
        }else if (v!!.id==R.id.ll_six){
            resetArrow()
            if (SortFlag==2){//降序
                mSixUp.setBackgroundResource(R.drawable.cpps_arrow_up_blue)
                mSixDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down)
                SortFlag=1//升序
            }else if (SortFlag==1){
                mSixUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up)
                mSixDown.setBackgroundResource(R.drawable.cpps_arrow_down_blue)
                SortFlag=2//降序
            }
            SortField="AverageLearnTimespan"//平均学习时长
            refreshLayout()
        }

    }

    /**
     * This is unrelated to mRefreshLayout: it resets to page 1 and fetches with the loading
     * indicator shown.
     */
    private fun refreshLayout(){
        pageIndex=1
        getStudentFromNet(true)
    }

   /**
    * Turns all six arrows grey, so after a header click only that header's chosen arrow is blue.
    */
   fun resetArrow(){
        mOneUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up)
        mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down)
        mTwoUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up)
        mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down)
        mSixUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up)
        mSixDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down)
    }



}
