package com.zenreren.prestudy.fragment

import android.text.TextUtils
import android.widget.TextView
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils
import com.zenreren.cpk12.baselibrary.view.JustifyTextView
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils
import com.zenreren.prestudy.R
import com.zenreren.prestudy.bean.PTDetailBean

/**
 * Shows the read-only fields of one PTDetailBean; the bean is passed in through the constructor
 * and read only when the page is first shown.
 */
class BasicDetailFragment(var detailBean: PTDetailBean) : BaseLazyFragment() {

    /**
     * Each view lookup is lazy and uses view!!, so it must not be touched before the fragment's
     * view exists; showData is the only place that reads these fields.
     */
    private val mTvSubject: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_subject)
    }
    private val mTvPeople: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_pub_people)
    }
    private val mTvPubTime: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_pub_time)
    }
    private val mTvDelineTime: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_deline_time)
    }

    private val mTvOnlineAnswer: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_online_answer)
    }
    private val mTvWorkAsk: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_work_ask)
    }
    private val jtv_subject: JustifyTextView by lazy {
        view!!.findViewById<JustifyTextView>(R.id.jtv_subject)
    }

    override fun getContentId(): Int {
        return R.layout.pr_fragment_basic_detail
    }

    override fun initData() {
        super.initData()
    }

    private fun showData() {
        // The same label reads "课程" in the university environment and "学科" everywhere else.
        if (PlatformUrlUtils.isUnivEnvir()) {
            jtv_subject.setText("课程")
        } else {
            jtv_subject.setText("学科")
        }
        mTvSubject.text = "" + detailBean.subjectName
        mTvPeople.text = "" + detailBean.creatorName
        mTvPubTime.text = "" + detailBean.createTime
        val isExpiring = detailBean.isExpiring
        // TextUtils.isEmpty counts both null and "" as empty.
        val isEmpty = TextUtils.isEmpty(detailBean.advancedEndTime)
        // A non-empty early end time wins over both the expiring flag and taskStatus.
        if (!isEmpty) {
            mTvDelineTime.text = detailBean.deadLine + "(于" + DateUtils.strToMM_dd_HH_mm(detailBean.advancedEndTime) + "提前截止)"
        } else {
            // Order matters: isExpiring == 1 is checked before taskStatus == 3, so an expiring
            // task gets the expiry text even if its status is 3.
            if (isExpiring == 1) {
                mTvDelineTime.text = HtmlTagUtils.get14Expir(detailBean.deadLine)
            } else if (detailBean.taskStatus == 3) {
                mTvDelineTime.text = detailBean.deadLine + "(已结束)"
            } else {
                mTvDelineTime.text = "" + detailBean.deadLine
            }
        }

        // Builds the requirement line. A positive reqTimespan with answerType 2 gives
        // "学习<time>,在线作答". Either one alone gives that part with no comma, and neither gives
        // "无要求".
        val sb = StringBuilder()
        if (detailBean.reqTimespan > 0L) {
            sb.append("学习" + DateUtils.secondToTime2(detailBean.reqTimespan))
            if (detailBean.answerType == 2) {
                sb.append(",")
            }
        }
        if (detailBean.answerType == 2) {
            sb.append("在线作答")
        }
        if (sb.toString().isEmpty()) {
            sb.append("无要求")
        }
        mTvOnlineAnswer.text = sb.toString()
        val intro = detailBean.taskIntro
        // A null or empty intro shows the placeholder "---" instead.
        if (TextUtils.isEmpty(intro)) {
            mTvWorkAsk.text = "---"
        } else {
            mTvWorkAsk.text = intro
        }
    }

    /**
     * Data is shown once, on first visibility, so a later change to detailBean is not shown.
     */
    override fun onFirstVisibleToUser() {
        super.onFirstVisibleToUser()
        showData()
    }

}
