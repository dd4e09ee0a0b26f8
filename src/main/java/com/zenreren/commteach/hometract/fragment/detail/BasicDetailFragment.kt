/*
 * Fills a detail screen's read-only fields from the NewHomeDetailBean passed to the constructor,
 * then keeps the deadline line current as events arrive. init looks up the views and writes each
 * field once, picking the deadline, answer, correction and intro text by branching on bean values.
 * Tapping the detail label opens a bottom dialog that lists the publish targets in a flow layout.
 * onReceiveEvent rewrites the stored deadline and its label when an event with CODE_UPDATE_DATE
 * arrives, so init must have run first, since reading an unset lateinit view throws.
 */
package com.zenreren.commteach.hometract.fragment.detail

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenreren.commteach.hometract.R
import com.zenreren.cpk12.baselibrary.adapter.ObjFlowAdapter
import com.zenreren.cpk12.baselibrary.adapter.SpaceBoundDecoration
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.EventMessage
import com.zenreren.cpk12.baselibrary.bean.NewHomeDetailBean
import com.zenreren.cpk12.baselibrary.flow.FlowLayoutManager
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.DialogUtil
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil

/**
 * The bean is nullable by type, but init dereferences it with !! and throws on null, while
 * onReceiveEvent uses ?. and simply skips.
 */
class BasicDetailFragment(val detailBean: NewHomeDetailBean?) : BaseLazyFragment() {
    private lateinit var mTvPublishObj: TextView
    private lateinit var mTvAnswer: TextView
    private lateinit var mTvCorrect: TextView
    private lateinit var mTvPublishTime: TextView
    private lateinit var mTvDelineDate: TextView
    private lateinit var mTvWorkAsk: TextView
    private lateinit var mTvCatDetail: TextView
    private lateinit var iv_applets: ImageView

    override fun getContentId(): Int {
        return R.layout.cpht_layout_basic_detail
    }

    @SuppressLint("SetTextI18n")
    override fun init(rootView: View?) {
        super.init(rootView)
        // Casting the nullable lookup with as TextView makes a missing view or null root view
        // throw here instead of leaving the field unset.
        mTvPublishObj = view?.findViewById<TextView>(R.id.tv_publish_obj) as TextView
        mTvAnswer = view?.findViewById<TextView>(R.id.tv_answer) as TextView
        mTvCorrect = view?.findViewById<TextView>(R.id.tv_correct) as TextView
        mTvPublishTime = view?.findViewById<TextView>(R.id.tv_publish_time) as TextView
        mTvDelineDate = view?.findViewById<TextView>(R.id.tv_deline_date) as TextView
        mTvWorkAsk = view?.findViewById<TextView>(R.id.tv_work_ask) as TextView
        mTvCatDetail = view?.findViewById<TextView>(R.id.tv_cat_detail) as TextView
        iv_applets =
            view?.findViewById<ImageView>(R.id.iv_applets) as ImageView
        mTvCatDetail.visibility = View.VISIBLE
        mTvCatDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCatObjDetail()
            }
        })
        // Only values 1 and 2 change visibility; any other taskOrigin, or a null bean, keeps the
        // icon's visibility from the layout.
        if (detailBean?.taskOrigin == 1) {
            iv_applets.visibility = View.GONE
        } else if (detailBean?.taskOrigin == 2) {
            iv_applets.visibility = View.VISIBLE
        }

        // Inside apply, bare names such as pubTarget and deadLine resolve to the bean's
        // properties.
        detailBean!!.apply {
            val pubTargetStr = pubTarget
            val showTarget = PubTargetUtils.getShowTarget(pubTargetStr)
            mTvPublishObj.text = showTarget
            mTvPublishTime.text = createTime
            val expiring = isExpiring
            mTvDelineDate.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_656565))
            // Branches are tried in order, so a non-empty advancedEndTime wins even when
            // isExpiring is 1 or taskStatus is 3.
            if (!TextUtils.isEmpty(advancedEndTime)) {
                mTvDelineDate.text =
                    deadLine + "(于" + DateUtils.strToMM_dd_HH_mm(advancedEndTime) + "提前截止)"
            } else if (expiring == 1) {
                mTvDelineDate.text = HtmlTagUtils.get14Expir(deadLine)
            } else if (taskStatus == 3) {
                mTvDelineDate.text = "$deadLine(已结束)"
            } else {
                // Concatenating with an empty string turns a null deadLine into the literal text
                // "null" rather than a blank label.
                mTvDelineDate.text = "" + deadLine
            }
            // Only answerType 2 gives the needed label; every other value, including null, shows
            // the not-needed one.
            if (answerType == 2) {
                mTvAnswer.text = "需要"
            } else {
                mTvAnswer.text = "不需要"
            }
            // Values outside 1 to 3 match no branch, so the label keeps its layout text.
            when (correctType) {
                1 -> {
                    mTvCorrect.text = "不需要"
                }
                2 -> {
                    mTvCorrect.text = "需要(评级)"
                }
                3 -> {
                    mTvCorrect.text = "需要(评分)"
                }
            }
            // A null or empty intro shows three dashes so the row is never blank.
            if (TextUtils.isEmpty(taskIntro)) {
                mTvWorkAsk.text = "---"
            } else {
                mTvWorkAsk.text = taskIntro
            }
        }
    }

    /**
     * A new dialog, list and adapter are built on every tap from the bean's current pubTarget, so
     * the list reflects the value at tap time.
     */
    private fun showCatObjDetail() {
        @SuppressLint("InflateParams") val view =
            View.inflate(context, R.layout.cpbase_dialog_cat_objs, null)
        val bottomDialog = DialogUtil.getBottomWrapDialog(activity, view, true)
        val tv_obj_num = view.findViewById<TextView>(R.id.tv_pub_obj_num)
        val recycler_data =
            view.findViewById<RecyclerView>(R.id.recycler_data)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        iv_close.setImageResource(R.drawable.cpbase_close)
        iv_close.setOnClickListener { bottomDialog.dismiss() }
        val pubobj = PubTargetUtils.getPubobj(detailBean?.pubTarget)
        tv_obj_num.text = "发布对象"
        val manager = FlowLayoutManager()
        recycler_data.layoutManager = manager
        val flowAdapter = ObjFlowAdapter(pubobj)
        recycler_data.adapter = flowAdapter
        // The view is inflated fresh each time, so this spacing decoration of 5 is added once per
        // list and never piles up.
        recycler_data.addItemDecoration(SpaceBoundDecoration(5))
        bottomDialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onReceiveEvent(event: EventMessage<Any>) {
        super.onReceiveEvent(event)
        if (event.code == CODE_UPDATE_DATE) {
            // The cast assumes a String payload; any other type, or null, throws.
            val date = event.data as String
            if (!TextUtils.isEmpty(date)) {
                detailBean?.apply {
                    deadLine = date
                    // Here the label comes from jumTimeState on serverTime and the new date rather
                    // than the bean flags init uses. A result other than -1, 0 or 1 leaves the old
                    // text although deadLine has already changed, and the 0 branch keeps whatever
                    // text color was last set.
                    val isExpir = DateUtils.jumTimeState(serverTime, date)
                    when (isExpir) {
                        -1 -> {
                            mTvDelineDate.setTextColor(
                                ResourceUtil.getColor(R.color.cpbase_color_656565)
                            )
                            mTvDelineDate.text = "$date(已结束)"
                        }
                        0 -> {
                            mTvDelineDate.text = HtmlTagUtils.getExpir(date)
                        }
                        1 -> {
                            mTvDelineDate.setTextColor(
                                ResourceUtil.getColor(R.color.cpbase_color_656565)
                            )
                            mTvDelineDate.text = "" + date
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning true is what makes onReceiveEvent receive events.
     */
    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    companion object {
        @JvmField
        var CODE_UPDATE_DATE = 0x135
    }
}
