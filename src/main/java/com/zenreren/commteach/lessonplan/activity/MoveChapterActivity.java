/*
 * Lets the user pick one chapter of a unit and move a teaching plan into it. newInstance passes
 * the plan and unit beans as intent extras, and onCreate reads them before initView runs. initView
 * fills the chapter list from the unit and makes item clicks select a single chapter. The title
 * bar's confirm action calls submitMove, which sends the selected chapter's id with the plan's id
 * and name to the server, and on success posts EventMessage 69 and closes.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.MoveChapterAdapter;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能: 移动至
 */
public class MoveChapterActivity extends BaseActivity {

    /**
     * newInstance writes the extras under these keys and onCreate reads them back, so the two must
     * stay in step.
     */
    private static final String KEY_UNIT_BEAN = "key_unit_bean";
    private static final String KEY_PLAN_BEAN = "key_plan_bean";
    private RecyclerView recyclerData;
    private EmptyLayout emptyLayout;
    private MoveChapterAdapter chapterAdapter;
    /**
     * The same list instance is given to the adapter, so clearing it, refilling it and then
     * notifying updates the screen in place; the isSelect flags on its items are what submitMove
     * reads.
     */
    private List<UnitChapterBean.ChaptersBean> mCahpterList;
    private UnitChapterBean mUnitBean;
    private PlanResultBean.ListBean mPlanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_move_chapter);
        // Both beans must be read before initView, which dereferences mUnitBean straight away;
        // getParcelableExtra returns null when an extra is absent.
        mUnitBean = getIntent().getParcelableExtra(KEY_UNIT_BEAN);
        mPlanBean = getIntent().getParcelableExtra(KEY_PLAN_BEAN);
        initToolView();
        initView();
    }


    private void initView() {
        recyclerData = (RecyclerView) findViewById(R.id.recycler_data);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mCahpterList = new ArrayList<>();
        chapterAdapter = new MoveChapterAdapter(mCahpterList);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the clicked item and clears every other one, so at most one chapter
                // is selected: a click at position 2 of four items leaves the flags false, false,
                // true, false.
                for (int i = 0; i < mCahpterList.size(); i++) {
                    UnitChapterBean.ChaptersBean chaptersBean = mCahpterList.get(i);
                    if (i == position) {
                        chaptersBean.setSelect(true);
                    } else {
                        chaptersBean.setSelect(false);
                    }
                }
                chapterAdapter.notifyDataSetChanged();
            }
        });

        View headLayout = View.inflate(this, R.layout.cplp_item_chapter_head, null);
        chapterAdapter.addHeaderView(headLayout);
        TextView tvLocation = headLayout.findViewById(R.id.ll_location);
        tvLocation.setText(mUnitBean.getUnionName());

        // A null or empty chapter list shows the empty layout and hides the right-hand action; the
        // list below is still cleared, so it stays empty.
        if (mUnitBean.getChapters() == null || mUnitBean.getChapters().size() <= 0) {
            //显示暂无数据
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(6, "暂无教学方案");
            //隐藏右边按钮
            setRightIconVisible(false);
        }
        mCahpterList.clear();
        // The null check is needed because addAll would throw on a null collection.
        if (mUnitBean.getChapters() != null) {
            mCahpterList.addAll(mUnitBean.getChapters());
        }

        chapterAdapter.notifyDataSetChanged();
    }

    private void initToolView() {
        setCenterTitle("移动到");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMove();
            }
        });
    }

    private void submitMove() {
        // The id starts empty so that, with nothing selected, the isEmpty check below stops before
        // any request; if several items were marked, the loop keeps the last one.
        String union_id = "";
        for (UnitChapterBean.ChaptersBean chaptersBean : mCahpterList) {
            if (chaptersBean.isSelect()) {
                union_id = chaptersBean.getUnionId();
            }
        }

        if (TextUtils.isEmpty(union_id)) {
            ToastUtil.toast("移动位置不能为空!");
            return;
        }
        // 移到所选章节（节点类型 2：章节）
        addDispose(LPSchedule.getNetApi().modifyTeachingPlan(CurrentUser.UserID, mPlanBean.getFloderOrTeachPlanID(),
                        mPlanBean.getFloderOrTeachPlanName(), union_id, 2)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.toast("移动成功!");
                        // The screen closes only on success, so after an error the toast shows and
                        // the user can try again.
                        EventBusUtils.post(new EventMessage<>(69));
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    /**
     * Static launcher that puts both beans into the intent as parcelable extras and starts the
     * screen.
     */
    public static void newInstance(Context mContext, PlanResultBean.ListBean planBean, UnitChapterBean unitChapterBean) {
        Intent intent = new Intent(mContext, MoveChapterActivity.class);
        intent.putExtra(KEY_UNIT_BEAN, unitChapterBean);
        intent.putExtra(KEY_PLAN_BEAN, planBean);
        mContext.startActivity(intent);
    }
}
