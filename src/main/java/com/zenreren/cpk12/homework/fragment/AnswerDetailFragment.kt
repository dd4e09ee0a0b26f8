/*
 * Loads one task's correction result, then shows an optional grade panel and a tabbed pager of
 * answer pages. Control runs from initData to getDataFromNet; on success refreshUI stores the
 * bean, may fill the grade panel through refreshGradeUI, and always rebuilds the pager through
 * refreshBottomUI. A missing result or a failed request shows the empty layout, and tapping it
 * repeats the same request. The view fields are looked up lazily from the fragment's view, so they
 * are usable only while that view exists.
 */
package com.zenreren.cpk12.homework.fragment

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.androidkun.xtablayout.XTabLayout
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.fragment.BaseReferenceAnswerFragment
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.DialogUtil
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager
import com.zenreren.cpk12.homework.R
import com.zenreren.cpk12.homework.bean.CorrectDetailBean
import com.zenreren.cpk12.homework.global.HomeworkSchedule
import java.text.DecimalFormat

/**
 * taskStack and taskOrg only choose which panels and tabs appear; taskId and taskOrg are also sent
 * with the request.
 */
class AnswerDetailFragment(var manage: FragmentManager, var taskId: String?, val taskStack: Int, val taskOrg: Int) : BaseLazyFragment() {
    private lateinit var mViewPager: NoScrollViewPager
    private lateinit var mXTablayout: XTabLayout
    private var tabList: MutableList<String>? = null
    private var fragmentList: MutableList<BaseFragment>? = null
    /**
     * Assigned by refreshUI on each successful load; refreshBottomUI reads it with !!, so it must
     * run only after that assignment.
     */
    var detailBean: CorrectDetailBean? = null


    /**
     * Each lookup runs on first access against the current view and is then cached; touching one
     * before the view is created throws on view!!.
     */
    private val mLlGrade by lazy { view!!.findViewById<LinearLayout>(R.id.ll_grade) }
    private val mTvCatTeacherRemark by lazy { view!!.findViewById<TextView>(R.id.tv_cat_teacher_remark) }
    private val mRlGradeScore by lazy { view!!.findViewById<FrameLayout>(R.id.rl_grade_score) }
    private val mWaterScore by lazy { view!!.findViewById<ImageView>(R.id.water_score) }
    private val mTvMyScore by lazy { view!!.findViewById<TextView>(R.id.tv_my_score) }
    private val mTvGradeAvgScore by lazy { view!!.findViewById<TextView>(R.id.tv_grade_avg_score) }
    private val mTvGradeMaxScore by lazy { view!!.findViewById<TextView>(R.id.tv_grade_max_score) }
    private val mTvGradeMinScore by lazy { view!!.findViewById<TextView>(R.id.tv_grade_min_score) }
    private val mRlGradeLevel by lazy { view!!.findViewById<FrameLayout>(R.id.rl_grade_level) }
    private val mWaterLevel by lazy { view!!.findViewById<ImageView>(R.id.water_level) }
    private val mTvMyLevel by lazy { view!!.findViewById<TextView>(R.id.tv_my_level) }
    private val mTvLevelA by lazy { view!!.findViewById<TextView>(R.id.tv_level_a) }
    private val mTvLevelB by lazy { view!!.findViewById<TextView>(R.id.tv_level_b) }
    private val mTvLevelC by lazy { view!!.findViewById<TextView>(R.id.tv_level_c) }
    private val mTvLevelD by lazy { view!!.findViewById<TextView>(R.id.tv_level_d) }
    private val mEmptyLayout by lazy { view!!.findViewById<EmptyLayout>(R.id.emptyLayout) }
    private val ll_grade_score_right by lazy { view!!.findViewById<LinearLayout>(R.id.ll_grade_score_right) }
    private val ll_grade_level_right by lazy { view!!.findViewById<LinearLayout>(R.id.ll_grade_level_right) }

    override fun getContentId(): Int = R.layout.cphw_fragment_answer_detail

    override fun init(rootView: View?) {
        super.init(rootView)
        // Both casts throw if the ids are missing from the layout or the root view is null.
        mViewPager = rootView?.findViewById<View>(R.id.two_view_pager) as NoScrollViewPager
        mXTablayout = rootView?.findViewById<View>(R.id.smallxTablayout) as XTabLayout

        // The error state doubles as a retry button that sends the request again.
        mEmptyLayout.setOnLayoutClickListener { getDataFromNet() }
    }

    override fun initData() {
        super.initData()
        // The first load starts here; later loads come only from the retry tap.
        getDataFromNet()
    }

    private fun getDataFromNet() {
        // The subscription is registered through addDispose, and the result is requested for the
        // current user and school.
        addDispose(HomeworkSchedule.getNewApiNet().getCorrectResult(taskId, taskOrg, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(object : BaseNewObserver<BaseNewResult<CorrectDetailBean>>(this) {
                    override fun onSuccess(result: BaseNewResult<CorrectDetailBean>?) {
                        // A response without data is treated like a failure and shown with a fixed
                        // message.
                        var bean = result?.data
                        if (bean == null) {
                            loadError("获取数据失败")
                            return
                        }
                        mEmptyLayout.visibility = View.GONE
                        refreshUI(bean)
                    }

                    override fun onError(errorMsg: String?) {
                        loadError(errorMsg)
                    }
                }))

    }

    private fun loadError(errorMsg: String?) {
        mEmptyLayout.visibility = View.VISIBLE
        mEmptyLayout.setErrorType(2, errorMsg)
    }

    private fun refreshUI(bean: CorrectDetailBean) {
        this.detailBean = bean
        // Hidden first so that a reload, or a result that no longer qualifies, does not leave an
        // old grade panel showing.
        mLlGrade.visibility = View.GONE

        // For example, taskStack 3 with correctType 2 or 3 shows the panel, while correctType 1 or
        // any other stack leaves it hidden.
        if (taskStack == 3 && bean.correctType != 1) {
            mLlGrade.visibility = View.VISIBLE
            refreshGradeUI(bean)
        }

        refreshBottomUI()
    }

    private fun refreshGradeUI(bean: CorrectDetailBean) {
        // The remark link appears only when comments are non-empty, and it opens a dialog with the
        // full text.
        if (TextUtils.isEmpty(bean.comments)) {
            mTvCatTeacherRemark.visibility = View.GONE
        } else {
            mTvCatTeacherRemark.visibility = View.VISIBLE
            mTvCatTeacherRemark.setOnClickListener { showRemarkDialog(bean.comments) }
        }

        // Type 2 shows the level frame and type 3 the score frame; any other type changes neither
        // frame.
        if (bean.correctType == 2) {
            mRlGradeLevel.visibility = View.VISIBLE
            mRlGradeScore.visibility = View.INVISIBLE
            // Only isCommit 1 shows the student's own level; anything else shows a smaller "not
            // submitted" text.
            if (bean.isCommit == 1) {
                mTvMyLevel.text = bean.scoreOrGrade.toString()
            } else {
                mTvMyLevel.textSize = 11f
                mTvMyLevel.text = "未提交作答"
            }

            // Returning here leaves the level counts blank and skips the rest of the method.
            if (TextUtils.isEmpty(bean.result)) {
                ll_grade_level_right.visibility = View.INVISIBLE
                return
            }
            // each entry is "level:count"
            val split = bean.result!!.split(",")
            // Only the first four entries are used, in order A to D, and each shows the text after
            // its last colon. For example, "A:5,B:3" fills A with 5 and B with 3 and leaves C and
            // D unchanged.
            for (i in split.indices) {
                when (i) {
                    0 -> {
                        val a = split[0].split(":")
                        mTvLevelA.text = HtmlTagUtils.setFirstSecondHtml(a[a.size - 1], "人")
                    }
                    1 -> {
                        val a = split[1].split(":")
                        mTvLevelB.text = HtmlTagUtils.setFirstSecondHtml(a[a.size - 1], "人")
                    }
                    2 -> {
                        val a = split[2].split(":")
                        mTvLevelC.text = HtmlTagUtils.setFirstSecondHtml(a[a.size - 1], "人")
                    }
                    3 -> {
                        val a = split[3].split(":")
                        mTvLevelD.text = HtmlTagUtils.setFirstSecondHtml(a[a.size - 1], "人")
                    }
                }
            }
        } else if (bean.correctType == 3) {
            mRlGradeScore.visibility = View.VISIBLE
            mRlGradeLevel.visibility = View.INVISIBLE
            if(bean.isCommit==1){
                // The score is parsed as a double and truncated, so "87.5" shows 87.
                var myScore=bean.scoreOrGrade?.toDouble()!!.toInt()
                // The tags are renamed so that HtmlTagHandler receives them and can apply the size
                // attributes.
                val a="<font size=17>$myScore</font><font size=12>分</font>".replace("font","customfont")
                mTvMyScore.text=Html.fromHtml(a,null,HtmlTagHandler())
            }else{
                mTvMyScore.textSize = 11f
                mTvMyScore.text = "未提交作答"
            }


            if (TextUtils.isEmpty(bean.result)) {
                ll_grade_score_right.visibility = View.INVISIBLE
                return
            }
            // entries are max, min and average score, each as "label:value"
            val split = bean.result!!.split(",")
            // Max and min are truncated to whole numbers, so "95.5" shows 95, while the average
            // keeps one decimal, so 82.36 shows 82.4.
            for (i in split.indices) {
                when (i) {
                    0 -> {
                        val a = split[0].split(":")
                        val maxScore = a[a.size - 1].toDouble().toInt()
                        mTvGradeMaxScore.text = HtmlTagUtils.setFirstSecondHtml(maxScore.toString(), "分")
                    }
                    1 -> {
                        val a = split[1].split(":")
                        val minScore = a[a.size - 1].toDouble().toInt()
                        mTvGradeMinScore.text = HtmlTagUtils.setFirstSecondHtml(minScore.toString(), "分")
                    }
                    2 -> {
                        val a = split[2].split(":")
                        val avgScore = a[a.size - 1].toDouble()
                        val df = DecimalFormat("0.0")
                        mTvGradeAvgScore.text = HtmlTagUtils.setFirstSecondHtml(df.format(avgScore).toString(), "分")
                    }
                }
            }
        }
    }

    private fun showRemarkDialog(comments: String?) {
        // The remark view is inflated fresh for each tap and handed to DialogUtil for display.
        val dialog = View.inflate(context, R.layout.cphw_dialog_remark, null)
        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        tvContent.text = comments
        DialogUtil.showOnlyCustomView(context, dialog)
    }

    private fun refreshBottomUI() {
        // Both lists are rebuilt on every load and stay parallel: index i in tabList titles the
        // fragment at index i in fragmentList.
        fragmentList = mutableListOf<BaseFragment>()
        tabList = mutableListOf()
        tabList!!.add("我的作答")
        // "My answer" is always the first page and receives the answer text, the file and the
        // recommendation fields.
        fragmentList!!.add(
                MyAnswerFragment(taskOrg,taskId, taskStack, detailBean!!.answerContent, detailBean!!.answerFileUrl,
                        detailBean!!.answerFileName, detailBean!!.isRecommended,
                        detailBean!!.recommendedIntro)
        )

        // The recommended-answers tab needs stack 3, org 1 and at least one recommendation.
        if (taskStack == 3 && taskOrg == 1 && detailBean!!.recommendCount > 0) {
            tabList!!.add("推荐作答")
            fragmentList!!.add(RecomFragment(taskId, detailBean!!.correctType))
        }

        // The reference-answer tab needs stack 3 and a non-empty reference file URL, so the pager
        // holds between one and three pages.
        if (taskStack == 3 && !TextUtils.isEmpty(detailBean!!.referenceFileUrl)) {
            tabList!!.add("参考答案")
            fragmentList!!.add(BaseReferenceAnswerFragment(detailBean!!.referenceFileUrl))
        }
        // With at most three pages, a limit of 3 keeps every page alive when the user switches
        // tabs.
        mViewPager.offscreenPageLimit = 3
        // The adapter uses this fragment's own child manager rather than the manager passed in the
        // constructor, so the page fragments are owned by this fragment.
        mViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Both getItem and getCount read the current lists, so they must not be reassigned
            // without also replacing the adapter.
            override fun getItem(position: Int): Fragment = fragmentList!![position]

            override fun getCount(): Int = fragmentList!!.size

            override fun getPageTitle(position: Int): CharSequence {
                return tabList!![position]
            }
        }
        // The tab labels come from getPageTitle, so the tabs follow the order of tabList.
        mXTablayout.setupWithViewPager(mViewPager)
    }
}
