/*
 * Loads one preview task's detail for the task id in the intent and builds its tab pages from it.
 * If the load fails, it shows the empty layout, and tapping that layout repeats the load.
 * getDetail and showPages make up the whole path: the request's result goes straight into
 * showPages, which uses the detail's answerType to decide how many tabs there are. The subject id
 * and name from the intent are written into STSchedule's shared fields, so they outlast this
 * activity and stay visible to whatever else reads them.
 */
package com.zenreren.cm.prestudytract.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.androidkun.xtablayout.XTabLayout
import com.zenreren.cm.prestudytract.R
import com.zenreren.cm.prestudytract.fragment.AnswerResultFragment
import com.zenreren.cm.prestudytract.fragment.BasicDetailFragment
import com.zenreren.cm.prestudytract.fragment.PreviewSituationFragment
import com.zenreren.cm.prestudytract.utils.STSchedule
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.adapter.CustomPagerAdapter
import com.zenreren.cpk12.baselibrary.base.BaseActivity
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager
import com.zenreren.prestudy.bean.PTDetailBean

/**
 * 预习跟踪详情, opened from the preview search and from a lesson plan's use (ApplyDetailsActivity,
 * extras key_task_id, key_subject_id, key_subject_name): how the classes and each student did
 * (PreviewSituationFragment), the students' answers when the preview asks for one
 * (AnswerResultFragment), and the task itself (BasicDetailFragment).
 */
class PreStudyTractDetailActivity : BaseActivity() {

    companion object {
        private const val KEY_TASK_ID = "key_task_id"

        /**
         * Passes only the task id, so the subject extras stay unset and STSchedule keeps whatever
         * subject it held before.
         */
        fun newInstance(context: Context, taskId: String) {
            val intent = Intent(context, PreStudyTractDetailActivity::class.java)
            intent.putExtra(KEY_TASK_ID, taskId)
            context.startActivity(intent)
        }
    }

    private lateinit var mTaskId: String
    private val mEmptyLayout by lazy { findViewById<EmptyLayout>(R.id.emptyLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages take their data in their constructors, so the fragment manager can't make them
        // again; they are made anew instead of restored.
        super.onCreate(null)
        setContentView(R.layout.pst_activity_pre_study_tract_detail)
        setCenterTitle("预习详情")
        // A missing extra becomes an empty id, and that empty id is still sent with the detail
        // request.
        mTaskId = intent.getStringExtra(KEY_TASK_ID) ?: ""
        // The subject fields are set only when the extra exists, so a null leaves the earlier
        // value in place.
        intent.getStringExtra("key_subject_id")?.let { STSchedule.subjectId = it }
        intent.getStringExtra("key_subject_name")?.let { STSchedule.subjectName = it }
        // Tapping the error layout repeats the same request, as often as the user likes, and each
        // success builds the pages again with a new adapter.
        mEmptyLayout.setOnLayoutClickListener { getDetail() }
        getDetail()
    }

    private fun getDetail() {
        addDispose(STSchedule.getNetApi().getTaskDetail(mTaskId, CurrentUser.UserID, CurrentUser.UserType, CurrentUser.SchoolID)
            .compose(ScheduleTransformer.commonSchedulers())
            .subscribeWith(object : BaseNewObserver<BaseNewResult<PTDetailBean>>(this) {
                override fun onSuccess(result: BaseNewResult<PTDetailBean>) {
                    // Hiding the layout on success clears an error left by an earlier failed try
                    // before the pages appear.
                    mEmptyLayout.visibility = View.GONE
                    showPages(result.data)
                }

                override fun onError(errorMsg: String?) {
                    mEmptyLayout.visibility = View.VISIBLE
                    mEmptyLayout.setErrorType(1, errorMsg)
                }
            }))
    }

    private fun showPages(detail: PTDetailBean) {
        setCenterTitle(detail.taskName)
        // Class ids and names both come from the same pubTarget and are handed to the pages side
        // by side.
        val classIds = PubTargetUtils.getPubClassId(detail.pubTarget)
        val classNames = PubTargetUtils.getPubClassName(detail.pubTarget)
        val fragments = mutableListOf<BaseFragment>()
        val tabs = mutableListOf("预习情况")
        // Besides the classes, the situation page learns whether the task has no files, its
        // required time span and its answer type.
        fragments.add(PreviewSituationFragment(mTaskId, classIds, classNames, detail.fileList.isNullOrEmpty(),
            detail.reqTimespan, detail.answerType))
        // Only answerType 2 adds the answer-statistics tab, placed between the other two, which
        // gives three tabs. Otherwise there are two, for example 预习情况 and 基本详情.
        if (detail.answerType == 2) {
            tabs.add("作答统计")
            fragments.add(AnswerResultFragment(mTaskId, classIds, classNames))
        }
        tabs.add("基本详情")
        fragments.add(BasicDetailFragment(detail))
        val viewPager = findViewById<NoScrollViewPager>(R.id.view_pager)
        // The limit equals the page count, so each page stays alive once built and isn't rebuilt
        // when the user switches tabs.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = CustomPagerAdapter(supportFragmentManager, fragments, tabs)
        viewPager.setNoScroll(true)
        // The tab strip is tied to the pager only after the adapter is set, so it takes its titles
        // from the tabs list above.
        findViewById<XTabLayout>(R.id.xTablayout).setupWithViewPager(viewPager)
    }
}
