/*
 * Fetches task statistics for the current user and school, then builds the statistics screen by
 * appending sections to one vertical container. initData sets a click on the empty layout to fetch
 * again, then makes the first request. A response that has a class list hides the empty layout and
 * goes to loadSuccess; a missing payload or an error shows the empty layout with a message.
 * loadSuccess picks which sections to add from isNoFile, whether a study-time requirement exists,
 * and the answer type. Each section hands the class list to an adapter with a mode number, and
 * addHeadView is the only method that clears the container before adding.
 */
package com.zenreren.cm.prestudytract.fragment

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenreren.cm.prestudytract.R
import com.zenreren.cm.prestudytract.adapter.AllClassStateAdapter
import com.zenreren.cm.prestudytract.adapter.ClassProgressAdapter
import com.zenreren.cm.prestudytract.bean.AllStateBean
import com.zenreren.cm.prestudytract.utils.STSchedule
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.view.EmptyLayout
import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler
import com.zenreren.cpk12.baselibrary.view.RoundProgressBar

import java.text.DecimalFormat

/**
 * @des 全部状态
 * */
class AllStateFragment(val taskId: String, val isNoFile: Boolean) : BaseLazyFragment() {
    /**
     * Assigned only inside addHeadView; as a lateinit property, reading it before that call
     * throws.
     */
    private lateinit var viewHeadInterval: View

    /**
     * Both lookups run on first access and use view!!, so that first access must happen while the
     * fragment's view exists, or it throws.
     */
    private val mLlAllState by lazy { view!!.findViewById<LinearLayout>(R.id.ll_all_state) }
    private val mEmptyLayout by lazy { view!!.findViewById<EmptyLayout>(R.id.emptyLayout) }

    override fun getContentId(): Int {
        return R.layout.pst_fragment_all_state
    }

    /**
     * Tapping the empty layout repeats the request, which is how a failed load is retried.
     */
    override fun initData() {
        super.initData()
        mEmptyLayout.setOnLayoutClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getDataFromNet()
            }
        })
        getDataFromNet();
    }

    /**
     * The request is keyed by taskId plus the current user and school ids, and the resulting
     * disposable is passed to addDispose.
     */
    private fun getDataFromNet() {
        val disposable = STSchedule.getNetApi()
            .getTaskStatistics(taskId, CurrentUser.UserID, CurrentUser.SchoolID)
            .compose(ScheduleTransformer.commonSchedulers())
            .subscribeWith(object : BaseNewObserver<BaseNewResult<AllStateBean>>(this) {
                override fun onSuccess(t: BaseNewResult<AllStateBean>?) {
                    // Data counts as usable only when the wrapper, its data and ClassList are all
                    // non-null; otherwise error type 2 is shown with a fixed message, the same
                    // type onError uses with the server's message.
                    if (t != null && t.data != null && t.data.ClassList != null) {
                        mEmptyLayout.visibility = View.GONE
                        loadSuccess(t.data)
                    } else {
                        mEmptyLayout.visibility = View.VISIBLE
                        mEmptyLayout.setErrorType(2, "获取数据失败")
                    }
                }

                override fun onError(errorMsg: String?) {
                    mEmptyLayout.visibility = View.VISIBLE
                    mEmptyLayout.setErrorType(2, errorMsg)
                }
            })
        addDispose(disposable)
    }

    /**
     * reqTimespan" : 0, //1:要求学习时长 0:无要求学习时长
     * answerType == 1 竖线文件样式
     * answerType == 2 答题本
     * answerType == 3 暂无需预习作答
     * 没有预习作答不看时间要求
     * 有预习作答要根据时间要求
     */
    private fun loadSuccess(data: AllStateBean?) {
        // Any ReqTimespan other than 0 means a requirement. If data were null, data?.ReqTimespan
        // would be null, which is not 0, so isRequire would be true; but answerType would also be
        // null, so nothing is added.
        var isRequire = data?.ReqTimespan != 0//是否要求学习时长
        var answerType = data?.AnswerType//1,文件 2,答题本 3,无需作答预习
        // With isNoFile, only answer type 2 adds a section. With a file and no requirement, type 1
        // adds the head and class list, and type 2 adds the answer rate. With a requirement, type
        // 1 adds join and time sections, and type 2 adds join, time and answer sections. Type 3,
        // or any other value, adds nothing in every branch.
        if (isNoFile) {//无需文件预习
            if (answerType != null) {
                if (answerType == 2) {
                    addAnswerRate(data, true)
                }
            }
        } else {//有预习文件
            if (!isRequire) {//没有时长要求
                if (answerType != null) {
                    if (answerType == 1) {
                        addRateTime(data)//参与率，学习时长达标率
                    } else if (answerType == 2) {
                        addAnswerRate(data, true)//作答率
                    }
                }
            } else {//有时长要求
                if (answerType != null) {
                    if (answerType == 1) {
                        addJoinRate(data)//参与率
                        addTimeRate(data)//学习时长达标率
                    } else if (answerType == 2) {
                        addJoinRate(data)//参与率
                        addTimeRate(data)//学习时长达标率
                        addAnswerRate(data, true)
                    }
                }
            }
        }

    }

    /**
     * 作答率
     */
    private fun addAnswerRate(data: AllStateBean?, isNeedInterval: Boolean) {
        // Uses the shared section layout with a blue marker and adapter mode 3; isNeedInterval
        // controls the spacer above the section, and each call in loadSuccess passes true.
        val view = View.inflate(context, R.layout.pst_item_all_state, null)
        var viewInterval = view.findViewById<View>(R.id.view_interval)
        var ivHintColor = view.findViewById<ImageView>(R.id.iv_hint_color)
        var tvHintText = view.findViewById<TextView>(R.id.tv_hint_text)
        var recyclerData = view.findViewById<RecyclerView>(R.id.recycler_data)
        if (isNeedInterval) {
            viewInterval.visibility = View.VISIBLE
        } else {
            viewInterval.visibility = View.GONE
        }
        ivHintColor.setBackgroundResource(R.drawable.cpbase_shape_blue_bg)
        tvHintText.text = "作答率"
        val adapter = ClassProgressAdapter(data?.ClassList, 3)
        recyclerData.layoutManager = LinearLayoutManager(context)
        recyclerData.adapter = adapter
        mLlAllState.addView(view)
    }

    /**
     * 学习时长达标率
     */
    private fun addTimeRate(data: AllStateBean?) {
        // Same layout with a green marker and adapter mode 2; its spacer is always shown.
        val view = View.inflate(context, R.layout.pst_item_all_state, null)
        var viewInterval = view.findViewById<View>(R.id.view_interval)
        var ivHintColor = view.findViewById<ImageView>(R.id.iv_hint_color)
        var tvHintText = view.findViewById<TextView>(R.id.tv_hint_text)
        var recyclerData = view.findViewById<RecyclerView>(R.id.recycler_data)
        viewInterval.visibility = View.VISIBLE
        ivHintColor.setBackgroundResource(R.drawable.cpbase_shape_green_bg)
        tvHintText.text = "学习时长达标率"
        val adapter = ClassProgressAdapter(data?.ClassList, 2)
        recyclerData.layoutManager = LinearLayoutManager(context)
        recyclerData.adapter = adapter
        mLlAllState.addView(view)
    }

    /**
     * 参与率
     */
    private fun addJoinRate(data: AllStateBean?) {
        // Adapter mode 1 and a blue marker; the spacer is hidden, and loadSuccess adds this
        // section before the others in its branch.
        val view = View.inflate(context, R.layout.pst_item_all_state, null)
        var viewInterval = view.findViewById<View>(R.id.view_interval)
        var ivHintColor = view.findViewById<ImageView>(R.id.iv_hint_color)
        var tvHintText = view.findViewById<TextView>(R.id.tv_hint_text)
        var recyclerData = view.findViewById<RecyclerView>(R.id.recycler_data)

        viewInterval.visibility = View.GONE
        ivHintColor.setBackgroundResource(R.drawable.cpbase_shape_blue_bg)
        tvHintText.text = "参与率"
        val adapter = ClassProgressAdapter(data?.ClassList, 1)
        recyclerData.layoutManager = LinearLayoutManager(context)
        recyclerData.adapter = adapter
        mLlAllState.addView(view)
    }

    /**
     * 参与率，学习时长达达标率
     */
    private fun addRateTime(data: AllStateBean?) {
        // The per-class list is added only for two or more classes; with one class, the head alone
        // shows its figures.
        addHeadView(data)
        if (data != null) {
            if (data.ClassList.size > 1) {
                addClassView(data)
            }
        }

    }

    /**
     * 往界面添加各个班级的数据
     */
    private fun addClassView(data: AllStateBean?) {
        // context!! requires the fragment to be attached when this runs.
        val view = RecyclerView(context!!)
        val adapter = AllClassStateAdapter(data?.ClassList)
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = adapter
        mLlAllState.addView(view)
    }

    /**
     * 添加头部全部班级信息
     */
    private fun addHeadView(data: AllStateBean?) {
        val view = View.inflate(context, R.layout.cpst_item_all_state_head, null)
        val tvClass = view.findViewById<TextView>(R.id.tv_class)
        val rpJoneRate = view.findViewById<RoundProgressBar>(R.id.rp_jone_rate)
        val tvJoinRate = view.findViewById<TextView>(R.id.tv_join_rate)
        val tvStudyTime = view.findViewById<TextView>(R.id.tv_study_time)
        viewHeadInterval = view.findViewById<View>(R.id.view_head_interval)
        tvClass.text = "全部班级"
        // Three totals are summed over all classes: students, participants and learning seconds.
        var count = 0
        for (classBean in data?.ClassList!!) {
            count += classBean.TotalCount
        }
        var joinCount = 0
        for (classBean in data?.ClassList!!) {
            joinCount += classBean.JoinCount
        }

        var totalLearnTimespan = 0
        for (classBean in data?.ClassList!!) {
            totalLearnTimespan += classBean.TotalLearnTimespan
        }
        // Requiring both counts to be nonzero avoids dividing by zero; when count is 0, the label
        // reads "0.0" and the ring's progress is not set.
        if (count != 0 && joinCount != 0) {
            val df = DecimalFormat("0.0")
            // The rate is a fraction from 0 to 1, while the ring takes a percentage. For example,
            // 3 joined out of 4 gives 0.75, so the ring gets 75 and the label reads "75.0" after
            // DecimalFormat formats the percentage to one decimal.
            val rate = joinCount.toFloat() / count.toFloat()
            rpJoneRate.setProgress((rate * 100).toInt())
            tvJoinRate.text = "" + df.format(rate * 100)
        } else {
            tvJoinRate.text = "0.0"
        }

        if (totalLearnTimespan != 0 && joinCount != 0) {
            // The average per participant uses integer division; for example, 905 seconds over 2
            // participants gives 452 seconds. Renaming font tags to customfont means Html.fromHtml
            // does not apply its own font handling and passes these tags to HtmlTagHandler
            // instead.
            var secondToTime3 = DateUtils.secondToTime3(totalLearnTimespan / joinCount)
            tvStudyTime.text = Html.fromHtml(secondToTime3.replace("font", "customfont"), null, HtmlTagHandler())
        } else {
            // With no learning time or no participants, a zero-second text is built from the same
            // style helpers so the styling matches.
            tvStudyTime.text = Html.fromHtml((DateUtils.getFirstStyle3("0") + DateUtils.getSecondStyle3("秒"))
                .replace("font", "customfont"), null, HtmlTagHandler())
        }
        // The spacer under the head is hidden under the same condition that makes addRateTime skip
        // the class list, one class or fewer.
        if (data.ClassList.size <= 1) {
            viewHeadInterval.visibility = View.GONE
        }
        // Clearing before adding means a reload through the retry click leaves one head rather
        // than stacking a second; the class list is appended after this returns.
        mLlAllState.removeAllViews()
        mLlAllState.addView(view)
    }
}
