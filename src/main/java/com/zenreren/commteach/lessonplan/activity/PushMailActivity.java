/*
 * Forwards a teaching plan by email. The receivers are not held in this page but in
 * EMailUserUtil's shared list, which is cleared on entry and after a successful send; the
 * selection page edits that list, and an event with code CODE_SELECT_OBJECT makes this page redraw
 * the receiver line from it. The plan name is fetched once to prefill an untouched subject line,
 * and the send action checks receivers and subject before posting the plan, mail text, sender and
 * receivers in one request.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean;
import com.zenreren.commteach.lessonplan.bean.PostStudentBean;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.util.EMailUserUtil;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功    能: 邮件转发教学方案：选择收件人（学生、教师），填写主题与正文后发送
 */
public class PushMailActivity extends BaseActivity {

    /**
     * A separate constant from the publishing pages' KEY_PLAN_ID, read back only in onCreate.
     */
    private static final String KEY_PLAN_ID = "key_plan_id";
    /**
     * 选择邮件对象页关闭时发出的事件
     */
    private static final int CODE_SELECT_OBJECT = 533;

    /**
     * mPlanName stays null until getPlanName succeeds, and is sent as is.
     */
    private String mPlanId, mPlanName;
    private TextView tvReceiver;
    private EditText etTitle, etContent;

    public static void newInstance(Context context, String planId) {
        Intent intent = new Intent(context, PushMailActivity.class);
        intent.putExtra(KEY_PLAN_ID, planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_push_mail);
        mPlanId = getIntent().getStringExtra(KEY_PLAN_ID);
        setCenterTitle("邮件转发");
        setRightText("发送", v -> sendMail());
        tvReceiver = findViewById(R.id.tv_receiver);
        etTitle = findViewById(R.id.et_mail_title);
        etContent = findViewById(R.id.et_mail_content);
        findViewById(R.id.ll_receiver).setOnClickListener(v -> SelectMailObjectActivity.newInstance(getContext()));
        // 收件人从空开始选
        EMailUserUtil.clearList();
        // Runs after the clear above, so the receiver line starts blank even if an earlier session
        // left names behind.
        showReceivers();
        getPlanName();
    }

    private void getPlanName() {
        addDispose(LPSchedule.getNetApi().getTeachingPlanInfo(CurrentUser.UserID, mPlanId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MateriaDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MateriaDetailBean> result) {
                        // A failed or empty response leaves the name null and the title blank; the
                        // error callback is silent.
                        if (result.getData() != null) {
                            mPlanName = result.getData().getPlanName();
                            // Fills the title only when the user has not typed one yet, since the
                            // request may finish after typing starts.
                            if (TextUtils.isEmpty(etTitle.getText())) {
                                etTitle.setText(mPlanName);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    private void showReceivers() {
        StringBuilder names = new StringBuilder();
        for (StudentBean bean : EMailUserUtil.getUserList()) {
            // Names are joined with 、 between them, e.g. users A and B give A、B; an empty list
            // gives an empty line.
            names.append(names.length() > 0 ? "、" : "").append(bean.getUserName());
        }
        tvReceiver.setText(names.length() > 0 ? names.toString() : "");
    }

    private void sendMail() {
        if (EMailUserUtil.getUserList().size() <= 0) {
            ToastUtil.toast("请选择收件人!");
            return;
        }
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.toast("邮件主题不能为空!");
            return;
        }
        List<PostStudentBean> receivers = new ArrayList<>();
        for (StudentBean bean : EMailUserUtil.getUserList()) {
            PostStudentBean receiver = new PostStudentBean();
            receiver.setUserID(bean.getUserID());
            receiver.setUserName(bean.getUserName());
            // The receiver's address comes from the student bean's mail field, and the user type
            // is copied along with it.
            receiver.setEmail(bean.getMail());
            receiver.setUserType(bean.getUserType());
            receivers.add(receiver);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("PlanID", mPlanId);
        params.put("PlanName", mPlanName);
        params.put("Title", title);
        // Content is trimmed but may be empty; only receivers and the title are required.
        params.put("Content", etContent.getText().toString().trim());
        params.put("SenderID", CurrentUser.UserID);
        params.put("SenderName", CurrentUser.UserName);
        params.put("SchoolID", CurrentUser.SchoolID);
        // The subject comes from LPSchedule's shared state, not from this page's intent.
        params.put("SubjectID", LPSchedule.subjectId);
        params.put("ReceiverList", receivers);
        addDispose(LPSchedule.getNetApi().postMail(NetParamsUtils.buildRequestBody(params))
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.toast("发送成功!");
                        // Cleared only on success, so after an error the chosen receivers stay for
                        // another try.
                        EMailUserUtil.clearList();
                        // 方案列表刷新应用次数
                        EventBusUtils.post(new EventMessage<>(69));
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // Only the selection event redraws; other codes go to the base handler alone.
        if (event.getCode() == CODE_SELECT_OBJECT) {
            showReceivers();
        }
    }
}
