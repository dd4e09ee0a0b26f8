/*
 * Hosts a student's answer beside a correction panel in which a teacher picks a grade or types a
 * score, adds comments and submits the result. init binds the views, sets defaults (grade A, score
 * 90) and adds a StudentAnswerFragment through the supplied FragmentManager. An event carrying a
 * StudentCorrectBean fills the panel through readOverSheet, which stores mSheetBean. The complete
 * button runs completeAsk and then postSubmit, which sends a signed request built from mSheetBean,
 * the score and the comments. On success it posts follow-up events and resetData returns the panel
 * to its defaults.
 */
package com.zenreren.commteach.hometract.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zenreren.commteach.hometract.R
import com.zenreren.commteach.hometract.adapter.CommentsFlowAdapter
import com.zenreren.commteach.hometract.bean.StudentCorrectBean
import com.zenreren.commteach.hometract.util.HomeTractSchedule
import com.zenreren.commteach.hometract.view.SplitLayout
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.flow.FlowLayoutManager
import com.zenreren.cpk12.baselibrary.adapter.SpaceBoundDecoration
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.EventMessage
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils
import com.zenreren.cpk12.baselibrary.utils.ToastUtil
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.zenreren.cpk12.baselibrary.view.JustifyTextView

/**
 * 新批改页面
 */
class NewCorrectFragment(
    val supportManager: FragmentManager,
    val taskID: String?, val taskStatus: Int, val isTyeClass: Boolean, val classId: List<String>, val className: List<String>, val taskOrg: Int
) : BaseLazyFragment(), View.OnClickListener {

    private lateinit var mSplitLayout: SplitLayout
    private lateinit var mSlContent: NestedScrollView
    private lateinit var mTvStuName: TextView
    private lateinit var mJtvScoreGradeTitle: JustifyTextView
    private lateinit var mLlGrade: LinearLayout
    private lateinit var mTvGradeA: TextView
    private lateinit var mTvGradeB: TextView
    private lateinit var mTvGradeC: TextView
    private lateinit var mTvGradeD: TextView
    private lateinit var mTvGradeE: TextView
    private lateinit var mEtScore: EditText
    private lateinit var mEtComments: EditText
    private lateinit var mRecyclerComments: RecyclerView
    private lateinit var mLlBottom: LinearLayout
    private lateinit var mBtnCompleteAsk: Button
    private lateinit var mRlMask: RelativeLayout
    private lateinit var emptyLayout: EmptyLayout
    private lateinit var mLlComments: LinearLayout
    private lateinit var mFlRoot: FrameLayout

    /**
     * Letter of the selected grade, written only by setCurrentScore. It is "A" from init onward,
     * so it is never null when completeAsk reads it.
     */
    private var mGrade: String? = null
    /**
     * Preset comment phrases. The adapter and the item-click listener both index into this list,
     * so the list order is the display order.
     */
    private var mCommList: MutableList<String>? = null
    /**
     * True for a first correction (CODE_READ_OVER) and false for an edit (CODE_EDIT_SHEET). It
     * selects the button label and the success toast.
     */
    private var mIsCorrect = true
    /**
     * Sheet currently shown. It supplies correctType, stuID and answerID to completeAsk and
     * postSubmit, and stays set after resetData until the next event.
     */
    private var mSheetBean: StudentCorrectBean? = null
    /**
     * Kept so readOverSheet and onSuccess can reach the answer fragment's bottom bar.
     */
    private var answerFragment: StudentAnswerFragment? = null

    override fun getContentId(): Int {
        return R.layout.cpht_fragment_new_correct
    }

    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init(rootView: View) {
        super.init(rootView)
        mSplitLayout = rootView.findViewById(R.id.splitLayout)
        mSlContent = rootView.findViewById(R.id.sl_content)
        mTvStuName = rootView.findViewById(R.id.tv_stu_name)
        mJtvScoreGradeTitle = rootView.findViewById(R.id.jtv_score_grade_title)
        mLlGrade = rootView.findViewById(R.id.ll_grade)
        mTvGradeA = rootView.findViewById(R.id.tv_grade_a)
        mTvGradeB = rootView.findViewById(R.id.tv_grade_b)
        mTvGradeC = rootView.findViewById(R.id.tv_grade_c)
        mTvGradeD = rootView.findViewById(R.id.tv_grade_d)
        mTvGradeE = rootView.findViewById(R.id.tv_grade_e)
        mEtScore = rootView.findViewById(R.id.et_score)
        mEtComments = rootView.findViewById(R.id.et_comments)
        mRecyclerComments = rootView.findViewById(R.id.recycler_comments)
        mLlBottom = rootView.findViewById(R.id.ll_bottom)
        mBtnCompleteAsk = rootView.findViewById(R.id.btn_complete_ask)
        mRlMask = rootView.findViewById(R.id.rl_mask)
        emptyLayout = rootView.findViewById(R.id.emptyLayout)
        mLlComments = rootView.findViewById(R.id.ll_comments)
        mFlRoot = rootView.findViewById(R.id.fl_root)
        //评级
        mTvGradeA.setOnClickListener(this)
        mTvGradeB.setOnClickListener(this)
        mTvGradeC.setOnClickListener(this)
        mTvGradeD.setOnClickListener(this)
        mTvGradeE.setOnClickListener(this)

        // taskOrg 1 hides grade E and shows the phrase list, while taskOrg 2 shows E and hides the
        // list. Any other value leaves the layout's own visibility.
        if (taskOrg == 1) {
            mTvGradeE.visibility = View.GONE
            mLlComments.visibility = View.VISIBLE
        } else if (taskOrg == 2) {
            mTvGradeE.visibility = View.VISIBLE
            mLlComments.visibility = View.GONE
        }

        //设置评级
        setCurrentScore(0)
        // These defaults are the same ones resetData restores (grade A, score 90), so the two
        // places must change together.
        mEtScore.setText("90")

        mBtnCompleteAsk.setOnClickListener(this)
        //设置评语
        initCommList()
        val flowLayoutManager = FlowLayoutManager()
        mRecyclerComments.layoutManager = flowLayoutManager
        val commAdapter = CommentsFlowAdapter(mCommList)
        mRecyclerComments.addItemDecoration(SpaceBoundDecoration(5))
        mRecyclerComments.adapter = commAdapter
        // A tapped phrase is appended, not substituted. For example, "加油!" followed by a tap on
        // "很棒!" gives "加油!很棒!".
        commAdapter.setOnItemClickListener { _, _, position ->
            val s = mCommList!![position]
            mEtComments.setText(mEtComments.text.toString() + s)
            try {
                // The caret goes to the length of the trimmed text, which is never longer than the
                // full text. If setSelection throws, the caret falls back to 0.
                mEtComments.setSelection(mEtComments.text.toString().trim().length)
            } catch (e: Exception) {
                mEtComments.setSelection(0)
            }
        }

        initFragment()

        if (taskOrg == 1) {
            // The split fraction depends on taskOrg: 0.72 for 1 and 0.75 for 2. Other values set
            // nothing here.
            mSplitLayout.setSplitFraction(0.72f)
        } else if (taskOrg == 2) {
            mSplitLayout.setSplitFraction(0.75f)
        }


        mEtComments.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val id = v!!.id
                if (id == R.id.et_comments) {
                    //如果是手指触摸点击评语输入框, NestedScrollView将不拦截触摸事件, 滑动事件由评语输入框接管
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event!!.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP ->
                            //当触摸结束, 重新拦截触摸事件
                            v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles it
                // itself (focus, caret, scrolling).
                return false
            }

        })

        mEtComments.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // The split changes only when the comments box gains focus; losing focus
                    // changes nothing.
                    mSplitLayout.setSplit(0.2f)
                }
            }

        }

        mEtScore.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Unlike the comments box, this runs on both gaining and losing focus and sets 0.3
                // each time.
                mSplitLayout.setSplit(0.3f)
            }

        }

    }

    private fun initFragment() {
        //加载学生作答Fragment
        answerFragment = StudentAnswerFragment(taskID, taskStatus, isTyeClass, classId, className, taskOrg)
        // The fragment goes into frame_test_layout through the FragmentManager passed to the
        // constructor. It receives the same task arguments this fragment was built with.
        supportManager.beginTransaction().add(R.id.frame_test_layout, answerFragment!!).commit()
    }

    override fun onReceiveEvent(event: EventMessage<Any>) {
        super.onReceiveEvent(event)
        // Both codes carry a StudentCorrectBean as data; any other payload type fails the cast.
        // mIsCorrect is set before readOverSheet because readOverSheet reads it to label the
        // button.
        when (event.code) {
            CODE_READ_OVER -> {
                val readOverBean = event.data as StudentCorrectBean
                mIsCorrect = true
                readOverSheet(readOverBean)
            }
            CODE_EDIT_SHEET -> {
                val editAnswerBean = event.data as StudentCorrectBean
                mIsCorrect = false
                readOverSheet(editAnswerBean)
            }
            else -> {
            }
        }
    }

    private fun initCommList() {
        mCommList = ArrayList()
        mCommList?.add("很棒!")
        mCommList?.add("太妙了!")
        mCommList?.add("有进步，继续加油!")
        mCommList?.add("加油!")
        mCommList?.add("进步很大，再接再厉!")
        mCommList?.add("你需要与粗心告别，与细心交朋友。")
        mCommList?.add("作答马虎、随意，务必认真对待每一次作业!")
    }

    private fun setCurrentScore(score: Int) {
        // Indexes 0 to 4 map to A to E. Each branch selects exactly one view and clears the other
        // four. Any other value changes nothing and keeps the previous grade.
        when (score) {
            0 -> {
                mTvGradeA.isSelected = true
                mTvGradeB.isSelected = false
                mTvGradeC.isSelected = false
                mTvGradeD.isSelected = false
                mTvGradeE.isSelected = false
                mGrade = "A"
            }
            1 -> {
                mTvGradeA.isSelected = false
                mTvGradeB.isSelected = true
                mTvGradeC.isSelected = false
                mTvGradeD.isSelected = false
                mTvGradeE.isSelected = false
                mGrade = "B"
            }
            2 -> {
                mTvGradeA.isSelected = false
                mTvGradeB.isSelected = false
                mTvGradeC.isSelected = true
                mTvGradeD.isSelected = false
                mTvGradeE.isSelected = false
                mGrade = "C"
            }
            3 -> {
                mTvGradeA.isSelected = false
                mTvGradeB.isSelected = false
                mTvGradeC.isSelected = false
                mTvGradeD.isSelected = true
                mTvGradeE.isSelected = false
                mGrade = "D"
            }
            4 -> {
                mTvGradeA.isSelected = false
                mTvGradeB.isSelected = false
                mTvGradeC.isSelected = false
                mTvGradeD.isSelected = false
                mTvGradeE.isSelected = true
                mGrade = "E"
            }
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun readOverSheet(sheetBean: StudentCorrectBean) {
        mSheetBean = sheetBean
        answerFragment?.getmLlBottom()?.visibility = View.GONE
        mLlBottom.visibility = View.VISIBLE
        mSlContent.visibility = View.VISIBLE
        mTvStuName.text = sheetBean.stuName + "(" + sheetBean.stuID + ")"
        //更改评分
        if (sheetBean.correctType == 2) {
            //评级
            mLlGrade.visibility = View.VISIBLE
            mEtScore.visibility = View.INVISIBLE
            mJtvScoreGradeTitle.text = "作业评级"
            // An empty grade, or a value outside A to E, keeps whatever was selected before, such
            // as the default A.
            if (!TextUtils.isEmpty(sheetBean.scoreOrGrade)) {
                when (sheetBean.scoreOrGrade) {
                    "A" -> setCurrentScore(0)
                    "B" -> setCurrentScore(1)
                    "C" -> setCurrentScore(2)
                    "D" -> setCurrentScore(3)
                    "E" -> setCurrentScore(4)
                }
            }
        } else {
            //分数
            mLlGrade.visibility = View.INVISIBLE
            mEtScore.visibility = View.VISIBLE
            mJtvScoreGradeTitle.text = "作业评分"
            if (!TextUtils.isEmpty(sheetBean.scoreOrGrade)) {
                // The score is parsed as a double and truncated, so "85.5" becomes 85. An empty
                // value keeps the field's current text, such as 90.
                val score = sheetBean.scoreOrGrade!!.toDouble().toInt()
                mEtScore.setText(score.toString())
            }
        }

        // 设置评语
        mEtComments.setText(sheetBean.comments)

        if (mIsCorrect) {
            mBtnCompleteAsk.text = "完成批改"
        } else {
            mBtnCompleteAsk.text = "完成修改"
        }

        // The mask is hidden only here, once a sheet is loaded, and resetData does not show it
        // again.
        mRlMask.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        // One listener serves the five grade views and the complete button, dispatched by view id.
        val id = v!!.id
        when (id) {
            R.id.tv_grade_a -> setCurrentScore(0)
            R.id.tv_grade_b -> setCurrentScore(1)
            R.id.tv_grade_c -> setCurrentScore(2)
            R.id.tv_grade_d -> setCurrentScore(3)
            R.id.tv_grade_e -> setCurrentScore(4)
            R.id.btn_complete_ask -> completeAsk()
            else -> {
            }
        }
    }

    /**
     * 完成批改请求接口
     */
    private fun completeAsk() {
        val score: String
        val correctType = mSheetBean?.correctType
        // Only correctType 2 submits the selected grade; every other type, including null, reads
        // the typed score.
        if (correctType != 2) {
            //评分
            score = mEtScore.text.toString().trim()
            if (TextUtils.isEmpty(score)) {
                ToastUtil.toast("评分不能为空!")
                return
            }
            // "100" passes and "101" is rejected. The typed text is parsed as an integer.
            if (Integer.parseInt(score) > 100) {
                ToastUtil.toast("最高分数为100分!")
                return
            }
        } else {
            //评级
            score = mGrade!!
        }
        // score is a letter A to E for type 2 and a number string otherwise.
        postSubmit(score)
    }

    /**
     * 完成批改请求
     */
    private fun postSubmit(score: String?) {
        // The sign is reverseMD5 over the fields concatenated in this fixed order: taskID, user
        // ID, school ID, stuID, answerID, score, trimmed comments. A null part joins as "null".
        // The request below must send the same values or the sign will not match them.
        val sign = EncryptUtil.reverseMD5(taskID + CurrentUser.UserID + CurrentUser.SchoolID + mSheetBean?.stuID
                + mSheetBean?.answerID + score + mEtComments.text.toString().trim())

        // The comments are trimmed the same way as in the sign. The subscription goes through the
        // shared schedulers and is handed to addDispose below.
        val disposable = HomeTractSchedule.getNetApi().correctNewAnswer(taskID, taskOrg, CurrentUser.UserID, CurrentUser.SchoolID, mSheetBean?.stuID,
            mSheetBean?.answerID,
            score, mEtComments.text.toString().trim(),
            sign).compose(ScheduleTransformer.commonSchedulers()).subscribeWith(object : BaseNewObserver<BaseNewResult<String>>(this) {
                override fun onSuccess(result: BaseNewResult<String>?) {
                    if (mIsCorrect) {
                        ToastUtil.toast("批改成功！")
                    } else {
                        ToastUtil.toast("修改成功！")
                    }
                    // Makes the answer fragment's bottom bar clickable again after a successful
                    // submit.
                    answerFragment?.getmLlBottom()?.isClickable = true
                    // Data "1" posts event 1075 with a bean holding this answer's new score,
                    // comments and current time. Data "2" posts 1092 with no payload. Any other
                    // data posts nothing, and the panel resets in every case.
                    if (result?.data == "1") {
                        val correctBean = StudentCorrectBean()
                        correctBean.answerID = mSheetBean?.answerID
                        correctBean.comments = mEtComments.text.toString().trim()
                        correctBean.scoreOrGrade = score
                        // The time is taken on the device when the response arrives, not from the
                        // server.
                        correctBean.correctTime = DateUtils.longToTimeStr(System.currentTimeMillis())
                        EventBusUtils.post(EventMessage(1075, correctBean))
                    } else if (result?.data == "2") {
                        EventBusUtils.post(EventMessage<Any>(1092))
                    }

                    resetData()
                }

                override fun onError(errorMsg: String) {
                    // On failure only a toast appears; the panel keeps its inputs so the teacher
                    // can submit again.
                    ToastUtil.toast(errorMsg)
                }
            })
        addDispose(disposable)
    }

    /**
     * 重置状态
     */
    private fun resetData() {
        // Hides the panel and restores grade A, score 90 and empty comments. mSheetBean and
        // mIsCorrect stay as they were until the next event replaces them.
        mLlBottom.visibility = View.GONE
        mSlContent.visibility = View.GONE
        setCurrentScore(0)
        mEtScore.setText(90.toString())
        mEtComments.setText("")
    }

    companion object {
        const val SP_FIRST_SHOW_CORRECT = "sp_first_show_correct"

        /**
         * 批改答卷
         */
        const val CODE_READ_OVER = 512

        /**
         * 修改答卷
         */
        const val CODE_EDIT_SHEET = 513
    }
}
