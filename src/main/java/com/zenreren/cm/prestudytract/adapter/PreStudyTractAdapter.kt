/*
 * Binds each PreStudyListBean into a pst_item_pre_study row: the title, publish time, deadline,
 * target, Q&A count and a status badge. The title depends on the key stored in the adapter and
 * read on every bind, so rows already on screen keep their old title until they are bound again.
 * Taps on the ll_qaonline area are registered as child clicks, so the list owner handles them
 * through the base adapter's child-click listener.
 */
package com.zenreren.cm.prestudytract.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenreren.cm.prestudytract.R
import com.zenreren.cm.prestudytract.bean.PreStudyListBean
import com.zenreren.cpbase.authentication.utils.KeyWordUtil
import com.zenreren.cpk12.baselibrary.utils.HtmlTagUtils
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil

class PreStudyTractAdapter(list: List<PreStudyListBean>?) : BaseQuickAdapter<PreStudyListBean, BaseViewHolder>(R.layout.pst_item_pre_study, list) {
    /**
     * Search term. When it is empty, titles are shown plainly; otherwise KeyWordUtil colours
     * matches of it inside TaskName with #0099ff.
     */
    private var key = ""
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: PreStudyListBean) {
        val title = helper.getView<TextView>(R.id.tv_title)
        val time = helper.getView<TextView>(R.id.tv_time)
        val clazz = helper.getView<TextView>(R.id.tv_class)
        val rDot = helper.getView<ImageView>(R.id.iv_red_dot)
        val qaOnline = helper.getView<TextView>(R.id.tv_qaonline)
        val deline = helper.getView<TextView>(R.id.tv_deline_time)
        val qa = helper.getView<ImageView>(R.id.iv_qa)
        val stateImg = helper.getView<ImageView>(R.id.iv_state)
        if (TextUtils.isEmpty(key)) {
            title.text = item.TaskName
        } else {
            title.text = KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.TaskName, key)
        }
        time?.text = "发布:" + item.CreateTime
        val isExpiring = item.IsExpiring
        // A non-empty AdvancedEndTime takes precedence over both IsExpiring and TaskStatus, so an
        // expiring task that was ended early still shows the ended-early suffix.
        if (!TextUtils.isEmpty(item.AdvancedEndTime)) {
            deline.text = "截止:" + item.DeadLine + "(已提前截止)"
        } else {
            // IsExpiring == 1 gives the deadline to HtmlTagUtils to build its expiring text; in
            // every other case the plain deadline label is written.
            if (isExpiring == 1) {
                deline.text = HtmlTagUtils.getExpirWithDelineText(item.DeadLine)
            } else if (item.TaskStatus == 3) {
                deline.text = "截止:" + item.DeadLine
            } else {
                deline.text = "截止:" + item.DeadLine
            }
        }
        clazz.text = "对象:" + PubTargetUtils.getShowTarget(item.PubTarget)
        // The red dot can only show when QACount > 0; with no Q&A it stays hidden even if
        // UnreadCount is positive. Each branch sets the icon, count text, colour and dot, because
        // view holders are reused between items.
        if (item.QACount > 0) {
            qa.setImageResource(R.drawable.cpbase_qa_have_num)
            qaOnline.text = item.QACount.toString()
            qaOnline.setTextColor(ResourceUtil.getColor(R.color.cpbase_0099ff))
            if (item.UnreadCount > 0) {
                rDot.visibility = View.VISIBLE
            } else {
                rDot.visibility = View.GONE
            }
        } else {
            rDot.visibility = View.GONE
            qa.setImageResource(R.drawable.cpbase_qa_no_num)
            qaOnline.text = "0"
            qaOnline.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_989898))
        }

        // TaskStatus 1 selects the in-progress badge and 2 the ended badge; any other value, such
        // as 3, hides the badge. Visibility is set in every branch so that a reused row never
        // keeps a stale badge.
        when (item.TaskStatus) {
            1 -> {
                stateImg.visibility = View.VISIBLE
                stateImg.setBackgroundResource(R.drawable.cppst_state_process_new)
            }
            2 -> {
                stateImg.visibility = View.VISIBLE
                stateImg.setBackgroundResource(R.drawable.cppst_state_end_new)
            }
            else -> stateImg.visibility = View.GONE
        }

        helper.addOnClickListener(R.id.ll_qaonline)
    }

    /**
     * Only stores the term; call it before the list is refreshed so the rebinding picks it up.
     */
    fun setKey(key: String) {
        this.key = key
    }
}
