/*
 * Provides a search screen over the student answers of one task, where a teacher can look up
 * students by name or number, page through the results, and grade, edit, recommend or un-recommend
 * an answer. A typed query goes to getAnswerResult in pages of pageSize, and loadDataListSuccess
 * merges each page into mFavoriteList, the list the row adapter also shows. A tap on a row's child
 * view leads to readOverSheet, which fills the grading panel and sets mSheetBean and mIsCorrect,
 * or to the recommend or cancel-recommend dialogs that call sureCacelRecom. The panel's button
 * runs completeAsk and then postSubmit, which patches the matching row or searches again, may
 * offer to end the task through endTask, and finally calls resetData to hide the panel. The
 * mTaskOrg extra decides which grading controls appear and is sent with every request.
 */
package com.zenreren.commteach.hometract.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.CommentsFlowAdapter;
import com.zenreren.commteach.hometract.adapter.SearchSheetAdapter;
import com.zenreren.commteach.hometract.bean.NewTaskCorrectGoingEndBean;
import com.zenreren.commteach.hometract.bean.StudentCorrectBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.commteach.hometract.view.SplitLayout;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpaceBoundDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.flow.FlowLayoutManager;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.AdapterHeadUtils;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.JustifyTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that a single onClick handles the cancel link, the five grade
 * labels and the submit button, branching on the view id.
 */
public class StudentAnswerSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;
    private SplitLayout splitLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerFavorite;
    private EmptyLayout mEmptyLayout;
    private RecyclerView recyclerComments;
    private EmptyLayout bigemptyLayout;
    private RelativeLayout rlMask;
    private Button btnCompleteAsk;
    private TextView tvStuName;
    private TextView tvGradeA;
    private TextView tvGradeB;
    private TextView tvGradeC;
    private TextView tvGradeD;
    private TextView tvGradeE;
    private EditText etScore;
    private EditText etComments;
    private LinearLayout llGrade;
    private LinearLayout llComments;
    /**
     * Holds the letter last chosen by setCurrentScore. When the answer uses correct type 2,
     * completeAsk sends this letter as the score.
     */
    private String mGrade;
    private JustifyTextView jtvScoreGradeTitle;
    private LinearLayout llBottom;

    /**
     * Page numbers start at 1. A new search or a refresh resets this to 1, a load-more adds one,
     * and a failed load-more takes that one back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Stores the key of the search that loaded page 1. Load-more reuses it, so later pages follow
     * that query even if the text in the box has changed since.
     */
    private String mSearchKey = "";
    private SearchSheetAdapter mFavoritesAdapter;
    /**
     * The adapter shares this list, so the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<StudentCorrectBean> mFavoriteList;
    private String mTaskId, mClassId;
    private int mTaskState;
    /**
     * Defaults to 1 when the extra is missing. A value of 1 hides grade E and shows the comment
     * area, and 2 does the reverse. Every request also sends it.
     */
    private int mTaskOrg;
    private static final String KEY_TASK_ID = "key_task_id";
    private static final String KEY_CLASS_ID = "key_class_id";
    private static final String KEY_TASK_STATE = "key_task_state";
    private List<String> mCommList;
    /**
     * True when the panel was opened from the "批改" label and false when it was opened from the
     * edit button. It picks the panel button text and the success toast.
     */
    private boolean mIsCorrect = true;

    /**
     * Holds the answer currently in the grading panel. readOverSheet sets it, and completeAsk and
     * postSubmit read it, so those two rely on readOverSheet having run first.
     */
    private StudentCorrectBean mSheetBean;
    private NestedScrollView slContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpht_activity_student_answer_search);
        // The extra keys match the ones newInstance writes. A missing task state falls back to 0.
        mTaskId = getIntent().getStringExtra(KEY_TASK_ID);
        mClassId = getIntent().getStringExtra(KEY_CLASS_ID);
        mTaskState = getIntent().getIntExtra(KEY_TASK_STATE, 0);
        mTaskOrg = getIntent().getIntExtra("key_task_org", 1);
        // initToolView has to run first because it binds every view that initView and initData
        // use. It also reads mTaskOrg, which is why the extras are read before it.
        initToolView();
        initView();
        initData();

        showInput(etSearchKey);
    }

    private void initData() {
        tvGradeA.setOnClickListener(this);
        tvGradeB.setOnClickListener(this);
        tvGradeC.setOnClickListener(this);
        tvGradeD.setOnClickListener(this);
        tvGradeE.setOnClickListener(this);
        // Sets the panel defaults of grade A and score 90. resetData restores the same values
        // after each submission.
        setCurrentScore(0);
        etScore.setText("90");

        btnCompleteAsk.setOnClickListener(this);
        initCommList();
        FlowLayoutManager flowLayoutManager1 = new FlowLayoutManager();
        recyclerComments.setLayoutManager(flowLayoutManager1);
        // Shows the phrase list as flowing chips. Tapping a chip appends its text to the comment
        // box instead of replacing what is there.
        CommentsFlowAdapter adapter = new CommentsFlowAdapter(mCommList);
        recyclerComments.addItemDecoration(new SpaceBoundDecoration(5));
        recyclerComments.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            String s = mCommList.get(position);
            etComments.setText(etComments.getText().toString() + s);

            try {
                // Moves the cursor to the end of the comment. The position is the trimmed length,
                // so with trailing spaces it lands before them. If setSelection throws, the cursor
                // falls back to position 0.
                etComments.setSelection(etComments.getText().toString().trim().length());
            } catch (Exception e) {
                etComments.setSelection(0);
            }
        });
    }

    /**
     * A fixed phrase list. The chip click handler looks up the text by the same position the
     * adapter reports, so order and size must stay in step with the adapter's data.
     */
    private void initCommList() {
        mCommList = new ArrayList<>();
        mCommList.add("很棒!");
        mCommList.add("太妙了!");
        mCommList.add("有进步，继续加油!");
        mCommList.add("加油!");
        mCommList.add("进步很大，再接再厉!");
        mCommList.add("你需要与粗心告别，与细心交朋友。");
        mCommList.add("作答马虎、随意，务必认真对待每一次作业!");
    }

    /**
     * 设置当前选中的分数
     */
    private void setCurrentScore(int i) {
        // Maps index 0 to 4 onto A to E. Exactly one label ends up selected and mGrade gets its
        // letter; for example, 3 selects D and sets mGrade to "D". Any other index changes
        // nothing.
        if (i == 0) {
            tvGradeA.setSelected(true);
            tvGradeB.setSelected(false);
            tvGradeC.setSelected(false);
            tvGradeD.setSelected(false);
            tvGradeE.setSelected(false);
            mGrade = "A";
        } else if (i == 1) {
            tvGradeA.setSelected(false);
            tvGradeB.setSelected(true);
            tvGradeC.setSelected(false);
            tvGradeD.setSelected(false);
            tvGradeE.setSelected(false);
            mGrade = "B";
        } else if (i == 2) {
            tvGradeA.setSelected(false);
            tvGradeB.setSelected(false);
            tvGradeC.setSelected(true);
            tvGradeD.setSelected(false);
            tvGradeE.setSelected(false);
            mGrade = "C";
        } else if (i == 3) {
            tvGradeA.setSelected(false);
            tvGradeB.setSelected(false);
            tvGradeC.setSelected(false);
            tvGradeD.setSelected(true);
            tvGradeE.setSelected(false);
            mGrade = "D";
        } else if (i == 4) {
            tvGradeA.setSelected(false);
            tvGradeB.setSelected(false);
            tvGradeC.setSelected(false);
            tvGradeD.setSelected(false);
            tvGradeE.setSelected(true);
            mGrade = "E";
        }
    }

    private void initToolView() {
        etSearchKey = (EditText) findViewById(R.id.et_search_key);
        ivSearchDelete = (ImageView) findViewById(R.id.iv_search_delete);
        tvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        splitLayout = (SplitLayout) findViewById(R.id.splitLayout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerFavorite = (RecyclerView) findViewById(R.id.recycler_favorite);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        slContent = (NestedScrollView) findViewById(R.id.sl_content);
        tvStuName = (TextView) findViewById(R.id.tv_stu_name);
        jtvScoreGradeTitle = (JustifyTextView) findViewById(R.id.jtv_score_grade_title);
        llGrade = (LinearLayout) findViewById(R.id.ll_grade);
        tvGradeA = (TextView) findViewById(R.id.tv_grade_a);
        tvGradeB = (TextView) findViewById(R.id.tv_grade_b);
        tvGradeC = (TextView) findViewById(R.id.tv_grade_c);
        tvGradeD = (TextView) findViewById(R.id.tv_grade_d);
        tvGradeE = (TextView) findViewById(R.id.tv_grade_e);
        etScore = (EditText) findViewById(R.id.et_score);
        etComments = (EditText) findViewById(R.id.et_comments);
        recyclerComments = (RecyclerView) findViewById(R.id.recycler_comments);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btnCompleteAsk = (Button) findViewById(R.id.btn_complete_ask);
        bigemptyLayout = (EmptyLayout) findViewById(R.id.bigemptyLayout);
        rlMask = (RelativeLayout) findViewById(R.id.rl_mask);
        llComments = (LinearLayout) findViewById(R.id.ll_comments);

        // Org 1 hides grade E, shows the comment area and sets the split fraction to 0.72. Org 2
        // shows E, hides comments and sets 0.75. Any other value leaves the layout as inflated.
        if (mTaskOrg == 1) {
            tvGradeE.setVisibility(View.GONE);
            llComments.setVisibility(View.VISIBLE);
            splitLayout.setSplitFraction(0.72f);
        } else if (mTaskOrg == 2) {
            tvGradeE.setVisibility(View.VISIBLE);
            llComments.setVisibility(View.GONE);
            splitLayout.setSplitFraction(0.75f);
        }
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    private void initView() {
        tvSearchCancel.setOnClickListener(this);
        etSearchKey.setHint("请输入学生姓名或学号搜索");
        // 搜索栏右侧的删除键点击监听
        ivSearchDelete.setOnClickListener(view -> etSearchKey.setText(""));
        // 搜索栏输入框监听
        etSearchKey.addTextChangedListener(textWatcher);
        // 搜索栏输入框搜索按键监听
        etSearchKey.setOnEditorActionListener((view, actionId, event) -> {
            // Only the keyboard's search action starts a query. It hides the keyboard, restarts
            // from page 1 and passes isShowHint as true. Returning true consumes the action, while
            // false leaves other actions to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = etSearchKey.getText().toString().trim();
                hideKeyboard();
                pageIndex = 1;
                searchFavoritesByNet(key, true);
                return true;
            }
            return false;
        });

        mFavoriteList = new ArrayList<>();
        // The adapter is built with mFavoriteList itself, plus the task state and org, so the rows
        // reflect every later change to the list.
        mFavoritesAdapter = new SearchSheetAdapter(mFavoriteList, mTaskState, mTaskOrg);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.setAdapter(mFavoritesAdapter);
        mFavoritesAdapter.bindToRecyclerView(recyclerFavorite);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page using mSearchKey, the key recorded on page 1, rather than
                // the current box text.
                pageIndex += 1;
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reads the box text again and restarts at page 1, with isShowHint
                // set to false.
                pageIndex = 1;
                searchFavoritesByNet(etSearchKey.getText().toString().trim(), false);
            }
        });
        // For tv_correct, the action depends on the label the row currently shows, so these three
        // strings must match the row labels exactly. Any other label does nothing. The edit button
        // always opens the panel in edit mode.
        mFavoritesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StudentCorrectBean favorite = mFavoriteList.get(position);
            if (view.getId() == R.id.ll_edit_grade) // 修改按钮
            {
                mIsCorrect = false;
                readOverSheet(favorite);
            } else if (view.getId() == R.id.tv_correct)// 批改/推荐/取消推荐按钮
            {
                TextView textView = (TextView) view;
                if (textView.getText().equals("批改")) {
                    mIsCorrect = true;
                    readOverSheet(favorite);
                } else if (textView.getText().equals("推荐")) {
                    recommendSheet(favorite);
                } else if (textView.getText().equals("取消推荐")) {
                    cancelRecomSheet(favorite);
                }
            }
        });
    }

    /**
     * 取消推荐
     */
    private void cancelRecomSheet(StudentCorrectBean favorite) {
        // On confirm, passes the answer's current recommendation intro with flag 0. The
        // confirmation dialog is closed at the start of sureCacelRecom.
        DialogUtil.showHintDialog(getContext(), "您确定要取消对该作答的推荐吗？", dialog -> sureCacelRecom(dialog, favorite.getRecommendedIntro(), favorite, 0));
    }

    /**
     * 推荐
     */
    private void recommendSheet(StudentCorrectBean favorite) {
        // Builds a dialog with a reason box and the student's answer text. An empty trimmed reason
        // is rejected with a toast, and the dialog stays open.
        View view = View.inflate(mContext, R.layout.cpht_dialog_recom, null);
        EditText etRecom = view.findViewById(R.id.et_recom);
        TextView tvUserAnswer = view.findViewById(R.id.tv_user_answer);
        DialogUtil.showCustomViewDialog(mContext, view, dialog -> dialog.dismiss(), "推荐", dialog -> {
            String trim = etRecom.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtil.toast("推荐理由不能为空!");
                return;
            }
            sureCacelRecom(dialog, trim, favorite, 1);
        });
        showInput(etRecom);
        tvUserAnswer.setText(favorite.getAnswerContent());
    }


    /**
     * 确认推荐（i == 1）或取消推荐（i == 0）
     */
    private void sureCacelRecom(Dialog dialog, String trim, StudentCorrectBean favorite, int i) {
        // A cancel closes its confirmation at once. The recommend dialog is closed only on
        // success, so the reason can still be edited if the request fails.
        if (i == 0) {
            dialog.dismiss();
        }
        // The signature input joins task id, user id, answer id, flag, reason and school id in
        // this order. These are the same values the request sends as separate arguments.
        String md5 = EncryptUtil.reverseMD5(mTaskId + CurrentUser.UserID + favorite.getAnswerID() + i + trim + CurrentUser.SchoolID);
        addDispose(HomeTractSchedule.getNetApi().recommendAnswerResult(mTaskId, CurrentUser.UserID, favorite.getAnswerID(), i, trim, CurrentUser.SchoolID, md5)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>() {
                    @Override
                    public void onSuccess(BaseNewResult<String> data) {
                        // A success updates the row's bean in place rather than searching again. A
                        // cancel clears the flag, time and intro, while a recommend sets flag 1,
                        // the current time and the typed reason.
                        if (i == 0) {
                            ToastUtil.toast("取消推荐成功!");
                            favorite.setIsRecommended(0);
                            favorite.setRecommendedTime("");
                            favorite.setRecommendedIntro("");
                            mFavoritesAdapter.notifyDataSetChanged();
                        } else {
                            dialog.dismiss();
                            ToastUtil.toast("推荐成功!");
                            hideKeyboard();
                            favorite.setIsRecommended(1);
                            favorite.setRecommendedTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
                            favorite.setRecommendedIntro(trim);
                            mFavoritesAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.toast(error);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            // Posts event 1075 before closing, the same event onKeyDown posts on a key press.
            EventBusUtils.post(new EventMessage<>(1075));
            finish();
        } else if (v.getId() == R.id.tv_grade_a) {
            setCurrentScore(0);
        } else if (v.getId() == R.id.tv_grade_b) {
            setCurrentScore(1);
        } else if (v.getId() == R.id.tv_grade_c) {
            setCurrentScore(2);
        } else if (v.getId() == R.id.tv_grade_d) {
            setCurrentScore(3);
        } else if (v.getId() == R.id.tv_grade_e) {
            setCurrentScore(4);
        } else if (v.getId() == R.id.btn_complete_ask) {
            completeAsk();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The delete icon shows only while the box holds text. INVISIBLE keeps its space, so
            // the search bar does not shift.
            if (TextUtils.isEmpty(s.toString())) {
                ivSearchDelete.setVisibility(View.INVISIBLE);
            } else {
                ivSearchDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts event 1075 for every key press that reaches this activity, before the default key
        // handling runs.
        EventBusUtils.post(new EventMessage<>(1075));
        return super.onKeyDown(keyCode, event);
    }

    private void searchFavoritesByNet(String key, boolean isShowHint) {
        // The adapter gets the key before the empty check, so it is updated even when the search
        // is rejected with a toast.
        mFavoritesAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            ToastUtil.toast(getApplicationContext(), "学生姓名或学号不能为空!");
            return;
        }
        // Only page 1 stores the key. Later pages keep the key stored by page 1, which is what
        // load-more passes back in.
        if (pageIndex == 1) {
            mSearchKey = key;
        }

        // A null or empty class id is sent as an empty string.
        String classId = "";
        if (!TextUtils.isEmpty(mClassId)) {
            classId = mClassId;
        }

        addDispose(HomeTractSchedule.getNetApi()
                .getAnswerResult(mTaskId, mTaskOrg, CurrentUser.UserID, CurrentUser.SchoolID, classId, key, pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewTaskCorrectGoingEndBean>>(isShowHint ? StudentAnswerSearchActivity.this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewTaskCorrectGoingEndBean> data) {
                        finishRefresh();
                        loadDataListSuccess(data.getData().getList(), data.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String error) {
                        // A failed load-more steps the page back so the next attempt asks for the
                        // same page again. For example, a failure on page 3 leaves pageIndex at 2,
                        // and the next load-more retries 3.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        finishRefresh();
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(2, error);
                    }
                }));
    }

    /**
     * 刷新成功，进行处理
     */
    private void loadDataListSuccess(List<StudentCorrectBean> tempList, int totalCount) {
        finishRefresh();
        mEmptyLayout.setVisibility(View.GONE);
        // Page 1 replaces the list. A null or empty first page clears the rows and header and
        // shows the no-match message. Later pages are appended to what is already shown.
        if (pageIndex == 1) {
            if (tempList == null || tempList.size() <= 0) {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6, "没有符合条件的学生");
                mFavoritesAdapter.removeAllHeaderView();
                return;
            }
            mFavoriteList.clear();
        }
        mFavoriteList.addAll(tempList);
        mFavoritesAdapter.notifyDataSetChanged();
        AdapterHeadUtils.handleSearchHead(getContext(), mFavoritesAdapter, "个学生", mFavoriteList.size());
        // Load-more closes once the rows held reach totalCount. For example, with totalCount 23
        // and pageSize 10, pages add 10, 20 and then 23 rows, so it closes after page 3.
        if (mFavoriteList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    // 结束刷新
    private void finishRefresh() {
        // Ends both the refresh and the load-more animation, because either one may have started
        // the request. The null check skips this if the layout was never bound.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }


    /**
     * Starts this screen. The extra keys written here are the ones onCreate reads, so the two
     * places must change together.
     */
    public static void newInstance(Context context, String taskId, String classId, int taskState, int taskOrg) {
        Intent intent = new Intent(context, StudentAnswerSearchActivity.class);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_TASK_STATE, taskState);
        intent.putExtra("key_task_org", taskOrg);
        context.startActivity(intent);
    }


    /**
     * 批改详情部分
     */
    private void readOverSheet(StudentCorrectBean favorite) {

        // Stores the answer for completeAsk and postSubmit and shows the grading panel and its
        // bottom bar.
        mSheetBean = favorite;
        llBottom.setVisibility(View.VISIBLE);
        slContent.setVisibility(View.VISIBLE);
        tvStuName.setText(mSheetBean.getStuName() + "(" + mSheetBean.getStuID() + ")");
        // For correct type 2, the grade row shows and the score box is hidden but keeps its space.
        // A stored grade of A to E, in any case, is selected again. An empty or unknown grade
        // leaves the previous selection in place.
        if (mSheetBean.getCorrectType() == 2) {
            llGrade.setVisibility(View.VISIBLE);
            etScore.setVisibility(View.INVISIBLE);
            jtvScoreGradeTitle.setText("作业评级");
            if (!TextUtils.isEmpty(mSheetBean.getScoreOrGrade())) {
                String grade = mSheetBean.getScoreOrGrade();
                if (grade.equalsIgnoreCase("A")) {
                    setCurrentScore(0);
                } else if (grade.equalsIgnoreCase("B")) {
                    setCurrentScore(1);
                } else if (grade.equalsIgnoreCase("C")) {
                    setCurrentScore(2);
                } else if (grade.equalsIgnoreCase("D")) {
                    setCurrentScore(3);
                } else if (grade.equalsIgnoreCase("E")) {
                    setCurrentScore(4);
                }
            }
        } else {
            llGrade.setVisibility(View.INVISIBLE);
            etScore.setVisibility(View.VISIBLE);
            jtvScoreGradeTitle.setText("作业评分");
            if (!TextUtils.isEmpty(mSheetBean.getScoreOrGrade())) {
                // The stored score is parsed as a double and truncated, so "87.5" shows as 87. An
                // empty stored score leaves the box with its earlier text, which is 90 after
                // resetData.
                etScore.setText((int) Double.parseDouble(mSheetBean.getScoreOrGrade()) + "");
            }
        }

        etComments.setText(mSheetBean.getComments());
        if (mIsCorrect) {
            // The button text follows mIsCorrect, which the row click set before calling this
            // method.
            btnCompleteAsk.setText("完成批改");
        } else {
            btnCompleteAsk.setText("完成修改");
        }
        rlMask.setVisibility(View.GONE);
    }

    /**
     * 完成修改/批改
     */
    private void completeAsk() {
        String score;
        // Letter grading sends mGrade as it is. Otherwise the score box must not be empty and must
        // be at most 100; "95" is sent as "95", while "120" gets a toast and nothing is sent.
        if (mSheetBean.getCorrectType() == 2) {
            score = mGrade;
        } else {
            String trim = etScore.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtil.toast("评分不能为空!");
                return;
            }
            int i = Integer.parseInt(trim);
            if (i > 100) {
                ToastUtil.toast("最高分数为100分!");
                return;
            }
            score = i + "";
        }
        postSubmit(score);
    }

    /**
     * 完成批改
     */
    private void postSubmit(String score) {

        // The signature input joins task id, user id, school id, student id, answer id, score and
        // trimmed comments in this order. It leaves out mTaskOrg, which the request does send.
        String md5 = EncryptUtil.reverseMD5(mTaskId + CurrentUser.UserID + CurrentUser.SchoolID + mSheetBean.getStuID() + mSheetBean.getAnswerID() + score + etComments.getText().toString().trim());
        addDispose(HomeTractSchedule.getNetApi().correctNewAnswer(mTaskId, mTaskOrg, CurrentUser.UserID, CurrentUser.SchoolID, mSheetBean.getStuID(), mSheetBean.getAnswerID(), score, etComments.getText().toString().trim(), md5)
                .compose(ScheduleTransformer.commonSchedulers()).subscribeWith(new BaseNewObserver<BaseNewResult<String>>(StudentAnswerSearchActivity.this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> data) {
                        if (mIsCorrect) {
                            ToastUtil.toast("批改成功！");
                        } else {
                            ToastUtil.toast("修改成功！");
                        }
                        // A response of "1" updates the list. A response of "2" leads to
                        // showChooseOver. Any other value only shows the toast before resetData.
                        if (data.getData().equals("1")) {
                            // A temporary bean carries the new score, comment and current time.
                            // Every shown row whose answer id matches it, ignoring case, copies
                            // those values.
                            StudentCorrectBean studentCorrectBean = new StudentCorrectBean();
                            studentCorrectBean.setAnswerID(mSheetBean.getAnswerID());
                            studentCorrectBean.setComments(etComments.getText().toString().trim());
                            studentCorrectBean.setScoreOrGrade(score);
                            studentCorrectBean.setCorrectTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
                            EventBusUtils.post(new EventMessage<>(1075));

                            // Resets to page 1 so that the possible search below starts from the
                            // first page.
                            pageIndex = 1;
                            int index = -1;
                            for (int i = 0; i < mFavoriteList.size(); i++) {
                                StudentCorrectBean tempBean = mFavoriteList.get(i);
                                if (tempBean.getAnswerID().equalsIgnoreCase(studentCorrectBean.getAnswerID())) {
                                    index = i;
                                    tempBean.setScoreOrGrade(studentCorrectBean.getScoreOrGrade());
                                    tempBean.setComments(studentCorrectBean.getComments());
                                    tempBean.setCorrectTime(studentCorrectBean.getCorrectTime());
                                }
                            }
                            // If no shown row matches, the list is reloaded from page 1 using the
                            // box text, with isShowHint set to true. Otherwise the patched rows
                            // are simply redrawn.
                            if (index == -1) {
                                searchFavoritesByNet(etSearchKey.getText().toString().trim(), true);
                            } else {
                                mFavoritesAdapter.notifyDataSetChanged();
                            }
                        } else if (data.getData().equals("2")) {
                            showChooseOver();
                        }
                        // Runs after every successful response, whichever branch ran above, so the
                        // panel closes even while the end-task dialog is showing.
                        resetData();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.toast(error);
                    }
                }));
    }

    private void showChooseOver() {
        View view = View.inflate(getContext(), R.layout.cpht_dialog_correct_end_custom, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        // On cancel, the dialog closes, posts event 1075 and reloads the list from page 1. On
        // confirm, it closes and calls endTask.
        Dialog dialog = DialogUtil.getOnlyCustomView(getContext(), view);

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // 刷新作答列表
            EventBusUtils.post(new EventMessage<>(1075));
            pageIndex = 1;
            searchFavoritesByNet(etSearchKey.getText().toString().trim(), true);
        });
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            endTask();
        });
    }


    /**
     * 结束任务
     */
    private void endTask() {
        // Ends the task on the server with the same task id and org this screen was opened with.
        addDispose(HomeTractSchedule.getNetApi().endNewTask(mTaskId, mTaskOrg, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(StudentAnswerSearchActivity.this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> data) {
                        ToastUtil.toast("结束作业成功!");

                        Intent intent = new Intent(StudentAnswerSearchActivity.this, JNewHomeTractDetailActivity.class);
                        // Passes "Data" to the detail screen as task id, then 2, then org, joined
                        // by commas.
                        intent.putExtra("Data", mTaskId + ",2," + mTaskOrg);
                        startActivity(intent);
                        EventBusUtils.post(new EventMessage<>(119));
                        // After starting the detail screen and posting event 119, asks
                        // ActivityManageUtils to finish this class and
                        // JNewHomeTractDetailActivity.
                        ActivityManageUtils.getInstance().finishActivity(StudentAnswerSearchActivity.class);
                        ActivityManageUtils.getInstance().finishActivity(JNewHomeTractDetailActivity.class);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.toast(error);
                    }
                }));
    }

    /**
     * 重置批改数据
     */
    private void resetData() {
        // Hides the panel and restores the initData defaults: grade A, score 90 and an empty
        // comment. mSheetBean and mIsCorrect keep their values until the next readOverSheet.
        llBottom.setVisibility(View.GONE);
        slContent.setVisibility(View.GONE);
        setCurrentScore(0);
        etScore.setText("90");
        etComments.setText("");
    }
}
