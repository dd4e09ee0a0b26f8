/*
 * Shows a task's basic details, reading everything from the NewHomeDetailBean given to the
 * constructor. All work happens once in init, after super.init: views are looked up on the root
 * and then filled with the subject label, origin icon, task intro, subject, creator, publish time,
 * deadline and online-answer requirement. The deadline text is chosen by priority: an early end
 * time first, then the expiring flag, then task status 3.
 */
package com.zenreren.cpk12.homework.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil
import com.zenreren.cpk12.baselibrary.view.JustifyTextView
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils
import com.zenreren.cpk12.homework.R
import com.zenreren.cpk12.homework.bean.NewHomeDetailBean

/**基本信息详情
 */
class BasicDetailFragment(val detailBean: NewHomeDetailBean) : BaseFragment() {
    private lateinit var tv_subject: TextView
    private lateinit var tv_people: TextView
    private lateinit var tv_pub_time: TextView
    private lateinit var tv_deline_time: TextView
    private lateinit var tv_online_answer: TextView
    private lateinit var mTvWorkAsk: TextView

    private lateinit var jtv_subject: JustifyTextView
    private lateinit var iv_icon_applets: ImageView

    override fun getContentId(): Int {
        return R.layout.cphw_layout_basic_detail
    }

    /**
     * rootView must be non-null because the !! throws otherwise, and every lateinit field stays
     * unset until this method has run.
     */
    override fun init(rootView: View?) {
        super.init(rootView)
        tv_subject = rootView!!.findViewById(R.id.tv_subject)
        tv_people = rootView.findViewById(R.id.tv_people)
        tv_pub_time = rootView.findViewById(R.id.tv_pub_time)
        tv_deline_time = rootView.findViewById(R.id.tv_deline_time)
        tv_online_answer = rootView.findViewById(R.id.tv_online_answer)
        mTvWorkAsk = rootView.findViewById(R.id.tv_work_ask)
        jtv_subject = rootView.findViewById(R.id.jtv_subject)
        iv_icon_applets = rootView.findViewById(R.id.iv_icon_applets)
        //判断环境，对应改为“学科” or “课程”
        if (PlatformUrlUtils.isUnivEnvir()) {
            jtv_subject.text = "课程"
        } else {
            jtv_subject.text = "学科"
        }
        //小程序图标
        if (detailBean.taskOrigin == 1) {
            iv_icon_applets.visibility = View.GONE
        } else {
            iv_icon_applets.visibility = View.VISIBLE
        }
        val ask = detailBean.taskIntro
        // A null or empty intro shows the placeholder "---".
        if (TextUtils.isEmpty(ask)) {
            mTvWorkAsk.text = "---"
        } else {
            mTvWorkAsk.text = ask
        }

        tv_subject.text = detailBean.subjectName
        tv_people.text = detailBean.creatorName
        tv_pub_time.text = detailBean.createTime
        val isExpiring = detailBean.isExpiring
        // The grey colour is set before any branch, and none of the branches changes it.
        tv_deline_time.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898))
        // A non-empty advancedEndTime takes priority: its time, formatted by
        // DateUtils.strToMM_dd_HH_mm, is appended as an early-close note, and isExpiring and
        // taskStatus are then not consulted.
        if (!TextUtils.isEmpty(detailBean.advancedEndTime)) {
            tv_deline_time.text =
                detailBean.deadLine + "(于" + DateUtils.strToMM_dd_HH_mm(detailBean.advancedEndTime) + "提前截止)"
        } else {
            if (isExpiring == 1) {
                tv_deline_time.text = HtmlTagUtils.get14Expir(detailBean.deadLine)
            } else {
                // When the task is not expiring and taskStatus is 3, the ended marker is appended
                // to the deadline.
                if (detailBean.taskStatus == 3) {
                    tv_deline_time.text = detailBean.deadLine + "(已结束)"
                } else {
                    tv_deline_time.text = "" + detailBean.deadLine
                }
            }
        }
        // answerType 1 means no online answer is needed; any other value shows it as needed.
        if (detailBean.answerType == 1) {
            tv_online_answer.text = "不需要"
        } else {
            tv_online_answer.text = "需要"
        }
    }
}
