/*
 * Hosts two child fragments under a pair of tabs: an overall-state view and a per-student view,
 * both built from the constructor arguments. initData creates both, adds the first into
 * frame_layout and marks the left tab as selected. Each tab click calls switchFragment, which
 * hides the fragment held in mCurrentFragment and then adds or shows the chosen one. A bottom row
 * opens DifficultiesActivity for the same task.
 */
package com.zenreren.cm.prestudytract.fragment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.zenreren.cm.prestudytract.R
import com.zenreren.cm.prestudytract.activity.DifficultiesActivity
import com.zenreren.cpk12.baselibrary.base.BaseFragment

class PreviewSituationFragment constructor(
    val taskId: String,
    val classIdList: List<String>?,
    val classNameList: List<String>?,
    val isNoFile: Boolean,
    val reqTime: Long,
    val answerType: Int
) : BaseFragment() {
    /**
     * Tracks which child is visible so that switchFragment knows what to hide.
     */
    private var mCurrentFragment: BaseFragment? = null
    private val mTvLeftTab by lazy {
        view!!.findViewById<TextView>(R.id.tv_left_tab)
    }
    private val mTvRightTab by lazy {
        view!!.findViewById<TextView>(R.id.tv_right_tab)
    }

    override fun getContentId(): Int {
        return R.layout.pst_fragment_preview_situation
    }

    override fun initData() {
        super.initData()
        mTvLeftTab.text = "总体情况"
        mTvRightTab.text = "详细情况"
        val mFragments = ArrayList<BaseFragment>()
        mFragments.add(AllStateFragment(taskId, isNoFile))
        mFragments.add(StudentStateFragment(taskId, isNoFile, classIdList, classNameList, reqTime, answerType))
        mTvLeftTab.setOnClickListener {
            mTvLeftTab.isSelected = true
            mTvRightTab.isSelected = false
            // The listener only runs after initData has set mCurrentFragment, so the !! here does
            // not fail.
            switchFragment(mCurrentFragment!!, mFragments.get(0))
        }
        mTvRightTab.setOnClickListener {
            mTvLeftTab.isSelected = false
            mTvRightTab.isSelected = true
            switchFragment(mCurrentFragment!!, mFragments.get(1))
        }

        // Children go into the activity's fragment manager rather than the child fragment manager.
        activity!!.supportFragmentManager.beginTransaction().add(R.id.frame_layout, mFragments[0]).commit()
        mCurrentFragment = mFragments[0]
        mTvLeftTab.isSelected = true
        mTvRightTab.isSelected = false
        view!!.findViewById<LinearLayout>(R.id.ll_bottom_diffic).setOnClickListener {
            goDiffc()
        }


    }

    /**
     * Needs mContext to be non-null, which holds while the fragment is attached.
     */
    private fun goDiffc() {
        DifficultiesActivity.newInstance(
            mContext!!,
            taskId
        )
    }

    /**
     * Clicking the tab that is already shown does nothing. Each child is added only once and after
     * that only hidden or shown, so it keeps its state across tab switches.
     */
    private fun switchFragment(from: BaseFragment, to: BaseFragment) {
        if (from !== to) {
            mCurrentFragment = to;
            val transaction: FragmentTransaction =
                activity!!.supportFragmentManager.beginTransaction()
            if (!to.isAdded) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.frame_layout, to).commit() // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit() // 隐藏当前的fragment，显示下一个
            }
        }
    }

}
