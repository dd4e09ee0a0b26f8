/*
 * Shows the details of a pre-study task as a tabbed pager and lets the student send feedback on
 * hard points. The setup builds two parallel lists, tab titles and fragments, from the task data,
 * and an adapter reads both by the same index. Tapping the feedback area loads and caches the
 * student's course class, then opens an input dialog whose text is submitted with a signature. The
 * submission needs the cached course class, so it only runs after a lookup has found one.
 */
package com.zenreren.prestudy.fragment

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.androidkun.xtablayout.XTabLayout
import com.zenreren.cpbase.authentication.base.AddressOperater
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.BaseResult
import com.zenreren.cpk12.baselibrary.fragment.BaseReferenceAnswerFragment
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.BaseObserver
import com.zenreren.cpk12.baselibrary.net.RSManager
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.DialogUtil
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil
import com.zenreren.cpk12.baselibrary.utils.ToastUtil
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils
import com.zenreren.cpk12.qaonline.bean.CourseClassBean
import com.zenreren.cpk12.qaonline.net.QaonlineApi
import com.zenreren.prestudy.R
import com.zenreren.prestudy.bean.PTDetailBean
import com.zenreren.prestudy.utils.PTSchedule

import java.util.ArrayList

/**
 * The fragment manager passed in, not the fragment's own child manager, backs the pager adapter,
 * and the task data decides which tabs exist.
 */
class PreStudyDetailFragment(val supporManager:FragmentManager, val detailBean:PTDetailBean) : BaseLazyFragment() {
    private lateinit var view_pager: NoScrollViewPager
    private lateinit var xTablayout: XTabLayout
    /**
     * Must stay aligned with the tab title list: the fragment at index i belongs to the title at
     * index i.
     */
    private var fragmentList: MutableList<BaseFragment>? = null
    private var tabList: MutableList<String>? = null
    /**
     * Filled by the first lookup that finds a match and reused on later taps, so the class list is
     * requested only until a match is found.
     */
    private var mCurrentCourse: CourseClassBean? = null

    override fun getContentId(): Int {
        return R.layout.pr_fragment_pre_study
    }

    override fun init(rootView: View?) {
        super.init(rootView)
        view_pager = rootView?.findViewById(R.id.small_view_pager) as NoScrollViewPager
        xTablayout = rootView?.findViewById(R.id.smallxTablayout) as XTabLayout
        fragmentList = ArrayList<BaseFragment>()
        tabList = ArrayList<String>()
        tabList!!.add("基本信息")
        // There are at most three pages, so this limit keeps every tab's fragment alive while
        // switching.
        view_pager.setOffscreenPageLimit(3)
        // The basic details tab is always first; the others are added only when their data exists.
        fragmentList!!.add(BasicDetailFragment(detailBean))
        val size: Int
        size = if (detailBean.fileList == null) {
            0
        } else {
            detailBean.fileList.size
        }
        // With two files the materials tab is added. With a null or empty list it is left out and
        // the pager has one fewer page.
        if (size > 0) {
            tabList!!.add("预习资料")
            fragmentList!!.add(PSAttachDataFragment(detailBean.taskID,detailBean.fileList,detailBean.reqTimespan,detailBean.totalLearnTimespan,detailBean.taskStatus))
        }
        // The reference answer tab needs both status 2 and a non-empty answer URL; either alone is
        // not enough.
        if(detailBean.taskStatus==2){
            if(!detailBean.referenceFileUrl.isNullOrEmpty()){
                tabList!!.add("参考答案")
                fragmentList!!.add(BaseReferenceAnswerFragment(detailBean.referenceFileUrl))
            }
        }
        // Both lists must already be complete here, because the count and titles are read from
        // them.
        view_pager.adapter = object : FragmentStatePagerAdapter(supporManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList!!.get(position)
            }

            override fun getCount(): Int {
                return fragmentList!!.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabList!!.get(position)
            }

        }

        // Runs after the adapter is set, so the tab bar takes its titles from the adapter.
        xTablayout.setupWithViewPager(view_pager)
        // The bottom bar is shown only for status 1 and hidden for every other status.
        if(detailBean.taskStatus==1){
            val ll_bottom = requireView().findViewById(R.id.ll_bottom) as LinearLayout
            ll_bottom.visibility= View.VISIBLE
        }else{
            val ll_bottom = requireView().findViewById(R.id.ll_bottom) as LinearLayout
            ll_bottom.visibility= View.GONE
        }
        val ll_bottom = requireView().findViewById(R.id.ll_bottom_diffic) as LinearLayout
        ll_bottom.setOnClickListener {
            getCourseClass()
        }
    }

    /**
     * Uses the cached course class if there is one. Otherwise it requests the class list and opens
     * the dialog for a matching entry.
     */
    private fun getCourseClass() {
        var schoolID = "300"
        if (mCurrentCourse == null) {
            val MD5 = EncryptUtil.reverseMD5(schoolID)
            addDispose(RSManager.getGsonService(QaonlineApi::class.java,
                    AddressOperater(context).getBaseAddress())
                    .getCourseClassInfo(schoolID, MD5, CurrentUser.UserID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(object : BaseObserver<BaseResult<List<CourseClassBean>>>(this) {
                        override fun onSuccess(result: BaseResult<List<CourseClassBean>>) {
                            if (result.data != null && result.data != null && result.data.size > 0) {
                                for (bean in result.data) {
                                    // The university environment matches the course number to the
                                    // task's subject ID, while other environments match subject
                                    // IDs. If nothing matches, the cache stays null, no dialog
                                    // opens, and the next tap requests again.
                                    if (PlatformUrlUtils.isUnivEnvir()) {
                                        if (bean.courseNO == detailBean.subjectID) {
                                            mCurrentCourse = bean
                                            goDiffc()
                                        }
                                    } else {
                                        if (bean.subjectID == detailBean.subjectID) {
                                            mCurrentCourse = bean
                                            goDiffc()
                                        }
                                    }
                                }
                            }

                        }

                        override fun onError(errorMsg: String) {
                            ToastUtil.toast(errorMsg)
                        }
                    }))
        } else {
            goDiffc()
        }
    }

    /**
     * Builds the input view and focuses its text field before handing it to a dialog with a cancel
     * button and a submit button.
     */
    private fun goDiffc() {

        val view = View.inflate(mContext, R.layout.dialog_diffc_qa, null)
        val et_diff=view.findViewById(R.id.et_diff) as EditText
        showInput(et_diff)
        DialogUtil.showHintCustomViewDialog(activity, "预习疑难点反馈", view,
                object : DialogUtil.CancelDialogClickListener {
                    override fun cancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }, "反馈", object : DialogUtil.SureDialogClickListener {
            override fun sure(dialog: Dialog) {
                var s_diff=et_diff.text.toString().trim()
                // Trimmed blank input shows a toast and returns without closing the dialog, so the
                // user can type again.
                if(s_diff.length==0){
                    ToastUtil.toast("疑难点内容不能为空!")
                    return
                }
                submitDiff(s_diff,dialog)
            }
        })
    }

    /**
     * Sends the feedback with user, course class and school fields. The dialog is passed in so
     * that only a successful reply closes it.
     */
    private fun submitDiff(content:String,dialog:Dialog){
        // request signature over all submitted fields, in request order
        val md5 = EncryptUtil.reverseMD5((detailBean.taskID+CurrentUser.UserID+ CurrentUser.UserName
                +mCurrentCourse?.courseClassID+mCurrentCourse?.courseClassName+CurrentUser.PhotoPath
                +CurrentUser.SchoolID+content))

        addDispose(PTSchedule.newApi.taskNodusFeedback(detailBean.taskID,CurrentUser.UserID,CurrentUser.UserName,
        mCurrentCourse?.courseClassID,mCurrentCourse?.courseClassName,CurrentUser.PhotoPath,
        CurrentUser.SchoolID,content,md5).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(object:BaseNewObserver<BaseNewResult<String>>(this){
                    // The result body is not read; any success closes the dialog.
                    override fun onSuccess(result: BaseNewResult<String>?) {
                        ToastUtil.toast("反馈成功!")
                        dialog.dismiss()
                    }

                    // On failure the dialog stays open with its text, so the user can submit
                    // again.
                    override fun onError(errorMsg: String?) {
                        ToastUtil.toast(errorMsg)
                    }

                }))
    }

}
