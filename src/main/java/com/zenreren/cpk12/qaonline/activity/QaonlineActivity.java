/*
 * Lists Q&A topics ten per page, either for one task or filtered by status, subject or class,
 * keyword and new-reply state. QaonlinePresenter does the loading and answers through the QaView
 * callbacks. Every query change goes through refresh, which resets mPageIndex to 1 before loadData
 * picks the task request or the general request; loadThemeList and loadEmptyError then replace or
 * extend mDataList. The right-hand drawer only stages choices, and the confirm button turns them
 * into filters. A new-reply banner is fetched separately. It can narrow the list to topics with
 * new replies or clear those replies on the server. Coming back from a detail page, or an EventBus
 * message that a topic was posted, reloads the list.
 */
package com.zenreren.cpk12.qaonline.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseMvpActivity;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.adapter.QaNewAdater;
import com.zenreren.cpk12.qaonline.adapter.RightClassAdapter;
import com.zenreren.cpk12.qaonline.adapter.RightSubjectAdapter;
import com.zenreren.cpk12.qaonline.adapter.RightThemeAdapter;
import com.zenreren.cpk12.qaonline.bean.CourseBean;
import com.zenreren.cpk12.qaonline.bean.QaThemeBean;
import com.zenreren.cpk12.qaonline.contract.QaonlineContract;
import com.zenreren.cpk12.qaonline.contract.QaonlinePresenter;
import com.zenreren.cpk12.qaonline.util.QaonlineSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线答疑：问答列表（按学科/班级，或按任务），分页；右侧筛选；新回复提示；提问
 */
public class QaonlineActivity extends BaseMvpActivity<QaonlinePresenter> implements QaonlineContract.QaView {
    /**
     * Ten topics per request; paging ends when the list reaches the server's total count.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request code for QaDetailActivity, checked in onActivityResult.
     */
    private static final int REQUEST_DETAIL = 36;
    // 问题发表成功（QaQuestionActivity）
    private static final int EVENT_THEME_POSTED = 120;

    private DrawerLayout mDrawerLayout;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private TextView mTvNewReply;
    private View mLlNewReply;
    private QaNewAdater mAdapter;
    private RightThemeAdapter mThemeAdapter;
    private RightSubjectAdapter mSubjectAdapter;
    private RightClassAdapter mClassAdapter;
    private final List<QaThemeBean.ListBean> mDataList = new ArrayList<>();
    private final List<CommonNodeBean> mThemeFlags = new ArrayList<>();
    private final List<SubjectBean> mSubjectList = new ArrayList<>();
    private final List<CourseBean> mClassList = new ArrayList<>();

    /**
     * Null for the general list. A non-empty mTaskId switches loading to the task request and
     * hides the subject and class filter.
     */
    private String mTaskId, mTaskName, mTaskTarget;
    private int mTaskType;
    private int mPageIndex = 1;
    /**
     * Index of the status option in the drawer (0 全部, 1 未解决, 2 待解决, 3 已解决), sent as a number.
     */
    private int mThemeFlag = 0;
    /**
     * 1 limits the list to topics with new replies; it goes back to 0 only after ignoreNewReply
     * succeeds.
     */
    private int mIsShowNewReply = 0;
    /**
     * An empty string is sent when no subject is chosen.
     */
    private String mSubjectId = "";
    private String mClassId = "";
    private String mKeyword = "";

    @Override
    protected QaonlinePresenter createPresenter() {
        return new QaonlinePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpqa_activity_qaonline);
        // initOutData must run before initRight, which branches on mTaskId. initView sets
        // mDrawerLayout, which the toolbar's filter button opens only when clicked.
        initOutData();
        initToolView();
        initView();
        initRight();
        refresh(true);
        getNewReplyCount();
    }

    private void initOutData() {
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("key_task_id");
        mTaskName = intent.getStringExtra("key_task_name");
        mTaskTarget = intent.getStringExtra("key_task_target");
        // The task type defaults to 1 when the extra is absent.
        mTaskType = intent.getIntExtra("key_task_type", 1);
        String subjectId = intent.getStringExtra("key_subject_id");
        String subjectName = intent.getStringExtra("key_subject_name");
        // 老师和任务的学科由打开者给出；学生从筛选里选学科
        QaonlineSchedule.subjectId = subjectId == null ? "" : subjectId;
        // Stored in static fields, so the values outlive this activity and are replaced on each
        // launch; null becomes empty.
        QaonlineSchedule.subjectName = subjectName == null ? "" : subjectName;
        mSubjectId = QaonlineSchedule.subjectId;
    }

    private void initToolView() {
        // A task's name replaces the default title.
        setCenterTitle(TextUtils.isEmpty(mTaskName) ? "在线答疑" : mTaskName);
        setRightText("筛选", view -> mDrawerLayout.openDrawer(GravityCompat.END));
    }

    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mLlNewReply = findViewById(R.id.ll_new_reply);
        mTvNewReply = findViewById(R.id.tv_new_reply);
        RecyclerView recyclerView = findViewById(R.id.recycler_qa);
        EditText etSearch = findViewById(R.id.et_search);
        TextView tvAsk = findViewById(R.id.tv_ask);

        mAdapter = new QaNewAdater(mDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Opened for a result so that returning reloads both the list and the new-reply count.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                QaDetailActivity.newInstance(this, mDataList.get(position).getThemeID(), REQUEST_DETAIL));
        // 学生关注的问答：点「已关注」取消关注
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_attention) {
                unfollow(mDataList.get(position).getThemeID());
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh also fetches the new-reply count again.
                refresh(false);
                getNewReplyCount();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced first; loadEmptyError steps it back on failure.
                mPageIndex++;
                loadData(false);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(view -> refresh(true));

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; other editor actions fall through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                // The keyword is trimmed, passed to the adapter and applied from page 1.
                mKeyword = etSearch.getText().toString().trim();
                mAdapter.setKey(mKeyword);
                refresh(true);
                return true;
            }
            return false;
        });

        // 只看有新回复的问答；忽略则清空新回复
        mTvNewReply.setOnClickListener(view -> {
            // Stays in effect for later refreshes and load-mores until the banner is ignored.
            mIsShowNewReply = 1;
            refresh(true);
        });
        findViewById(R.id.tv_ignore).setOnClickListener(view -> ignoreNewReply());

        // UserType 1 gets the label for publishing a topic and everyone else the label for asking.
        // Both open QaQuestionActivity with the task fields, which are null outside a task.
        tvAsk.setText(CurrentUser.UserType == 1 ? "发表主题" : "提问");
        tvAsk.setOnClickListener(view ->
                QaQuestionActivity.newInstance(this, mTaskId, mTaskName, mTaskTarget, mTaskType));
    }

    /**
     * 右侧筛选：问答状态；学生按学科，老师按班级（任务问答只按状态）
     */
    private void initRight() {
        // Node IDs are the array indices "0" to "3", which the confirm button parses back into
        // mThemeFlag.
        String[] flags = {"全部", "未解决", "待解决", "已解决"};
        for (int i = 0; i < flags.length; i++) {
            CommonNodeBean bean = new CommonNodeBean();
            bean.setNodeId(String.valueOf(i));
            bean.setNodeName(flags[i]);
            bean.setSelect(i == 0);
            mThemeFlags.add(bean);
        }
        RecyclerView recyclerTheme = findViewById(R.id.recycler_theme);
        recyclerTheme.setLayoutManager(new LinearLayoutManager(this));
        mThemeAdapter = new RightThemeAdapter(mThemeFlags);
        recyclerTheme.setAdapter(mThemeAdapter);
        // Status is single-choice and always has exactly one option ticked.
        mThemeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mThemeFlags.size(); i++) {
                mThemeFlags.get(i).setSelect(i == position);
            }
            mThemeAdapter.notifyDataSetChanged();
        });

        TextView tvDataTitle = findViewById(R.id.tv_data_title);
        RecyclerView recyclerData = findViewById(R.id.recycler_right_data);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        // Three cases: inside a task only status filters; UserType 1 filters by class; everyone
        // else filters by subject.
        if (!TextUtils.isEmpty(mTaskId)) {
            tvDataTitle.setVisibility(View.GONE);
            recyclerData.setVisibility(View.GONE);
        } else if (CurrentUser.UserType == 1) {
            tvDataTitle.setText("班级");
            mClassAdapter = new RightClassAdapter(mClassList);
            recyclerData.setAdapter(mClassAdapter);
            // 单选，再点一次取消（不限班级）
            mClassAdapter.setOnItemClickListener((adapter, view, position) -> {
                for (int i = 0; i < mClassList.size(); i++) {
                    CourseBean bean = mClassList.get(i);
                    // Clicking a ticked item unticks it, which leaves no class chosen; clicking
                    // another ticks only that one. E.g. with index 2 ticked, clicking 2 leaves
                    // none and clicking 0 leaves only 0.
                    bean.setSelect(i == position && !bean.isSelect());
                }
                mClassAdapter.notifyDataSetChanged();
            });
            mPresenter.getClassList(CurrentUser.UserID, false);
        } else {
            tvDataTitle.setText("学科");
            mSubjectAdapter = new RightSubjectAdapter(mSubjectList);
            recyclerData.setAdapter(mSubjectAdapter);
            mSubjectAdapter.setOnItemClickListener((adapter, view, position) -> {
                for (int i = 0; i < mSubjectList.size(); i++) {
                    SubjectBean bean = mSubjectList.get(i);
                    // Same toggle rule as the class list: at most one subject, and a second click
                    // clears it.
                    bean.setSelect(i == position && !bean.isSelect());
                }
                mSubjectAdapter.notifyDataSetChanged();
            });
            mPresenter.getSubjectList(CurrentUser.UserID, false);
        }

        // Choices take effect only here; closing the drawer any other way leaves them ticked but
        // unused.
        findViewById(R.id.tv_sure).setOnClickListener(view -> {
            for (CommonNodeBean bean : mThemeFlags) {
                if (bean.isSelect()) {
                    mThemeFlag = Integer.parseInt(bean.getNodeId());
                }
            }
            // The non-null adapter shows which branch initRight took, so only that filter is
            // worked out again; with nothing ticked it becomes "".
            if (mClassAdapter != null) {
                mClassId = "";
                for (CourseBean bean : mClassList) {
                    if (bean.isSelect()) {
                        mClassId = bean.getClassID();
                    }
                }
            }
            if (mSubjectAdapter != null) {
                // Replaces any subject taken from the launch intent with the drawer's choice.
                mSubjectId = "";
                for (SubjectBean bean : mSubjectList) {
                    if (bean.isSelect()) {
                        mSubjectId = bean.getSubjectID();
                    }
                }
            }
            mDrawerLayout.closeDrawer(GravityCompat.END);
            refresh(true);
        });
    }

    /**
     * Every new query starts at page 1; loadThemeList clears the old rows when that page arrives.
     */
    private void refresh(boolean loadingView) {
        mPageIndex = 1;
        loadData(loadingView);
    }

    private void loadData(boolean loadingView) {
        if (TextUtils.isEmpty(mTaskId)) {
            // General list: class and subject filters, with fixed values for the other positional
            // arguments.
            mPresenter.getThemeList(mThemeFlag, mClassId, mSubjectId, 0, mIsShowNewReply, "", "", mKeyword,
                    PAGE_SIZE, mPageIndex, loadingView);
        } else {
            // Task list: only status, keyword, paging and the new-reply flag.
            mPresenter.getQaThemeList(mTaskId, mThemeFlag, mKeyword, PAGE_SIZE, mPageIndex, mIsShowNewReply, loadingView);
        }
    }

    @Override
    public void loadThemeList(List<QaThemeBean.ListBean> list, int count) {
        if (mPageIndex == 1) {
            mDataList.clear();
            mRefreshLayout.finishRefresh();
        }
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // count is the server's total. E.g. with 23 topics, pages of 10, 10 and 3 bring the list
        // to 23 and paging stops.
        if (mDataList.size() >= count) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // An empty result shows the empty view with type 5 and a no-data message instead of an
        // error.
        if (mDataList.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(5, "暂无问答");
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadEmptyError(String msg) {
        // A failed first page clears the list and shows error type 2. A failed later page keeps
        // its rows and rolls the page number back.
        if (mPageIndex == 1) {
            mRefreshLayout.finishRefresh(false);
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(2, msg);
        } else {
            mPageIndex--;
            mRefreshLayout.finishLoadMore(false);
            ToastUtil.toast(msg);
        }
    }

    @Override
    public void loadSubjectListSuccess(List<SubjectBean> list) {
        mSubjectList.clear();
        // A null subject list leaves the drawer empty.
        if (list != null) {
            mSubjectList.addAll(list);
        }
        mSubjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadClassListSuccess(List<CourseBean> list) {
        mClassList.clear();
        // Replaces the drawer's classes with the latest list.
        mClassList.addAll(list);
        mClassAdapter.notifyDataSetChanged();
    }

    private void getNewReplyCount() {
        // Built with no activity argument, unlike the other requests in this class.
        addDispose(QaonlineSchedule.getNetNet().getNewReplyCount(CurrentUser.UserID, CurrentUser.UserType, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<Integer>>() {
                    @Override
                    public void onSuccess(BaseNewResult<Integer> result) {
                        int count = result.getData();
                        mLlNewReply.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        // The text is set even when the banner stays hidden.
                        mTvNewReply.setText("您有" + count + "条新回复，点击查看");
                    }

                    @Override
                    public void onError(String message) {
                        // Any failure just hides the banner.
                        mLlNewReply.setVisibility(View.GONE);
                    }
                }));
    }

    private void ignoreNewReply() {
        addDispose(QaonlineSchedule.getNetNet().ignoreNewReplyMsg(CurrentUser.UserID, CurrentUser.UserType, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> result) {
                        // Once the server has cleared the new replies, the banner goes away and
                        // the list leaves new-reply mode.
                        mLlNewReply.setVisibility(View.GONE);
                        mIsShowNewReply = 0;
                        refresh(true);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));
    }

    private void unfollow(String themeId) {
        // Signature input: the same values as the call, joined in the same order, with the
        // trailing 0 added as "0"; a null value would add "null".
        String params = themeId + CurrentUser.UserID + CurrentUser.UserName + CurrentUser.PhotoPath + CurrentUser.SchoolID + 0;
        // followTheme with 0 as the second-to-last argument is what unfollows here.
        addDispose(QaonlineSchedule.getNetNet().followTheme(themeId, CurrentUser.UserID, CurrentUser.UserName,
                CurrentUser.PhotoPath, CurrentUser.SchoolID, 0, EncryptUtil.reverseMD5(params))
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> result) {
                        ToastUtil.toast("已取消关注");
                        // Quiet reload from page 1 so the unfollowed topic's state is updated.
                        refresh(false);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 看过问答后，未读标记和新回复数都会变
        if (requestCode == REQUEST_DETAIL) {
            // Runs for any resultCode; only the request code is checked.
            refresh(false);
            getNewReplyCount();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opting in to the base class's event delivery is how onReceiveEvent gets
        // EVENT_THEME_POSTED.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        if (message.getCode() == EVENT_THEME_POSTED) {
            // Quiet reload from page 1 so the new topic appears.
            refresh(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer before it leaves the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 学生：所有学科的问答
     */
    public static void newInstance(Context context) {
        // No extras: the subject is empty and there is no task, so the general list loads.
        context.startActivity(new Intent(context, QaonlineActivity.class));
    }

    /**
     * 老师：所教学科的问答
     */
    public static void newInstance(Context context, String subjectId, String subjectName) {
        // Sets only the subject extras; the class filter still comes from the drawer.
        Intent intent = new Intent(context, QaonlineActivity.class);
        intent.putExtra("key_subject_id", subjectId);
        intent.putExtra("key_subject_name", subjectName);
        context.startActivity(intent);
    }

    /**
     * 一个任务（作业、预习、推荐）的问答；taskType 和 target 在提问时带上
     */
    public static void newInstance(Activity activity, String subjectId, String subjectName, String taskId,
                                   String taskName, String target, int taskType) {
        Intent intent = new Intent(activity, QaonlineActivity.class);
        intent.putExtra("key_subject_id", subjectId);
        intent.putExtra("key_subject_name", subjectName);
        intent.putExtra("key_task_id", taskId);
        intent.putExtra("key_task_name", taskName);
        intent.putExtra("key_task_target", target);
        intent.putExtra("key_task_type", taskType);
        // Started without a result, unlike the detail screen.
        activity.startActivity(intent);
    }
}
