/*
 * Shows a paged list of shared teaching plans for one subject, narrowed by textbook, catalog node
 * (unit or chapter), data format and resource type. Loading runs as a chain: the subject comes
 * from the intent, then the textbook list is fetched and one book is chosen, then its catalog is
 * fetched and a node is restored, and only then does refreshUIByNet request page 1 of plans. The
 * right-hand drawer edits pending filter choices, which sureFilter commits into mCurrentDataFormat
 * and mCurrentDataTypeId. Every plan request reads the current book, node ids, committed filters
 * and pageIndex, so a selection change must update those fields before calling refreshUIByNet.
 */
package com.zenreren.commteach.lessonplan.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.DataTypeAdapter;
import com.zenreren.commteach.lessonplan.adapter.MateriaAdapter;
import com.zenreren.commteach.lessonplan.adapter.ShareAdapter;
import com.zenreren.commteach.lessonplan.bean.ChildCatalog;
import com.zenreren.commteach.lessonplan.bean.DataTypeBean;
import com.zenreren.commteach.lessonplan.bean.MaterialBean;
import com.zenreren.commteach.lessonplan.bean.ShareBean;
import com.zenreren.commteach.lessonplan.bean.ShareCatalog;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.view.ComSelectCatalogShareDialog;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.WindowUtil;
import com.zenreren.cpk12.baselibrary.view.AutoBgImageView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:教学方案分享List
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Event code checked in onReceiveEvent; a matching event reloads the list from page 1.
     */
    public static int CODE_UPDATE_LIST = 70;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;
    private FrameLayout mLlSwitchCatalog;
    private TextView mTvCatalog;
    private ImageView mIvCatalogArrow;

    private AutoBgImageView mIvActionBarLeft;
    private TextView mTvActionBarCenter;
    private ImageView mIvActionBarCenter;
    private AutoBgImageView mIvActionBarSetting; //搜索
    //data
    private String mSubjectId, mSubjectName; //学科
    /**
     * Server record of the last used book and node, read by loadMateriaListSuccess and
     * loadUnitChapter to restore that selection.
     */
    private MaterialBean.LogInfoBean mLogInfo;
    /**
     * Set only when the subject has more than one book; while it is null, showMateriaList does
     * nothing.
     */
    private List<MaterialBean.ListBean> mMateriaList;
    private MaterialBean.ListBean mCurrentMateria; //当前选中教材
    /**
     * Units of the current book, each holding its chapters; showSelectCatalog refuses to open
     * while this is null or empty.
     */
    private List<ShareCatalog> mUnitList;
    /**
     * An empty string means no filter at that level; getNodeId and getNodeIdLevel turn the pair
     * into the node sent with each plan request.
     */
    private String mCurrentUnitId, mCurrentChapterId;

    /**
     * One-based page number. refreshUIByNet resets it to 1 and onLoadMore increments it, and
     * loadListSuccess treats 1 as replace and anything higher as append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<ShareBean.ShareListBean> mDataList;
    private ShareAdapter mAdapter;

    //filter
    private RecyclerView mRecyclerDataType;
    private TextView mTvAll; //全部
    private TextView mTvDocument; //文档
    private TextView mTvImage; //图片
    private TextView mTvAudio; //音频
    private TextView mTvVideo; //视频
    private TextView mTvAnim; //动画
    private TextView mTvOther; //其它
    private TextView mTvFilterReset;
    private TextView mTvFilterSure;

    /**
     * Index 0 is a local "全部" entry with an empty ResourceTypeID, and the server's types follow
     * it; the select flags hold the pending, uncommitted choice.
     */
    private List<DataTypeBean> mDataTypeList;
    private DataTypeAdapter mDataTypeAdapter;
    private DrawerLayout mDrawerLayout;
    private ImageView mIvFilter;
    /**
     * 数据格式筛选（已生效/待确认）与资源类型筛选
     */
    private String mCurrentDataFormat, mCurrentDataTypeId, mTmpDataFormat;
    /**
     * Kept so that a second tap on the catalog bar closes the open dialog rather than opening
     * another.
     */
    private ComSelectCatalogShareDialog catalogDialog;

    @Override
    protected boolean isAddToolbar() {
        // The action bar here is built from the layout's own views, wired in initView.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_share);
        LPSchedule.refreshAddress();
        // Runs before the environment check so the subject id and name are ready for either
        // branch.
        initOutData();
        if (PlatformUrlUtils.isUnivEnvir()) {
            // In this branch initView and initRightView are never run, so the view fields stay
            // null and the activity closes at once.
            ShareUnivActivity.newInstance(this, mSubjectId, mSubjectName);
            finish();
        } else {
            // initView must run before getMateriaList, and initRightView before getRightDataType,
            // because their callbacks write to the views and lists these create.
            initView();
            initRightView();
            getMateriaList(mSubjectId);
            getRightDataType();
        }
    }

    private void initOutData() {
        mSubjectId = getIntent().getStringExtra("key_subject_id");
        mSubjectName = getIntent().getStringExtra("key_subject_name");
        // An optional "Data" extra overrides the two keyed extras.
        String Data = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(Data)) {
            //格式：学科ID,学科名称
            String[] strs = Data.split(",");
            // String.split drops trailing empty parts, so "12,Math" gives id "12" and name "Math",
            // "12" replaces only the id, and "," gives an empty array and changes nothing.
            if (strs.length > 0) {
                mSubjectId = strs[0];
                if (strs.length > 1) {
                    mSubjectName = strs[1];
                }
            }
        }
        // Only non-empty values are copied into LPSchedule, so values already stored there survive
        // an intent that lacks them.
        if (!TextUtils.isEmpty(mSubjectId)) {
            LPSchedule.subjectId = mSubjectId;
        }
        if (!TextUtils.isEmpty(mSubjectName)) {
            LPSchedule.sujectName = mSubjectName;
        }
    }

    public void getMateriaList(String SubjectId) {
        // The activity is passed to the observer here, while getPlanList passes it only when
        // needLoading is true.
        addDispose(LPSchedule.getNetApi().getCanVisBookList(CurrentUser.UserID, SubjectId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MaterialBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<MaterialBean> baseResult) {
                        loadMateriaListSuccess(baseResult.getData(), baseResult.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        loadEmptyError(error);
                    }
                }));
    }

    public void loadMateriaListSuccess(MaterialBean materialBean, String msg) {
        mLogInfo = materialBean.getLogInfo();
        List<MaterialBean.ListBean> list = materialBean.getList();
        // An empty book list ends the chain with a no-data message and turns off both pull refresh
        // and load-more.
        if (list != null && list.size() > 0) {//如果只有一本教材，不展示标题右边icon
            // With a single book mMateriaList is not set and the arrow is not shown, so tapping
            // the title opens no picker.
            if (list.size() == 1) {
                mTvActionBarCenter.setText(list.get(0).getBookName());
                mCurrentMateria = list.get(0);
                mCurrentUnitId = "";
                mCurrentChapterId = "";
                // Unit and chapter are cleared before the catalog request so loadUnitChapter
                // starts from the whole book unless the log names a node.
                getUnitChaperById(mCurrentMateria.getBookId());
            } else {//多本教材，展示icon，记录所有列表
                mMateriaList = list;
                String currentBook = mLogInfo == null ? "" : mLogInfo.getCurrentTextBookIndex();
                if (TextUtils.isEmpty(currentBook)) {
                    mTvActionBarCenter.setText(list.get(0).getBookName());
                    mCurrentMateria = list.get(0);
                } else {
                    MaterialBean.ListBean logBean = null;
                    // Matches the logged book id without regard to case; the scan does not stop,
                    // so a later match replaces an earlier one.
                    for (MaterialBean.ListBean tmpBean : mMateriaList) {
                        if (tmpBean.getBookId().equalsIgnoreCase(currentBook)) {
                            logBean = tmpBean;
                        }
                    }
                    // Falls back to the first book when the logged id is not in the list.
                    if (logBean == null) {
                        mTvActionBarCenter.setText(list.get(0).getBookName());
                        mCurrentMateria = list.get(0);
                    } else {
                        mTvActionBarCenter.setText(logBean.getBookName());
                        mCurrentMateria = logBean;
                    }
                }
                mCurrentUnitId = "";
                mCurrentChapterId = "";
                // Shows the arrow pointing down, marking the title as a book picker.
                setCurrentCentIconArrow(false);
                getUnitChaperById(mCurrentMateria.getBookId());
            }
        } else {
            loadNoDataError("在" + mSubjectName + msg);
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    public void getUnitChaperById(String bookId) {
        addDispose(LPSchedule.getNetApi().getBookCatalogInfo(CurrentUser.UserID, bookId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<ShareCatalog>>>(ShareActivity.this) {
                    @Override
                    public void onSuccess(BaseResult<List<ShareCatalog>> baseResult) {
                        loadUnitChapter(baseResult.getData());
                    }

                    @Override
                    public void onError(String error) {
                        loadEmptyError(error);
                    }
                }));
    }

    public void loadUnitChapter(List<ShareCatalog> list) {
        mUnitList = list;
        if (mUnitList != null && mUnitList.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            int moveUnitIndex = -1, moveChapterIndex = -1;
            // Restores the logged node only when the log names one; otherwise the unit and chapter
            // ids keep whatever the caller last set.
            if (mLogInfo != null && (!TextUtils.isEmpty(mLogInfo.getActiveNodeIndex()))) {
                moveUnitIndex = -1;
                moveChapterIndex = -1;
                for (int i = 0; i < mUnitList.size(); i++) {
                    ShareCatalog bean = mUnitList.get(i);
                    // A match against a unit id means the whole unit was last in use.
                    if (bean.getCatalogID().equalsIgnoreCase(mLogInfo.getActiveNodeIndex())) {
                        moveUnitIndex = i; //上次记录的是单元
                        break;
                    }
                    List<ChildCatalog> chapterList = bean.getChildCatalog();
                    for (int j = 0; j < chapterList.size(); j++) {
                        ChildCatalog chapterBean = chapterList.get(j);
                        // A match against a chapter id records both the chapter and the unit that
                        // holds it.
                        if (chapterBean.getCatalogID().equalsIgnoreCase(mLogInfo.getActiveNodeIndex())) {
                            moveUnitIndex = i; //上次记录的章所在单元
                            moveChapterIndex = j; //上次记录的章
                            break;
                        }
                    }
                }
                // The chapter case comes first because it also sets the unit. For example, a
                // logged id that matches chapter 2 of unit 0 yields unit id from index 0, chapter
                // id from index 2, and the chapter's name as the label.
                if (moveChapterIndex != -1) {
                    mCurrentUnitId = mUnitList.get(moveUnitIndex).getCatalogID();
                    List<ChildCatalog> chapterList = mUnitList.get(moveUnitIndex).getChildCatalog();
                    mCurrentChapterId = chapterList.get(moveChapterIndex).getCatalogID();
                    mTvCatalog.setText(chapterList.get(moveChapterIndex).getCatalogName());
                } else {
                    if (moveUnitIndex != -1) {
                        mCurrentUnitId = mUnitList.get(moveUnitIndex).getCatalogID();
                        mCurrentChapterId = "";
                        mTvCatalog.setText(mUnitList.get(moveUnitIndex).getCatalogName());
                    } else {
                        mCurrentUnitId = "";
                        mCurrentChapterId = "";
                        mTvCatalog.setText("全部");
                    }
                }
            } else {
                mTvCatalog.setText("全部");
            }
            // The first page of plans is requested only after the catalog has loaded, so getNodeId
            // sees the restored node.
            refreshUIByNet();
        } else {
            // An empty or missing catalog stops the chain here, and no plan request is made.
            loadEmptyError("暂无教材目录信息");
        }
    }


    /**
     * Always makes the icon visible; it points up while the book popup is open and down otherwise.
     */
    public void setCurrentCentIconArrow(boolean show) {
        mIvActionBarCenter.setVisibility(View.VISIBLE);
        if (show) {
            mIvActionBarCenter.setBackgroundResource(com.zenreren.cpk12.baselibrary.R.drawable.cpbase_arrow_up);
        } else {
            mIvActionBarCenter.setBackgroundResource(com.zenreren.cpk12.baselibrary.R.drawable.cpbase_arrow_down);
        }
    }

    private void getRightDataType() {
        addDispose(LPSchedule.getNetApi().getShareResourceTypeInfo()
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<DataTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DataTypeBean>> baseResult) {
                        List<DataTypeBean> list = baseResult.getData();
                        // Cleared first so that a repeat call from refreshUIByNet does not
                        // duplicate the entries.
                        mDataTypeList.clear();
                        DataTypeBean tmpBean = new DataTypeBean();
                        tmpBean.setCreatorID("");
                        tmpBean.setResourceTypeID("");
                        tmpBean.setResourceTypeName("全部");
                        // The local "全部" entry starts selected; its empty id means no type filter
                        // once committed.
                        tmpBean.setSelect(true);
                        mDataTypeList.add(tmpBean);

                        mDataTypeList.addAll(list);
                        mDataTypeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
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
        // Resource types are laid out three per row.
        mRecyclerDataType.setLayoutManager(new GridLayoutManager(ShareActivity.this, 3));
        mRecyclerDataType.setAdapter(mDataTypeAdapter);

        mDataTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection within the pending state only; nothing is applied until
                // sureFilter runs.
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

            // Fires on each drawer state change, whether opening, closing or dragging. It resets
            // the pending format and type selection to the committed values, so choices that were
            // not confirmed with the sure button are dropped.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (TextUtils.isEmpty(mCurrentDataFormat)) {
                    setCurrentType(0);
                } else {
                    // mCurrentDataFormat holds only "" or a digit string written by
                    // setCurrentType, so the parse gets a number from 1 to 6.
                    setCurrentType(Integer.parseInt(mCurrentDataFormat));
                }
                if (mDataTypeList != null && mDataTypeList.size() > 0) {
                    for (int i = 0; i < mDataTypeList.size(); i++) {
                        DataTypeBean tmpBean = mDataTypeList.get(i);
                        // With no committed type, the first entry ("全部") is marked, matching what
                        // getRightDataType set up.
                        if (TextUtils.isEmpty(mCurrentDataTypeId)) {
                            if (i == 0) {
                                tmpBean.setSelect(true); //默认全部
                            } else {
                                tmpBean.setSelect(false);
                            }
                        } else if (tmpBean.getResourceTypeID().equalsIgnoreCase(mCurrentDataTypeId)) {
                            tmpBean.setSelect(true);
                        } else {
                            tmpBean.setSelect(false);
                        }
                    }
                }

                //设置筛选图标样式
                if (TextUtils.isEmpty(mCurrentDataFormat) && TextUtils.isEmpty(mCurrentDataTypeId)) {
                    mIvFilter.setImageResource(R.drawable.cpbase_no_filter);
                } else {
                    mIvFilter.setImageResource(R.drawable.cpbase_filter);
                }

                mDataTypeAdapter.notifyDataSetChanged();
            }
        });
        // Clears both committed filters and reloads; the drawer state callback then resets the
        // pending tabs and the icon.
        mTvFilterReset.setOnClickListener(v -> {
            mCurrentDataTypeId = "";
            mCurrentDataFormat = "";
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            refreshUIByNet();
        });
        mTvFilterSure.setOnClickListener(v -> sureFilter());
    }

    private void sureFilter() {
        // Commits the pending format picked through setCurrentType.
        mCurrentDataFormat = mTmpDataFormat;
        DataTypeBean resultBean = new DataTypeBean();
        // Takes the last selected entry. With "全部" selected, the committed id is "", meaning all
        // types.
        for (DataTypeBean tmpBean : mDataTypeList) {
            if (tmpBean.isSelect()) {
                resultBean = tmpBean;
            }
        }
        if (resultBean == null) {
            mCurrentDataTypeId = "";
        } else {
            mCurrentDataTypeId = resultBean.getResourceTypeID();
        }
        // The list reloads before the drawer closes; the state callback on closing then syncs the
        // pending UI to these committed values.
        refreshUIByNet();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Sets only the pending format: 0 gives "", and any other value gives its decimal string, so 4
     * gives "4". Values from 0 to 6 leave exactly one of the seven tabs selected, while other
     * values change the string but leave the tabs as they were.
     */
    private void setCurrentType(int type) {//0：全部，1：文档，2：图片，3：音频，4：视频，5：动画，其它：6
        if (type == 0) {
            mTmpDataFormat = "";
        } else {
            mTmpDataFormat = "" + type;
        }

        if (type == 0) {//全部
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

    //================================= 资源部分============================

    private void initView() {

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mLlSwitchCatalog = findViewById(R.id.fl_switch_catalog);
        mTvCatalog = findViewById(R.id.tv_catalog);
        mIvCatalogArrow = findViewById(R.id.iv_catalog_arrow);
        mLlSwitchCatalog.setOnClickListener(this);

        mIvActionBarLeft = findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = findViewById(R.id.tvActionBarCenter);
        mIvActionBarCenter = findViewById(R.id.ivActionBarCenter);
        mIvActionBarSetting = findViewById(R.id.ivActionBarSetting);

        mIvActionBarLeft.setVisibility(View.VISIBLE);
        mTvActionBarCenter.setVisibility(View.VISIBLE);
        mIvActionBarSetting.setVisibility(View.VISIBLE);
        mIvActionBarSetting.setBackgroundResource(R.drawable.cpbase_top_white_search);
        mIvActionBarLeft.setOnClickListener(this);
        mIvActionBarSetting.setOnClickListener(this);
        mTvActionBarCenter.setOnClickListener(this);

        mDataList = new ArrayList<>();
        mAdapter = new ShareAdapter(mDataList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request, and the committed filters and
                // current node are reused.
                pageIndex++;
                // With no book loaded there is nothing to page through, so the spinner stops and
                // an error is shown.
                if (mCurrentMateria == null) {
                    finishRefresh();
                    loadEmptyError("暂无教材");
                } else {
                    String bookId = mCurrentMateria == null ? "" : mCurrentMateria.getBookId();
                    // The keyword is always empty here; search goes through ShareSearchActivity.
                    getPlanList(CurrentUser.UserID, bookId, getNodeId(), getNodeIdLevel(), "", mCurrentDataTypeId, mCurrentDataFormat, pageIndex, pageSize, false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh already shows its own header, so no loading view is requested.
                refreshUIByNet(false); //下拉刷新不显示loading
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail screen for the tapped plan by its resource id.
            ShareBean.ShareListBean shareBean = mDataList.get(position);
            ShareDataActivity.newInstance(getContext(), shareBean.getResID());
        });
    }

    private void refreshUIByNet() {
        refreshUIByNet(true);
    }

    private void refreshUIByNet(boolean needLoading) {
        // Every refresh restarts at page 1 so that loadListSuccess replaces the list rather than
        // appending.
        pageIndex = 1;
        if (mCurrentMateria == null) {
            //教材尚未获取到时重新获取教材及分类
            getMateriaList(mSubjectId);
            if (mDataTypeList == null || mDataTypeList.size() <= 0) {
                getRightDataType();
            }
        } else {
            // Sends the committed book, node, node level, type and format, with an empty keyword.
            getPlanList(CurrentUser.UserID, mCurrentMateria.getBookId(), getNodeId(), getNodeIdLevel(), "", mCurrentDataTypeId, mCurrentDataFormat, pageIndex, pageSize, needLoading);
        }
    }

    //Data
    private void getPlanList(String userId, String resourceBookId, String RootID, int resourceBookIDType, String kw, String DataTypeId, String format, int pageIndex, int pageSize, boolean needLoading) {
        addDispose(LPSchedule.getNetApi().getShareTpList(userId, resourceBookId, RootID, resourceBookIDType, CurrentUser.SchoolID, kw, DataTypeId, format, pageIndex, pageSize)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<ShareBean>>(needLoading ? this : null) {
                    @Override
                    public void onSuccess(BaseResult<ShareBean> baseResult) {
                        finishRefresh();
                        loadListSuccess(baseResult.getData());
                    }

                    @Override
                    public void onError(String error) {
                        finishRefresh();
                        // After a failure, load-more stays off until a later successful load turns
                        // it back on.
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(3, error);
                    }
                }));
    }

    private void loadListSuccess(ShareBean bean) {
        List<ShareBean.ShareListBean> shareListBeans = bean.getList();
        // Page 1 with no rows shows the empty view and returns before touching mDataList.
        if (pageIndex == 1) {//第一次加载
            if (shareListBeans == null || shareListBeans.size() <= 0) {
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(3, "暂无教学方案");
                return;
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mDataList.clear();
            }
        } else {//加载更多
            // An empty later page leaves the list and the load-more state unchanged.
            if (shareListBeans == null || shareListBeans.size() <= 0)
                return;
        }
        mDataList.addAll(shareListBeans);
        mAdapter.notifyDataSetChanged();
        // Stops load-more once every row is held. With pageSize 10 and a total of 23, the count
        // goes 10, then 20, then 23, and the third page ends it.
        if (mDataList.size() >= bean.getTotalCount()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * A chapter takes priority over a unit; with neither set, "" selects the whole book.
     */
    private String getNodeId() {
        String resourceBookID = "";
        if (!TextUtils.isEmpty(mCurrentChapterId)) {
            resourceBookID = mCurrentChapterId;
        } else {
            if (!TextUtils.isEmpty(mCurrentUnitId)) {
                resourceBookID = mCurrentUnitId;
            }
        }
        return resourceBookID;
    }

    /**
     * Gives the level that goes with getNodeId: 2 for a chapter, 1 for a unit, 0 for the book. For
     * example, unit "U1" with no chapter gives ("U1", 1).
     */
    private int getNodeIdLevel() {
        int resourceBookIDType = 0;
        if (!TextUtils.isEmpty(mCurrentChapterId)) {//章Id不为空，单元Id不为空
            resourceBookIDType = 2;
        } else {//单元Id不为空
            if (!TextUtils.isEmpty(mCurrentUnitId)) {
                resourceBookIDType = 1;
            }
        }
        return resourceBookIDType;
    }

    /**
     * Uses error type 1, unlike type 3 for list results and type 6 for a subject with no books.
     */
    public void loadEmptyError(String msg) {
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(1, msg);
    }

    private void finishRefresh() {
        // mRefreshLayout is assigned only in initView, so this checks that it exists.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadNoDataError(String msg) {
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(6, msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvActionBarCenter) {
            showMateriaList(v);
        } else if (v.getId() == R.id.tv_all) {
            setCurrentType(0);
        } else if (v.getId() == R.id.tv_document) {
            setCurrentType(1);
        } else if (v.getId() == R.id.tv_image) {
            setCurrentType(2);
        } else if (v.getId() == R.id.tv_audio) {
            setCurrentType(3);
        }else if (v.getId() == R.id.tv_video) {
            setCurrentType(4);
        }else if (v.getId() == R.id.tv_anim) {
            setCurrentType(5);
        }else if (v.getId() == R.id.tv_other) {
            setCurrentType(6);
        } else if (v.getId() == R.id.iv_filter) {
            // The filter drawer, search and catalog picker are all ignored until a book has
            // loaded.
            if (mCurrentMateria == null)
                return;
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        } else if (v.getId() == R.id.ivActionBarLeft) {
            finish();
        } else if (v.getId() == R.id.ivActionBarSetting) {
            if (mCurrentMateria == null)
                return;
            // Search is scoped to the current book, passing both its id and its original book id.
            ShareSearchActivity.newInstance(getContext(), mCurrentMateria.getBookId(), mCurrentMateria.getOriginalBookId());
        } else if (v.getId() == R.id.fl_switch_catalog) {
            if (mCurrentMateria == null)
                return;
            showSelectCatalog(v);
        }
    }

    private void showSelectCatalog(View v) {
        // Acts as a toggle: tapping while the dialog is shown just closes it.
        if (catalogDialog != null && catalogDialog.isShow()) {
            catalogDialog.dismiss();
            return;
        }
        if (mUnitList == null || mUnitList.size() <= 0) {
            ToastUtil.toast("暂无教材目录信息");
            return;
        }
        catalogDialog = (ComSelectCatalogShareDialog) new XPopup.Builder(getContext())
                .atView(v)
                .maxHeight(DensityUtil.dip2px(getContext(), 275))
                .asCustom(new ComSelectCatalogShareDialog(getContext(), mCurrentUnitId, mCurrentChapterId, mUnitList));
        catalogDialog.show();
        catalogDialog.setOnSelectListener((clickUnitId, clickUnitName, clickChapterId, clickChapterName) -> {
            mCurrentUnitId = clickUnitId;
            mCurrentChapterId = clickChapterId;
            // The label prefers the chapter name, then the unit name, then "全部"; the ids are
            // stored whatever was picked.
            if (!TextUtils.isEmpty(clickChapterId)) {
                mTvCatalog.setText(clickChapterName);
            } else {
                if (!TextUtils.isEmpty(clickUnitId)) {
                    mTvCatalog.setText(clickUnitName);
                } else {
                    mTvCatalog.setText("全部");
                }
            }
            refreshUIByNet();
        });
    }


    private void showMateriaList(View v) {
        // mMateriaList is set only when there are several books, so with one book the title tap
        // does nothing.
        if (mMateriaList != null && mMateriaList.size() > 0) {
            setCurrentCentIconArrow(true);
            View contentView = View.inflate(getContext(), R.layout.cpbase_pop_list, null);
            RecyclerView mRecyclerList = contentView.findViewById(R.id.recycler_list);
            PopupWindow popupWindow = WindowUtil.getPopupWindow(getContext(), v, contentView, false);
            // Flips the arrow back down however the popup closes.
            popupWindow.setOnDismissListener(() -> setCurrentCentIconArrow(false));

            MateriaAdapter adapter = new MateriaAdapter(mMateriaList);
            mRecyclerList.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerList.setAdapter(adapter);
            // More than five books caps the list at 275dp, and it scrolls past that.
            if (mMateriaList.size() > 5) {
                ViewGroup.LayoutParams layoutParams = mRecyclerList.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(getContext(), 275);
                mRecyclerList.setLayoutParams(layoutParams);
            }
            // Marks the book currently in use before the popup shows it; ids are compared without
            // regard to case.
            for (MaterialBean.ListBean tempBean : mMateriaList) {
                if (tempBean.getBookId().equalsIgnoreCase(mCurrentMateria.getBookId())) {
                    tempBean.setSelect(true);
                } else {
                    tempBean.setSelect(false);
                }
            }

            adapter.setOnItemClickListener((adapter1, view, position) -> {
                popupWindow.dismiss();
                setCurrentCentIconArrow(false);
                for (int i = 0; i < mMateriaList.size(); i++) {
                    MaterialBean.ListBean tempBean = mMateriaList.get(i);
                    if (i == position) {
                        tempBean.setSelect(true);
                    } else {
                        tempBean.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                mCurrentMateria = mMateriaList.get(position);
                mTvActionBarCenter.setText(mCurrentMateria.getBookName());
                // Switching books drops the old node, since unit and chapter ids belong to a
                // single book.
                mCurrentUnitId = "";
                mCurrentChapterId = "";
                mTvCatalog.setText("全部");
                // The catalog request ends in loadUnitChapter, which may restore the logged node
                // and reloads the list again; the call below loads the new book's first page at
                // once with no node filter.
                getUnitChaperById(mCurrentMateria.getBookId());
                refreshUIByNet();
            });
        }
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        super.onReceiveEvent(eventMessage);
        // Reloads from page 1 with a loading view, keeping the current book and filters.
        if (eventMessage.getCode() == CODE_UPDATE_LIST) {//教学方案已经分享&不分享
            refreshUIByNet();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Starts this screen with the keyed extras that initOutData reads; the comma-separated "Data"
     * extra is not set here.
     */
    public static void newInstance(Context context, String subjectId, String subjectName) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("key_subject_id", subjectId);
        intent.putExtra("key_subject_name", subjectName);
        context.startActivity(intent);
    }
}
