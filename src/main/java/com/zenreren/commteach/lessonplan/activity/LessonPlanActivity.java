/*
 * Shows a paged list of lesson plans for one textbook and lets the user switch textbook, unit or
 * chapter, and resource format or type. onCreate reads the launch extras, builds both panels and
 * asks for the resource types and the textbook list. The textbook reply picks a book and requests
 * its catalog. The catalog reply picks the active unit or chapter and loads page 1 of plans. Every
 * plan request reads the shared fields mCurrentBookId, mCurrentUnitId, mCurrentChapterId,
 * mCurrentDataTypeId, mCurrentDataFormat and pageIndex. The right drawer edits only a pending
 * format and selection flags, which sureFilter commits.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.DataTypeAdapter;
import com.zenreren.commteach.lessonplan.adapter.LessonPlanAdapter;
import com.zenreren.commteach.lessonplan.adapter.MateriaAdapter;
import com.zenreren.commteach.lessonplan.bean.DataTypeBean;
import com.zenreren.commteach.lessonplan.bean.MaterialBean;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.commteach.lessonplan.contract.LessonPlanContract;
import com.zenreren.commteach.lessonplan.contract.LesssonPlanPresenter;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.view.BottomPackageOperateDialog;
import com.zenreren.commteach.lessonplan.view.ComSelectCatalogDialog;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseMvpActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.WindowUtil;
import com.zenreren.cpk12.baselibrary.view.AutoBgImageView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 教学方案列表
 */

public class LessonPlanActivity extends BaseMvpActivity<LesssonPlanPresenter> implements LessonPlanContract.LessonPlanView, View.OnClickListener {

    /**
     * Extra keys written by newInstance and read by initOutData; a comma-separated "Data" extra,
     * when present, overrides them.
     */
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_SUBJECT_NAME = "key_subject_name";

    /**
     * One-based page number. refreshUIByNet resets it to 1 and onLoadMore raises it before
     * requesting, so loadPlanList replaces the list when it is 1 and appends otherwise.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private ImageView mIvActionBarCenter;
    private AutoBgImageView mIvActionBarLeft, mIvActionBarSetting;
    private TextView mTvActionBarCenter;
    private RecyclerView mRecyclerData;
    private TextView mTvDataType, mTvCatalog;
    /**
     * Set only when the server returns more than one textbook; with a single book it stays null,
     * so showMateriaList does nothing.
     */
    private List<MaterialBean.ListBean> mMateriaList;
    /**
     * The same list object is given to mAdapter, so it is only cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private List<PlanResultBean.ListBean> mDataList;
    private LessonPlanAdapter mAdapter;

    // 要显示的资源类型
    private String mCurrentDataFormat, mTmpDataFormat;
    // 资源类型ID
    private String mCurrentDataTypeId;
    /**
     * Index 0 is the synthetic "全部" entry with an empty type id added by getRightDataType; the
     * rest come from the server. mDataTypeAdapter holds this same list.
     */
    private List<DataTypeBean> mDataTypeList;

    // 当前的教材ID
    private String mCurrentBookId;
    // 当前教材
    private MaterialBean.ListBean mCurrentMateria;
    // 当前的单元Id
    private String mCurrentUnitId, mCurrentChapterId;
    // 单元章节
    private List<UnitChapterBean> mUnitList;

    /**
     * Its icon shows whether any committed filter is active; onDrawerStateChanged updates it.
     */
    private ImageView mIvFilter;
    private TextView mTvAll, mTvDocument, mTvImage, mTvAudio, mTvVideo, mTvAnim, mTvOther;
    private TextView mTvFilterReset, mTvFilterSure;
    private DataTypeAdapter mDataTypeAdapter;
    private RecyclerView mRecyclerDataType;
    //分课本返回的logInfo数据
    private MaterialBean.LogInfoBean mLogInfo;
    private String mSubjectId;
    private String mSubjectName;
    private DrawerLayout mDrawerLayout;
    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mLlSwitchCatalog;
    private EmptyLayout mEmptyLayout;

    /**
     * Kept so a second tap on the catalog switch can dismiss the open dialog instead of stacking
     * another one.
     */
    private ComSelectCatalogDialog catalogDialog;

    @Override
    protected LesssonPlanPresenter createPresenter() {
        // The presenter reports back through this activity's view methods: loadMateriaListSuccess,
        // loadUnitChapter, loadPlanList and loadEmptyError.
        return new LesssonPlanPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cplp_activity_lesson_plan);

        // 每次进来都更新地址
        LPSchedule.refreshAddress();
        // Runs before the requests below so they use the subject id and the book id from the
        // extras.
        initOutData();
        initView();
        // Must come before getRightDataType, because that request's success handler fills
        // mDataTypeList and notifies mDataTypeAdapter, both created here.
        initRightView();
        getRightDataType();
        // Starts the chain textbook list, then catalog, then plan list; each later step is
        // requested from the previous reply.
        mPresenter.getMateriaList(mSubjectId);
    }

    private void initOutData() {
        mSubjectId = getIntent().getStringExtra(KEY_SUBJECT_ID);
        mSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);

        // 外部传入的数据：书id,学科id,学科名
        String data = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(data)) {
            // Example: "b1,s2,Math" sets book b1, subject s2 and name Math, while "b1" alone sets
            // only the book. String.split drops trailing empty parts, so "b1,," also yields just
            // the book.
            String[] array = data.split(",");
            if (array != null && array.length > 0) {
                // 拿到书id
                mCurrentBookId = array[0];

                if (array.length > 1) {
                    mSubjectId = array[1];

                    if (array.length > 2) {
                        mSubjectName = array[2];
                    }
                }
            }
        }

        // Only non-empty values are copied into the static LPSchedule fields, so a value already
        // stored there survives when neither source supplies one.
        if (!TextUtils.isEmpty(mSubjectId)) {
            LPSchedule.subjectId = mSubjectId;
        }

        if (!TextUtils.isEmpty(mSubjectName)) {
            LPSchedule.sujectName = mSubjectName;
        }
    }

    private void getRightDataType() {
        // Requests the resource types for the current user; the subscription is handed to the base
        // class through addDispose.
        addDispose(LPSchedule.getNetApi().getResourceTypeInfo(CurrentUser.UserID).compose(ScheduleTransformer.<BaseResult<List<DataTypeBean>>>commonSchedulers()).subscribeWith(new BaseObserver<BaseResult<List<DataTypeBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<DataTypeBean>> listBaseResult) {
                // Counts as a result only on status 200 with a non-empty list. Otherwise the type
                // section is hidden. onError does nothing, so on failure the section stays visible
                // with an empty grid.
                if (listBaseResult.getStatusCode() == 200 && listBaseResult.getData() != null && listBaseResult.getData().size() > 0) {
                    List<DataTypeBean> list = listBaseResult.getData();
                    // Clears before refilling so a repeated call from refreshUIByNet does not
                    // duplicate entries.
                    mDataTypeList.clear();

                    // The synthetic "全部" entry has an empty id. sureFilter copies that empty id
                    // into mCurrentDataTypeId, meaning no type filter, and onDrawerStateChanged
                    // expects this entry at index 0.
                    DataTypeBean dataTypeBean = new DataTypeBean();
                    dataTypeBean.setCreatorID("");
                    dataTypeBean.setResourceTypeID("");
                    dataTypeBean.setResourceTypeName("全部");
                    dataTypeBean.setSelect(true);

                    mDataTypeList.add(dataTypeBean);
                    mDataTypeList.addAll(list);
                    mDataTypeAdapter.notifyDataSetChanged();
                } else {
                    mTvDataType.setVisibility(View.GONE);
                    mRecyclerDataType.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {

            }
        }));
    }

    private void initRightView() {
        mRecyclerDataType = findViewById(R.id.recycler_data_type);

        mTvAll = findViewById(R.id.tv_all);
        mTvDocument = findViewById(R.id.tv_document);
        mTvImage = findViewById(R.id.tv_image);
        mTvAudio = findViewById(R.id.tv_audio);
        mTvVideo = findViewById(R.id.tv_video);
        mTvAnim = findViewById(R.id.tv_anim);
        mTvOther = findViewById(R.id.tv_other);

        mTvAll.setOnClickListener(this);
        mTvDocument.setOnClickListener(this);
        mTvImage.setOnClickListener(this);
        mTvAudio.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mTvAnim.setOnClickListener(this);
        mTvOther.setOnClickListener(this);

        mTvFilterReset = findViewById(R.id.tv_filter_reset);
        mTvFilterSure = findViewById(R.id.tv_filter_sure);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mIvFilter = findViewById(R.id.iv_filter);
        mIvFilter.setImageResource(R.drawable.cpbase_no_filter);

        mIvFilter.setOnClickListener(this);
        mDataTypeList = new ArrayList<>();
        mDataTypeAdapter = new DataTypeAdapter(mDataTypeList);
        // Shows the resource types in a grid three cells wide.
        mRecyclerDataType.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerDataType.setAdapter(mDataTypeAdapter);

        // Single choice: the tapped entry is flagged and all others cleared. This is only visual
        // until sureFilter reads the isSelect flags.
        mDataTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < mDataTypeList.size(); i++) {
                    if (i == position) {
                        mDataTypeList.get(i).setSelect(true);
                    } else {
                        mDataTypeList.get(i).setSelect(false);
                    }
                }

                mDataTypeAdapter.notifyDataSetChanged();
            }
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            // Fires on each drag, settle and idle transition, both opening and closing. It resets
            // the format buttons and type flags to the committed values, so choices not confirmed
            // with sureFilter are dropped once the drawer moves.
            @Override
            public void onDrawerStateChanged(int newState) {
                // 根据当前类型初始化下选中item
                if (TextUtils.isEmpty(mCurrentDataFormat)) {
                    setCurrentType(0);
                } else {
                    setCurrentType(Integer.parseInt(mCurrentDataFormat));
                }

                // 更新下当前右侧选中
                if (mDataTypeList != null && mDataTypeList.size() > 0) {
                    // An empty committed type id selects index 0 ("全部"). Otherwise entries are
                    // matched by id, ignoring case. If no id matches, no entry is flagged.
                    for (int i = 0; i < mDataTypeList.size(); i++) {
                        DataTypeBean dataTypeBean = mDataTypeList.get(i);
                        if (TextUtils.isEmpty(mCurrentDataTypeId)) {
                            // 第一个是全部的选项
                            if (i == 0) {
                                dataTypeBean.setSelect(true);
                            } else {
                                dataTypeBean.setSelect(false);
                            }
                        } else {
                            if (dataTypeBean.getResourceTypeID().equalsIgnoreCase(mCurrentDataTypeId)) {
                                dataTypeBean.setSelect(true);
                            } else {
                                dataTypeBean.setSelect(false);
                            }
                        }
                    }
                }

                // 更新下右上角图标
                if (TextUtils.isEmpty(mCurrentDataFormat) && TextUtils.isEmpty(mCurrentDataTypeId)) {
                    mIvFilter.setImageResource(R.drawable.cpbase_no_filter);
                } else {
                    mIvFilter.setImageResource(R.drawable.cpbase_filter);
                }

                mDataTypeAdapter.notifyDataSetChanged();
            }
        });

        // 清空筛选项
        mTvFilterReset.setOnClickListener(v -> {
            // Clears only the committed values. Closing the drawer then fires the state listener,
            // which selects "全部" and empties mTmpDataFormat as well.
            mCurrentDataTypeId = "";
            mCurrentDataFormat = "";

            mDrawerLayout.closeDrawer(Gravity.RIGHT);

            // 刷新页面
            refreshUIByNet(true);
        });

        // 确定筛选内容
        mTvFilterSure.setOnClickListener(v -> sureFilter());
    }

    private void sureFilter() {
        // Commits the pending format chosen with the buttons, such as "4" after tapping tv_video.
        mCurrentDataFormat = mTmpDataFormat;

        // Scans for the flagged entry. The item listener keeps at most one flagged, and choosing
        // "全部" yields an empty id, meaning no type filter.
        DataTypeBean choiceData = new DataTypeBean();
        for (DataTypeBean dataTypeBean : mDataTypeList) {
            if (dataTypeBean.isSelect()) {
                choiceData = dataTypeBean;
            }
        }

        if (choiceData == null) {
            mCurrentDataTypeId = "";
        } else {
            mCurrentDataTypeId = choiceData.getResourceTypeID();
        }

        // Reloads page 1 with a dialog. Closing afterwards triggers the drawer listener, which
        // re-syncs the buttons and icon from the values just committed.
        refreshUIByNet(true);

        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mLlSwitchCatalog = findViewById(R.id.fl_switch_catalog);
        mTvCatalog = findViewById(R.id.tv_catalog);

        mLlSwitchCatalog.setOnClickListener(this);

        mIvActionBarLeft = findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = findViewById(R.id.tvActionBarCenter);
        mIvActionBarCenter = findViewById(R.id.ivActionBarCenter);
        mIvActionBarSetting = findViewById(R.id.ivActionBarSetting);

        //设置标题全部显示
        mIvActionBarLeft.setVisibility(View.VISIBLE);
        mTvActionBarCenter.setVisibility(View.VISIBLE);
        mIvActionBarSetting.setVisibility(View.VISIBLE);

        // This action-bar button serves as search: onClick opens LessonPlanSearchActivity for the
        // current book.
        mIvActionBarSetting.setBackgroundResource(R.drawable.cpbase_top_white_search);

        mIvActionBarLeft.setOnClickListener(this);
        mIvActionBarSetting.setOnClickListener(this);
        mTvActionBarCenter.setOnClickListener(this);

        mTvDataType = findViewById(R.id.tv_data_type);

        mDataList = new ArrayList<>();
        // The adapter is built on mDataList, which loadPlanList mutates in place.
        mAdapter = new LessonPlanAdapter(mDataList, false);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. If there is no book, it is left raised,
                // but the next refreshUIByNet resets it to 1.
                pageIndex++;

                if (TextUtils.isEmpty(mCurrentBookId)) {
                    // 加载错误也要结束刷新
                    finishRefresh();
                    // 关闭加载更多
                    mRefreshLayout.setEnableLoadMore(false);
                    loadEmptyError("暂无教材");
                    return;
                }

                // 加载下一页方案列表
                mPresenter.getPlanList(CurrentUser.UserID, mCurrentBookId, getNodeId(), "", mCurrentDataTypeId, mCurrentDataFormat, pageIndex, pageSize, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新页面
                refreshUIByNet(false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Plan types 0 and 1 open the plan detail. Type 3 opens the folder list with the
                // current textbook's id, term flag and original id. Any other type does nothing on
                // tap.
                PlanResultBean.ListBean data = mDataList.get(position);

                if (data.getFloderOrTeachPlanType() == 0 || data.getFloderOrTeachPlanType() == 1) {
                    // 0、1直接进入详情

                    LessonPlanDetailActivity.newInstance(getContext(), data.getFloderOrTeachPlanID());
                } else if (data.getFloderOrTeachPlanType() == 3) {
                    // 3、分类进入分类列表
                    CatFolderDetailActivity.newInstance(getContext(), mCurrentMateria.getBookId(), data.getFloderOrTeachPlanID(), data.getFloderOrTeachPlanName(), mCurrentMateria.isIsCurrentTermBook(), mCurrentMateria.getOriginalBookId());
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The usage-count label opens the usage details only when the apply count is above
                // zero. The more icon opens the action sheet.
                if (view.getId() == R.id.tv_user_count) {
                    PlanResultBean.ListBean listBean = mDataList.get(position);

                    if (listBean.getApplyTimes() <= 0) {
                        return;
                    }

                    // 显示应用详情界面
                    ApplyDetailsActivity.newInstance(getContext(), listBean.getFloderOrTeachPlanID(), listBean.getFloderOrTeachPlanName());
                } else if (view.getId() == R.id.iv_more) {
                    // 弹出更多选项
                    showMoreDialog(mDataList.get(position));
                }
            }
        });

    }

    private void showMoreDialog(PlanResultBean.ListBean bean) {
        // Only type 1 is passed as the folder flag. The sheet receives both the item's plan fields
        // and the current textbook's ids.
        boolean isFolder = bean.getFloderOrTeachPlanType() == 1;

        BottomPackageOperateDialog bottomFragmentMenu = new BottomPackageOperateDialog(this, this,
                bean.getFloderOrTeachPlanID(), bean.getFloderOrTeachPlanName(), mCurrentMateria.getBookId(),
                isFolder, mCurrentMateria.isIsCurrentTermBook(), true, mCurrentMateria.getOriginalBookId(),
                bean.getUpNodeID(), bean.getResourceTypeID(), bean.getResourceTypeName(), bean.getPath(), bean.getPathName(), bean.getGradeID());

        // Shows the sheet through XPopup with autoOpenSoftInput enabled.
        new XPopup.Builder(getContext()).autoOpenSoftInput(true).asCustom(bottomFragmentMenu).show();
    }

    private void refreshUIByNet(boolean showDialog) {
        // Every reload starts again from page 1, so loadPlanList replaces the list rather than
        // appending.
        pageIndex = 1;

        // With no book chosen yet, the textbook chain is retried instead of loading plans. The
        // resource types are fetched again only if they never arrived.
        if (TextUtils.isEmpty(mCurrentBookId)) {
            mPresenter.getMateriaList(mSubjectId);

            if (mDataTypeList.size() <= 0) {
                getRightDataType();
            }
            return;
        }

        // 获取方案列表
        mPresenter.getPlanList(CurrentUser.UserID, mCurrentBookId, getNodeId(), "", mCurrentDataTypeId, mCurrentDataFormat, pageIndex, pageSize, showDialog);
    }

    /**
     * Returns the narrowest catalog node. Chapter c2 with unit u1 gives c2, unit u1 with no
     * chapter gives u1, and neither gives "0", which means the whole book.
     */
    private String getNodeId() {
        if (!TextUtils.isEmpty(mCurrentChapterId)) {
            return mCurrentChapterId;
        }

        if (TextUtils.isEmpty(mCurrentUnitId)) {
            return "0";
        }

        return mCurrentUnitId;
    }

    /**
     * Starts this screen with only subject id and name. Use the "Data" extra instead when a preset
     * book id is needed.
     */
    public static void newInstance(Context context, String subjectId, String subjectName) {
        Intent intent = new Intent(context, LessonPlanActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        context.startActivity(intent);
    }

    /**
     * Used both as a presenter callback and locally. It stops the refresh animations, disables
     * load-more and shows the empty layout with error type 1.
     */
    @Override
    public void loadEmptyError(String msg) {
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);

        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(1, msg);
    }

    /**
     * Ends both the refresh and the load-more animation, because callers do not track which
     * gesture started the request.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Same as loadEmptyError, except it shows error type 6.
     */
    private void loadNoDataError(String msg) {
        // 注意结束刷新
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);

        // 加错误页面
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(6, msg);
    }

    @Override
    public void loadMateriaListSuccess(MaterialBean data, String unitName) {
        // Kept for loadUnitChapter, which reads the active catalog node from it.
        mLogInfo = data.getLogInfo();
        List<MaterialBean.ListBean> list = data.getList();
        if (list != null && list.size() > 0) {
            // With several books the list is kept for the switcher. The book is chosen from
            // mCurrentBookId if set, otherwise from the log's current textbook id, and falls back
            // to the first book when nothing matches.
            if (list.size() > 1) {
                mMateriaList = list;

                if (TextUtils.isEmpty(mCurrentBookId)) {
                    // 第一次进，要选中默认的教材
                    String currentBookId = mLogInfo == null ? null : mLogInfo.getCurrentTextBookIndex();
                    if (TextUtils.isEmpty(currentBookId)) {
                        mTvActionBarCenter.setText(list.get(0).getBookName());
                        mCurrentBookId = list.get(0).getBookId();
                        mCurrentMateria = list.get(0);

                    } else {
                        MaterialBean.ListBean tmp = null;
                        // Matches by book id, ignoring case. If several books match, the last one
                        // wins.
                        for (MaterialBean.ListBean listBean : mMateriaList) {
                            if (listBean.getBookId().equalsIgnoreCase(currentBookId)) {
                                tmp = listBean;
                            }
                        }

                        if (tmp == null) {
                            mTvActionBarCenter.setText(list.get(0).getBookName());
                            mCurrentBookId = list.get(0).getBookId();
                            mCurrentMateria = list.get(0);
                        } else {
                            mTvActionBarCenter.setText(tmp.getBookName());
                            mCurrentBookId = tmp.getBookId();
                            mCurrentMateria = tmp;
                        }
                    }
                } else {
                    // 选中上次的教材
                    MaterialBean.ListBean tmp = null;
                    // mCurrentBookId may come from the "Data" extra or from an earlier choice. If
                    // it is no longer in the list, the first book is used.
                    for (MaterialBean.ListBean listBean : mMateriaList) {
                        if (listBean.getBookId().equalsIgnoreCase(mCurrentBookId)) {
                            tmp = listBean;
                        }
                    }

                    if (tmp == null) {
                        mTvActionBarCenter.setText(list.get(0).getBookName());
                        mCurrentBookId = list.get(0).getBookId();
                        mCurrentMateria = list.get(0);
                    } else {
                        mTvActionBarCenter.setText(tmp.getBookName());
                        mCurrentBookId = tmp.getBookId();
                        mCurrentMateria = tmp;
                    }
                }

                // Unit and chapter are cleared, so the catalog reply sets them again from the
                // log's active node.
                mCurrentUnitId = "";
                mCurrentChapterId = "";

                // The arrow icon is shown only through this method, which the single-book branch
                // never calls.
                setCurrentCentIconArrow(false);

                // The catalog reply arrives in loadUnitChapter, which then loads the plan list.
                mPresenter.getUnitChaperById(mCurrentBookId);

                // Requires mCurrentMateria, which every branch above has just set.
                saveCurrentTermData();
            } else {
                mTvActionBarCenter.setText(list.get(0).getBookName());
                mCurrentMateria = list.get(0);
                mCurrentBookId = list.get(0).getBookId();
                mCurrentUnitId = "";
                mCurrentChapterId = "";

                mPresenter.getUnitChaperById(mCurrentBookId);
                saveCurrentTermData();
            }
        } else {
            // The message depends on the platform environment; outside it, the subject name is
            // followed by the presenter's unitName text.
            if (PlatformUrlUtils.isUnivEnvir()) {
                loadNoDataError("暂无教材");
            } else {
                loadNoDataError("在" + mSubjectName + unitName);
            }

            // Both gestures are disabled because refresh and load-more have nothing to load
            // without a textbook.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * The arrow points up while the textbook popup is open and down otherwise.
     */
    public void setCurrentCentIconArrow(boolean isUp) {
        mIvActionBarCenter.setVisibility(View.VISIBLE);

        if (isUp) {
            mIvActionBarCenter.setBackgroundResource(com.zenreren.cpk12.baselibrary.R.drawable.cpbase_arrow_up);
        } else {
            mIvActionBarCenter.setBackgroundResource(com.zenreren.cpk12.baselibrary.R.drawable.cpbase_arrow_down);
        }
    }

    @Override
    public void loadPlanList(List<PlanResultBean.ListBean> result, int allRecorderCount) {
        // 加载错误也要结束刷新
        finishRefresh();
        // An empty first page shows empty layout type 3 and disables load-more. An empty later
        // page just returns and leaves load-more as it was.
        if (pageIndex == 1) {
            if (result == null || result.size() <= 0) {
                // 加载错误页面
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(3, "暂无教学方案");

                // 关闭加载更多
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            mEmptyLayout.setVisibility(View.GONE);
            mDataList.clear();
        } else {
            if (result == null || result.size() <= 0) {
                return;
            }
        }

        mDataList.addAll(result);
        mAdapter.notifyDataSetChanged();

        // Example: 23 records with page size 10 give 10, then 20, then 23 rows; at 23 the footer
        // switches to no more data, and before that load-more is re-enabled.
        if (mDataList.size() >= allRecorderCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void loadUnitChapter(List<UnitChapterBean> listBeans) {
        // Kept for the catalog dialog, which receives this list along with the current unit and
        // chapter ids.
        mUnitList = listBeans;

        if (mUnitList != null && mUnitList.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);

            // Without a log or active node, the whole book ("全部") is shown, and unit and chapter
            // stay as the caller left them, which is empty after a textbook load or switch.
            if (mLogInfo == null || TextUtils.isEmpty(mLogInfo.getActiveNodeIndex())) {
                // 显示全部
                mTvCatalog.setText("全部");
            } else {
                // 返回信息中显示的ActiveNodeIndex是单元或者章节的UnionId
                // 通过判断正在学习的是第几单元头一个章节 没有的话就是全部
                // 判定这个ActiveNodeIndex值是单元或者章节的UnionId
                int currentChapterIndex = -1;
                // The active node id may name a unit or a chapter. A unit match stops the whole
                // scan; a chapter match ends only that unit's chapter loop and records both
                // indexes.
                int currentUnitIndex = -1;
                for (int i = 0; i < mUnitList.size(); i++) {
                    UnitChapterBean unitChapterBean = mUnitList.get(i);

                    // 当前选中的是单元
                    if (unitChapterBean.getUnionId().equalsIgnoreCase(mLogInfo.getActiveNodeIndex())) {
                        currentUnitIndex = i;
                        break;
                    }

                    List<UnitChapterBean.ChaptersBean> chapters = unitChapterBean.getChapters();

                    // 当前选中的是子节点
                    for (int j = 0; j < chapters.size(); j++) {
                        UnitChapterBean.ChaptersBean chapter = chapters.get(j);

                        if (chapter.getUnionId().equalsIgnoreCase(mLogInfo.getActiveNodeIndex())) {
                            currentUnitIndex = i;
                            currentChapterIndex = j;
                            break;
                        }
                    }
                }

                // Example: an active id equal to chapter c2 of unit u1 sets unit u1 and chapter c2
                // and shows the chapter name. A unit-only match clears the chapter, and no match
                // falls back to "全部".
                if (currentChapterIndex != -1) {
                    // 单元主键Id
                    mCurrentUnitId = mUnitList.get(currentUnitIndex).getUnionId();
                    List<UnitChapterBean.ChaptersBean> chapters = mUnitList.get(currentUnitIndex).getChapters();
                    // 章节主键Id
                    mCurrentChapterId = chapters.get(currentChapterIndex).getUnionId();

                    mTvCatalog.setText(chapters.get(currentChapterIndex).getUnionName());
                } else if (currentUnitIndex != -1) {
                    // 单元主键Id
                    mCurrentUnitId = mUnitList.get(currentUnitIndex).getUnionId();
                    // 章节主键Id
                    mCurrentChapterId = "";

                    mTvCatalog.setText(mUnitList.get(currentUnitIndex).getUnionName());
                } else {
                    // 初始化全部
                    mCurrentUnitId = "";
                    mCurrentChapterId = "";
                    mTvCatalog.setText("全部");
                }
            }

            // With the catalog settled, loads page 1 of plans for the chosen node.
            refreshUIByNet(true);
        } else {
            // 没有目录信息
            loadEmptyError("暂无教材目录信息");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvActionBarCenter) {
            // 切换教材
            showMateriaList(view);
        } else if (view.getId() == R.id.tv_all) {
            // 更改资源类型筛选
            setCurrentType(0);
        } else if (view.getId() == R.id.tv_document) {
            setCurrentType(1);
        } else if (view.getId() == R.id.tv_image) {
            setCurrentType(2);
        } else if (view.getId() == R.id.tv_audio) {
            setCurrentType(3);
        } else if (view.getId() == R.id.tv_video) {
            setCurrentType(4);
        } else if (view.getId() == R.id.tv_anim) {
            setCurrentType(5);
        } else if (view.getId() == R.id.tv_other) {
            setCurrentType(6);
        } else if (view.getId() == R.id.iv_filter) {
            // Filter, search and catalog taps are ignored until a textbook is chosen, because each
            // needs mCurrentBookId.
            if (TextUtils.isEmpty(mCurrentBookId)) {
                return;
            }

            // 筛选
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        } else if (view.getId() == R.id.ivActionBarLeft) {
            // 返回
            finish();
        } else if (view.getId() == R.id.ivActionBarSetting) {
            if (TextUtils.isEmpty(mCurrentBookId)) {
                return;
            }

            // 搜索
            LessonPlanSearchActivity.newInstance(getContext(), mCurrentBookId, mCurrentMateria.isIsCurrentTermBook(), mCurrentMateria.getOriginalBookId());
        } else if (view.getId() == R.id.fl_switch_catalog) {
            if (TextUtils.isEmpty(mCurrentBookId)) {
                return;
            }

            // 切换单元
            showSelectCatalog(view);
        }
    }

    /**
     * 0 becomes "", meaning no format filter; any other value becomes its decimal string. Exactly
     * one of the seven views ends up selected for 0 to 6.
     */
    private void setCurrentType(int type) {
        if (type == 0) {
            mTmpDataFormat = "";
        } else {
            mTmpDataFormat = type + "";
        }

        if (type == 0) {
            mTvAll.setSelected(true);
            mTvDocument.setSelected(false);
            mTvImage.setSelected(false);
            mTvAudio.setSelected(false);
            mTvVideo.setSelected(false);
            mTvAnim.setSelected(false);
            mTvOther.setSelected(false);
        } else if (type == 1) {
            mTvAll.setSelected(false);
            mTvDocument.setSelected(true);
            mTvImage.setSelected(false);
            mTvAudio.setSelected(false);
            mTvVideo.setSelected(false);
            mTvAnim.setSelected(false);
            mTvOther.setSelected(false);
        } else if (type == 2) {
            mTvAll.setSelected(false);
            mTvDocument.setSelected(false);
            mTvImage.setSelected(true);
            mTvAudio.setSelected(false);
            mTvVideo.setSelected(false);
            mTvAnim.setSelected(false);
            mTvOther.setSelected(false);
        } else if (type == 3) {
            mTvAll.setSelected(false);
            mTvDocument.setSelected(false);
            mTvImage.setSelected(false);
            mTvAudio.setSelected(true);
            mTvVideo.setSelected(false);
            mTvAnim.setSelected(false);
            mTvOther.setSelected(false);
        } else if (type == 4) {
            mTvAll.setSelected(false);
            mTvDocument.setSelected(false);
            mTvImage.setSelected(false);
            mTvAudio.setSelected(false);
            mTvVideo.setSelected(true);
            mTvAnim.setSelected(false);
            mTvOther.setSelected(false);
        } else if (type == 5) {
            mTvAll.setSelected(false);
            mTvDocument.setSelected(false);
            mTvImage.setSelected(false);
            mTvAudio.setSelected(false);
            mTvVideo.setSelected(false);
            mTvAnim.setSelected(true);
            mTvOther.setSelected(false);
        } else if (type == 6) {
            mTvAll.setSelected(false);
            mTvDocument.setSelected(false);
            mTvImage.setSelected(false);
            mTvAudio.setSelected(false);
            mTvVideo.setSelected(false);
            mTvAnim.setSelected(false);
            mTvOther.setSelected(true);
        }
    }

    /**
     * Toggles the dialog: a tap while it is showing only dismisses it.
     */
    private void showSelectCatalog(View locationView) {
        if (catalogDialog != null && catalogDialog.isShow()) {
            catalogDialog.dismiss();
            return;
        }

        if (mUnitList != null && mUnitList.size() > 0) {
            // Anchored at the tapped view with a 275dp maximum height. It receives the current
            // unit and chapter ids and the loaded catalog.
            catalogDialog = (ComSelectCatalogDialog) new XPopup.Builder(getContext()).atView(locationView).maxHeight(DensityUtil.dip2px(getContext(), 275)).asCustom(new ComSelectCatalogDialog(getContext(), mCurrentUnitId, mCurrentChapterId, mUnitList));
            catalogDialog.show();
            // The label shows the chapter name when a chapter is chosen, else the unit name, else
            // "全部". Page 1 is then reloaded with the new node.
            catalogDialog.setOnSelectListener((unionId, unionName, chapterUnionId, chapterUnionName) -> {
                mCurrentUnitId = unionId;
                mCurrentChapterId = chapterUnionId;

                if (!TextUtils.isEmpty(chapterUnionId)) {
                    mTvCatalog.setText(chapterUnionName);
                } else if (!TextUtils.isEmpty(unionId)) {
                    mTvCatalog.setText(unionName);
                } else {
                    mTvCatalog.setText("全部");
                }

                refreshUIByNet(true);
            });
        } else {
            ToastUtil.toast("暂无教材目录信息");
        }
    }

    private void showMateriaList(View locationView) {
        // Only available when more than one textbook was returned, since mMateriaList is set only
        // then.
        if (mMateriaList != null && mMateriaList.size() > 0) {
            // 设置icon
            setCurrentCentIconArrow(true);

            // 创建教材列表弹窗
            final View popView = View.inflate(getContext(), R.layout.cpbase_pop_list, null);
            RecyclerView recyclerview = (RecyclerView) popView.findViewById(R.id.recycler_list);
            // getPopupWindow already shows the window, so the adapter below is attached after it
            // is on screen.
            PopupWindow popWindow = getPopupWindow(locationView, popView);

            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setCurrentCentIconArrow(false);
                }
            });

            MateriaAdapter materialAdapter = new MateriaAdapter(mMateriaList);
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            recyclerview.setAdapter(materialAdapter);

            // Above five books the list is fixed at 275dp and scrolls; with five or fewer it keeps
            // its layout height.
            if (mMateriaList.size() > 5) {
                ViewGroup.LayoutParams layoutParams = recyclerview.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(getContext(), 275);
                recyclerview.setLayoutParams(layoutParams);
            }

            // Flags the current book, matched by id ignoring case, so the popup highlights it.
            for (MaterialBean.ListBean bean : mMateriaList) {
                if (bean.getBookId().equalsIgnoreCase(mCurrentBookId)) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }

            // 点击教材切换教材，刷新方案列表
            materialAdapter.setOnItemClickListener((adapter, view, position) -> {
                popWindow.dismiss();

                setCurrentCentIconArrow(false);
                for (int i = 0; i < mMateriaList.size(); i++) {
                    MaterialBean.ListBean listBean = mMateriaList.get(i);
                    if (i == position) {
                        listBean.setSelect(true);
                    } else {
                        listBean.setSelect(false);
                    }
                }
                materialAdapter.notifyDataSetChanged();

                MaterialBean.ListBean listBean = mMateriaList.get(position);
                mCurrentBookId = listBean.getBookId();
                mCurrentMateria = listBean;
                // 切换了教材
                mTvActionBarCenter.setText(listBean.getBookName());

                // 重新获取章节目录
                mCurrentUnitId = "";
                mCurrentChapterId = "";
                mTvCatalog.setText("全部");

                // Both calls run: refreshUIByNet loads the new book at node "0" right away, and
                // the catalog reply later reloads again with the log's active node if one matches.
                mPresenter.getUnitChaperById(listBean.getBookId());

                refreshUIByNet(true);

                // 保存当前年级学期
                saveCurrentTermData();
            });
        }
    }

    private void saveCurrentTermData() {
        // Writes the current textbook's grade and term under the keys "GlobalGrade" and "Term".
        // Every caller sets mCurrentMateria first.
        SPUtils.setParam(this, "GlobalGrade", mCurrentMateria.getGlobalGrade());
        SPUtils.setParam(this, "Term", mCurrentMateria.getTerm());
    }

    /**
     * @return PopupWindow
     * @methodName: getPopupWindow
     * @description: 创建一个popupWindow
     */
    private PopupWindow getPopupWindow(View locationView, View popView) {
        final PopupWindow finalPopWindow;
        //获取父布局的x,y值
        int[] location = new int[2];
        locationView.getLocationOnScreen(location);

        //popupWindow底下的阴影部分，是另外的一个布局
        LinearLayout parent = new LinearLayout(getContext());
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //半透明颜色
        parent.setBackgroundColor(ResourceUtil.getColor(R.color.cpbase_color_7FB2B2B2));
        parent.addView(popView);   //动态添加布局

        finalPopWindow = WindowUtil.createWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - DensityUtil.getActionbarHeight(this));

        finalPopWindow.showAsDropDown(locationView, 0, DensityUtil.dip2px(this, 5f));

        //点击空白处，popupWindow消失
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalPopWindow.dismiss();
                setCurrentCentIconArrow(false);
            }
        });

        return finalPopWindow;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // Events with codes 69 and 135 both reload page 1 with a dialog; 135 also shows the
        // "分享成功!" toast.
        if (event.getCode() == 69) {
            // 刷新数据
            refreshUIByNet(true);
        } else if (event.getCode() == 135) {
            // 刷新数据
            refreshUIByNet(true);

            Toast.makeText(this, "分享成功!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results to the social share library's handler, which needs them to
        // finish share flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isAddToolbar() {
        // Returns false because the layout has its own action-bar views, which initView wires up.
        return false;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returns true to opt in to event delivery; onReceiveEvent above depends on it.
        return true;
    }
}
