/*
 * Shows a pre-study task's attachments in a web view, lets the user switch files from a popup
 * list, and times study while the page is open. The timing state lives in the companion object:
 * the tick count, total and required seconds, and the bottom-bar views. Instance callbacks and the
 * static cancelTime/containTime therefore all act on whichever page ran init last.
 * onFirstVisibleToUser starts a one-second interval that uploads every 60 ticks, and onDestroyView
 * stops it and uploads the remainder. The observer on StartCountData restarts timing when that
 * shared count is reset to zero.
 */
package com.zenreren.prestudy.fragment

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

import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.adapter.SelectDataAdapter
import com.zenreren.cpk12.baselibrary.base.BaseWebFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.EventMessage
import com.zenreren.cpk12.baselibrary.bean.WebFileListBean
import com.zenreren.cpk12.baselibrary.global.GlobalConstant
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.RSManager
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.DensityUtil
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils
import com.zenreren.cpk12.baselibrary.utils.WindowUtil
import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils
import com.zenreren.prestudy.R
import com.zenreren.prestudy.api.PTApi
import com.zenreren.prestudy.utils.RxTimer

/**
 * 预习任务-附件学习单独页面
 */

class PSAttachDataFragment(val taskId: String, val fileList: List<WebFileListBean>?, val reqTime: Long, val totalLearnTime: Long, val taskStack: Int) : BaseWebFragment(), View.OnClickListener {

    private lateinit var ll_switch_catalog: FrameLayout
    private lateinit var tv_catalog: TextView
    private lateinit var mLlWebView: LinearLayout
    private var mCurrentFile: WebFileListBean? = null

    override fun getContentId(): Int = R.layout.ps_layout_attach_data


    override fun init(rootView: View?) {
        super.init(rootView)
        mTaskId = taskId
        // The Long is truncated to Int; mReqTime of 0 later hides the whole bottom bar in
        // initBottom.
        mReqTime = reqTime.toInt()
        mTotalTime = totalLearnTime
        // Companion state outlives a previous page, so the unuploaded tick count must be cleared
        // here.
        tmpCount = 0
        // True when the requirement is already met on entry, e.g. reqTime 300 and total 400.
        // initBottom then does not post the "standard reached" event again.
        mIsStand = mReqTime in 1..mTotalTime
        mSStack = taskStack

        // rootView must be non-null here; otherwise the cast throws.
        ll_switch_catalog = rootView?.findViewById<View>(R.id.fl_switch_catalog) as FrameLayout
        tv_catalog = rootView?.findViewById<View>(R.id.tv_catalog) as TextView
        mLlWebView = rootView?.findViewById<View>(R.id.ll_webView) as LinearLayout
        mTvTime = rootView?.findViewById<View>(R.id.tv_time) as TextView
        mTvUpStand = rootView?.findViewById<View>(R.id.tv_up_standard) as TextView
        mllBottom = rootView?.findViewById<View>(R.id.ll_bottom) as LinearLayout
        tv_have_study = rootView?.findViewById<View>(R.id.tv_have_study) as TextView

        initWebView(mLlWebView)

        // The switch is hidden only for exactly one file; a null or empty list still shows it.
        if (fileList != null && fileList.size == 1) {
            ll_switch_catalog.visibility = View.GONE
        } else {
            ll_switch_catalog.visibility = View.VISIBLE
        }

        // An empty or null list leaves mCurrentFile null, and nothing is loaded.
        mCurrentFile = fileList?.firstOrNull()
        mCurrentFile?.let { loadUrl(tv_catalog, it) }

        ll_switch_catalog.setOnClickListener(this)

        mllBottom.visibility = View.VISIBLE
        initBottom()

        if (taskStack == 1) {
            // the observer is one object for every page of this class: a page opened again
            // (after a submit or a retract) takes it over from the page that is still closing
            GlobalConstant.StartCountData.removeObserver(observer)
            GlobalConstant.StartCountData.safeObserve(this, observer)
        }
    }


    /**
     * Unregisters the shared observer so that a later zero reset cannot restart timing on behalf
     * of this detached page.
     */
    override fun onDetach() {
        super.onDetach()
        GlobalConstant.StartCountData.removeObserver(observer)
    }


    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.fl_switch_catalog ->
                showSwitchData(view)
        }
    }

    private fun showSwitchData(view: View) {
        if (fileList == null) return
        for (fileBean in fileList) {
            // Selection is matched by fileUrl, so files sharing a URL are all marked selected.
            fileBean.isSelect = fileBean.fileUrl == mCurrentFile?.fileUrl
        }
        val contentView = View.inflate(context, R.layout.cpbase_pop_list, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_list)
        val popWindow = WindowUtil.getPopupWindow(context, view, contentView, false)

        val adapter = SelectDataAdapter(fileList)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // With more than five files, the list is capped at 275dp and scrolls inside the popup.
        if (fileList.size > 5) {
            val params = recyclerView.layoutParams
            params.height = DensityUtil.dip2px(context, 275f)
            recyclerView.layoutParams = params
        }

        adapter.setOnItemClickListener { _, _, position ->
            popWindow.dismiss()
            // The position indexes fileList directly, because the adapter was built from the same
            // list.
            mCurrentFile = fileList!![position]

            loadUrl(tv_catalog, mCurrentFile)
        }
    }

    override fun onFirstVisibleToUser() {
        super.onFirstVisibleToUser()
        // Pages with taskStack 2 never time study. havaStarted records that timing began, which
        // containTime requires before resuming.
        if (taskStack != 2) {
            havaStarted = true
            doStartTime()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (taskStack != 2) {
            // Stops the interval first, then flushes any unuploaded seconds as the final record.
            doCancelTime()
            havaStarted = false
        }
    }

    // 计时数据归零且计时器未在运行时，重新开始计时
    var observer: Observer<Long?> =
            Observer<Long?> { aLong: Long? ->
                if (mSStack == 1 && aLong != null && aLong == 0L) {
                    // Restarts only when RxTimer's composite disposable is present and holds no
                    // entries.
                    if (mTvTime != null && RxTimer.getCompositeDisposable() != null && RxTimer.getCompositeDisposable().size() == 0) {
                        doStartTime()
                    }
                }
            }


    private fun doCancelTime() {
        RxTimer.getInstance().cancel()
        // Leftover ticks of 10 or fewer are dropped. For example, 75 ticks upload 60 at the 60th
        // tick, then the remaining 15 are added and sent with isEndType 1.
        if (tmpCount > 10) {
            mTotalTime += tmpCount.toLong()
            Log.i("Cat", "doIn: 停止--最後上传")
            uploadLearnRecord(1)
        }
    }


    companion object {
        private lateinit var mllBottom: LinearLayout
        private lateinit var mTvUpStand: TextView
        private var mTotalTime: Long = 0
        private var mReqTime: Int = 0
        private var mIsStand: Boolean = false
        private lateinit var mTvTime: TextView
        private var mTaskId: String? = ""
        private lateinit var tv_have_study: TextView
        private var tmpCount: Int = 0
        private var mSStack: Int = 0
        private var havaStarted: Boolean = false

        @JvmStatic
        fun cancelTime() {
            // Static, so code without a fragment reference can pause timing; it has no effect
            // while the last page has stack 2.
            if (mSStack != 2) {
                RxTimer.getInstance().cancel()
            }
        }
        @JvmStatic
        fun containTime() {
            // Resumes only a page whose timing was started by onFirstVisibleToUser and not yet
            // ended by onDestroyView.
            if (mSStack != 2 && havaStarted) {
                if (mTvTime != null) {
                    doStartTime()
                }
            }
        }

        // 每秒计数一次，满60秒上传一次学习时长
        fun doStartTime() {
            RxTimer.getInstance().interval(1) { number ->
                tmpCount++
                Log.i("Cat", "doInterval: $tmpCount")

                // StartCountData must already hold a value, or the non-null assertion throws on
                // the first tick.
                val count = GlobalConstant.StartCountData.value!! + 1
                GlobalConstant.StartCountData.value = count
                // The tick that pushes the shared count past 300 stops the timer without
                // uploading. Timing resumes only after the count is set back to 0 and the observer
                // fires.
                if (count > 300) {
                    RxTimer.getInstance().cancel()
                    return@interval 
                }

                // Every 60th tick adds a full minute to the cumulative total and sends it as a
                // non-final record (isEndType 0).
                if (tmpCount % 60 == 0) {
                    tmpCount = 0
                    Log.i("Cat", "doIn: 上传")
                    mTotalTime += 60
                    uploadLearnRecord(0)
                }
            }
        }


        @SuppressLint("CheckResult")
        fun uploadLearnRecord(isEndType: Int) {
            // The signature covers exactly the values sent, in the same order, so the total and
            // end type must be final before hashing.
            val clientSign = EncryptUtil.reverseMD5(mTaskId + CurrentUser.UserID + CurrentUser.SchoolID + mTotalTime + isEndType)
            RSManager.getGsonTokenService(PTApi::class.java, PlatformUrlUtils.getRainUrl(), CurrentUser.Token)
                    .updateLearnTimespan(mTaskId!!, CurrentUser.UserID, CurrentUser.SchoolID, mTotalTime, isEndType, clientSign)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(object : BaseNewObserver<BaseNewResult<String>>() {
                        // Failures are ignored. mTotalTime has already been advanced locally, so
                        // the next upload still carries the full cumulative total.
                        override fun onError(errorMsg: String?) {}

                        override fun onSuccess(baseResultMap: BaseNewResult<String>?) {
                            // Refreshes the time text and the standard badge from the new total.
                            initBottom()
                        }
                    })
        }

        internal fun initBottom() {
            // The bar is hidden entirely for stack-2 pages or when no required time is set.
            if (mSStack != 2 && mReqTime != 0) {
                // For example, with mReqTime 300, the badge appears once mTotalTime reaches 300.
                // The event is posted only on the first crossing, guarded by mIsStand.
                if (1 <= mReqTime && mTotalTime >= mReqTime) {
                    mTvUpStand.visibility = View.VISIBLE
                    if (!mIsStand) {
                        EventBusUtils.post(EventMessage(35, "pre_study_update"))
                        mIsStand = true
                    }
                } else {
                    mTvUpStand.visibility = View.GONE
                }

                // A total of 59 seconds shows the under-one-minute text; 60 or more is formatted
                // by secondToTime4 and parsed as HTML.
                if (mTotalTime < 60) {
                    mTvTime.setText("学习不足1分钟")
                    tv_have_study.visibility = View.GONE
                } else {
                    var s = DateUtils.secondToTime4(mTotalTime)
                    s = s.replace("font", "customfont")
                    mTvTime.text = Html.fromHtml(s, null, HtmlTagHandler())
                    tv_have_study.visibility = View.VISIBLE
                }
            } else {
                mllBottom.visibility = View.GONE
            }
        }


    }

}
