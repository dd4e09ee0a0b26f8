/*
 * Shows the basic details of one recommendation record from a DataDetailBean passed in at
 * construction: task introduction, creation time, recommendation type and a text summary of its
 * publish targets. Tapping the detail view opens a bottom dialog that lays out the individual
 * publish targets as flowing items.
 */
package com.zenreren.commteach.recomtract.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenreren.commteach.recomtract.R
import com.zenreren.cpk12.baselibrary.adapter.ObjFlowAdapter
import com.zenreren.cpk12.baselibrary.adapter.SpaceBoundDecoration
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.bean.DataDetailBean
import com.zenreren.cpk12.baselibrary.flow.FlowLayoutManager
import com.zenreren.cpk12.baselibrary.utils.DialogUtil
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils

/**
 * The bean is held as a constructor property and is the only data source for both initData and the
 * dialog.
 */
class BasicDetailFragment(val detailBean: DataDetailBean) : BaseFragment() {

    override fun getContentId(): Int {
        return R.layout.fragment_basic_detail
    }

    /**
     * Each view is looked up lazily from the fragment's root view on first use, so reading one
     * before the view exists makes view!! throw.
     */
    private val mTvPublishObj by lazy { view!!.findViewById<TextView>(R.id.tv_publish_obj) }
    private val mTvCatDetail by lazy { view!!.findViewById<TextView>(R.id.tv_cat_detail) }
    private val mTvRecomTime by lazy { view!!.findViewById<TextView>(R.id.tv_recom_time) }
    private val mTvRecomType by lazy { view!!.findViewById<TextView>(R.id.tv_recom_type) }
    private val mTvWorkAsk by lazy { view!!.findViewById<TextView>(R.id.tv_work_ask) }
    override fun initData() {
        super.initData()
        val taskIntro = detailBean.taskIntro
        // A null or empty introduction shows three dashes instead of a blank field.
        if (TextUtils.isEmpty(taskIntro)) {
            mTvWorkAsk.text = "---"
        } else {
            mTvWorkAsk.text = taskIntro
        }

        mTvRecomTime.text = detailBean.getCreateTime()

        mTvRecomType.text = detailBean.recoTypeName

        mTvPublishObj.text ="${
            PubTargetUtils.getShowTarget(detailBean.pubTarget)
        }"

        mTvCatDetail.setOnClickListener { showCatObjDetail() }
    }

    /**
     * 显示发布对象详情
     */
    private fun showCatObjDetail() {
        val root = View.inflate(context, R.layout.cpbase_dialog_cat_objs, null)
        val dialog = DialogUtil.getBottomWrapDialog(activity, root, true)

        val tvObjNum = root.findViewById<TextView>(R.id.tv_pub_obj_num)
        val recyclerData = root.findViewById<RecyclerView>(R.id.recycler_data)

        val ivClose = root.findViewById<ImageView>(R.id.iv_close)
        ivClose.setImageResource(R.drawable.cpbase_close)
        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        // The same pubTarget that produced the summary text is expanded here into per-target items
        // for the adapter.
        val showDataBeans =
            PubTargetUtils.getPubobj(detailBean.pubTarget)
        tvObjNum.text ="发布对象"

        // Items are placed by FlowLayoutManager and spaced by SpaceBoundDecoration with a value of
        // 5.
        recyclerData.layoutManager = FlowLayoutManager()
        recyclerData.adapter =
            ObjFlowAdapter(showDataBeans)
        recyclerData.addItemDecoration(SpaceBoundDecoration(5))

        dialog.show()
    }
}
