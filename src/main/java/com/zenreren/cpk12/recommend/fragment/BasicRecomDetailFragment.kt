/*
 * Fills a detail screen's basic-info text fields from the DataDetailBean passed to the
 * constructor. Views are looked up lazily from the fragment's root view, so they are first touched
 * in init, after the layout exists.
 */
package com.zenreren.cpk12.recommend.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.view.JustifyTextView
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils
import com.zenreren.cpk12.recommend.R
import com.zenreren.cpk12.recommend.bean.DataDetailBean

/**
 * 描述：基本信息
 */
class BasicRecomDetailFragment(var detailBean: DataDetailBean) : BaseFragment() {
    /**
     * Each lazy lookup uses view!!, so reading one before the fragment's view is created throws
     * instead of caching null.
     */
    private val mTvSubject by lazy { view!!.findViewById<TextView>(R.id.tv_subject) }
    private val mTvTime by lazy { view!!.findViewById<TextView>(R.id.tv_time) }
    private val mTvType by lazy { view!!.findViewById<TextView>(R.id.tv_type) }
    private val mTvWorkAsk by lazy { view!!.findViewById<TextView>(R.id.tv_work_ask) }
    private val jtv_subject by lazy { view!!.findViewById<JustifyTextView>(R.id.jtv_subject) }

    override fun getContentId(): Int = R.layout.cprm_fragment_basic_detail

    override fun init(rootView: View?) {
        super.init(rootView)
        // The label wording depends on which platform environment is active.
        if (PlatformUrlUtils.isUnivEnvir()) {
            jtv_subject.text = "课程"
        } else {
            jtv_subject.text = "学科"
        }
        mTvSubject.text = detailBean.subjectName
        // String templates turn a null value into the literal text "null" rather than leaving the
        // field blank.
        mTvTime.text = "${detailBean.createTime}"
        mTvType.text = "${detailBean.recoTypeName}"
        val taskIntro = detailBean?.taskIntro
        // TextUtils.isEmpty is true for both null and "", so either case shows the "---"
        // placeholder.
        if (TextUtils.isEmpty(taskIntro)) {
            mTvWorkAsk.text = "---"
        } else {
            mTvWorkAsk.text = taskIntro
        }
    }
}
