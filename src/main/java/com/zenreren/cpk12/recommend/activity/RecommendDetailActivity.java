/*
 * Shows one recommendation to a student: it fetches the detail, then builds a pager with the basic
 * information and, when there are files, a material tab, selecting the last tab. onCreate and
 * every touch on the screen set the shared GlobalConstant.StartCountData back to 0 while this
 * screen is up. loadDataDetailSuccess is also the RecommendContract.DataDetailView callback, but
 * here getDetail calls it directly.
 */
package com.zenreren.cpk12.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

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
import com.zenreren.cpk12.recommend.R;
import com.zenreren.cpk12.recommend.bean.DataDetailBean;
import com.zenreren.cpk12.recommend.contract.RecommendContract;
import com.zenreren.cpk12.recommend.fragment.BasicRecomDetailFragment;
import com.zenreren.cpk12.recommend.fragment.RAttachDataFragment;
import com.zenreren.cpk12.recommend.util.RecommendSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐详情: the recommendation's basic information and its material, with the student's study
 * time (RAttachDataFragment).
 */
public class RecommendDetailActivity extends BaseActivity implements RecommendContract.DataDetailView {

    private String mTaskId;
    private EmptyLayout mEmptyLayout;

    /**
     * The task id is the whole Data extra, with no tab or origin fields.
     */
    public static void newInstance(Context context, String taskId) {
        Intent intent = new Intent(context, RecommendDetailActivity.class);
        intent.putExtra(GlobalConstant.Data, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their data in their constructors, so the fragment manager can't make them
        // again; they are made anew instead of restored.
        super.onCreate(null);
        setContentView(R.layout.cprm_activity_recommend_detail);
        setCenterTitle("推荐详情");
        mTaskId = getIntent().getStringExtra(GlobalConstant.Data);
        // the study timer counts up to five minutes from the student's last touch
        GlobalConstant.StartCountData.setValue(0L);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEmptyLayout.setOnLayoutClickListener(v -> getDetail());
        getDetail();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before any view handles the event, so touches that a child consumes also reset
        // the counter.
        GlobalConstant.StartCountData.setValue(0L);
        return super.dispatchTouchEvent(ev);
    }

    private void getDetail() {
        addDispose(RecommendSchedule.getNetApi().getTaskDetail(mTaskId, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<DataDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<DataDetailBean> result) {
                        mEmptyLayout.setVisibility(View.GONE);
                        loadDataDetailSuccess(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }

    @Override
    public void loadDataDetailSuccess(DataDetailBean bean) {
        setCenterTitle(bean.getTaskName());
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        tabs.add("基本信息");
        fragments.add(new BasicRecomDetailFragment(bean));
        // A null or empty file list leaves only the basic-information tab.
        if (bean.getFileList() != null && !bean.getFileList().isEmpty()) {
            tabs.add("学习资料");
            // The material page receives the files and the totals from the same detail response.
            fragments.add(new RAttachDataFragment(mTaskId, bean.getFileList(), bean.getTotalLearnTimespan(),
                    bean.getTotalStudentCount(), bean.getExceedCount()));
        }
        NoScrollViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter takes pages and titles in the same order, so the last tab index is 1 when
        // material exists and 0 otherwise.
        viewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        viewPager.setNoScroll(true);
        ((XTabLayout) findViewById(R.id.xTablayout)).setupWithViewPager(viewPager);
        // the material is what the student came for
        viewPager.setCurrentItem(tabs.size() - 1);
    }
}
