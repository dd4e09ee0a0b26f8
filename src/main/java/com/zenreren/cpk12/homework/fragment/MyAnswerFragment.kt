/*
 * Shows the student's submitted answer text and its attached files, or an empty-state hint when no
 * answer text exists. All display decisions are made once in init, from the constructor values:
 * the recommendation banner, the bottom bar, the withdraw button and the file grid. Confirming the
 * withdraw dialog calls answerUndo. On success, answerUndo replaces the host activity with a fresh
 * TaskDetailActivity and broadcasts an update event. The view getters resolve through view on each
 * access, so init and answerUndo's callers must run while the view exists.
 */
package com.zenreren.cpk12.homework.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.adapter.SpacesBottomDecoration
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.EventMessage
import com.zenreren.cpk12.baselibrary.fragment.AnswerImageStringAdapter
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.DialogUtil
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils
import com.zenreren.cpk12.baselibrary.utils.ToastUtil
import com.zenreren.cpk12.baselibrary.utils.URLUtil
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.zenreren.cpk12.homework.R
import com.zenreren.cpk12.homework.activity.TaskDetailActivity
import com.zenreren.cpk12.homework.global.HomeworkSchedule

/**
 * 描述：
 * 我的作答界面，作答内容为空时显示提示
 */
class MyAnswerFragment(
    val taskOrg: Int,
    val taskId: String?,
    var taskStatus: Int,
    var content: String?,
    var answerFileUrl: String?,
    var answerFileNames: String?,
    val isRecom: Int,
    val recomIntro: String?
) : BaseFragment() {
    /**
     * Each view is looked up in the current view on every use, so these must not be read before the
     * view exists or after it is destroyed.
     */
    private val mTvAskContent: TextView get() = view!!.findViewById<TextView>(R.id.tv_ask_content)
    private val mRecyclerAskImgs: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler_ask_imgs)
    private val emptyLayout: EmptyLayout get() = view!!.findViewById<EmptyLayout>(R.id.emptyLayout)
    private val llRecom: FrameLayout get() = view!!.findViewById<FrameLayout>(R.id.ll_recom)
    private val tvRecom: TextView get() = view!!.findViewById<TextView>(R.id.tv_recom)
    private val llBottom: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_bottom)
    private val llAnswerUndo: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_answer_undo)

    override fun getContentId(): Int {
        return R.layout.cphw_fragment_my_answer
    }


    override fun init(rootView: View?) {
        super.init(rootView)

        // An empty answer returns early. The banner, bottom bar and file grid are then left as the
        // layout defines them, and the withdraw button never gets a click listener.
        if (TextUtils.isEmpty(content)) {
            emptyLayout.visibility = View.VISIBLE
            emptyLayout.setErrorType(6, "您未提交作答")
            return
        }
        // Only isRecom equal to 1 shows the banner filled with recomIntro; any other value hides
        // it.
        if (isRecom == 1) {
            llRecom.visibility = View.VISIBLE
            tvRecom.text = recomIntro
        } else {
            llRecom.visibility = View.GONE
        }
        // The bottom bar is shown only when taskStatus is 1 and taskOrg is 1. Every other
        // combination, such as taskStatus 1 with taskOrg 2, hides it.
        if (taskStatus == 1) {
            if (TextUtils.isEmpty(content)) { //未作答
                llBottom.visibility = View.GONE
            } else {
                if (taskOrg == 1) {
                    llBottom.visibility = View.VISIBLE
                } else {
                    llBottom.visibility = View.GONE
                }
            }
        } else {
            llBottom.visibility = View.GONE
        }

        emptyLayout.visibility = View.GONE
        mTvAskContent.text = content
        // The dialog callback runs answerUndo only after the user confirms; dismissing the dialog
        // sends nothing.
        llAnswerUndo.setOnClickListener {
            DialogUtil.showHintDialog(context, "您确定要撤回该作答内容吗？") {
                answerUndo()
            }
        }

        if (TextUtils.isEmpty(answerFileUrl)) {
            mRecyclerAskImgs.visibility = View.GONE
        } else {
            // URLs and names are split on commas independently, and empty pieces are dropped from
            // each list separately. For example, "a.jpg,,b.jpg" yields two preview addresses, so
            // the two lists are not forced to have equal length.
            val answerFileUrls: List<String> = answerFileUrl!!.split(",")
            val answerFileNameList: List<String> = answerFileNames!!.split(",")
            val imgFileList: MutableList<String> = mutableListOf()
            val imgNameList: MutableList<String> = mutableListOf()
            answerFileUrls.forEach {
                if (!TextUtils.isEmpty(it)) {
                    // Each raw URL is turned into a preview address before it reaches the adapter;
                    // names are passed through unchanged.
                    val previewAddress: String =
                        URLUtil.getPreviewAddress(it)
                    imgFileList.add(previewAddress)
                }
            }

            answerFileNameList.forEach {
                if (!TextUtils.isEmpty(it)) {
                    imgNameList.add(it)
                }
            }

            val adapter = AnswerImageStringAdapter(imgFileList, imgNameList)
            // The files are laid out in a four-column grid.
            mRecyclerAskImgs.layoutManager = GridLayoutManager(mContext, 4)
            mRecyclerAskImgs.addItemDecoration(SpacesBottomDecoration())
            mRecyclerAskImgs.adapter = adapter
        }
    }

    fun answerUndo() {
        // Sends taskId together with the current user's ID, name and school ID, on the schedulers
        // supplied by ScheduleTransformer.commonSchedulers.
        HomeworkSchedule.getNewApiNet()
            .retractAnswer(taskId, CurrentUser.UserID, CurrentUser.UserName, CurrentUser.SchoolID)
            .compose(ScheduleTransformer.commonSchedulers())
            .subscribeWith(object : BaseNewObserver<BaseNewResult<String>>() {
                override fun onSuccess(result: BaseNewResult<String>?) {
                    ToastUtil.toast("撤回成功!")
                    val intent =
                        Intent(this@MyAnswerFragment.activity, TaskDetailActivity::class.java)
                    // The "Data" extra packs taskId, a literal 1 and taskOrg into one
                    // comma-separated string. For example, taskId "T9" with taskOrg 2 gives
                    // "T9,1,2".
                    intent.putExtra("Data", "$taskId,1,$taskOrg")
                    activity?.startActivity(intent)
                    // The current activity is finished right after the new detail screen starts,
                    // so the new screen takes its place in the back stack.
                    activity?.finish()
                    // Subscribers to EventMessage type 4 receive "update" after a successful
                    // withdrawal.
                    EventBusUtils.post(EventMessage(4, "update"))
                }

                override fun onError(errorMsg: String?) {
                    ToastUtil.toast(errorMsg)
                }
            }).apply {
                // apply hands the observer returned by subscribeWith to addDispose.
                addDispose(this)
            }
    }
}
