package com.zenreren.cm.prestudytract.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenreren.cm.prestudytract.R
import com.zenreren.cm.prestudytract.bean.DifficListBean
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil
import com.zenreren.cpk12.baselibrary.view.RoundImageView

/**
 * Binds each DifficListBean to pst_item_difficult. The constructor list is handed to
 * BaseQuickAdapter as its data, so changes to it show only after a notify call.
 */
class DifficultiesAdapter(val diffList: List<DifficListBean>) : BaseQuickAdapter<DifficListBean, BaseViewHolder>(R.layout
        .pst_item_difficult, diffList) {
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: DifficListBean?) {
        val replyContent: TextView = helper.getView(R.id.tv_reply_content)
        val userHead: RoundImageView = helper.getView(R.id.iv_user_head)
        val userName: TextView = helper.getView(R.id.tv_user_name)
        val replyTime: TextView = helper.getView(R.id.tv_reply_time)
        // The item is nullable here, so each field read goes through ?. and a null item leaves the
        // views with null text.
        replyContent.text = item?.NodusContent
        // The default head drawable is passed as both placeholder and error image, so a missing or
        // failing photo URL still shows the default head.
        LoaderImageUtil.loadImage(mContext, item?.StuPhotoUrl, R.drawable.cpbase_default_head, R.drawable.cpbase_default_head, userHead)
        userName.text = item?.StuName
        replyTime.text = item?.FeedbackTime
    }
}
