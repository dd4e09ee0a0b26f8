/*
 * Shows a student's submitted answer for a pre-study task from the AnswerDetailBean.DetailBean
 * passed in. The answer appears as text plus a four-column grid of attachment previews, or as an
 * empty-state message when there is no text. showData runs once, when the lazy fragment first
 * becomes visible, and reads views through lazy lookups that require the fragment's view to exist.
 * Tapping the retract area opens a confirmation dialog, and then answerUndo calls retractAnswer.
 * On success it reopens PreStudyDetailActivity for the same task, finishes the current activity
 * and broadcasts an update event.
 */
package com.zenreren.prestudy.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.adapter.SpacesBottomDecoration
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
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
import com.zenreren.prestudy.R
import com.zenreren.prestudy.activity.PreStudyDetailActivity
import com.zenreren.prestudy.bean.AnswerDetailBean
import com.zenreren.prestudy.utils.PTSchedule

class AnswerDetailFragment(
        var taskStatus: Int ,
        val answerDetail: AnswerDetailBean.DetailBean)
    : BaseLazyFragment() {

    /**
     * Each lazy view field dereferences view with !!, so touching any of them before the view is
     * created throws; they are resolved on first use and then cached.
     */
    private val mTvAskContent: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_ask_content)
    }
    private val mRecyclerAskImgs: RecyclerView by lazy {
        view!!.findViewById<RecyclerView>(R.id.recycler_ask_imgs)
    }

    private val emptyLayout: EmptyLayout by lazy {
        view!!.findViewById<EmptyLayout>(R.id.emptyLayout)
    }

    private val llBottom: LinearLayout by lazy {
        view!!.findViewById<LinearLayout>(R.id.ll_bottom)
    }

    private val llAnswerUndo: LinearLayout by lazy {
        view!!.findViewById<LinearLayout>(R.id.ll_answer_undo)
    }

    override fun getContentId(): Int {
        return R.layout.pr_fragment_answer_detail
    }

    override fun onFirstVisibleToUser() {
        super.onFirstVisibleToUser()
        showData()
    }

    private fun showData() {

        // Status 1 shows the bottom bar only when answer text exists, and status 2 always hides
        // it. Any other value, such as 0, leaves the visibility from the layout unchanged.
        if(taskStatus == 1){
            if (TextUtils.isEmpty(answerDetail.answerContent)) {
                llBottom.visibility = View.GONE
            }
            else {
                llBottom.visibility = View.VISIBLE
            }
        }else if(taskStatus == 2){
            llBottom.visibility = View.GONE
        }


        // When the answer text is null or empty, the error state (type 6) is shown and the method
        // returns early. In that case no text, retract listener or attachment grid is set up.
        if (TextUtils.isEmpty(answerDetail.answerContent)) {
            emptyLayout.visibility = View.VISIBLE
            emptyLayout.setErrorType(6, "您未提交作答")
            return
        }else {
            emptyLayout.visibility = View.GONE
        }

        mTvAskContent.text = answerDetail.answerContent

        // The retract action is wired only when an answer exists. The request is sent only after
        // the user confirms in the hint dialog.
        llAnswerUndo.setOnClickListener {
            DialogUtil.showHintDialog(context, "您确定要撤回该作答内容吗？") { answerUndo() }
        }

        // With no attachment URLs the grid is hidden and the remaining setup is skipped.
        if (TextUtils.isEmpty(answerDetail.answerFileUrl)) {
            mRecyclerAskImgs.visibility = View.GONE
            return
        }

        // URLs and names are comma-separated and filtered independently, dropping empty segments.
        // For example, "a.jpg,,b.jpg," gives two URLs. If the name string has a different number
        // of empty segments, the two lists passed to the adapter differ in length.
        val urls = answerDetail.answerFileUrl!!.split(",")
        val names = answerDetail.answerFileName.split(",")
        val imgList: MutableList<String> = arrayListOf()
        val imgNames: MutableList<String> = arrayListOf()
        for (url in urls) {
            if (url.isNotEmpty()) {
                // Each stored URL is turned into its preview address before display.
                val previewAddress = URLUtil.getPreviewAddress(url)
                imgList.add(previewAddress)
            }
        }

        for (name in names) {
            if (name.isNotEmpty()) {
                imgNames.add(name)
            }
        }

        val adapter = AnswerImageStringAdapter(imgList, imgNames)
        mRecyclerAskImgs.layoutManager = GridLayoutManager(mContext, 4)
        mRecyclerAskImgs.addItemDecoration(SpacesBottomDecoration())
        mRecyclerAskImgs.adapter = adapter
    }


    fun answerUndo() {
        // The subscription is handed to addDispose, and the result is reported through
        // BaseNewObserver's onError/onSuccess callbacks.
        addDispose(PTSchedule.newApi
                .retractAnswer(answerDetail.taskID,
                        CurrentUser.UserID, CurrentUser.UserName, CurrentUser.SchoolID
                )
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(object : BaseNewObserver<BaseNewResult<String>>() {

                    override fun onError(errorMsg: String?) {
                        ToastUtil.toast(errorMsg)
                    }

                    override fun onSuccess(result: BaseNewResult<String>?) {
                        ToastUtil.toast("撤回成功!")
                        val intent = Intent(activity, PreStudyDetailActivity::class.java)
                        // The extra "Data" joins the task ID and 1 with a comma. For example, task
                        // "T42" gives "T42,1".
                        intent.putExtra("Data", answerDetail.taskID + "," + 1)
                        activity?.startActivity(intent)
                        activity?.finish()
                        // Event code 35 with "pre_study_update" is posted after the activity is
                        // finished, so any registered listener can refresh its task data.
                        EventBusUtils.post(EventMessage(35, "pre_study_update"))
                    }
                })
        )
    }
}
