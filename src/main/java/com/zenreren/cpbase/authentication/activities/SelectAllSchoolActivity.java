/*
 * Lists every school in a letter-sorted, searchable list and returns the chosen school's name and
 * decrypted server address to the caller. On create it binds the views, wires the side index bar,
 * retry and scroll listeners, then fetches the full list from a server whose base address comes
 * from the manifest meta-data. A non-empty successful result is sorted by pinyin first letter,
 * shown, and replaces the locally stored copy through SchoolListResponse. Failed or rejected
 * requests fall back to that stored copy. Typing in the search box queries the stored copy, not
 * the server, so search only finds schools saved by an earlier successful fetch.
 */
package com.zenreren.cpbase.authentication.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.adapter.AllSchoolAdapter;
import com.zenreren.cpbase.authentication.api.AuthenticationLoader;
import com.zenreren.cpbase.authentication.bean.SchoolBean;
import com.zenreren.cpbase.authentication.bean.SchoolInfoResult;
import com.zenreren.cpbase.authentication.dao.SchoolListResponse;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.PinyinComparator;
import com.zenreren.cpbase.authentication.utils.PinyinUtils;
import com.zenreren.cpbase.authentication.view.OnVerticalScrollListener;
import com.zenreren.cpbase.authentication.view.SideBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Retrofit;

public class SelectAllSchoolActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivAuthenticationLeft;
    private TextView tvAuthenticationTitle;

    private EditText etSchoolKey;
    private ImageView ivSchoolDelete;

    private LinearLayout llHaveData;
    private TextView searchSchoolHint;
    private RecyclerView recyclerSchool;

    /**
     * Backing list shared with mAdapter, which is built over this same instance. It is cleared and
     * refilled in place, never reassigned, so the adapter keeps seeing the current data.
     */
    private List<SchoolBean> mSchoolList;
    private AllSchoolAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private EmptyLayout emptyLayout;

    /**
     * Result code passed to setResult when a school is picked. The caller compares the returned
     * code against it.
     */
    public static final int RESULT_SELECT_SCHOOL_CODE = 0x22;
    private SideBar sideBar;
    private TextView tvLetterDialog;

    // 点击右边侧边栏，首字母位置滚动到顶部
    private int mToPosition;
    private boolean mShouldScroll;

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_all_school);

        // The order matters: initEnvent and initListener dereference views assigned in initView,
        // and getDataFromNet reaches mAdapter through refreshUI.
        initView();

        initEnvent();

        initListener();

        getDataFromNet();
    }

    private void initEnvent() {
        // getPositionForSection returns -1 when no list entry has the touched letter, and the
        // scroll is then skipped.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                hideKeyboard();
                // 滑动到相应位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    smoothMoveToPosition(recyclerSchool, position);
                }
            }
        });

        // Tapping the empty layout retries the whole server fetch.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });

        // Every scroll direction, including reaching the top, closes the soft keyboard.
        recyclerSchool.setOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();

                hideKeyboard();
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();

                hideKeyboard();
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();

                hideKeyboard();
            }
        });
    }

    /**
     * 从服务器获取数据
     */
    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        // Both the success consumer and the error consumer dismiss this dialog before doing
        // anything else.
        showProcessDialog();

        String address = getSelectSchoolAddressFromMata();
        // A missing or empty meta-data value falls back to a fixed base address. Otherwise a
        // trailing slash is appended when absent, because Retrofit requires base URLs to end in
        // "/". For example, a value ending in "api" becomes "api/".
        if (TextUtils.isEmpty(address)) {
            address = "http://support.example/";
        } else {
            if (!address.endsWith("/"))
                address = address + "/";
        }

        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        AuthenticationLoader authenticationLoader = new AuthenticationLoader(retrofit);
        // The request key is the reverseMD5 of "all". A null result and a non-success code both
        // take the same stored-copy fallback as a thrown error.
        authenticationLoader.getAllSchoolInfo(EncryptUtil.reverseMD5("all")).subscribe(new Consumer<SchoolInfoResult>() {
            @Override
            public void accept(SchoolInfoResult schoolInfoResult) throws Exception {
                dismissProcessDialog();

                if (schoolInfoResult == null) {
                    handleNetWorkError();
                    return;
                }

                // Only code 1 counts as success.
                if (schoolInfoResult.getCode() == 1) {
                    List<SchoolBean> resultSchoolList = schoolInfoResult.getSchoolList();
                    if (resultSchoolList != null && resultSchoolList.size() > 0) {
                        // refreshUI returns the sorted list with sort letters already set, so the
                        // stored copy keeps that order and those letters.
                        List<SchoolBean> schoolBeans = refreshUI(resultSchoolList);

                        // 将获取到数据保存至数据库
                        SchoolBean[] schoolBeanArray = new SchoolBean[schoolBeans.size()];
                        // The stored copy is replaced wholesale by deleting before inserting, so
                        // it mirrors the latest server response.
                        SchoolListResponse.getInstance(getContext()).deleteAllSchools();
                        SchoolListResponse.getInstance(getContext()).insertSchoolList(schoolBeans.toArray(schoolBeanArray));
                    } else {
                        // An empty server list also wipes the stored copy, so later searches and
                        // the error fallback find nothing.
                        SchoolListResponse.getInstance(getContext()).deleteAllSchools();
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(5);
                    }
                } else {
                    handleNetWorkError();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();

                handleNetWorkError();
            }
        });
    }

    /**
     * 获取选择学校配置地址
     */
    private String getSelectSchoolAddressFromMata() {
        // Starts as "" so an absent meta-data bundle yields an empty address. getString can still
        // return null when the key is missing, and TextUtils.isEmpty in the caller treats that
        // case the same way.
        String address = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                address = bundle.getString("SelectSchoolAddress");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the address stays "", which leads the caller to the fixed fallback
            // address.
            e.printStackTrace();
        }

        return address;
    }

    /**
     * 网络请求出错
     */
    private void handleNetWorkError() {
        // 网络请求失败，从数据库中直接取
        List<SchoolBean> dbSchoolList = SchoolListResponse.getInstance(SelectAllSchoolActivity.this).getAllSchoolList();

        // A failed request shows whatever the last successful fetch stored. If nothing was stored,
        // the empty layout is shown with error type 2.
        if (dbSchoolList != null && dbSchoolList.size() > 0) {
            refreshUI(dbSchoolList);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(2);
        }
    }

    /**
     * 刷新界面
     */
    private List<SchoolBean> refreshUI(List<SchoolBean> results) {
        // Hides the empty layout first, because any call here means there is data to show.
        emptyLayout.setVisibility(View.GONE);
        List<SchoolBean> schoolBeans = new ArrayList<SchoolBean>();
        for (int i = 0; i < results.size(); i++) {
            SchoolBean schoolBean = results.get(i);
            // The sort letter is the first character of the converted first-letter string,
            // upper-cased; for example, a string starting with "b" gives "B". An empty converted
            // string would make substring throw.
            String letters = PinyinUtils.ccs2Pinyin(PinyinUtils.getPinyinFirstLetter(schoolBean.getSchoolName())).substring(0, 1).toUpperCase();

            // The beans are modified in place, so the caller's objects also carry the sort letter.
            // getDataFromNet stores these same objects.
            schoolBean.setSortLetters(letters);

            schoolBeans.add(schoolBean);
        }

        // 对数据根据sort_letter进行排序
        Collections.sort(schoolBeans, new PinyinComparator());

        // The list is refilled in place rather than replaced, because mAdapter holds this exact
        // list instance.
        mSchoolList.clear();
        mSchoolList.addAll(schoolBeans);
        mAdapter.notifyDataSetChanged();

        return schoolBeans;
    }

    private void initListener() {
        ivAuthenticationLeft.setOnClickListener(this);
        ivSchoolDelete.setOnClickListener(this);

        // The title text is set here in code.
        tvAuthenticationTitle.setText("选择学校");

        etSchoolKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty or whitespace-only key restores browse mode. The side bar and section
                // heads are shown, the count hint is hidden, and the full stored list is reloaded.
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    ivSchoolDelete.setVisibility(View.INVISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                    searchSchoolHint.setVisibility(View.GONE);
                    mAdapter.setShowHead(true);
                    mAdapter.setKey("");

                    List<SchoolBean> dbSchoolList = SchoolListResponse.getInstance(getContext()).getAllSchoolList();
                    if (dbSchoolList != null && dbSchoolList.size() > 0) {
                        refreshUI(dbSchoolList);
                    } else {
                        mSchoolList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ivSchoolDelete.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.INVISIBLE);
                    searchSchoolHint.setVisibility(View.VISIBLE);
                    mAdapter.setShowHead(false);
                    // The trimmed key is handed to the adapter, and section heads are turned off
                    // while searching.
                    mAdapter.setKey(charSequence.toString().trim());

                    // The trimmed key is wrapped in % on both sides; typing "一中" queries "%一中%".
                    List<SchoolBean> dbSchoolList = SchoolListResponse.getInstance(getContext()).findSchoolListByKey("%" + charSequence.toString().trim() + "%");
                    if (dbSchoolList != null && dbSchoolList.size() > 0) {
                        // The hint shows the number of matches, and refreshUI then sorts the
                        // matches by letter.
                        searchSchoolHint.setText("共搜索到" + dbSchoolList.size() + "所学校:");

                        refreshUI(dbSchoolList);
                    } else {
                        searchSchoolHint.setText("共搜索到0所学校:");

                        // No match empties the list directly rather than through refreshUI, so the
                        // empty layout's visibility is left unchanged.
                        mSchoolList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ivAuthenticationLeft = findViewById(R.id.iv_authentication_Left);
        tvAuthenticationTitle = findViewById(R.id.tv_authentication_Title);

        etSchoolKey = findViewById(R.id.et_school_key);
        // Requests focus and schedules the soft keyboard as soon as the search box is found.
        openKeyBoard(etSchoolKey);
        ivSchoolDelete = findViewById(R.id.iv_school_delete);

        llHaveData = findViewById(R.id.ll_have_data);
        searchSchoolHint = findViewById(R.id.search_school_hint);
        recyclerSchool = findViewById(R.id.recycler_school);

        emptyLayout = findViewById(R.id.emptyLayout);

        sideBar = findViewById(R.id.slide_bar);
        tvLetterDialog = findViewById(R.id.tv_letter_dialog);
        sideBar.setTextView(tvLetterDialog);

        mSchoolList = new ArrayList<>();
        mAdapter = new AllSchoolAdapter(mSchoolList);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerSchool.setLayoutManager(mLayoutManager);
        recyclerSchool.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click arriving while the list is empty.
                if (mSchoolList.size() <= 0) {
                    return;
                }

                SchoolBean schoolBean = mSchoolList.get(position);
                Intent intent = new Intent();
                intent.putExtra("SchoolName", schoolBean.getSchoolName());
                // The server address is stored encrypted and is decrypted before being returned to
                // the caller.
                intent.putExtra("SchoolAddress", EncryptUtil.LgMgr_ParamDecrypt(schoolBean
                        .getSchoolMainSvrAddr()));

                // The caller receives RESULT_SELECT_SCHOOL_CODE with the SchoolName and
                // SchoolAddress extras.
                setResult(RESULT_SELECT_SCHOOL_CODE, intent);
                finish();
            }
        });
    }

    public void openKeyBoard(final EditText edt) {
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        edt.requestFocus();

        // The keyboard is requested after a 200 ms delay, and that request runs on the Timer's own
        // thread. The cursor is then moved to the end of any existing text.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(edt, 0);
                edt.setSelection(edt.getText().length());
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_authentication_Left) {
            finish();
        } else if (view.getId() == R.id.iv_school_delete) {
            // Clearing the text fires the TextWatcher's empty branch, which restores the full
            // list.
            etSchoolKey.setText("");
        }
    }

    /**
     * 滚动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int n) {
        // Adapter positions of the first and last children currently laid out, that is, the
        // visible range.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // Suppose positions 10 to 20 are visible. For n = 5, smoothScrollToPosition is used. For n
        // = 15, child index 5 is scrolled up by its top offset so it lands at the top. For n = 30,
        // smoothScrollToPosition is used and mToPosition and mShouldScroll are recorded.
        if (n < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后

            int position = n - firstItem;
            // Guards against the child index falling outside the laid-out children.
            if (position < 0 || position >= mRecyclerView.getChildCount()) {
                return;
            }

            int top2 = mRecyclerView.getChildAt(position).getTop();
            mRecyclerView.smoothScrollBy(0, top2);
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(n);
            mToPosition = n;
            mShouldScroll = true;
        }
    }
}
