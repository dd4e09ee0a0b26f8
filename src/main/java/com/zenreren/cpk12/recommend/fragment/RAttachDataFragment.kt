/*
 * Shows a task's attached files in a web view, lets the user switch between them from a popup
 * list, and tracks study time. A one-second timer kept in the companion object counts ticks in
 * tmpCount and in the shared StartCountData value. It uploads 60 seconds of study time every 60
 * ticks and stops once StartCountData passes five minutes. When the view is destroyed, leftover
 * ticks above 10 are added and uploaded as the end record. Upload results update mExceedCount, and
 * initBottom redraws the bottom bar from companion state, so init must assign those views before
 * the timer or an upload calls it.
 */
package com.zenreren.cpk12.recommend.fragment

import android.annotation.SuppressLint
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.adapter.SelectDataAdapter
import com.zenreren.cpk12.baselibrary.base.BaseWebFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.EventMessage
import com.zenreren.cpk12.baselibrary.bean.WebFileListBean
import com.zenreren.cpk12.baselibrary.global.GlobalConstant
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.DensityUtil
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils
import com.zenreren.cpk12.baselibrary.utils.WindowUtil
import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler
import com.zenreren.cpk12.recommend.R
import com.zenreren.cpk12.recommend.api.RecommendApi
import com.zenreren.cpk12.recommend.util.RecomRxTimer
import com.zenreren.cpk12.recommend.util.RecommendSchedule

class RAttachDataFragment(
    val taskId: String,
    val fileList: List<WebFileListBean>?,
    val totalTime: Long,
    val totalStudentCount: Int,
    var exceedCount: Int
) : BaseWebFragment(), View.OnClickListener {

    private var mCurrentFile: WebFileListBean? = null
    private lateinit var ll_switch_catalog: FrameLayout
    private lateinit var mLlWebView: LinearLayout
    private lateinit var tv_catalog: TextView

    override fun getContentId(): Int = R.layout.cprm_layout_attach_data

    override fun init(rootView: View?) {
        super.init(rootView)

        // Constructor values are copied into companion state so the static timer and upload code
        // can read them. tmpCount is reset so each screen starts its own tick count. When the task
        // has no recorded time, the first initBottom call posts a list-update event.
        mTaskId = taskId
        mTotalTime = totalTime
        tmpCount = 0
        mExceedCount = exceedCount
        mIsNeesUpdate = mTotalTime <= 0
        mTotalStudentCount = totalStudentCount

        ll_switch_catalog = rootView?.findViewById(R.id.fl_switch_catalog) as FrameLayout
        tv_catalog = rootView?.findViewById(R.id.tv_catalog) as TextView
        mLlWebView = rootView?.findViewById(R.id.ll_webView) as LinearLayout
        mTvTime = rootView?.findViewById(R.id.tv_time) as TextView
        mTvUpStand = rootView?.findViewById(R.id.tv_up_standard) as TextView
        mllBottom = rootView?.findViewById(R.id.ll_bottom) as LinearLayout
        tv_have_study = rootView?.findViewById(R.id.tv_have_study) as TextView
        initWebView(mLlWebView)
        if (fileList == null || fileList.size == 1) {
            ll_switch_catalog.visibility = View.GONE
        } else {
            ll_switch_catalog.visibility = View.VISIBLE
        }
        // The first file is shown by default; an empty or null list loads nothing.
        mCurrentFile = fileList?.firstOrNull()
        mCurrentFile?.let { loadUrl(tv_catalog, it) }
        ll_switch_catalog.setOnClickListener(this)
        mllBottom.visibility = View.VISIBLE
        initBottom()

        // Restarts the timer when StartCountData is reset to 0 and the timer holds no active
        // subscription, so counting resumes after a reset without starting a second interval.
        GlobalConstant.StartCountData.safeObserve(this, Observer {
            if (it != null && it == 0L) {
                if (mTvTime != null && RecomRxTimer.getCompositeDisposable() != null && RecomRxTimer.getCompositeDisposable().size() == 0) {
                    doStartTime()
                }
            }
        })
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.fl_switch_catalog -> {
                showSwitchData(v)
            }
        }
    }

    private fun showSwitchData(view: View?) {
        // Marks the file whose fileUrl matches the current one, so the popup highlights it. Files
        // that share that URL are all marked.
        fileList!!.forEach {
            it.isSelect = it.fileUrl == mCurrentFile?.fileUrl
        }
        val contentView = View.inflate(context, R.layout.cpbase_pop_list, null)
        val rvDates: RecyclerView = contentView.findViewById(R.id.recycler_list)
        val window = WindowUtil.getPopupWindow(context, view, contentView, false)
        val pointAdapter = SelectDataAdapter(fileList)
        rvDates.layoutManager = LinearLayoutManager(context)
        rvDates.adapter = pointAdapter
        // With more than five files, the list is capped at 275dp so the popup does not grow
        // without limit.
        if (fileList!!.size > 5) {
            val params = rvDates.layoutParams    //获取layoutParams对象
            params.height = DensityUtil.dip2px(context, 275f) //设置高度
            rvDates.layoutParams = params
        }
        pointAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                window.dismiss()
                // The position indexes fileList directly, which works because the adapter was
                // built on the same list.
                mCurrentFile = fileList[position]
                loadUrl(tv_catalog, mCurrentFile)
            }
    }

    override fun onFirstVisibleToUser() {
        super.onFirstVisibleToUser()
        // havaStarted gates containTime, so the timer can be resumed only after this fragment has
        // been shown once.
        havaStarted = true
        doStartTime()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        doCancelTime()
        havaStarted = false
    }

    private fun doCancelTime() {
        RecomRxTimer.getInstance().cancel()
        // Ten or fewer leftover ticks are dropped. For example, cancelling after 75 ticks uploads
        // 60 at tick 60 and resets the counter. The remaining 15 are above 10, so mTotalTime grows
        // by 15 and is sent with isEndType 1.
        if (tmpCount > 10) {
            mTotalTime += tmpCount
            Log.i("Cat", "doIn: 停止--最後上传")
            uploadLearnRecord(1)
        }
    }

    companion object {
        /**
         * Limit in seconds on StartCountData, after which the timer stops itself.
         */
        private const val STUDY_SECOND = 5 * 60L
        private var havaStarted = false

        private var mTaskId: String? = ""

        @JvmStatic
        fun cancelTime() {
            RecomRxTimer.getInstance().cancel()
        }

        @JvmStatic
        fun containTime() {
            if (havaStarted) {
                if (mTvTime != null) {
                    doStartTime()
                }
            }
        }

        fun doStartTime() {
            RecomRxTimer.getInstance().interval(1) {

                tmpCount++
                Log.i("Cat", "doInterval: $tmpCount")
                // StartCountData must already hold a value, or the non-null assertion throws
                // inside the tick.
                val startCount = GlobalConstant.StartCountData.value!! + 1
                GlobalConstant.StartCountData.value = startCount
                // For example, a tick that raises StartCountData from 300 to 301 cancels the
                // timer. That tick stays in tmpCount and is only uploaded if doCancelTime later
                // finds more than 10 ticks.
                if (startCount > STUDY_SECOND) {
                    RecomRxTimer.getInstance().cancel()
                    return@interval
                }
                // 每分钟上传一次本次学习时长
                if (tmpCount % 60 == 0) {
                    tmpCount = 0
                    Log.i("Cat", "doIn: 上传")
                    mTotalTime += 60
                    uploadLearnRecord(0)
                }
            }
        }

        private var tmpCount = 0

        @SuppressLint("CheckResult")
        fun uploadLearnRecord(isEndType: Int) {
            // The signature is built from the same values sent in the request, joined in this
            // order. Changing any parameter or the order changes encryptStr.
            val key = "" + mTaskId + CurrentUser.UserID + CurrentUser.SchoolID + mTotalTime + isEndType
            val encryptStr = EncryptUtil.reverseMD5(key)
            val recommendApi: RecommendApi = RecommendSchedule.getNetApi()
            recommendApi.updateLearnTimespan(
                mTaskId!!, CurrentUser.UserID,
                CurrentUser.SchoolID,
                mTotalTime.toLong(), isEndType, encryptStr
            )
                .compose(ScheduleTransformer.commonSchedulers<BaseNewResult<String>>())
                .subscribeWith(object : BaseNewObserver<BaseNewResult<String>>() {

                    override fun onSuccess(result: BaseNewResult<String>?) {
                        // A null result or null data leaves the exceed count unchanged.
                        // Non-numeric data makes toInt throw.
                        if (result?.data == null) {
                            return
                        }
                        mExceedCount = result.data!!.toInt()
                        initBottom()
                    }

                    // Failed uploads are ignored and the time is not resent, although mTotalTime
                    // has already been increased.
                    override fun onError(msg: String?) {
                    }

                })
        }

        var mTotalTime: Long = 0L
        var mExceedCount: Int = 0
        private var mIsNeesUpdate = false
        private var mTotalStudentCount: Int = 0


        lateinit var mTvTime: TextView
        private lateinit var mTvUpStand: TextView
        private lateinit var mllBottom: LinearLayout
        private lateinit var tv_have_study: TextView

        fun initBottom() {
            // The list-update event is posted at most once per screen, because the flag is cleared
            // right after posting.
            if (mIsNeesUpdate) {
                EventBusUtils.post(EventMessage(36, "recom_list_update"))
                mIsNeesUpdate = false
            }

            // Under 60 seconds, a fixed message replaces the formatted time. Otherwise the font
            // tags are renamed to customfont so Html.fromHtml passes them to HtmlTagHandler
            // instead of its own font handling.
            if (mTotalTime < 60) {

                tv_have_study.visibility = View.GONE
                mTvTime.text = "学习不足1分钟"
            } else {
                tv_have_study.visibility = View.VISIBLE
                val timeFormat = DateUtils.secondToTime4(mTotalTime).replace("font", "customfont", false)
                mTvTime.text = Html.fromHtml(timeFormat, null, HtmlTagHandler())
            }

            // The share of students exceeded is truncated to a whole percent. For example, 12 of
            // 40 gives 12/40*100 = 30, shown as "30%". A zero in either count shows "0%" and
            // avoids dividing by zero.
            if (mTotalStudentCount != 0 && mExceedCount != 0) {
                mTvUpStand.text = "" + (mExceedCount.toFloat() / mTotalStudentCount * 100).toInt() + "%"
            } else {
                mTvUpStand.text = "0%"
            }


        }
    }
}
