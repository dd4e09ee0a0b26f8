/*
 * Searches the students of one task by name or student number and shows their study-state rows in
 * a paged, pull-to-refresh list. newInstance puts task id, class id, isNoFile, reqTime and
 * answerType into the Intent, and onCreate reads them back before building views, because the
 * adapter and the column header both depend on them. A keyboard search action, a pull refresh or a
 * load-more all go through searchFavoritesByNet into getRecomList, which calls the network API and
 * hands the results to loadDataListSuccess. pageIndex and mSearchKey are shared state: a first
 * page resets the list and fixes the key that later pages reuse.
 */
package com.zenreren.cm.prestudytract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cm.prestudytract.R;
import com.zenreren.cm.prestudytract.adapter.NewStudentStateAdapter;
import com.zenreren.cm.prestudytract.bean.StudentStudyDetailBean;
import com.zenreren.cm.prestudytract.utils.STSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesCustomBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class StudentStateSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; newInstance writes them and initToolData reads them, so both must use
     * these same constants.
     */
    private static final String KEY_TASK_ID = "key_task_id";
    private static final String KEY_IS_NO_FILE = "key_is_no_file";
    private static final String KEY_ANSWER_TYPE = "key_answer_type";
    private static final String KEY_REQ_TIME = "key_req_time";
    private static final String KEY_CLASS_ID = "key_class_id";

    private boolean isNoFile;
    /**
     * Zero means no request time was passed, since initToolData defaults to 0, and initTopState
     * treats zero as having no request time.
     */
    private long reqTime;
    /**
     * Only the values 1 and 2 change header columns in initTopState; any other value, including
     * the default 0, leaves the layout's own visibility.
     */
    private int answerType;
    private String mTaskId;
    private String mCurrentClassId;

    private LinearLayout mLlOne;
    private ImageView mOneUp;
    private ImageView mOneDown;
    private LinearLayout mLlSix;
    private ImageView mSixUp;
    private ImageView mSixDown;
    private LinearLayout mLlTwo;
    private ImageView mTwoUp;
    private ImageView mTwoDown;
    private LinearLayout mLlThree;
    private LinearLayout mLlFour;
    private SmartRefreshLayout mRefreshLayout;

    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;

    private RecyclerView recyclerFavorite;
    private EmptyLayout mEmptyLayout;

    /**
     * Backing list shared with mFavoritesAdapter; it is changed in place and the adapter notified,
     * so it must not be swapped for a new list object.
     */
    private List<StudentStudyDetailBean.ListBean> mFavoriteList;
    private NewStudentStateAdapter mFavoritesAdapter;

    /**
     * One-based page number sent to the API; a new search or a refresh resets it to 1, and
     * load-more increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Key of the search whose first page was last requested; load-more reuses it, so later pages
     * match earlier ones even if the field text changed since.
     */
    private String mSearchKey = "";


    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pst_activity_student_state_search);

        // initToolData must run before initView, because the adapter constructor takes isNoFile,
        // reqTime and answerType.
        initToolData();
        initView();

        // 直接弹出键盘
        showInput(etSearchKey);
    }

    // 根据是否收缴、是否有请求时间和作答类型决定表头各列的显示
    private void initTopState(){
        // For example, reqTime 0 with answerType 1 hides columns three and four, while a nonzero
        // reqTime with answerType 1 shows only column four.
        boolean hasReqTime = reqTime != 0;
        // When isNoFile is true only answerType 2 changes anything, hiding columns one, two and
        // six; columns three and four keep their layout defaults.
        if(isNoFile){
            if(answerType == 2){
                mLlOne.setVisibility(View.GONE);
                mLlTwo.setVisibility(View.GONE);
                mLlSix.setVisibility(View.GONE);
            }
        } else {
            if(hasReqTime){
               if(answerType == 1){
                   mLlThree.setVisibility(View.GONE);
                   mLlFour.setVisibility(View.VISIBLE);
               } else if(answerType == 2){
                   mLlThree.setVisibility(View.VISIBLE);
                   mLlFour.setVisibility(View.VISIBLE);
               }
            } else {
                if(answerType == 1){
                    mLlThree.setVisibility(View.GONE);
                    mLlFour.setVisibility(View.GONE);
                } else if(answerType == 2){
                    mLlThree.setVisibility(View.VISIBLE);
                    mLlFour.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Binds the column views of a freshly inflated header and must run before initTopState, which
     * reads these fields. All sort arrows are hidden here.
     */
    private void initTopView(View view) {
        mLlOne = (LinearLayout)view.findViewById(R.id.ll_one);
        mOneUp = (ImageView)view.findViewById(R.id.one_up);
        mOneDown = (ImageView)view.findViewById(R.id.one_down);
        mLlSix = (LinearLayout)view.findViewById(R.id.ll_six);
        mSixUp = (ImageView)view.findViewById(R.id.six_up);
        mSixDown = (ImageView)view.findViewById(R.id.six_down);
        mLlTwo = (LinearLayout)view.findViewById(R.id.ll_two);
        mTwoUp = (ImageView)view.findViewById(R.id.two_up);
        mTwoDown = (ImageView)view.findViewById(R.id.two_down);
        mLlThree = (LinearLayout)view.findViewById(R.id.ll_three);
        mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        mOneUp.setVisibility(View.GONE);
        mOneDown.setVisibility(View.GONE);
        mSixUp.setVisibility(View.GONE);
        mSixDown.setVisibility(View.GONE);
        mTwoUp.setVisibility(View.GONE);
        mTwoDown.setVisibility(View.GONE);
    }

    private void initToolData() {
        Intent intent = getIntent();
        mTaskId = getIntent().getStringExtra(KEY_TASK_ID);
        isNoFile = intent.getBooleanExtra(KEY_IS_NO_FILE, false);
        reqTime = intent.getLongExtra(KEY_REQ_TIME, 0);
        answerType = intent.getIntExtra(KEY_ANSWER_TYPE, 0);
        mCurrentClassId = intent.getStringExtra(KEY_CLASS_ID);
    }

    private void initView() {
        recyclerFavorite = (RecyclerView) findViewById(R.id.recycler_favorite);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        etSearchKey = findViewById(R.id.et_search_key);
        ivSearchDelete = findViewById(R.id.iv_search_delete);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tvSearchCancel.setOnClickListener(this);

        etSearchKey.setHint("请输入学生姓名或学号搜索");
        // Clearing the text fires textWatcher, which then hides this button.
        ivSearchDelete.setOnClickListener(v -> etSearchKey.setText(""));
        etSearchKey.addTextChangedListener(textWatcher);
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            // The IME search action always starts a new search from page 1 with a progress dialog;
            // returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String inputKey = etSearchKey.getText().toString().trim();
                hideKeyboard();
                pageIndex = 1;
                searchFavoritesByNet(inputKey, true);
                return true;
            }
            return false;
        });

        mFavoriteList = new ArrayList<>();
        mFavoritesAdapter = new NewStudentStateAdapter(mFavoriteList, isNoFile,reqTime,answerType);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.setAdapter(mFavoritesAdapter);
        recyclerFavorite.addItemDecoration(new SpacesCustomBottomDecoration(15));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more uses mSearchKey rather than the field text, so it continues the last
                // submitted search.
                pageIndex++;
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reads the current field text, so pulling down after editing starts the
                // first page of the new key, without a progress dialog.
                pageIndex = 1;
                searchFavoritesByNet(etSearchKey.getText().toString().trim(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // INVISIBLE rather than GONE keeps the icon's space, so the field does not change
            // width as text appears or disappears.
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

    /**
     * 按姓名或学号查询学生
     */
    private void searchFavoritesByNet(String searchKey, boolean showProgressDia) {
        // An empty key only stops the refresh and load-more indicators and clears the adapter key;
        // rows already shown stay on screen.
        if (TextUtils.isEmpty(searchKey)) {
            finishRefersh();
            mFavoritesAdapter.setKey("");
            ToastUtil.toast(getApplicationContext(), "学生姓名或学号不能为空!");
        } else {
            // mSearchKey changes only on a first page, so later pages cannot switch keys partway
            // through a listing.
            if (pageIndex == 1) {
                mSearchKey = searchKey;
            }
            mFavoritesAdapter.setKey(searchKey);
            getRecomList(searchKey, pageIndex, pageSize, showProgressDia);
        }
    }

    public void getRecomList(String key, int pageIndex, int pageSize, boolean showProgressDia) {
        String device = "";
        int source = 2;
        String taskId = mTaskId;
        String stuId = CurrentUser.UserID;
        String schoolId = CurrentUser.SchoolID;
        String classId = mCurrentClassId;
        addDispose(STSchedule.getNetApi().getLearnDetail(taskId, stuId, schoolId, key, classId,
                pageSize, pageIndex, device, source)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<StudentStudyDetailBean>>(showProgressDia ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<StudentStudyDetailBean> stringBaseNewResult) {
                        loadDataListSuccess(stringBaseNewResult.getData().getList(), stringBaseNewResult.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String error) {
                        finishRefersh();
                        // After an error, load-more is turned off and the error view shown, until
                        // a later success enables loading again.
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, error);
                    }
                })
        );
    }

    private void finishRefersh() {
        if (mRefreshLayout != null) {
            // Both are ended because this method serves refresh, load-more and empty input alike,
            // and does not know which one is pending.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadDataListSuccess(List<StudentStudyDetailBean.ListBean> list, int totalCount) {
        finishRefersh();
        // Hides any earlier error or empty view before deciding what this page shows.
        mEmptyLayout.setVisibility(View.GONE);
        if (pageIndex == 1) {
            // An empty first page clears mFavoriteList, shows the empty view and drops the old
            // headers, so no rows from the previous search stay in the adapter.
            if (list == null || list.size() <= 0) {
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6, "没有符合条件的学生");
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mFavoritesAdapter.removeAllHeaderView();
                return;
            }
            // A non-empty first page replaces the old rows; any later page is appended below.
            mFavoriteList.clear();
        }
        mFavoriteList.addAll(list);
        mFavoritesAdapter.notifyDataSetChanged();
        // Headers are removed and rebuilt on every page, so exactly two remain afterwards: the
        // count hint and the column header.
        mFavoritesAdapter.removeAllHeaderView();

        View searchHead = View.inflate(this, R.layout.cpbase_head_search_hint, null);
        TextView tvHint = searchHead.findViewById(R.id.tv_search_head_hint);
        // totalCount is the server's total for the whole search, not the number of rows loaded so
        // far.
        tvHint.setText(String.format("共搜索到%s个学生", totalCount));

        View headView = View.inflate(this, R.layout.pst_cpps_student_study_state_head, null);
        // New header views must be bound before initTopState applies the column visibility rules
        // to them.
        initTopView(headView);
        initTopState();
        mFavoritesAdapter.addHeaderView(searchHead);
        mFavoritesAdapter.addHeaderView(headView);
        // With pageSize 10 and totalCount 23, pages one and two leave 10 and 20 rows, so load-more
        // stays on; page three brings 23, which meets the total and ends loading.
        if (mFavoriteList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * The arguments become the extras that initToolData reads back when the activity is created.
     */
    public static void newInstance(Context context, String mTaskId, boolean isNoFile, Long reqTime ,int answerType, String classId) {
        Intent intent = new Intent(context, StudentStateSearchActivity.class);
        intent.putExtra(KEY_TASK_ID, mTaskId);
        intent.putExtra(KEY_IS_NO_FILE, isNoFile);
        intent.putExtra(KEY_REQ_TIME, reqTime);
        intent.putExtra(KEY_ANSWER_TYPE, answerType);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);
    }
}
