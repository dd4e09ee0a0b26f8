/*
 * Lets the user choose one class for the subject whose ID arrives as subject_id: grades from the
 * server fill the left list, and tapping a grade fills the right list with that grade's classes.
 * mGrades and mClasses are shared with their adapters, so they are changed in place and followed
 * by notifyDataSetChanged. The confirm button returns the selected class as key_class_id and
 * key_class_name, and a class picked in SearchClassActivity is passed back the same way.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.adapter.ClassAdapter;
import com.zenreren.cpk12.courseschedule.adapter.GradeAdapter;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.GradeAndClassBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 选择上课班级：左侧年级，右侧该年级下开了该学科的班级；也可按名称搜索班级。
 * 选中后把 key_class_id、key_class_name 返回给调用者。
 */
public class GradeAndClassActivity extends BaseActivity {
    /**
     * Request code for the class search, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH_CLASS = 0x33;

    private String mSubjectId;
    private RecyclerView mRecyclerGrade;
    private RecyclerView mRecyclerClass;
    private EmptyLayout emptyLayout;
    private GradeAdapter mGradeAdapter;
    private ClassAdapter mClassAdapter;
    /**
     * Both lists are handed to the adapters once in initView and only cleared and refilled after
     * that.
     */
    private List<GradeAndClassBean> mGrades;
    private List<GradeAndClassBean.ClassListBean> mClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_grade_and_class);
        mSubjectId = getIntent().getStringExtra("subject_id");
        setCenterTitle("选择班级");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the first class of the grade on screen that is flagged as selected; with
                // none flagged, or before any data has loaded, a toast asks for a class.
                for (GradeAndClassBean.ClassListBean bean : mClasses) {
                    if (bean.isSelect()) {
                        returnClass(bean.getClassID(), bean.getClassName());
                        return;
                    }
                }
                ToastUtil.show(GradeAndClassActivity.this, "上课班级不能为空!", Toast.LENGTH_SHORT);
            }
        });
        // initView runs first because the network callback fills the lists it creates.
        initView();
        getDataFromNet();
    }

    private void initView() {
        mRecyclerGrade = findViewById(R.id.recycler_grade);
        mRecyclerClass = findViewById(R.id.recycler_class);
        emptyLayout = findViewById(R.id.emptyLayout);
        mGrades = new ArrayList<>();
        mClasses = new ArrayList<>();
        mGradeAdapter = new GradeAdapter(R.layout.cptimetable_item_grade, mGrades);
        mClassAdapter = new ClassAdapter(R.layout.cptimetable_item_class, mClasses);
        mRecyclerGrade.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerGrade.setAdapter(mGradeAdapter);
        mRecyclerClass.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerClass.setAdapter(mClassAdapter);

        mGradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showGrade(position);
            }
        });
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Radio-style choice: the tapped class is flagged and every other class of this
                // grade is unflagged.
                for (int i = 0; i < mClasses.size(); i++) {
                    mClasses.get(i).setSelect(i == position);
                }
                mClassAdapter.notifyDataSetChanged();
            }
        });
        // Tapping the empty or error view loads the data again.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        findViewById(R.id.ll_top_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SearchClassActivity 把 key_schedule_id 当学科ID查询班级
                Intent intent = new Intent(GradeAndClassActivity.this, SearchClassActivity.class);
                intent.putExtra("key_schedule_id", mSubjectId);
                intent.putExtra("key_school_id", CurrentUser.SchoolID);
                intent.putExtra("key_source_type", 1);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_CLASS);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        new TeacherScheduleLoader(retrofit).getClassInfoBySubjectID(mSubjectId, CurrentUser.SchoolID, "")
                .subscribe(new BaseObserver<BaseResult<List<GradeAndClassBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<GradeAndClassBean>> result) {
                        List<GradeAndClassBean> data = result.getData();
                        // With no grades, the empty view reports that there are no classes and the
                        // lists keep what they held.
                        if (data == null || data.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(5, "暂无可选班级!");
                            return;
                        }
                        emptyLayout.setVisibility(View.GONE);
                        mGrades.clear();
                        // Replaces the grades and shows the first one, so the right list opens on
                        // grade 0's classes.
                        mGrades.addAll(data);
                        showGrade(0);
                    }

                    @Override
                    public void onError(String msg) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        // On error the empty view shows the message and stays tappable for a
                        // retry.
                        emptyLayout.setErrorType(2, msg);
                    }
                });
    }

    /**
     * Marks the grade at position as the only selected grade and refills the class list from its
     * classList; a null classList leaves the right list empty. Flags stay on the class objects, so
     * a class chosen earlier in another grade keeps its flag but is not in mClasses and is not
     * seen by confirm.
     */
    private void showGrade(int position) {
        for (int i = 0; i < mGrades.size(); i++) {
            mGrades.get(i).setSelect(i == position);
        }
        mGradeAdapter.notifyDataSetChanged();
        mClasses.clear();
        if (mGrades.get(position).getClassList() != null) {
            mClasses.addAll(mGrades.get(position).getClassList());
        }
        mClassAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the screen with RESULT_OK and the class in the two extras the caller reads.
     */
    private void returnClass(String classId, String className) {
        Intent intent = new Intent();
        intent.putExtra("key_class_id", classId);
        intent.putExtra("key_class_name", className);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A class picked through search is returned at once, without the confirm button.
        if (requestCode == REQUEST_CODE_SEARCH_CLASS && resultCode == RESULT_OK && data != null) {
            returnClass(data.getStringExtra("key_class_id"), data.getStringExtra("key_class_name"));
        }
    }
}
