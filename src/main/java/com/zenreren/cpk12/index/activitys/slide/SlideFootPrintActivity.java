/*
 * Shows the user's recent visits and reopens one on tap. newInstance passes the subject id and
 * name that will reach footJump, and onCreate reads them back. onCreate then builds the list on
 * mRecords and fills it with loadRecords, which a tap on the empty layout also runs again. A tap
 * on a record first starts saveRecord for it without waiting for the reply, then jumps using the
 * record's Android access parameter and the subject taken from the intent.
 */
package com.zenreren.cpk12.index.activitys.slide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.adapter.FootPrintAdapter;
import com.zenreren.cpk12.index.api.InitLoader;
import com.zenreren.cpk12.index.bean.RecordBean;
import com.zenreren.cpk12.index.utils.HomeJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单——我的足迹: the user's recent visits (GetUserRecentOptRecord); a tap records the visit
 * again (SaveBusinessOptRecord) and opens it as the homes open their tiles (HomeJumpUtils.footJump),
 * with the subject that the teacher's home had chosen.
 */
public class SlideFootPrintActivity extends BaseActivity {
    /**
     * These extra keys are shared by newInstance and onCreate. The values may come back null, and
     * the click handler turns null into an empty string.
     */
    private static final String KEY_SUBJECT_ID = "key_subject_id";
    private static final String KEY_SUBJECT_NAME = "key_subject_name";

    /**
     * This is the adapter's own list, and loadRecords fills it in place.
     */
    private final List<RecordBean> mRecords = new ArrayList<>();
    private FootPrintAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    private String mSubjectId;
    private String mSubjectName;

    public static void newInstance(Context context, String subjectId, String subjectName) {
        Intent intent = new Intent(context, SlideFootPrintActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpindex_activity_foot_print);
        setCenterTitle("我的足迹");
        setLeftEvent(v -> finish());
        mSubjectId = getIntent().getStringExtra(KEY_SUBJECT_ID);
        mSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        // Tapping the empty or error view runs the same load again.
        mEmptyLayout.setOnLayoutClickListener(v -> loadRecords());
        RecyclerView recyclerView = findViewById(R.id.recycler_foot_print);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FootPrintAdapter(mRecords);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecordBean record = mRecords.get(position);
            // The save is only started here, so the jump does not wait for it, and the save's
            // callbacks do nothing with its reply.
            saveRecord(record);
            HomeJumpUtils.footJump(this, record.getAndroidAccesParam(), mSubjectId == null ? "" : mSubjectId,
                    mSubjectName == null ? "" : mSubjectName);
        });
        loadRecords();
    }

    private void loadRecords() {
        addDispose(RSManager.getGsonService(InitLoader.class, PlatformUrlUtils.getRainUrl())
                .getUserOptRecord(CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<RecordBean>>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<List<RecordBean>> result) {
                        // The list is cleared first, so a reload replaces it instead of adding to
                        // it. Null data leaves it empty and shows 暂无足迹.
                        mRecords.clear();
                        if (result.getData() != null) {
                            mRecords.addAll(result.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mRecords.isEmpty()) {
                            loadEmptyNoData(mEmptyLayout, "暂无足迹");
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        loadEmptyError(mEmptyLayout, msg);
                    }
                }));
    }

    /**
     * The visit, again: it moves to the top of the footprint with the time of now.
     */
    private void saveRecord(RecordBean record) {
        // The same optTime string is both sent and hashed, so the time in the request and the time
        // inside secCode always match.
        String optTime = DateUtils.longToTimeStryyyy_MM_dd_HH_mm_ss(System.currentTimeMillis());
        // secCode is the MD5 of the option id, user id, time and school id joined in that order
        // with no separator; a different order or any changed part gives a different code.
        String secCode = EncryptUtil.MD5(record.getOptID() + CurrentUser.UserID + optTime + CurrentUser.SchoolID);
        // The access parameters and the subject sent here all come from the record, not from this
        // screen's subject extras, so the saved visit keeps the record's own subject.
        addDispose(RSManager.getGsonService(InitLoader.class, PlatformUrlUtils.getRainUrl())
                .saveBusinessOptRecord(record.getOptID(), record.getShowText(), record.getPCAccessParam(),
                        record.getAndroidAccesParam(), record.getIOSAccessParam(), record.getSubjectID(),
                        record.getSubjectName(), CurrentUser.UserID, CurrentUser.UserName, CurrentUser.UserType,
                        optTime, CurrentUser.SchoolID, secCode)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>() {
                    @Override
                    public void onSuccess(BaseNewResult<String> result) {
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }
}
