/*
 * Shows one preview task to a student using two requests run one after the other. getDetail
 * fetches the task into mDetail, then getAnswer fetches the student's answer, and only after both
 * does showPages build the pager. A failure in either step shows the empty layout, and tapping it
 * starts again from the first request. Touches reset the shared study counter, and picker results
 * are passed on to every attached fragment.
 */
package com.zenreren.prestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.CustomPagerAdapter;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager;
import com.zenreren.prestudy.R;
import com.zenreren.prestudy.bean.AnswerDetailBean;
import com.zenreren.prestudy.bean.PTDetailBean;
import com.zenreren.prestudy.fragment.AnswerDetailFragment;
import com.zenreren.prestudy.fragment.AnswerFragment;
import com.zenreren.prestudy.fragment.PreStudyDetailFragment;
import com.zenreren.prestudy.utils.PTSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 预习详情, opened from message and push links (JumpUtil, MessageHelper) and from its own pages with
 * Data "taskId[,tab]" (tab 1 the answer): the task with its material and study time
 * (PreStudyDetailFragment) and, when the task asks for an online answer, the answer form while it
 * is open and not submitted, else the submitted answer (AnswerDetailFragment).
 */
public class PreStudyDetailActivity extends BaseActivity {

    private String mTaskId;
    /**
     * The tab asked for in Data; showPages clamps it to the tabs that actually exist.
     */
    private int mTab;
    /**
     * Set by the first request and read by showPages, so showPages may run only after getDetail
     * has succeeded.
     */
    private PTDetailBean mDetail;
    private EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their data in their constructors, so the fragment manager can't make them
        // again; they are made anew instead of restored.
        super.onCreate(null);
        setContentView(R.layout.pr_activity_pre_study_detail);
        setCenterTitle("预习详情");
        // For example, "T1" opens tab 0 and "T1,1" opens the answer tab; a non-numeric tab makes
        // parseInt throw.
        String[] data = getIntent().getStringExtra(GlobalConstant.Data).split(",");
        mTaskId = data[0];
        mTab = data.length > 1 ? Integer.parseInt(data[1]) : 0;
        // the study timer counts up to five minutes from the student's last touch
        GlobalConstant.StartCountData.setValue(0L);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEmptyLayout.setOnLayoutClickListener(v -> getDetail());
        getDetail();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        GlobalConstant.StartCountData.setValue(0L);
        return super.dispatchTouchEvent(ev);
    }

    /** The answer page's picture picker is started from this activity: its result goes on to the pages. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives the same result, including ones that did not start the
        // picker.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getDetail() {
        addDispose(PTSchedule.INSTANCE.getNewApi().getTaskDetail(mTaskId, CurrentUser.UserID, CurrentUser.UserType, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<PTDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<PTDetailBean> result) {
                        // The empty layout is left unchanged here and is hidden only once the
                        // answer has also arrived.
                        mDetail = result.getData();
                        setCenterTitle(mDetail.getTaskName());
                        // The answer is fetched even when the task takes no online answer;
                        // showPages then doesn't use it.
                        getAnswer();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showError(errorMsg);
                    }
                }));
    }

    private void getAnswer() {
        addDispose(PTSchedule.INSTANCE.getNewApi().getAnswerDetail(mTaskId, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<AnswerDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<AnswerDetailBean> result) {
                        mEmptyLayout.setVisibility(View.GONE);
                        showPages(result.getData().getDetail());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showError(errorMsg);
                    }
                }));
    }

    private void showError(String errorMsg) {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(1, errorMsg);
    }

    private void showPages(AnswerDetailBean.DetailBean answer) {
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        tabs.add("预习详情");
        fragments.add(new PreStudyDetailFragment(getSupportFragmentManager(), mDetail));
        if (mDetail.getAnswerType() == 2) {
            tabs.add("我的作答");
            // The form is shown only while the answer isn't committed and the task status is 1. A
            // committed answer or a closed task shows the submitted answer together with the task
            // status.
            if (answer.getIsCommit() != 1 && mDetail.getTaskStatus() == 1) {
                fragments.add(new AnswerFragment(mTaskId, answer, mDetail.getSubjectID()));
            } else {
                fragments.add(new AnswerDetailFragment(mDetail.getTaskStatus(), answer));
            }
        }
        NoScrollViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        viewPager.setNoScroll(true);
        ((XTabLayout) findViewById(R.id.xTablayout)).setupWithViewPager(viewPager);
        // For example, tab 1 with answerType 2 selects the answer tab, while tab 1 with only one
        // tab falls back to 0.
        viewPager.setCurrentItem(Math.min(mTab, tabs.size() - 1));
    }
}
