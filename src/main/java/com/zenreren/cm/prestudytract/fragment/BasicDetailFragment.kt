/*
 * Shows the basic details of one pre-study task, taken from the detail bean passed to the
 * constructor: task intro, publish time, publish target, deadline line and the assessment
 * requirement. initData fills every view once from the bean. onReceiveEvent is then called through
 * the event bus, which this fragment joins because isRegisteredEventBus returns true. When an
 * event carries CODE_UPDATE_DATE and a new deadline, it stores that deadline on the bean and
 * redraws only the deadline text, judged against the bean's serverTime.
 */
package com.zenreren.cm.prestudytract.fragment

import android.text.TextUtils
import android.widget.TextView
import com.zenreren.cm.prestudytract.R
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.bean.EventMessage
import com.zenreren.prestudy.bean.PTDetailBean as PreStudyDetailBean
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil

/**
 * 预习任务详情页：基本详情
 */
class BasicDetailFragment constructor(val detailBean: PreStudyDetailBean) : BaseFragment() {
    /**
     * Each view is looked up lazily on first use, so it must not be touched before the fragment's
     * view exists, or view!! throws.
     */
    private val mTvPublishObj by lazy {
        view!!.findViewById<TextView>(R.id.tv_publish_obj)
    }
    private val mTvPublishTime by lazy {
        view!!.findViewById<TextView>(R.id.tv_publish_time)
    }
    private val mTvDelineDate by lazy {
        view!!.findViewById<TextView>(R.id.tv_deline_date)
    }
    private val mTvAssesAsk by lazy {
        view!!.findViewById<TextView>(R.id.tv_asses_ask)
    }
    private val mTvWorkAsk by lazy{
        view!!.findViewById<TextView>(R.id.tv_work_ask)
    }
    override fun getContentId(): Int {
        return R.layout.pst_fragment_basic_detail
    }

    override fun initData() {
        super.initData()
        val taskIntro = detailBean.taskIntro
        // A null or empty intro shows "---" instead of a blank line.
        if (TextUtils.isEmpty(taskIntro)) {
            mTvWorkAsk.text = "---"
        } else {
            mTvWorkAsk.text = taskIntro
        }

        mTvPublishTime.text = detailBean.createTime
        mTvPublishObj.text = PubTargetUtils.getShowTarget(detailBean.pubTarget)

        // This sets the deadline text, and for non-expiring tasks the grey colour, but the branch
        // at the next step always replaces the text; only the colour set here survives.
        if (detailBean.isExpiring == 1) {
            mTvDelineDate.text = HtmlTagUtils.getExpir(detailBean.deadLine)
        } else {
            mTvDelineDate.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_656565))
            mTvDelineDate.text =
                if (detailBean.taskStatus == 2) detailBean.deadLine + "(已结束)" else "" + detailBean.deadLine
        }

        // An early cut-off time wins over every other case: the text becomes the deadline followed
        // by that time, formatted as month-day hour:minute.
        if (!TextUtils.isEmpty(detailBean.advancedEndTime)) {

            mTvDelineDate.text =
                detailBean.deadLine + "(于" + DateUtils.strToMM_dd_HH_mm(detailBean.advancedEndTime) + "提前截止)"
        } else {
            if (detailBean.isExpiring == 1) {
                mTvDelineDate.text = HtmlTagUtils.get14Expir(detailBean.deadLine)
            } else {
                // In this fallback a task with status 3 gets the "(已结束)" suffix; any other status
                // shows the bare deadline.
                mTvDelineDate.text =
                    if (detailBean.taskStatus == 3) detailBean.deadLine + "(已结束)" else "" + detailBean.deadLine
            }
        }

        // Builds the assessment requirement. With reqTimespan 3600 and answerType 2, it gives
        // "学习", then secondToTime2(3600), then ",在线作答". With reqTimespan 0 and any other
        // answerType, it gives "无要求".
        val sb = StringBuilder()
        if (detailBean.reqTimespan > 0) {
            sb.append("学习" + DateUtils.secondToTime2(detailBean.reqTimespan))
            if (detailBean.answerType == 2)
                sb.append(",")
        }
        if (detailBean.answerType == 2)
            sb.append("在线作答")
        if (sb.toString().isEmpty()) {
            sb.append("无要求")
        }
        if (sb.toString().isEmpty()) {
            sb.apply {
                append("无")
            }
        }
        mTvAssesAsk.text = sb.toString()

    }

    override fun onReceiveEvent(event: EventMessage<Any>) {
        super.onReceiveEvent(event)
        when (event.code) {
            CODE_UPDATE_DATE -> {
                // The event data must be a String, or the cast throws.
                var data = event.data as String
                if (!TextUtils.isEmpty(data)) {
                    detailBean.deadLine = data
                    // Result -1 marks the task as ended and 1 shows the plain date, both in grey.
                    // Result 0 uses the expiring format but leaves the current colour unchanged.
                    // Any other value leaves the text as it was.
                    val jumTimeState = DateUtils.jumTimeState(detailBean.serverTime, data)
                    when (jumTimeState) {
                        -1 -> {
                            mTvDelineDate.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_656565))
                            mTvDelineDate.text = "${data}(已结束)"
                        }
                        1 -> {
                            mTvDelineDate.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_656565))
                            mTvDelineDate.text = "" + data
                        }
                        0 -> {
                            mTvDelineDate.text = HtmlTagUtils.getExpir(data)
                        }
                    }
                }
            }
        }
    }

    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * The code stays private and mutable; other classes read it through getCODE_UPDATE_DATE
         * when posting the update event.
         */
        private var CODE_UPDATE_DATE = 0x126

        fun getCODE_UPDATE_DATE(): Int {
            return CODE_UPDATE_DATE
        }
    }
}
