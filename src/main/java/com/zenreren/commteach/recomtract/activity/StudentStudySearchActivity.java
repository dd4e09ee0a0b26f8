/*
 * Shows a search screen that finds students by name or student number within one topic and an
 * optional class, and pages through the results. Every request goes through searchFavoritesByNet:
 * a keyboard search and pull-to-refresh restart at page 1, and load-more asks for the next page. A
 * successful reply goes to loadRecommendListSuccess, which replaces or extends the shared row list
 * and decides whether load-more stays enabled. pageIndex and mSearchKey are shared by all three
 * entry points, so each entry point sets pageIndex before it calls searchFavoritesByNet.
 */
package com.zenreren.commteach.recomtract.activity;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.adapter.StudentStudyAdapter;
import com.zenreren.commteach.recomtract.bean.StudentStudyBean;
import com.zenreren.commteach.recomtract.bean.StudentStudyResultBean;
import com.zenreren.commteach.recomtract.util.RecomTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.AdapterHeadUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class StudentStudySearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra for the class id; unlike the topic key it is public, so other code can refer to
     * it.
     */
    public static final String KEY_CLASS_ID = "key_class_id";
    private static final String KEY_TOPIC_ID = "key_topic_id";

    private String topicId;
    private String classId;

    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;

    /**
     * Pages are 1-based. Refresh and a new search reset this to 1, and load-more increments it
     * before the request is sent.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every request, and so the most rows each page can add.
     */
    private int pageSize = 10;
    /**
     * Key saved when page 1 is requested, so load-more keeps asking for the same search even if
     * the text field has changed since.
     */
    private String mSearchKey = "";
    private RecyclerView recyclerFavorite;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing rows for mFavoritesAdapter; rows are changed here and then shown through
     * notifyDataSetChanged.
     */
    private List<StudentStudyBean> mFavoriteList;
    private StudentStudyAdapter mFavoritesAdapter;
    private EmptyLayout mEmptyLayout;


    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cprt_activity_student_study_search);

        // Either extra may be missing and read as null; a null classId is sent to the server as an
        // empty string.
        topicId = getIntent().getStringExtra(KEY_TOPIC_ID);
        classId = getIntent().getStringExtra(KEY_CLASS_ID);

        initView();
        showInput(etSearchKey);

    }

    /**
     * Starts this screen rather than returning an instance, passing both ids as intent extras.
     */
    public static void newInstance(Context context, String topicId, String classId) {
        Intent intent = new Intent(context, StudentStudySearchActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);
    }

    private void initView() {

        recyclerFavorite = findViewById(R.id.recycler_favorite);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        etSearchKey = (EditText) findViewById(R.id.et_search_key);
        ivSearchDelete = (ImageView) findViewById(R.id.iv_search_delete);
        tvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        mRefreshLayout = findViewById(R.id.refresh_layout);

        tvSearchCancel.setOnClickListener(this);
        etSearchKey.setHint("请输入学生姓名或学号搜索");
        // Clearing the field fires the text watcher, which hides this delete icon again.
        ivSearchDelete.setOnClickListener(v -> etSearchKey.setText(""));
        etSearchKey.addTextChangedListener(textWatcher);
        // Only the keyboard's search action starts a new search at page 1, with the loading
        // indicator shown; any other action returns false so the default handling still runs.
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWord = etSearchKey.getText().toString().trim();
                hideKeyboard();
                pageIndex = 1;
                searchFavoritesByNet(keyWord, true);
                return true;
            }
            return false;
        });

        mFavoriteList = new ArrayList<>();
        mFavoritesAdapter = new StudentStudyAdapter(mFavoriteList);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.setAdapter(mFavoritesAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request, and the request reuses mSearchKey
                // rather than the field's current text.
                pageIndex++;
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh rereads the field, so text edited since the last search becomes the new
                // key.
                pageIndex = 1;
                searchFavoritesByNet(etSearchKey.getText().toString().trim(), false);
            }
        });

    }

    /**
     * Created by an instance initializer, which runs before onCreate, so it already exists when
     * initView registers it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(s.toString())) {
                // INVISIBLE rather than GONE keeps the icon's space, so the edit field does not
                // change width while typing.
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
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }


    /**
     * Sends one page request for key at the current pageIndex; hasLoading decides whether the
     * observer gets the activity (keyboard search) or null (refresh and load-more).
     */
    private void searchFavoritesByNet(String key, boolean hasLoading) {
        // The adapter's highlight key is set before the empty check, so an empty key also clears
        // highlighting in the rows shown.
        mFavoritesAdapter.setKey(key);

        // An empty key sends no request; the refresh and load-more spinners are still stopped so
        // they do not keep running.
        if (TextUtils.isEmpty(key)) {
            finishFresh();
            ToastUtil.toast(getApplicationContext(), "学生姓名或学号不能为空!");
            return;
        }
        // Only page 1 records the key, which fixes it for the pages that follow.
        if (pageIndex == 1) {
            mSearchKey = key;
        }
        addDispose(RecomTractSchedule.getNetApi().getClassLearningDetails(topicId,
                CurrentUser.UserID,
                CurrentUser.SchoolID,
                TextUtils.isEmpty(classId) ? "" : classId,
                pageSize,
                pageIndex,
                "",
                2,
                key)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<StudentStudyResultBean>>(hasLoading ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<StudentStudyResultBean> result) {
                        // A reply with no data is shown as an error in the empty layout, not as an
                        // empty result.
                        if (result.getData() == null) {
                            finishFresh();
                            loadEmptyError(mEmptyLayout,"获取数据失败");
                            return;
                        }
                        loadRecommendListSuccess(result.getData().getList(), result.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        finishFresh();
                        // After an error load-more is turned off, so the user must refresh or
                        // search again to go on.
                        mRefreshLayout.setEnableLoadMore(false);
                        loadEmptyError(mEmptyLayout,errorMsg);
                    }
                }));
    }

    /**
     * Stops both the refresh and the load-more animation, whichever one started the request.
     */
    private void finishFresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Merges one page of results: page 1 replaces the list and later pages append; rowCount is the
     * server's total used to decide whether more pages remain.
     */
    private void loadRecommendListSuccess(List<StudentStudyBean> data, int rowCount) {
        finishFresh();
        mEmptyLayout.setVisibility(View.GONE);

        // Page 1 clears the old rows. An empty page 1 shows the empty view.
        if (pageIndex == 1) {
            if (data == null || data.size() <= 0) {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6, "没有符合条件的学生");
                return;
            } else {
                mFavoriteList.clear();
            }
        }

        mFavoriteList.addAll(data);
        mFavoritesAdapter.notifyDataSetChanged();
        // For example, with a total of 23 and pages of 10, the list grows to 10 and then 20 with
        // load-more enabled, and to 23 on page 3, which marks that there is no more data.
        if (mFavoriteList.size() >= rowCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }

        // Refreshes the adapter's header with the number of students now loaded.
        AdapterHeadUtils.handleSearchHead(getContext(), mFavoritesAdapter, "个学生", mFavoriteList.size());
    }


}
