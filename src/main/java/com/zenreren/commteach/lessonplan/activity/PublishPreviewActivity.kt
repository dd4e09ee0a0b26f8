/*
 * Publishes a pre-class preview task with apply type 3 and the preview release call, reusing the
 * homework page's static deadline helpers for the default deadline, date picker and deadline
 * check.
 */
package com.zenreren.commteach.lessonplan.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenreren.commteach.lessonplan.net.LessonPlanApi
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * 功    能: 发布课前预习（可从教学方案带入学习资料）
 */
class PublishPreviewActivity : PublishBaseActivity() {

    companion object {
        fun newInstance(context: Context, subjectId: String?, subjectName: String?, planId: String?) {
            val intent = Intent(context, PublishPreviewActivity::class.java)
            intent.putExtra(KEY_SUBJECT_ID, subjectId)
            intent.putExtra(KEY_SUBJECT_NAME, subjectName)
            intent.putExtra(KEY_PLAN_ID, planId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares the homework page's deadline row setup, so changes there affect both pages.
        PublishHomeworkActivity.initDeadline(this)
    }

    override fun getPageTitle(): String = "发布预习"

    override fun getApplyType(): Int = 3

    override fun getApplyName(): String = "课前预习"

    override fun release(api: LessonPlanApi, body: RequestBody): Observable<BaseNewResult<String>> =
        api.releasePreviewTask(body)

    override fun putTaskParams(params: MutableMap<String, Any>): Boolean =
        PublishHomeworkActivity.putDeadline(this, params)

    override fun notifyPublished() {
    }
}
