/*
 * Searches schools by keyword on the server and returns the picked school's name and decrypted
 * server address to the caller. A search runs only on an explicit action: the keyboard's search
 * key, the right-hand text button, or tapping the empty layout to retry. Typing only toggles the
 * clear icon and relabels that button. Each search clears and refills mSchoolList, which the
 * adapter wraps, and refreshUI switches between the list container and the empty layout.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.adapter.SchoolAdapter;
import com.zenreren.cpbase.authentication.api.AuthenticationLoader;
import com.zenreren.cpbase.authentication.bean.SchoolBean;
import com.zenreren.cpbase.authentication.bean.SchoolInfoResult;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class SelectSchoolActivity extends BaseActivity {

    private EditText etSchoolKey;
    private ImageView ivSchoolDelete;
    private TextView tvCancelSearch;

    // 选择学校列表
    private List<SchoolBean> mSchoolList;
    private RecyclerView mRecyclerSchool;
    private SchoolAdapter mAdapter;

    // 有数据
    private LinearLayout mLLHaveData;

    private EmptyLayout emptyLayout;

    /**
     * Result code passed to setResult when a school is picked. It has the same value as the
     * constant in SelectAllSchoolActivity.
     */
    public static final int RESULT_SELECT_SCHOOL_CODE = 0x22;

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_select_school);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        etSchoolKey = findViewById(R.id.et_school_key);
        // Only focus is requested here; no keyboard is opened explicitly.
        etSchoolKey.requestFocus();
        ivSchoolDelete = findViewById(R.id.iv_school_delete);
        // The clear icon stays hidden until text is entered.
        ivSchoolDelete.setVisibility(View.INVISIBLE);
        tvCancelSearch = findViewById(R.id.tv_cancel_search);

        mLLHaveData = findViewById(R.id.ll_have_data);
        mSchoolList = new ArrayList<>();
        mRecyclerSchool = findViewById(R.id.recycler_school);
        // The adapter wraps the mSchoolList instance, so searchSchool must mutate that list rather
        // than reassign it.
        mAdapter = new SchoolAdapter(R.layout.authentication_item_school, mSchoolList);
        mRecyclerSchool.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerSchool.setAdapter(mAdapter);

        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry re-runs the search with the current box text. If the box is empty, it
                // only shows the empty-name toast.
                searchSchool(etSchoolKey.getText().toString().trim());
            }
        });

        etSchoolKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivSchoolDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivSchoolDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the box, sets the label to 取消. No code path sets it
                // back, so the button then finishes the activity.
                tvCancelSearch.setText("取消");
            }
        });

        etSchoolKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, by returning true. Other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String schoolKey = etSchoolKey.getText().toString().trim();

                    hideKeyboard();

                    searchSchool(schoolKey);

                    return true;
                }
                return false;
            }
        });

        ivSchoolDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSchoolKey.setText("");
            }
        });

        tvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String schoolKey = etSchoolKey.getText().toString().trim();

                // The button's behaviour depends on its label: 取消 closes the screen, and any other
                // label hides the keyboard and searches.
                if (tvCancelSearch.getText().toString().equalsIgnoreCase("取消")) {
                    finish();
                } else {
                    hideKeyboard();

                    searchSchool(schoolKey);
                }
            }
        });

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

                setResult(RESULT_SELECT_SCHOOL_CODE, intent);

                finish();
            }
        });
    }

    /**
     * 搜索学校
     */
    private void searchSchool(String schoolKey) {
        // An empty key is rejected with a toast before the dialog is shown, so no request is sent.
        if (TextUtils.isEmpty(schoolKey)) {
            ToastUtil.show(this, "学校名称不能为空!", 0);
            return;
        }

        showProcessDialog();

        // Fixed base address, already ending in the slash that Retrofit requires.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit("http://support.example/API/SchoolMgr/");
        AuthenticationLoader authenticationLoader = new AuthenticationLoader(retrofit);
        // Sends both the reverseMD5 of the key and the plain key.
        authenticationLoader.searchSchoolInfoByKeyword(EncryptUtil.reverseMD5(schoolKey),
                schoolKey).subscribe(new Consumer<SchoolInfoResult>() {
            @Override
            public void accept(SchoolInfoResult schoolInfoResult) throws Exception {
                dismissProcessDialog();

                // A null result shows error type 2 and hides the list container, but leaves
                // mSchoolList as it was.
                if (schoolInfoResult == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mLLHaveData.setVisibility(View.GONE);
                    emptyLayout.setErrorType(2);
                    return;
                }

                // The list is cleared before the code check, so a successful empty result ends
                // with an empty list.
                mSchoolList.clear();
                if (schoolInfoResult.getCode() == 1) {
                    List<SchoolBean> resultSchoolList = schoolInfoResult.getSchoolList();

                    if (resultSchoolList != null && resultSchoolList.size() > 0) {
                        mSchoolList.addAll(resultSchoolList);
                        refreshUI();
                    } else {
                        // A success with no schools still goes through refreshUI, which shows the
                        // "not found" empty state.
                        refreshUI();
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mLLHaveData.setVisibility(View.GONE);
                    emptyLayout.setErrorType(2);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();

                emptyLayout.setVisibility(View.VISIBLE);
                mLLHaveData.setVisibility(View.GONE);
                emptyLayout.setErrorType(2);
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshUI() {
        // A null or empty list shows error type 6 with its message and hides the list container.
        // The adapter is notified in both cases.
        if (mSchoolList != null && mSchoolList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            mLLHaveData.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            mLLHaveData.setVisibility(View.GONE);
            emptyLayout.setErrorType(6, "暂未搜索到学校");
        }
        mAdapter.notifyDataSetChanged();
    }
}
