/*
 * Shows one homework task across three tabbed pages, for the task given in the launch data.
 * onCreate parses the data string, wires the tab buttons and a retry on the empty layout, then
 * calls getDetail. The reply goes to showDetail, which picks the completion page from the task's
 * status and publish target, replaces the fragments in all three frames and selects mTab.
 * selectTab is the only place that changes which frame shows, and mTab keeps the last choice so
 * that a reload reselects it.
 */
package com.zenreren.commteach.hometract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.fragment.JNewHomeWorkDetailFragment;
import com.zenreren.commteach.hometract.fragment.NewCompleteStateEndClassFragment;
import com.zenreren.commteach.hometract.fragment.NewCompleteStateEndFragment;
import com.zenreren.commteach.hometract.fragment.NewCompleteStateGoingClassFragment;
import com.zenreren.commteach.hometract.fragment.NewCompleteStateGoingFragment;
import com.zenreren.commteach.hometract.fragment.NewCorrectFragment;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.NewHomeDetailBean;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

/**
 * 作业详情 (teacher): the task and its attachments (JNewHomeWorkDetailFragment), who submitted
 * (the completion state of the task's classes or students, while it runs or once ended), and the
 * students' answers with their correction (NewCorrectFragment over StudentAnswerFragment).
 * Data is "taskId[,tab[,taskOrigin]]", tab 0 the detail, 1 the completion, 2 the answers; the
 * lesson plans' use list passes the task as key_task_id.
 */
public class JNewHomeTractDetailActivity extends BaseActivity implements View.OnClickListener {

    private String mTaskId;
    private int mTab;
    /**
     * The origin used when the data has no third part; the value from the reply later replaces it.
     */
    private int mTaskOrigin = 1;
    private TextView[] mTabs;
    private View[] mPages;
    private EmptyLayout mEmptyLayout;

    public static void newInstance(Context context, String taskId, int taskOrigin) {
        Intent intent = new Intent(context, JNewHomeTractDetailActivity.class);
        intent.putExtra(GlobalConstant.Data, taskId + ",0," + taskOrigin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their task in their constructors, so the fragment manager can't make them
        // again; getDetail() makes them anew instead of restoring them.
        super.onCreate(null);
        setContentView(R.layout.cpht_activity_jnew_home_tract_detail);
        setCenterTitle("作业详情");
        String data = getIntent().getStringExtra(GlobalConstant.Data);
        if (TextUtils.isEmpty(data)) {
            data = getIntent().getStringExtra("key_task_id");
        }
        // Example: "T1,2,3" gives task T1, the answers tab 2 and origin 3, while a bare "T1" keeps
        // tab 0 and origin 1. A non-numeric second or third part makes parseInt throw.
        String[] split = data.split(",");
        mTaskId = split[0];
        if (split.length > 1) {
            mTab = Integer.parseInt(split[1]);
        }
        if (split.length > 2) {
            mTaskOrigin = Integer.parseInt(split[2]);
        }
        // The tab views and the frames share indexes 0 to 2, which selectTab relies on to pair
        // each tab with its page.
        mTabs = new TextView[]{findViewById(R.id.tv_tab_detail), findViewById(R.id.tv_tab_state), findViewById(R.id.tv_tab_answer)};
        mPages = new View[]{findViewById(R.id.fl_detail), findViewById(R.id.fl_state), findViewById(R.id.fl_answer)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mEmptyLayout = findViewById(R.id.emptyLayout);
        // Tapping the error screen requests the detail again, and each success rebuilds all three
        // pages.
        mEmptyLayout.setOnLayoutClickListener(v -> getDetail());
        getDetail();
    }

    private void getDetail() {
        // Task id, user, user type, origin and school select the detail; a success hides the empty
        // layout before showDetail builds the pages.
        addDispose(HomeTractSchedule.getNetApi().getNewTaskDetail(mTaskId, CurrentUser.UserID, CurrentUser.UserType,
                mTaskOrigin, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<NewHomeDetailBean> result) {
                        mEmptyLayout.setVisibility(View.GONE);
                        showDetail(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }

    private void showDetail(NewHomeDetailBean bean) {
        // The origin from the server overrides the one parsed from the launch data, and this value
        // is what every page below receives.
        mTaskOrigin = bean.getTaskOrigin();
        setCenterTitle(bean.getTaskName());
        FragmentManager manager = getSupportFragmentManager();
        int state = bean.getTaskStatus();
        String target = bean.getPubTarget();
        // Target type 1 marks a task published to classes, which gets the per-class completion
        // pages; any other type gets the per-student ones.
        boolean isClass = PubTargetUtils.getTargetType(target) == 1;
        Fragment completion;
        // Status 3 picks the ended completion pages, which take no status; every other status
        // picks the ongoing ones and passes the status on.
        if (state == 3) {
            completion = isClass ? new NewCompleteStateEndClassFragment(mTaskId, mTaskOrigin)
                    : new NewCompleteStateEndFragment(mTaskId, mTaskOrigin);
        } else {
            completion = isClass ? new NewCompleteStateGoingClassFragment(mTaskId, state, mTaskOrigin)
                    : new NewCompleteStateGoingFragment(manager, mTaskId, state, mTaskOrigin);
        }
        // replace() drops whatever fragment a frame held, so a retry never stacks pages.
        // commitAllowingStateLoss lets the commit go through if the reply arrives after the
        // activity saved its state, though that transaction is then missing from the saved state.
        manager.beginTransaction()
                .replace(R.id.fl_detail, new JNewHomeWorkDetailFragment(manager, bean))
                .replace(R.id.fl_state, completion)
                .replace(R.id.fl_answer, new NewCorrectFragment(manager, mTaskId, state, isClass,
                        PubTargetUtils.getPubClassId(target), PubTargetUtils.getPubClassName(target), mTaskOrigin))
                .commitAllowingStateLoss();
        // Reapplies the tab from the launch data, or the last one tapped if the user switched tabs
        // while the detail loaded.
        selectTab(mTab);
    }

    private void selectTab(int tab) {
        mTab = tab;
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one tab is marked selected and only its frame is visible; the other frames
            // are GONE, not removed, so their fragments stay attached.
            mTabs[i].setSelected(i == tab);
            mPages[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // Clicks are matched by identity against the three tab views; any other view changes
            // nothing.
            if (v == mTabs[i]) {
                selectTab(i);
            }
        }
    }
}
