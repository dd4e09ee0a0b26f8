/*
 * Shows one task's student answers as a paged list, filterable by class and by correction status,
 * and lets the teacher correct, regrade, recommend or un-recommend an answer and end the task.
 * init wires the views, picks the default class and status, binds SheetAdapter to mSheetList and
 * starts the first fetch through getDataFromNet and getSheetListCorrect. Results go through
 * loadSheetSuccess, which replaces the list on page 1 and appends on later pages. Every request
 * reads the shared pageIndex, mCurrentClassId and mCurrentAsStatus, so each filter change resets
 * pageIndex to 1 before fetching. Incoming EventBus messages either patch a row, reload the list
 * or prompt to end the task. A successful endTask opens the task detail screen and finishes the
 * host activity.
 */
package com.zenreren.commteach.hometract.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.activity.JNewHomeTractDetailActivity;
import com.zenreren.commteach.hometract.activity.StudentAnswerSearchActivity;
import com.zenreren.commteach.hometract.adapter.SheetAdapter;
import com.zenreren.commteach.hometract.bean.NewTaskCorrectGoingEndBean;
import com.zenreren.commteach.hometract.bean.StudentCorrectBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.CustomSelectListPopView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class StudentAnswerFragment extends BaseLazyFragment implements View.OnClickListener {


    /**
     * Sent with every request; it is also the first part of the recommend signature.
     */
    private String mTaskId;
    /**
     * When this is 2, the status filter is shown and the end-task bar depends on the server's
     * uncorrected flag. It is also passed to SheetAdapter and to the search screen.
     */
    private int mTaskState;

    /**
     * When true, the class switcher is shown and mCurrentClassId is sent as the class filter;
     * otherwise an empty class id is sent.
     */
    private boolean isTypeClass;
    /**
     * Read by the same index in showUnitDialog and in its click handler, so it is treated as
     * parallel to mClassNameList.
     */
    private List<String> mClassIdList;
    private List<String> mClassNameList;


    private LinearLayout mRlTop;
    private LinearLayout mLlSwitchUnit;
    private TextView mTvUnit;
    private ImageView mIvUnitArrow;
    private LinearLayout mLlSwitchLesson;
    private TextView mTvLesson;
    private ImageView mIvLessonArrow;
    private ImageView mIvSearch;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout otherEmpty;
    private LinearLayout mLlBottom;
    private Button mBtnComplete;

    /**
     * Stays empty unless isTypeClass is set and the id list has entries. The search screen
     * receives it either way.
     */
    private String mCurrentClassId = "";
    private String mCurrentClassName = "";
    /**
     * Holds the three status nodes built by initStateData. Their ids "1", "2" and "3" are parsed
     * with Integer.parseInt and sent as the status filter.
     */
    private List<CommonNodeBean> mStateList;
    private CommonNodeBean mCurrentAsStatus;
    /**
     * One-based page number. Load-more increments it before fetching; page 1 replaces the list,
     * any later page appends to it.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page. For example, a totalCount of 23 fills 10, 20 and then 23 rows;
     * after the third page the size reaches totalCount, so load-more reports no more data.
     */
    private int pageSize = 10;
    /**
     * The same instance is given to SheetAdapter, so it is changed in place with clear and addAll
     * rather than reassigned.
     */
    private List<StudentCorrectBean> mSheetList;
    private SheetAdapter mSheetAdapter;
    private CustomSelectListPopView sessionPopView;
    private CustomSelectListPopView unitPopView;


    /**
     * Passed unchanged to the adapter, every request, the search screen and the detail intent.
     */
    private int taskOrg;

    /**
     * Only stores the arguments; no view exists until init runs.
     */
    public StudentAnswerFragment(String taskId, int taskState, boolean isTypeClass, List<String> mClassIdList, List<String> mClassNameList, int taskOrg) {
        this.mTaskId = taskId;
        this.mTaskState = taskState;
        this.mClassIdList = mClassIdList;
        this.mClassNameList = mClassNameList;
        this.taskOrg = taskOrg;
        this.isTypeClass = isTypeClass;
    }

    @Override
    protected int getContentId() {
        return R.layout.cpht_fragment_student_answer;
    }

    /**
     * Event code handled in onReceiveEvent; its data is either an updated StudentCorrectBean or
     * null, which asks for a full reload.
     */
    public static final int CODE_UPDATE_LIST = 0x433;
    /**
     * Event code that resets paging and opens the end-task prompt.
     */
    public static final int CODE_UPDATE_STATE = 0x444;


    /**
     * The steps run in a fixed order: views, filters, status nodes, adapter, listeners and then
     * the first load. getSheetListCorrect reads mCurrentAsStatus, so it must come after
     * initStateData.
     */
    @Override
    protected void init(@NonNull View rootView) {
        super.init(rootView);

        mStateList = new ArrayList<>();

        mRlTop = (LinearLayout) rootView.findViewById(R.id.rl_top);
        mLlSwitchUnit = (LinearLayout) rootView.findViewById(R.id.ll_switch_unit);
        mTvUnit = (TextView) rootView.findViewById(R.id.tv_unit);
        mIvUnitArrow = (ImageView) rootView.findViewById(R.id.iv_unit_arrow);
        mLlSwitchLesson = (LinearLayout) rootView.findViewById(R.id.ll_switch_lesson);
        mTvLesson = (TextView) rootView.findViewById(R.id.tv_lesson);
        mIvLessonArrow = (ImageView) rootView.findViewById(R.id.iv_lesson_arrow);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerData = (RecyclerView) rootView.findViewById(R.id.recycler_data);
        otherEmpty = (EmptyLayout) rootView.findViewById(R.id.otherEmpty);

        mLlBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        mBtnComplete = (Button) rootView.findViewById(R.id.btn_complete);

        // The bar and the button are both given this listener, but onClick matches only
        // btn_complete, so a tap on the bar outside the button does nothing.
        mLlBottom.setOnClickListener(this);
        mBtnComplete.setText("结束作业");


        mIvSearch.setOnClickListener(this);
        mLlSwitchUnit.setOnClickListener(this);
        mLlSwitchLesson.setOnClickListener(this);

        // The class filter defaults to the first class id and name.
        if (isTypeClass) {
            if (mClassIdList != null && mClassIdList.size() > 0)
                mCurrentClassId = mClassIdList.get(0);

            if (mClassNameList != null && mClassNameList.size() > 0)
                mCurrentClassName = mClassNameList.get(0);

            mLlSwitchUnit.setVisibility(View.VISIBLE);
            mTvUnit.setText(mCurrentClassName);
            // This must follow setOnClickListener, because setting a click listener makes a view
            // clickable again. With a single class, the switcher is disabled and its arrow hidden.
            if (mClassNameList.size() == 1) {
                mLlSwitchUnit.setClickable(false);
                mTvUnit.setClickable(false);
                mIvUnitArrow.setVisibility(View.GONE);
            }
        } else {
            mLlSwitchUnit.setVisibility(View.GONE);
        }

        initStateData();

        // Only state 2 shows the status filter. In other states it is INVISIBLE, so it keeps its
        // layout space, and the status stays on node "1".
        if (mTaskState == 2) {
            mLlSwitchLesson.setVisibility(View.VISIBLE);
            mTvLesson.setText("全部");
        } else {
            mLlSwitchLesson.setVisibility(View.INVISIBLE);
        }

        mSheetList = new ArrayList<>();
        mSheetAdapter = new SheetAdapter(mSheetList, mTaskState, taskOrg);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerData.setAdapter(mSheetAdapter);
        mSheetAdapter.bindToRecyclerView(mRecyclerData);

        // Row child clicks are dispatched by view id. For tv_correct, the action is chosen by the
        // label currently shown, so a label other than these three strings does nothing.
        mSheetAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StudentCorrectBean bean = mSheetList.get(position);
            if (view.getId() == R.id.tv_correct) {
                TextView tv = (TextView) view;
                if (tv.getText().equals("批改")) {
                    // Posts code 512 with the row's bean; this class does not handle 512 itself.
                    EventBusUtils.post(new EventMessage<>(512, bean));
                } else if (tv.getText().equals("推荐")) {
                    recommendSheet(bean);
                } else if (tv.getText().equals("取消推荐")) {
                    cancelRecomSheet(bean);
                }
            } else if (view.getId() == R.id.iv_edit_grade) {
                // Posts code 513 with the row's bean; onReceiveEvent does not handle this code
                // either.
                EventBusUtils.post(new EventMessage<>(513, bean));
            } else if (view.getId() == R.id.ll_more) {
                // Toggles expand and collapse by reading the tv_more label. Expanding uses the
                // bean's getMaxLines, and collapsing returns to 3 lines.
                TextView tvContent = (TextView) mSheetAdapter.getViewByPosition(position, R.id.tv_content);
                TextView tvMore = (TextView) mSheetAdapter.getViewByPosition(position, R.id.tv_more);
                ImageView ivMoreArrow = (ImageView) mSheetAdapter.getViewByPosition(position, R.id.iv_more_arrow);
                if (tvMore.getText().equals("展开")) {
                    tvMore.setText("收起");
                    ivMoreArrow.setImageResource(R.drawable.cpbase_samll_arrow_up);
                    tvContent.setMaxLines(bean.getMaxLines());
                } else {
                    tvMore.setText("展开");
                    ivMoreArrow.setImageResource(R.drawable.cpbase_small_arrow_down);
                    tvContent.setMaxLines(3);
                }
                tvContent.postInvalidate();
            }
        });
        // Refresh goes back to page 1 and load-more moves to the next page. Both pass false, so
        // the observer gets no dialog host.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getSheetListCorrect(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getSheetListCorrect(false);
            }
        });

        mBtnComplete.setOnClickListener(this);

        // The first load passes true, so the observer receives this fragment for its dialog.
        getDataFromNet();
    }

    /**
     * Asks for confirmation, then sends flag 0 with the answer's current recommendation text.
     */
    private void cancelRecomSheet(StudentCorrectBean bean) {
        DialogUtil.showHintDialog(getContext(), "您确定要取消对该作答的推荐吗？",
                dialog -> sureCacelRecom(dialog, bean.getRecommendedIntro(), bean, 0));
    }

    /**
     * Serves both cancel (flag 0) and recommend (flag 1). On cancel the dialog closes at once; on
     * recommend it stays open until success, so the typed reason survives an error. The signature
     * concatenates task id, user id, answer id, flag, intro and school id in this order before
     * EncryptUtil.reverseMD5. Changing the order or any value changes the signature.
     */
    private void sureCacelRecom(Dialog dialog, String intro, StudentCorrectBean bean, int isRecommended) {
        if (isRecommended == 0)
            dialog.dismiss();
        String resultId = bean.getAnswerID();
        String sign = mTaskId + CurrentUser.UserID + resultId + isRecommended + intro + CurrentUser.SchoolID;
        sign = EncryptUtil.reverseMD5(sign);
        addDispose(HomeTractSchedule.getNetApi()
                .recommendAnswerResult(mTaskId, CurrentUser.UserID, resultId, isRecommended, intro, CurrentUser.SchoolID, sign)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>() {
                    @Override
                    public void onSuccess(BaseNewResult<String> resourceData) {
                        // The bean is updated locally instead of reloading the list. The recommend
                        // time comes from the device clock through DateUtils.longToTimeStr.
                        if (isRecommended == 0) {
                            ToastUtil.toast("取消推荐成功!");
                            bean.setIsRecommended(0);
                            bean.setRecommendedTime("");
                            bean.setRecommendedIntro("");
                            mSheetAdapter.notifyDataSetChanged();
                        } else {
                            dialog.dismiss();
                            ToastUtil.toast("推荐成功!");
                            hideKeyboard();
                            bean.setIsRecommended(1);
                            bean.setRecommendedTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
                            bean.setRecommendedIntro(intro);
                            mSheetAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }


    /**
     * Shows a dialog with the student's answer and a reason field. A reason that is empty after
     * trim shows a toast and returns early, leaving the dialog open. Otherwise it sends flag 1
     * with that reason. showInput is called on the field after the dialog is shown.
     */
    private void recommendSheet(StudentCorrectBean bean) {
        View inflate = View.inflate(mContext, R.layout.cpht_dialog_recom, null);
        EditText etRecom = inflate.findViewById(R.id.et_recom);
        TextView tvUserAnswer = inflate.findViewById(R.id.tv_user_answer);
        DialogUtil.showCustomViewDialog(mContext, inflate, dialog -> {
            dialog.dismiss();
        }, "推荐", dialog -> {
            String toString = etRecom.getText().toString().trim();
            if (TextUtils.isEmpty(toString)) {
                ToastUtil.toast("推荐理由不能为空!");
                return;
            }
            sureCacelRecom(dialog, toString, bean, 1);
        });
        tvUserAnswer.setText(bean.getAnswerContent());
        showInput(etRecom);
    }

    /**
     * Only calls super; loading starts from init instead.
     */
    @Override
    public void onFirstVisibleToUser() {
        super.onFirstVisibleToUser();
    }

    /**
     * Returns the same bar as getBottom.
     */
    public LinearLayout getmLlBottom() {
        return mLlBottom;
    }


    /**
     * Clears the list first, so a repeated call does not add duplicates. It also resets the
     * current status to "全部".
     */
    private void initStateData() {
        mStateList.clear();
        CommonNodeBean allNode = new CommonNodeBean();
        allNode.setNodeId("1");
        allNode.setNodeName("全部");
        mStateList.add(allNode);

        CommonNodeBean noCorrectNode = new CommonNodeBean();
        noCorrectNode.setNodeId("2");
        noCorrectNode.setNodeName("未批改");
        mStateList.add(noCorrectNode);

        CommonNodeBean yesCorrectNode = new CommonNodeBean();
        yesCorrectNode.setNodeId("3");
        yesCorrectNode.setNodeName("已批改");
        mStateList.add(yesCorrectNode);

        mCurrentAsStatus = mStateList.get(0);
    }


    /**
     * Always fetches with a dialog. Callers that change a filter set pageIndex to 1 before calling
     * it.
     */
    protected void getDataFromNet() {
        getSheetListCorrect(true);
    }

    /**
     * studentId is always empty here. The status filter is the integer value of the current node's
     * id.
     */
    private void getSheetListCorrect(boolean isDialog) {
        String classId = isTypeClass ? mCurrentClassId : "";
        String studentId = "";
        addDispose(HomeTractSchedule.getNetApi()
                .getAnswerForCorrect(mTaskId, taskOrg, CurrentUser.UserID, CurrentUser.SchoolID, classId, studentId, pageSize, pageIndex, Integer.parseInt(mCurrentAsStatus.getNodeId()))
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewTaskCorrectGoingEndBean>>(isDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewTaskCorrectGoingEndBean> resourceData) {
                        finishRefresh();
                        // When data or its list is null, the error view shows "获取数据失败" and
                        // load-more is disabled. The rows already shown are not cleared.
                        if (resourceData.getData() == null || resourceData.getData().getList() == null) {
                            otherEmpty.setVisibility(View.VISIBLE);
                            mRefreshLayout.setEnableLoadMore(false);
                            otherEmpty.setErrorType(3, "获取数据失败");
                            return;
                        }

                        // In state 2, the end-task bar and button show only when
                        // getIsHaveUncorrect returns 0; any other value hides them.
                        if (mTaskState == 2) {
                            if (resourceData.getData().getIsHaveUncorrect() == 0) {
                                mLlBottom.setVisibility(View.VISIBLE);
                                mBtnComplete.setVisibility(View.VISIBLE);
                            } else {
                                mLlBottom.setVisibility(View.GONE);
                                mBtnComplete.setVisibility(View.GONE);
                            }
                        }
                        loadSheetSuccess(resourceData.getData().getList(), resourceData.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String msg) {
                        // Refresh and load-more are stopped before the error view shows the server
                        // message with type 1.
                        finishRefresh();
                        mRefreshLayout.setEnableLoadMore(false);
                        otherEmpty.setVisibility(View.VISIBLE);
                        otherEmpty.setErrorType(1, msg);
                    }
                }));

    }

    /**
     * Hides the error view, then merges the page. An empty first page shows "暂無学生作答" and disables
     * load-more, returning before the clear step.
     */
    private void loadSheetSuccess(List<StudentCorrectBean> sheetList, int totalCount) {
        otherEmpty.setVisibility(View.GONE);

        if (pageIndex == 1) {
            if (sheetList.size() <= 0) {
                mRefreshLayout.setEnableLoadMore(false);
                otherEmpty.setVisibility(View.VISIBLE);
                otherEmpty.setErrorType(3, "暂无学生作答");
                return;
            }
            mSheetList.clear();
        }

        mSheetList.addAll(sheetList);
        mSheetAdapter.notifyDataSetChanged();

        // When the loaded count reaches totalCount, load-more is finished with no more data.
        // Otherwise it is re-enabled for the next page.
        if (mSheetList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Ends both the refresh and the load-more animation, so whichever one started the request
     * stops.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_switch_unit) {  // 切换班级
            showUnitDialog(v);
        } else if (v.getId() == R.id.ll_switch_lesson) { // 切换状态
            showSessionDialog(v);
        } else if (v.getId() == R.id.iv_search) {// 搜索
            // The current class id is passed even when it is empty because this is not a
            // class-type task.
            StudentAnswerSearchActivity.newInstance(getContext(), mTaskId, mCurrentClassId, mTaskState, taskOrg);
        } else if (v.getId() == R.id.btn_complete) {
            endTask();
        }
    }

    /**
     * Marks the current status as selected by comparing node ids, then shows the popup anchored at
     * the tapped view. The arrow flips on show and on dismiss.
     */
    private void showSessionDialog(View v) {

        for (CommonNodeBean bean : mStateList) {
            if (bean.getNodeId().equalsIgnoreCase(mCurrentAsStatus.getNodeId() + "")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }

        sessionPopView = (CustomSelectListPopView) new XPopup.Builder(getContext())
                .atView(v)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        super.onShow();
                        mIvLessonArrow.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        mIvLessonArrow.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                    }
                })
                .asCustom(new CustomSelectListPopView(getContext(), mStateList));
        sessionPopView.show();

        sessionPopView.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a status keeps the current class, resets to page 1 and reloads with a
                // dialog.
                mCurrentAsStatus = mStateList.get(position);

                mTvLesson.setText(mCurrentAsStatus.getNodeName());
                pageIndex = 1;
                getDataFromNet();
            }
        });
    }

    /**
     * Rebuilds the class nodes from the parallel id and name lists on each call, marking the
     * current id case-insensitively. With no class ids, no popup is shown.
     */
    private void showUnitDialog(View v) {
        if (mClassIdList != null && mClassIdList.size() > 0) {
            List<CommonNodeBean> classList = new ArrayList<>();
            for (int i = 0; i < mClassIdList.size(); i++) {
                String classId = mClassIdList.get(i);
                String className = mClassNameList.get(i);
                CommonNodeBean nodeBean = new CommonNodeBean();
                nodeBean.setNodeName(className);
                nodeBean.setNodeId(classId);
                if (classId.equalsIgnoreCase(mCurrentClassId)) {
                    nodeBean.setSelect(true);
                } else {
                    nodeBean.setSelect(false);
                }
                classList.add(nodeBean);
            }

            unitPopView = (CustomSelectListPopView) new XPopup.Builder(getContext())
                    .atView(v)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                            super.onShow();
                            mIvUnitArrow.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            mIvUnitArrow.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                        }
                    })
                    .asCustom(new CustomSelectListPopView(getContext(), classList));
            unitPopView.show();
            unitPopView.setOnItemClickListener((adapter, view, position) -> {
                // Selecting a class resets to page 1. In state 2 it also resets the status filter
                // to "全部", then reloads.
                mCurrentClassId = mClassIdList.get(position);
                mCurrentClassName = mClassNameList.get(position);
                mTvUnit.setText(mCurrentClassName);
                pageIndex = 1;
                if (mTaskState == 2) {
                    mTvLesson.setText("全部");
                    mCurrentAsStatus = mStateList.get(0);
                }
                getDataFromNet();
            });
        }
    }

    /**
     * Returning true registers this fragment with EventBus, so onReceiveEvent gets messages.
     */
    @Override
    public boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);

        // Null data triggers a reload from page 1. Otherwise rows are matched by answer id,
        // ignoring case. Every match gets its score, comments and correct time copied, and pos
        // keeps the last matching index.
        if (message.getCode() == CODE_UPDATE_LIST) {
            StudentCorrectBean newBean = ((StudentCorrectBean) message.getData());
            if (newBean == null) {
                pageIndex = 1;
                getDataFromNet();
                return;
            }
            int pos = -1;
            for (int i = 0; i < mSheetList.size(); i++) {
                StudentCorrectBean bean = mSheetList.get(i);
                if (bean.getAnswerID().equalsIgnoreCase(newBean.getAnswerID())) {
                    bean.setScoreOrGrade(newBean.getScoreOrGrade());
                    bean.setComments(newBean.getComments());
                    bean.setCorrectTime(newBean.getCorrectTime());
                    pos = i;
                }
            }
            // When no loaded row matches, the list is fetched again from page 1.
            if (pos == -1) {
                pageIndex = 1;
                getDataFromNet();
            } else {
                mSheetAdapter.notifyDataSetChanged();
            }
        } else if (message.getCode() == CODE_UPDATE_STATE) {
            // Paging is reset here so that the cancel button in showChooseOver reloads from page
            // 1.
            pageIndex = 1;
            showChooseOver();
        }
    }

    /**
     * Cancel closes the dialog and reloads the list; confirm closes it and ends the task.
     */
    private void showChooseOver() {
        View inflate = View.inflate(getContext(), R.layout.cpht_dialog_correct_end_custom, null);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView tv_sure = inflate.findViewById(R.id.tv_sure);
        Dialog customView = DialogUtil.getOnlyCustomView(getContext(), inflate);
        tv_cancel.setOnClickListener(v -> {
            customView.dismiss();
            getDataFromNet();
        });
        tv_sure.setOnClickListener(v -> {
            customView.dismiss();
            endTask();
        });
    }

    /**
     * The end-task request shows a dialog through this fragment. On error it only shows a toast,
     * so the screen stays as it was.
     */
    private void endTask() {
        addDispose(HomeTractSchedule.getNetApi().endNewTask(mTaskId, taskOrg, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> stringBaseNewResult) {
                        ToastUtil.toast("结束作业成功!");
                        Intent intent = new Intent(getActivity(), JNewHomeTractDetailActivity.class);
                        // The Data extra is the task id, the literal 2 and taskOrg joined by
                        // commas. For example, task "T1" with taskOrg 3 gives "T1,2,3".
                        intent.putExtra("Data", mTaskId + ",2," + taskOrg);
                        getActivity().startActivity(intent);
                        // The host activity is finished after the detail screen starts, and then
                        // code 119 is posted with no data.
                        getActivity().finish();
                        EventBusUtils.post(new EventMessage<>(119));
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    /**
     * Returns the same bar as getmLlBottom.
     */
    public View getBottom() {
        return mLlBottom;
    }
}
