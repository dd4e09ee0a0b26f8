/*
 * Fetches one recommendation task's detail and shows it as two fixed tabs: study state and the
 * recommendation itself. onCreate reads the extras, getDetail sends the request, and showPages
 * builds the pager from the result. A failure shows the empty layout, and tapping it repeats
 * getDetail. The subject id and name are copied into RecomTractSchedule's static fields only when
 * they are non-empty, so otherwise the values left by an earlier screen remain.
 */
package com.zenreren.commteach.recomtract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.fragment.RecomDetailFragment;
import com.zenreren.commteach.recomtract.fragment.StudyStateFragment;
import com.zenreren.commteach.recomtract.util.RecomTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.CustomPagerAdapter;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.DataDetailBean;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐跟踪详情, opened from the recommendation list and its search and from a lesson plan's use
 * (ApplyDetailsActivity, extras key_task_id, key_subject_id, key_subject_name): how the classes and
 * each student studied (StudyStateFragment) and the recommendation with its material
 * (RecomDetailFragment).
 */
public class RecomTractDetailActivity extends BaseActivity {
    private static final String KEY_TASK_ID = "key_task_id";

    private String mTaskId;
    private EmptyLayout mEmptyLayout;

    /**
     * Sets only the task id, so the screen relies on whatever subject RecomTractSchedule currently
     * holds.
     */
    public static void newInstance(Context context, String taskId) {
        Intent intent = new Intent(context, RecomTractDetailActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their data in their constructors, so the fragment manager can't make them
        // again; they are made anew instead of restored.
        super.onCreate(null);
        setContentView(R.layout.cprt_activity_recom_tract_detail);
        setCenterTitle("推荐详情");
        // mTaskId is null when the extra is absent, and it is passed to the request unchanged.
        mTaskId = getIntent().getStringExtra(KEY_TASK_ID);
        String subjectId = getIntent().getStringExtra("key_subject_id");
        String subjectName = getIntent().getStringExtra("key_subject_name");
        // An empty string counts as absent here as well as null, so "" leaves the earlier subject
        // in place.
        if (!TextUtils.isEmpty(subjectId)) RecomTractSchedule.subjectId = subjectId;
        if (!TextUtils.isEmpty(subjectName)) RecomTractSchedule.subjectName = subjectName;
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEmptyLayout.setOnLayoutClickListener(v -> getDetail());
        getDetail();
    }

    private void getDetail() {
        // Unlike the preview tracking request, this one sends no user type.
        addDispose(RecomTractSchedule.getNetApi().getTaskDetail(mTaskId, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<DataDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<DataDetailBean> result) {
                        // Hiding the layout on success clears an error shown by an earlier failed
                        // try.
                        mEmptyLayout.setVisibility(View.GONE);
                        showPages(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }

    private void showPages(DataDetailBean bean) {
        setCenterTitle(bean.getTaskName());
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        tabs.add("学习情况");
        // The study-state page gets only the task id, while the detail page gets the whole fetched
        // bean.
        fragments.add(new StudyStateFragment(mTaskId));
        tabs.add("推荐详情");
        fragments.add(new RecomDetailFragment(bean));
        NoScrollViewPager viewPager = findViewById(R.id.view_pager);
        // With two pages this limit keeps both alive, so switching tabs rebuilds neither.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        viewPager.setNoScroll(true);
        ((XTabLayout) findViewById(R.id.xTablayout)).setupWithViewPager(viewPager);
    }
}
