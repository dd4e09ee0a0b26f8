/*
 * Shows one student's note counts for a week as a table of subjects by days, with totals above it
 * and a row of week tabs. initData copies the intent extras into the presenter and starts a load,
 * and the presenter answers through notifyData, showProgress, hideProgress and loadFilure. Each
 * answer refreshes the totals and builds the week tabs only while mFirstLoad is still false. It
 * then rebuilds the table items: a header row from the day list, then one row per subject whose
 * day cells take their counts from the detail list. Selecting a tab after the first callback
 * reloads with that week's index, and tapping the error view reloads with the current parameters.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.TableCountNoteAdapter;
import com.zenreren.ai.mainframe.bean.StuNoteCountBean;
import com.zenreren.ai.mainframe.bean.TableItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.custom.TableLayoutManager;
import com.zenreren.ai.mainframe.presenter.StuCountNotePresenter;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能（Function 描述类的功能）：学生笔记记录详情页
 */
public class StuCountNoteActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView,
        View.OnClickListener {
    /**
     * Width the table manager is built with. A row built here has one label cell plus one cell per
     * day, so seven days give 8 cells.
     */
    public static final int COLUMN_COUNT = 8; // 每周固定显示8列
    private TextView mTvTotalWeek; // 总次数
    private TextView mTvTotalWeekLabel; // 总次数Label
    private TextView mTvTotalAveClass; // 班级平均次数
    private TextView mTvTotalAveClassLabel; // 班级平均次数Label
    private TextView mTvTotalRangeClass; // 班级排名
    private TextView mTvTotalRangeClassLabel; // 班级排名Label
    private TextView mTvTitle; // 顶部标题
    private RecyclerView mRecyclerView;
    private AITabLayout mTabLayout;
    private List<TableItem> mTableItems;       // 表格整体数据
    private TableCountNoteAdapter mTableAdapter; // 表格数据适配器

    private StuCountNotePresenter mPresenter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    /**
     * Weeks sorted newest first. Tab position i maps to entry i, and onTabSelected relies on that
     * to find the week index.
     */
    private List<StuNoteCountBean.StuNoteWeekDetail> mStuNoteWeekDetail; // 各周数据
    private List<StuNoteCountBean.StuNoteSubjectDetail> mStuNoteSubjectDetails; // 各学科数据
    /**
     * Day columns with a blank placeholder at index 0, so a day's index in this list equals its
     * table column.
     */
    private List<StuNoteCountBean.StuNoteDayDetail> mNoteDayDetail;
    private List<StuNoteCountBean.StuNoteDetail> mNoteDetail;
    private StuNoteCountBean mNoteBean;
    private String mStuName;
    private String mStuID;
    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;
    /**
     * Stays false until the first tab selection callback. While it is false, each response
     * rebuilds the tabs, and that first callback does not reload.
     */
    private boolean mFirstLoad = false; // 是否第一次加载状态

    /**
     * Packs the student and class keys as extras under the same names initData reads them back
     * with.
     */
    public static void startAction(Context context, String mStuName, String mStuID, String mClassID, String mGradeID,
                                   boolean mIsCourseClass) {
        Intent intent = new Intent(context, StuCountNoteActivity.class);
        intent.putExtra("mStuName", mStuName);
        intent.putExtra("mStuID", mStuID);
        intent.putExtra("mClassID", mClassID);
        intent.putExtra("mGradeID", mGradeID);
        intent.putExtra("mIsCourseClass", mIsCourseClass);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mStuNoteWeekDetail = new ArrayList<>();
        mStuNoteSubjectDetails = new ArrayList<>();
        mNoteDayDetail = new ArrayList<>();
        mTableItems = new ArrayList<>();
        mNoteDetail = new ArrayList<>();
        mTableAdapter = new TableCountNoteAdapter(this);
        mPresenter = new StuCountNotePresenter(this);
        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);

        mTvTotalWeek = (TextView) findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = (TextView) findView(R.id.tv_num_label_act);
        mTvTotalAveClass = (TextView) findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = (TextView) findView(R.id.tv_num_label_ave_class);
        mTvTotalRangeClass = (TextView) findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = (TextView) findView(R.id.tv_range_label_act);
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mTabLayout = (AITabLayout) findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);
        // Column 0 floats while the others scroll, and the header row stays pinned. Heights are
        // converted from dp to pixels.
        TableLayoutManager manager = new TableLayoutManager.Build(this)
                .setColumnCount(COLUMN_COUNT)        // 总列数
                .setFixColumnCount(1)              // 漂浮列数
                .setFixHeader(true)                   // 是否浮动表头
                .setHeadHeight(DensityUtil.dip2px(this, 28))       // 表头行的高度
                .setRowHeight(DensityUtil.dip2px(this, 38))        // 中间所有行的高度
                .setWidgetCount(3)
                .build();
        mRecyclerView.setLayoutManager(manager);   // 设置表格布局管理器
        mRecyclerView.setAdapter(mTableAdapter);      // 设置适配器
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("总次数");
        mTvTotalAveClassLabel.setText("班级平均次数");
        mTvTotalRangeClassLabel.setText("班级排名");
        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTvTitle.setText(mStuName + "笔记次数详情");
        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        // IsCourseClass falls back to false when the caller left it out. The first request carries
        // no WeekNo, because only a later tab selection sets it.
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            // Hides the empty and error views before retrying. Parameters set earlier, including
            // any WeekNo, are kept, so a retry asks for the same week.
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first callback only sets the flag. Later ones clear the table and reload with the
        // selected tab's week index; for example, tab 1 of weeks sorted 5, 4, 3 sends WeekNo 4.
        if (mFirstLoad) {
            mTableAdapter.clear();
            showDefultView();
            int index = mStuNoteWeekDetail.get(tab.getPosition()).getIndex();
            mPresenter.setParams("WeekNo", index);
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object o) {
        mNoteBean = (StuNoteCountBean) o;
        Log.e("====HomeWorkDetail==", "" + mNoteBean);
        if (mNoteBean != null) {

            // 设置数据
            mTvTotalWeek.setText("" + StringUtils.stripTrailingZeros(mNoteBean.getNoteCount()));
            mTvTotalAveClass.setText(StringUtils.stripTrailingZeros(mNoteBean.getAvgClassNoteCount()));
            mTvTotalRangeClass.setText(mNoteBean.getRank() + "");
            // Tabs are built from a response that arrives before the first tab callback, so later
            // week loads keep the existing tabs.
            if (!mFirstLoad) {
                initTabLayout();
            }

            initWeekData();
        } else {
            // 数据为空时显示空布局
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        mStuNoteWeekDetail.clear();
        List<String> titles = new ArrayList<>();
        if (mNoteBean.getWeekDetail() != null) {
            mStuNoteWeekDetail.addAll(mNoteBean.getWeekDetail());
        }
        if (!mStuNoteWeekDetail.isEmpty() || mStuNoteWeekDetail.size() > 0) {
            // Sorts descending by index: indexes 3, 5, 4 become 5, 4, 3, so the newest week comes
            // first.
            Collections.sort(mStuNoteWeekDetail, new Comparator<StuNoteCountBean.StuNoteWeekDetail>() {
                @Override
                public int compare(StuNoteCountBean.StuNoteWeekDetail o1, StuNoteCountBean.StuNoteWeekDetail o2) {
                    return o2.getIndex() - o1.getIndex();
                }
            });
            for (int i = 0; i < mStuNoteWeekDetail.size(); i++) {
                StuNoteCountBean.StuNoteWeekDetail detail = mStuNoteWeekDetail.get(i);
                // The first, newest tab is labeled 本周. The others show 第N周 with their own index,
                // and each label has its date range on a second line.
                if (i == 0) {
                    titles.add("本周" + "\n(" + detail.getDateRange() + ")");
                } else {
                    titles.add("第" + detail.getIndex() + "周" + "\n(" + detail.getDateRange() + ")");
                }
            }
        }
        // Runs even with an empty title list when the response has no weeks.
        mTabLayout.setTitles(titles);
    }

    /**
     * initDataIndex must run before initLessonIndex, because it refills mNoteDayDetail, and that
     * list sets how many cells each subject row gets.
     */
    private void initWeekData() {
        mTableItems.clear();
        mTableItems.addAll(initDataIndex());
        mTableItems.addAll(initLessonIndex());
        if (mTableItems.isEmpty()) {
            // 数据为空时显示空布局
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            // The adapter receives the whole list: header cells first, then the subject rows in
            // subject order.
            mTableAdapter.refresh(mTableItems);
        }
    }

    // 表格第一行（表头）：左上角空白格 + 各天的星期
    private List<TableItem> initDataIndex() {
        List<TableItem> list = new ArrayList<>();
        mNoteDayDetail.clear();
        // Placeholder for the top-left corner. It shifts the real days to columns 1 through n.
        mNoteDayDetail.add(new StuNoteCountBean.StuNoteDayDetail());
        if (mNoteBean.getDayDetail() != null) {
            mNoteDayDetail.addAll(mNoteBean.getDayDetail());
        }
        TableItem item;
        for (int i = 0; i < mNoteDayDetail.size(); i++) {
            item = new TableItem();
            item.setShowContent(true);
            if (i == 0) {
                item.setName("");
                item.setStatus(-1);
                item.setShowBG(false);
                item.setCourseNum(true);
            } else {
                // The label comes from the column position, not from the day's dayInWeek, so
                // column 1 always gets formatWeekNum(1).
                item.setName("周" + StringUtils.formatWeekNum(i));
                item.setStatus(-1);
                item.setShowBG(false);
            }
            list.add(item);
        }

        return list;
    }

    // 每个学科一行：首列为学科名，其余各列填入当天的笔记次数
    private List<TableItem> initLessonIndex() {
        List<TableItem> list = new ArrayList<>();
        TableItem item;
        mStuNoteSubjectDetails.clear();
        mNoteDetail.clear();
        if (mNoteBean.getSubjectDetail() != null) {
            mStuNoteSubjectDetails.addAll(mNoteBean.getSubjectDetail());
        }
        if (mNoteBean.getDetail() != null) {
            mNoteDetail.addAll(mNoteBean.getDetail());
        }
        if (!mStuNoteSubjectDetails.isEmpty()) {
            for (int i = 0; i < mStuNoteSubjectDetails.size(); i++) {
                // Each subject row has as many cells as the header, which keeps rows aligned; 7
                // days and 3 subjects give 3 × 8 = 24 cells.
                for (int y = 0; y < mNoteDayDetail.size(); y++) {
                    item = new TableItem();
                    // Column 0 holds the subject name and carries no id, so the count pass below
                    // never matches it.
                    if (y == 0) {
                        item.setName(mStuNoteSubjectDetails.get(i).getSubjectName());
                        item.setStatus(-1);
                        item.setCourseNum(true);
                        item.setShowBG(false);
                        item.setShowContent(true);
                    } else {
                        item.setStatus(-1);
                        // Only days whose status is 0 show content. Other cells stay blank with
                        // status -1 and are skipped when counts are filled in.
                        if (mNoteDayDetail.get(y).getStatus() == 0) {
                            item.setShowContent(true);
                        } else {
                            item.setShowContent(false);
                        }
                        item.setShowBG(true);
                        // Day and subject id are the keys the count pass matches details on.
                        item.setDayInWeek(mNoteDayDetail.get(y).getDayInWeek());
                        item.setId(mStuNoteSubjectDetails.get(i).getSubjectId());
                    }
                    list.add(item);
                }
            }

        }
        if (!mNoteDetail.isEmpty()) {
            // Checks every cell against every detail. When several details share a day and a
            // subject, the last one wins.
            for (TableItem item1 : list) {
                for (StuNoteCountBean.StuNoteDetail detail : mNoteDetail) {

                    if (item1.getDayInWeek() == detail.getDayInWeek()
                            && !TextUtils.isEmpty(item1.getId())
                            && item1.getId().equals(detail.getSubjectId())) {
                        if (!item1.isShowContent()) {
                            item1.setStatus(-1);
                        } else {
                            item1.setStatus(detail.getCount());
                            // A count of 3 shows as "3". A zero count sets status 0 but leaves the
                            // label empty.
                            if (detail.getCount() > 0) {
                                item1.setName(detail.getCount() + "");
                            } else {
                                item1.setName("");
                            }
                        }

                    }
                }
            }
        }
        return list;
    }

    @Override
    public void showProgress() {
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.dismiss();
    }

    @Override
    public void loadFilure(Exception e) {
        // Any load failure, whether the first load or a tab reload, shows the error view that
        // onClick retries from.
        setLoadErrorMsg();
    }

    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the base class teardown.
        mPresenter.onDestory();
    }
}
