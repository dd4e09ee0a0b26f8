/*
 * Loads the teachers for a school and subject from the server, lets the user mark one, then either
 * applies or returns that choice depending on a source type passed in the launching intent.
 * onCreate reads the intent extras, sets the title, builds the list and then starts the load. The
 * confirm button reads the marked row from mData, the same list the adapter displays. Source type
 * 1 sends a change-teacher request and closes on success, while types 2 and 3 hand the chosen
 * teacher back as a "teacher" extra. The search row opens SearchTeacherActivity with the same
 * extras and relays its RESULT_OK back to the caller.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.adapter.SearchTeacherAdapter;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.OperateResultBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SearchTeacherBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class TeacherDisplayActivity extends BaseActivity {
    /**
     * Extra keys read in onCreate and forwarded unchanged to SearchTeacherActivity, so both
     * screens are launched with the same keys.
     */
    public static final String KEY_SCHEDULE_ID = "key_schedule_id";
    public static final String KEY_SCHOOL_ID = "key_school_id";
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_SOURCE_TYPE = "key_source_type";

    /**
     * Ids taken from the launching intent; each is null when its extra is absent, and they are
     * passed on to requests and to the search screen as they are.
     */
    private String mSubjectId, mSchoolID, mScheduleID;
    /**
     * Backing list shared with mAdapter; refreshUI appends into it and the click handlers flip
     * select flags in place, so the instance created in initView must not be swapped out.
     */
    private List<SearchTeacherBean> mData;
    private RecyclerView mRecyclerTeacher;
    private SearchTeacherAdapter mAdapter;
    /**
     * Picks the flow: 1, 2 or 3. It defaults to -1 when the extra is missing, and then no title is
     * set, the search row launches nothing and confirm does nothing.
     */
    private int mSourceType;
    private EmptyLayout emptyLayout;
    private LinearLayout mLlSearchTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_teacher_display);

        // Runs before the load because getDataFromNet and changeTeacher read Schedule.addreess,
        // and the load also reads Schedule.token.
        Schedule.refreshAddress(this);
        mScheduleID = getIntent().getStringExtra(TeacherDisplayActivity.KEY_SCHEDULE_ID);
        mSchoolID = getIntent().getStringExtra(TeacherDisplayActivity.KEY_SCHOOL_ID);
        mSubjectId = getIntent().getStringExtra(TeacherDisplayActivity.KEY_SUBJECT_ID);
        mSourceType = getIntent().getIntExtra(TeacherDisplayActivity.KEY_SOURCE_TYPE, -1);
        // initToolView must follow reading mSourceType since it branches on it. initView must
        // precede getDataFromNet because the callbacks use emptyLayout, mRecyclerTeacher and
        // mAdapter.
        initToolView();
        initView();
        getDataFromNet();
    }

    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        Retrofit mRetrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader mLoader = new TeacherScheduleLoader(mRetrofit);
        // Passes an empty string as the key argument; the response is a BaseResult wrapping a list
        // of SearchTeacherBean.
        mLoader.getTeacherInfoBySubjectIDAndKey(mSchoolID, mSubjectId, "")
                .subscribe(new BaseObserver<BaseResult<List<SearchTeacherBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<SearchTeacherBean>> listBaseResult) {
                        // This local shadows the field; refreshUI copies its items into the field
                        // list the adapter holds.
                        List<SearchTeacherBean> mData = listBaseResult.getData();
                        refreshUI(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the empty layout is shown with error type 2 and the message;
                        // tapping it calls getDataFromNet again through the listener set in
                        // initView.
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerTeacher.setVisibility(View.INVISIBLE);
                        emptyLayout.setErrorType(2, msg);
                    }
                });
    }

    private void refreshUI(List<SearchTeacherBean> mData) {
        // A null list and an empty list are handled alike: the empty layout is shown with error
        // type 5 and a no-teacher-data message.
        if (mData != null && mData.size() > 0) {
            emptyLayout.setVisibility(View.INVISIBLE);
            mRecyclerTeacher.setVisibility(View.VISIBLE);
            // Appends rather than replaces, and notifyDataSetChanged redraws from the shared list.
            this.mData.addAll(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerTeacher.setVisibility(View.INVISIBLE);
            emptyLayout.setErrorType(5, "暂无教师数据!");
        }
    }

    private void initView() {
        mLlSearchTeacher = findViewById(R.id.ll_top_search);
        mRecyclerTeacher = findViewById(R.id.recycler_teacher);
        mData = new ArrayList<>();
        // The adapter keeps the same mData reference, so changing the list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        mAdapter = new SearchTeacherAdapter(R.layout.cptimetable_item_search_teacher, mData, true);
        mRecyclerTeacher.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerTeacher.setAdapter(mAdapter);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        mLlSearchTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherDisplayActivity.this, SearchTeacherActivity.class);
                intent.putExtra(KEY_SCHEDULE_ID, mScheduleID);
                intent.putExtra(KEY_SCHOOL_ID, mSchoolID);
                intent.putExtra(KEY_SUBJECT_ID, mSubjectId);
                intent.putExtra(KEY_SOURCE_TYPE, mSourceType);

                // The request code equals the source type so onActivityResult can tell which flow
                // came back; any other type starts nothing.
                if (mSourceType == 1) {
                    startActivityForResult(intent, 1);
                } else if (mSourceType == 2) {
                    startActivityForResult(intent, 2);
                } else if (mSourceType == 3) {
                    startActivityForResult(intent, 3);
                }
            }
        });
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans every row and keeps the last index whose flag is set. Item clicks leave at
                // most one row marked, so after tapping row 2 of four rows, position ends as 2.
                int position = -1;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelect()) {
                        position = i;
                    }
                }
                if (position == -1) {
                    ToastUtil.show(TeacherDisplayActivity.this, "选择教师不能为空!", Toast.LENGTH_SHORT);
                    return;
                }

                // Type 1 builds request params from the current user id, schedule id and chosen
                // teacher id, in that order. Types 2 and 3 return the chosen SearchTeacherBean as
                // the "teacher" extra with RESULT_OK.
                if (mSourceType == 1) {
                    //更换老师
                    String params = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mScheduleID, mData.get(position).getTeacherID()});
                    changeTeacher(params);
                } else if (mSourceType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("teacher", mData.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (mSourceType == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("teacher", mData.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: the tapped row is set and every other row cleared, then the
                // whole list is redrawn.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == position) {
                        mData.get(i).setSelect(true);
                    } else {
                        mData.get(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void changeTeacher(String params) {
        // The dialog is dismissed in both callbacks. On success it is dismissed after parsing,
        // which may already have called finish.
        showProcessDialog();
        // Built from the address alone with getGsonRetrofit, whereas the list load uses the token
        // variant.
        Retrofit retrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.changeTeacher(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean bean) throws Exception {
                changeTeacherDataParse(bean);
                dismissProcessDialog();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "更换教师失败");
            }
        });
    }

    /**
     * A null response does nothing. The error and result fields are converted with
     * safeStringToInt, and only error 0 with result 0 counts as success.
     */
    private void changeTeacherDataParse(OperateResultBean json) {
        if (json == null) {
            return;
        }
        int error = StringUtils.safeStringToInt(json.getError());
        if (error == 0) {
            int result = StringUtils.safeStringToInt(json.getData().getResult());
            if (result == 0) {
                // Success posts EventMessage 5 "refresh_schedule" so schedule views can reload,
                // then returns RESULT_OK and closes.
                ToastUtil.toast(getApplicationContext(), "找人代课成功");
                // 发送消息，刷新课表数据
                EventBusUtils.post(new EventMessage<String>(5, "refresh_schedule"));
                setResult(RESULT_OK);
                finish();
            } else if (result == 5) {
                ToastUtil.toast(getApplicationContext(), "找人代课失败,已停课");
            } else if (result == 6) {
                ToastUtil.toast(getApplicationContext(), "找人代课失败，老师代课中");
            } else if (result == 10) {
                ToastUtil.toast(getApplicationContext(), "找人代课失败");
            } else {
                ToastUtil.toast(getApplicationContext(), "找人代课失败");
            }
        } else if (error == 3) {
            // 清除信息
            TokenManager.getInstance().invalid(0);
            // Error 3 invalidates the token through TokenManager before showing the failure toast.
            ToastUtil.toast(getApplicationContext(), "找人代课失败");
        } else {
            ToastUtil.toast(getApplicationContext(), "找人代课失败");
        }
    }

    private void initToolView() {
        // Types 1 and 3 share one title and type 2 has another; any other value keeps the layout's
        // default title.
        if (mSourceType == 1) {
            setCenterTitle("选择代课老师");
        } else if (mSourceType == 2) {
            setCenterTitle("选择教师");
        } else if (mSourceType == 3) {
            setCenterTitle("选择代课老师");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1 only RESULT_OK is passed back, with no data. For requests 2 and 3 the
        // "teacher" Parcelable from the search result is copied into a new intent. A cancelled
        // search leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            SearchTeacherBean parcelableExtra = data.getParcelableExtra("teacher");
            Intent intent = new Intent();
            intent.putExtra("teacher", parcelableExtra);
            setResult(RESULT_OK, intent);
            finish();

        }if (requestCode == 3 && resultCode == RESULT_OK) {
            SearchTeacherBean parcelableExtra = data.getParcelableExtra("teacher");
            Intent intent = new Intent();
            intent.putExtra("teacher", parcelableExtra);
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}
