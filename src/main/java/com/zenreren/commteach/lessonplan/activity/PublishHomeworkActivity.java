/*
 * Publishes after-class homework: it supplies the publishing page's title, apply type and name,
 * the homework release call, a deadline parameter and a list-refresh event. The deadline logic
 * sits in two static helpers that take any PublishBaseActivity and read its deadline row views, so
 * the preview page shares the same one-week default, date picker and past-deadline check.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * 功    能: 发布课后作业（可从教学方案带入学习资料）
 */
public class PublishHomeworkActivity extends PublishBaseActivity {

    /**
     * 作业列表的刷新事件（HomeTractActivity.CODE_UPDATE_LIST）
     */
    private static final int CODE_HOMEWORK_LIST = 119;

    public static void newInstance(Context context, String subjectId, String subjectName) {
        newInstance(context, subjectId, subjectName, "");
    }

    public static void newInstance(Context context, String subjectId, String subjectName, String planId) {
        Intent intent = new Intent(context, PublishHomeworkActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        intent.putExtra(KEY_PLAN_ID, planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDeadline(this);
    }

    /**
     * 截止日期默认为一周后，当天 23:59 截止
     */
    static void initDeadline(PublishBaseActivity page) {
        page.llDeadline.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        // Moves a week ahead of now; the time of day is not set on the calendar but written as
        // 23:59 in the text.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        // The shown text is itself the deadline value; putDeadline later reads it back without
        // parsing.
        page.tvDeadline.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()) + " 23:59");
        // The picker opens on the first ten characters, the date part, and its callback keeps the
        // 23:59 suffix, so only the date can change.
        page.llDeadline.setOnClickListener(v -> PickerUtil.showDatePicker(page,
                page.tvDeadline.getText().toString().substring(0, 10), true,
                (year, month, day) -> page.tvDeadline.setText(year + "-" + month + "-" + day + " 23:59")));
    }

    /**
     * 截止时间不能早于现在
     */
    static boolean putDeadline(PublishBaseActivity page, Map<String, Object> params) {
        String deadline = page.tvDeadline.getText().toString();
        // Now in the same yyyy-MM-dd HH:mm shape; the check below compares the two strings, not
        // parsed dates.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Calendar.getInstance().getTime());
        // A deadline equal to the current minute also fails; false is returned through
        // putTaskParams with nothing added to params.
        if (TextUtils.isEmpty(deadline) || deadline.compareTo(now) <= 0) {
            ToastUtil.toast("截止时间不能早于当前时间!");
            return false;
        }
        params.put("DeadLine", deadline);
        return true;
    }

    @Override
    protected String getPageTitle() {
        return "发布作业";
    }

    @Override
    protected int getApplyType() {
        return 2;
    }

    @Override
    protected String getApplyName() {
        return "课后作业";
    }

    @Override
    protected Observable<BaseNewResult<String>> release(LessonPlanApi api, RequestBody body) {
        return api.releaseTask(body);
    }

    @Override
    protected boolean putTaskParams(Map<String, Object> params) {
        return putDeadline(this, params);
    }

    @Override
    protected void notifyPublished() {
        EventBusUtils.post(new EventMessage<>(CODE_HOMEWORK_LIST));
    }
}
