/*
 * Shows the signed-in user's notes as a paged, pull-to-refresh list that can be filtered by
 * subject, by a two-level unit catalog and by an important-only flag, and lets the creator of a
 * note delete it by swiping it. Every filter change, deletion or incoming update event goes
 * through refreshDataByNet, which resets pageIndex to 1, refetches the notes and quietly reloads
 * the subject list. The filter fields (mCurrentSubjectID, the first and second level IDs and
 * names, mIsImportant) are shared state that getDataFromNet reads on every request. Unit catalogs
 * are cached per subject in mUnitMap once fetched, and the subject and unit pop-ups are built from
 * the cached subject list and unit map. A subject passed in through the intent locks the subject
 * selector.
 */
package com.zenreren.cpk12.cpnotetool.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.Utils;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.CustomSelectListPopView;
import com.zenreren.cpk12.baselibrary.view.DragFloatImageView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.View.ComSelectCatalogDialog;
import com.zenreren.cpk12.cpnotetool.adapter.NewNoteAdapter;
import com.zenreren.cpk12.cpnotetool.api.CpNoteApi;
import com.zenreren.cpk12.cpnotetool.bean.BookCatalogBean;
import com.zenreren.cpk12.cpnotetool.bean.NoteResultBean;
import com.zenreren.cpk12.cpnotetool.bean.TermInfoBean;
import com.zenreren.cpk12.cpnotetool.schedule.CpnoteSchedule;
import com.zenreren.cpk12.cpnotetool.utils.ClipBoardUtil;
import com.zenreren.cpk12.cpnotetool.utils.FileManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Event code checked in onReceiveEvent; events with this code carry a string payload that
     * picks between a full filter reset after adding a note and a plain refresh.
     */
    public static final int CODE_UPDATE_LIST = 564; //更新列表
    public static final String KEY_SUBJECT_NAME = "key_subject_name"; //首页传过来的
    /**
     * Intent extra holding the preselected subject ID; when it is absent the screen starts in
     * all-subjects mode with the subject selector enabled.
     */
    private static final String KEY_SUBJECT_ID = "key_subject_id"; //首页传过来的

    private FrameLayout mLlSwitchSubject;
    private TextView mTvSubject;
    private ImageView mIvSubjectArrow;
    private FrameLayout mLlSwitchUnit;
    private TextView mTvUnit;
    private ImageView mIvUnitArrow;
    private ImageView mIvFilter;
    private SmartRefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;
    private DragFloatImageView mDflvAdd;
    private List<SubjectBean> mSubjectList;
    /**
     * Empty or null means all subjects. It is sent as-is in the note list request and is also the
     * key into mUnitMap.
     */
    private String mCurrentSubjectID = "";
    /**
     * First catalog level; "all" together with an empty second level makes getCatalog send plain
     * "all", which means no unit filter.
     */
    private String mFirstLevelID = "all";
    private String mSecondLevelID = "";
    private String mFirstLevelName = "";
    private String mSecondLevelName = "";
    /**
     * True only when no subject ID came in the intent (see initTopSubject). In that case an
     * add-note event clears every subject and unit filter.
     */
    private boolean isFromHome; //是否是首页跳转过来
    private int mIsImportant = 0; //0:全部笔记 1：重点笔记
    private NewNoteAdapter mAdapter;
    /**
     * One-based page number: refreshDataByNet resets it to 1, and load-more increments it before
     * fetching.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String mCurrentSubjectName;
    /**
     * The list is changed in place with clear/addAll and each change is followed by
     * notifyDataSetChanged. Swipe-menu and click positions index into it.
     */
    List<NoteResultBean.ListBean> mBeanList; //数据源
    private CustomSelectListPopView subjectPopView; //科目列表显示
    private EmptyLayout mBigemptyLayout;

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts in to the base activity's event bus registration, which onReceiveEvent depends on.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FileManager, ClipBoardUtil and Utils are set up before any view or request code runs.
        // After that the order matters: initToolData must come before initView and initTopSubject,
        // which read mCurrentSubjectID, and refreshDataByNet must come last because it needs the
        // adapter and views.
        setContentView(R.layout.cpnotetool_lgnotelib_activity_note);
        FileManager.init(this, "cpnotetool");
        ClipBoardUtil.init(getApplicationContext());
        Utils.init(getContext());
        initToolData();
        initToolView();
        initView();
        initTopSubject(); //首页默认选中的科目
        refreshDataByNet(); //头布局结束后，开始网络获取数据
    }


    private void initTopSubject() {
        // A subject from the intent fixes the filter: the arrow is hidden and clicks are disabled,
        // so only the other filters can change.
        if (!TextUtils.isEmpty(mCurrentSubjectID)) { //科目从首页那边选中传过来
            mTvSubject.setText(mCurrentSubjectName);
            mIvSubjectArrow.setVisibility(View.INVISIBLE);
            mLlSwitchSubject.setClickable(false);
            isFromHome = false;
        } else { //科目自己选择
            isFromHome = true;
            // The platform check chooses between the "all courses" and "all subjects" labels. The
            // same choice recurs wherever the all-subjects label is set.
            if (PlatformUrlUtils.isUnivEnvir()) {
                mTvSubject.setText("全部课程");
            } else {
                mTvSubject.setText("全部学科");
            }
        }
    }

    private void initToolData() {
        // Either value can be null when the screen is opened through the no-argument newInstance.
        mCurrentSubjectID = getIntent().getStringExtra(KEY_SUBJECT_ID);
        mCurrentSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
    }

    /**
     * Sends the note's ID, title, important flag and subject along with the current user and
     * school. On success it reloads from page 1 with a loading indicator, and on failure it only
     * shows the server message.
     */
    private void deleteNote(String NoteID, String NoteTitle, int IsImportant, String subjectID) {
        addDispose(CpnoteSchedule.getNewApiNet().deleteNote(NoteID, NoteTitle, IsImportant, subjectID,
                CurrentUser.UserID, CurrentUser.SchoolID).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(NoteActivity.this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> json) {
                        ToastUtil.toast("删除成功");
                        refreshDataByNet();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));


    }

    /**
     * 刷新数据
     */
    private void refreshDataByNet() {
        refreshDataByNet(true);
    }

    /**
     * 刷新数据
     */
    private void refreshDataByNet(boolean needLoading) {
        // The page is reset before fetching, so any later load-more continues from page 2 of the
        // new result set.
        pageIndex = 1;
        getDataFromNet(needLoading);
        // Passing false refreshes the subject list without a loading indicator and without calling
        // refreshDataByNet again. This prevents a refresh loop, because loadSubjectListSuccess
        // only refreshes when told to.
        getSubjectList(false);
    }

    /**
     * Builds the swipe menu for each row. Only notes whose creator ID matches the current user,
     * ignoring case, get the red delete item, so other rows cannot be swiped open.
     */
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> {
        NoteResultBean.ListBean listBean = mBeanList.get(position);
        if (CurrentUser.UserID.equalsIgnoreCase(listBean.getCreatorID())) {
            SwipeMenuItem rightItem = new SwipeMenuItem(mContext);
            rightItem.setBackgroundColor(Color.parseColor("#ff3333"));
            //设置文本。
            rightItem.setText("删除");
            //设置颜色。
            rightItem.setTextColorResource(R.color.cpbase_color_white);
            //设置字体大小。
            rightItem.setTextSize(16);
            // 设置宽度，必须设置。
            rightItem.setWidth(DensityUtil.dip2px(getContext(), 64));
            // 设置高度，-1表示和item一样高。
            rightItem.setHeight(-1);
            //把MenuItem添加到右侧Menu中。
            rightMenu.addMenuItem(rightItem);

        }
    };


    /**
     * Closes the swipe menu first. The note is read from mBeanList only after the user confirms,
     * using the position captured at the swipe.
     */
    OnItemMenuClickListener mItemMenuClickListener = (menuBridge, position) -> {
        menuBridge.closeMenu();
        DialogUtil.showHintDialog(getContext(), "您确定要删除该笔记吗?", dialog -> {
            dialog.dismiss();
            NoteResultBean.ListBean listBean = mBeanList.get(position);
            deleteNote(listBean.getNoteID(), listBean.getNoteTitle(), listBean.getIsImportant(), listBean.getSubjectID());
        });
    };


    /**
     * Per-subject cache of unit catalogs, filled by getUnitCatalog and read by showSelectCatalog.
     * Entries are only ever added, so each subject's catalog is fetched at most once while the
     * activity lives.
     */
    private Map<String, List<BookCatalogBean.CatalogBean>> mUnitMap = new HashMap<>();

    private void getDataFromNet(boolean needLoading) {
        // Sends the subject, the encoded catalog filter, the important flag, the page size and the
        // page index. The activity is passed to the observer only when needLoading is true, and
        // null otherwise.
        addDispose(CpnoteSchedule.getNewApiNet().getNoteList(CurrentUser.UserID, mCurrentSubjectID,
                        "", getCatalog(), mIsImportant, CurrentUser.SchoolID, pageSize, pageIndex),
                new BaseNewObserver<BaseNewResult<NoteResultBean>>(needLoading ? NoteActivity.this : null) {
            @Override
            public void onSuccess(BaseNewResult<NoteResultBean> json) {
                finishRefresh(mRefreshLayout);
                // A response without data is treated like an error: load-more is disabled and the
                // error text replaces the list area.
                if (json.getData() == null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    loadEmptyError(mEmptyLayout, "获取数据失败");
                    return;
                }
                loadNoteListSuccess(json.getData().getList(), json.getData().getTotalCount());
            }

            @Override
            public void onError(String message) {
                finishRefresh(mRefreshLayout);
                mRefreshLayout.setEnableLoadMore(false);
                loadEmptyError(mEmptyLayout, message);
            }
        });
    }

    /**
     * Merges one page into the list and decides whether more pages remain by comparing the
     * accumulated size with totalCount from the server.
     */
    private void loadNoteListSuccess(List<NoteResultBean.ListBean> list, int totalCount) {
        mEmptyLayout.setVisibility(View.GONE);
        // Only page 1 clears the list. An empty first page clears the list, shows the empty
        // state and returns early.
        if (pageIndex == 1) {
            if (list == null || list.size() <= 0) { //第一页，且没有数据
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setEnableLoadMore(false);
                loadEmptyNoData(mEmptyLayout, "暂无笔记");
                return;
            } else { //第一页，有数据
                mBeanList.clear();
            }
        }
        //第二页有数据，或没数据
        mBeanList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Example: totalCount 25 with pageSize 10 gives sizes 10, 20 and then 25. Only after the
        // third page does 25 >= 25 switch the footer to no-more-data. Until then load-more stays
        // enabled.
        if (mBeanList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }


    /**
     * Encodes the catalog filter as "id@name", with a second "id@name" joined by a comma when a
     * second level is chosen. Example: first "u1"/"Unit 1" and second "s2"/"Sec 2" give "u1@Unit
     * 1,s2@Sec 2". An empty second level with first "all" or empty returns that first value
     * unchanged.
     */
    private String getCatalog() {
        String mFirstLevelID = this.mFirstLevelID;
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(mSecondLevelID)) { //第二层为空
            if (TextUtils.isEmpty(mFirstLevelID) || "all".equals(mFirstLevelID)) { //第一层也为空，或者点击全部
                return mFirstLevelID;
            }
            stringBuilder.append(mFirstLevelID).append("@").append(mFirstLevelName);
        } else {
            stringBuilder.append(mFirstLevelID).append("@").append(mFirstLevelName).
                    append(",").append(mSecondLevelID).append("@").append(mSecondLevelName);
        }
        return stringBuilder.toString();
    }


    /**
     * 获取模块科目列表
     *
     * @param needLoading 是否需要loading,以及是否需要刷新
     */
    private void getSubjectList(final boolean needLoading) {
        // The subject list is requested for the current user and school. The flag decides both
        // whether a loading indicator shows and whether the list is applied with a refresh.
        addDispose(CpnoteSchedule.getNewApiNet().getAllSubjectList(CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers()).subscribeWith(new BaseNewObserver<BaseNewResult<List<SubjectBean>>>(needLoading ? NoteActivity.this : null) {
            @Override
            public void onSuccess(BaseNewResult<List<SubjectBean>> json) {
                loadSubjectListSuccess(json.getData(), needLoading);
            }

            @Override
            public void onError(String message) {
                // Only the loading variant clears the subject filter and reloads all notes on
                // failure. The quiet variant used by refreshDataByNet ignores errors.
                if (needLoading) {
                    mCurrentSubjectID = "";
                    refreshDataByNet();
                }
            }
        }));
    }


    /**
     * Resolves the term once per process into GlobalConstant.Term and then loads units. The unit
     * request keys on mCurrentSubjectID, which the subject pop-up sets before calling this.
     */
    private void getUnitBySubject(String subjectID) {
        if (TextUtils.isEmpty(GlobalConstant.Term)) {
            AddressOperater addressOperater = new AddressOperater(this);
            String version = "300";
            // The term service gets a version string and a token derived from it through
            // EncryptUtil. The term request then goes to the base address read by AddressOperater.
            String token = EncryptUtil.reverseMD5(version);
            addDispose(RSManager.getGsonService(CpNoteApi.class, addressOperater.getBaseAddress())
                    .getTermInfo(version, token, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>(NoteActivity.this) {
                        @Override
                        public void onSuccess(BaseResult<TermInfoBean> json) {
                            // The term is stored globally before getUnitCatalog runs, because that
                            // method reads it straight from GlobalConstant.Term.
                            GlobalConstant.Term = json.getData().getTerm();
                            getUnitCatalog();
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtil.toast(message);
                        }
                    }));

        } else {
            getUnitCatalog();
        }
    }

    /**
     * A cached non-empty catalog just shows the unit selector reset to "all". Otherwise the
     * catalog is fetched for the current subject, grade and term.
     */
    private void getUnitCatalog() {
        List<BookCatalogBean.CatalogBean> units = mUnitMap.get(mCurrentSubjectID);
        if (units != null && units.size() > 0) {
            mLlSwitchUnit.setVisibility(View.VISIBLE);
            mTvUnit.setText("全部");
        } else { //之前没获取过，则调接口
            // Only the final character of the stored term is sent. For example, a term string
            // ending in "2" sends "2".
            String term = GlobalConstant.Term.substring(GlobalConstant.Term.length() - 1);
            addDispose(CpnoteSchedule.getNewApiNet().
                    getUnitInfo(mCurrentSubjectID, CurrentUser.GradeID, term, CurrentUser.SchoolID),
                    new BaseNewObserver<BaseNewResult<List<BookCatalogBean>>>(this) {
                @Override
                public void onSuccess(BaseNewResult<List<BookCatalogBean>> result) {
                    List<BookCatalogBean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        for (BookCatalogBean item : list) {
                            // Only entries whose subject ID matches the current subject, ignoring
                            // case, are cached. If several match, the last one wins.
                            if (item.getSubjectID().equalsIgnoreCase(mCurrentSubjectID)) {
                                mUnitMap.put(mCurrentSubjectID, item.getCatalog());
                            }
                        }
                        List<BookCatalogBean.CatalogBean> units = mUnitMap.get(mCurrentSubjectID);
                        if (units != null && units.size() > 0) {
                            mLlSwitchUnit.setVisibility(View.VISIBLE);
                            mTvUnit.setText("全部");
                        } else { //没数据
                            // The selector is hidden with INVISIBLE rather than GONE, so it keeps
                            // its space in the header.
                            mLlSwitchUnit.setVisibility(View.INVISIBLE);
                        }

                    } else {//整个list都没数据
                        mLlSwitchUnit.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtil.toast(message);
                }

            });
        }


    }

    /**
     * 处理科目列表返回的数据
     *
     */
    @SuppressLint("CheckResult")
    public void loadSubjectListSuccess(List<SubjectBean> SubjectListBeans, boolean isNeedRefresh) {
        // The shown callers pass json.getData() straight in, so a null list from the server
        // leaves the subject list empty.
        mSubjectList.clear();
        // Replaces the cached subject list wholesale. With isNeedRefresh it also reconciles the
        // displayed subject with the new list and reloads the notes.
        if (SubjectListBeans != null) {
            mSubjectList.addAll(SubjectListBeans);
        }
        if (isNeedRefresh) {
            if (!TextUtils.isEmpty(mCurrentSubjectID)) { //首页传过来的科目ID
                String tempName = "";
                // The loop does not break, so with duplicate IDs the name of the last match is
                // shown.
                for (SubjectBean subject : mSubjectList) {
                    if (subject.getSubjectID().equals(mCurrentSubjectID)) {
                        tempName = subject.getSubjectName();
                    }
                }
                // A subject that is no longer in the server list falls back to all subjects by
                // clearing mCurrentSubjectID, so the following refresh fetches every note.
                if (TextUtils.isEmpty(tempName)) { //列表中没有该学科，则显示全部
                    if (PlatformUrlUtils.isUnivEnvir()) {
                        mTvSubject.setText("全部课程");
                    } else {
                        mTvSubject.setText("全部学科");
                    }
                    mCurrentSubjectID = ""; //改为所有学科
                } else {
                    mTvSubject.setText(tempName); //显示科目
                }
            } else {
                if (PlatformUrlUtils.isUnivEnvir()) {
                    mTvSubject.setText("全部课程");
                } else {
                    mTvSubject.setText("全部学科");
                }
            }
            refreshDataByNet();
        }
    }

    private void initView() {
        mLlSwitchSubject = findViewById(R.id.ll_switch_subject);
        mTvSubject = findViewById(R.id.tv_subject);
        mIvSubjectArrow = findViewById(R.id.iv_subject_arrow);
        mLlSwitchUnit = findViewById(R.id.ll_switch_unit);
        mTvUnit = findViewById(R.id.tv_unit);
        mIvUnitArrow = findViewById(R.id.iv_unit_arrow);
        mIvFilter = findViewById(R.id.iv_filter);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mDflvAdd = findViewById(R.id.dflv_add);
        mBigemptyLayout = findViewById(R.id.bigemptyLayout);
        mLlSwitchSubject.setOnClickListener(this);
        mLlSwitchUnit.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);
        mDflvAdd.setOnClickListener(this);
        // Both lists are created here, before any request callback can fill them. The subject
        // pop-up and the swipe menu read them.
        mSubjectList = new ArrayList<>();
        mRecyclerData.setSwipeMenuCreator(mSwipeMenuCreator); //侧滑删除
        mRecyclerData.setOnItemMenuClickListener(mItemMenuClickListener);//侧滑删除监听
        mBeanList = new ArrayList<NoteResultBean.ListBean>();
        mAdapter = new NewNoteAdapter(mBeanList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(NoteActivity.this));
        mRecyclerData.addItemDecoration(new SpacesBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loading more keeps the current filters and only advances the page.
                // loadNoteListSuccess appends because pageIndex is no longer 1.
                pageIndex++;
                getDataFromNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses the full refresh path but suppresses the loading dialog,
                // because the refresh header already shows progress.
                refreshDataByNet(false); //下拉刷新，不显示loading
            }

        });
        // Tapping a row opens the note detail for the note at that position in mBeanList.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                NoteContentActivity.newInstance(getContext(), mBeanList.get(position).getNoteID()));
        // Sets the all-subjects label early. initTopSubject sets it again later, or replaces it
        // with the passed-in subject name.
        if (TextUtils.isEmpty(mCurrentSubjectID)) {
            if (PlatformUrlUtils.isUnivEnvir()) {
                mTvSubject.setText("全部课程");
            } else {
                mTvSubject.setText("全部学科");
            }
        }
    }

    /**
     * 初始化顶部
     */
    private void initToolView() {
        setCenterTitle("学习笔记"); //标题
        // The search icon opens SearchNoteActivity, and the left event just finishes this screen.
        setRightIcon(R.drawable.cpbase_top_white_search);
        //设置右边图标
        setRightIconClickListener(v -> {
            Intent intent = new Intent(NoteActivity.this, SearchNoteActivity.class);
            startActivity(intent);
        });
        setLeftEvent(v -> {
            finish();
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_switch_subject) {//选择科目
            showSelectSubject(v);
        } else if (v.getId() == R.id.ll_switch_unit) { //选择单元
            showSelectCatalog(v);
        } else if (v.getId() == R.id.iv_filter) {
            showSelectImportDialog();
        } else if (v.getId() == R.id.dflv_add) {
            // The add screen receives the current subject and the isFromHome flag. After a save,
            // it is expected to post CODE_UPDATE_LIST with "add_note_success" back to this screen.
            AddNoteActivity.newInstance(getContext(), mCurrentSubjectID, mCurrentSubjectName, isFromHome);
        }

    }

    private ComSelectCatalogDialog catalogDialog;

    /**
     * 展示选择多级目录
     */
    private void showSelectCatalog(View v) {
        // The unit pop-up needs a concrete subject and its cached catalog from mUnitMap. With all
        // subjects selected, or no catalog yet, it only shows a toast.
        if (TextUtils.isEmpty(mCurrentSubjectID)) {
            ToastUtil.toast("暂无可选目录");
            return;
        }
        List<BookCatalogBean.CatalogBean> units = mUnitMap.get(mCurrentSubjectID);
        if (units != null && units.size() > 0) {
            // The dialog is opened with the current first and second level IDs so it can mark the
            // active choice. Its height is capped at 270 dp below the anchor view.
            catalogDialog = (ComSelectCatalogDialog) new XPopup.Builder(getContext())
                    .atView(v)
                    .maxHeight(DensityUtil.dip2px(getContext(), 270))
                    .asCustom(new ComSelectCatalogDialog(getContext(), mFirstLevelID, mSecondLevelID, units));
            catalogDialog.show();
            catalogDialog.setOnSelectListener((firstLevelID, firstLevelName, secondLevelID, secondLevelName) -> {
                mFirstLevelID = firstLevelID;
                mSecondLevelID = secondLevelID;
                // For "all" or an empty first level the name is blanked, so getCatalog never sends
                // a label for the catalog root.
                if (TextUtils.isEmpty(firstLevelID) || firstLevelID.equals("all")) {
                    mFirstLevelName = "";
                } else {
                    mFirstLevelName = firstLevelName;
                }
                mSecondLevelName = secondLevelName;
                // Label precedence is the second-level name, then the first-level name, then a
                // fixed text for notes without a course. That last text is used when the dialog
                // returns an empty first-level ID.
                if (!TextUtils.isEmpty(mSecondLevelID)) {
                    mTvUnit.setText(secondLevelName);
                } else if (!TextUtils.isEmpty(mFirstLevelID)) {
                    mTvUnit.setText(firstLevelName);
                } else {
                    mTvUnit.setText("未关联课程的笔记");
                }
                refreshDataByNet();
            });
        } else {
            ToastUtil.toast("暂无可选目录");
        }
    }


    /**
     * Bottom sheet switching mIsImportant between 0 (all notes) and 1 (important only). The
     * current mode is preselected, and the filter icon reflects the choice.
     */
    private void showSelectImportDialog() {
        View view = View.inflate(this, R.layout.cpnotetool_import_dialog, null);
        //内容
        TextView tvCatAllNote = view.findViewById(R.id.tv_cat_all_note);
        TextView tvCatImportNote = view.findViewById(R.id.tv_cat_import_note);
        TextView btnCancel = view.findViewById(R.id.tv_cancel);
        Dialog materialDialog = DialogUtil.getBottomWrapDialog(this, view, true);
        materialDialog.show();
        if (mIsImportant == 0) { //为全部笔记时
            tvCatAllNote.setSelected(true); //全部笔记选中
            tvCatImportNote.setSelected(false);
        } else {
            tvCatAllNote.setSelected(false);
            tvCatImportNote.setSelected(true); //重点笔记
        }
        btnCancel.setOnClickListener(vv -> {
            materialDialog.dismiss();

        });
        tvCatAllNote.setOnClickListener(vv -> {
            materialDialog.dismiss();
            // Each choice updates the flag and icon before refreshing, because getDataFromNet
            // reads mIsImportant when it builds the request.
            mIsImportant = 0;
            mIvFilter.setBackgroundResource(R.drawable.cpbase_no_filter);//改变图标
            refreshDataByNet();
        });
        tvCatImportNote.setOnClickListener(vv -> {
            materialDialog.dismiss();
            mIsImportant = 1;
            mIvFilter.setBackgroundResource(R.drawable.cpbase_filter);
            refreshDataByNet();
        });
    }

    /**
     * 展示选择科目
     */
    private void showSelectSubject(View v) {
        // Builds the pop-up rows with a synthetic entry at index 0 that has an empty ID, meaning
        // all subjects. It is selected when no subject is active. The server subjects follow in
        // list order.
        if (mSubjectList != null && mSubjectList.size() > 0) {
            List<CommonNodeBean> nodeBeans = new ArrayList<>();
            CommonNodeBean commonNodeBean = new CommonNodeBean();
            commonNodeBean.setNodeId("");
            if (PlatformUrlUtils.isUnivEnvir()) {
                commonNodeBean.setNodeName("全部课程");
            } else {
                commonNodeBean.setNodeName("全部学科");
            }
            commonNodeBean.setExpireCount(0);
            if (TextUtils.isEmpty(mCurrentSubjectID)) {
                commonNodeBean.setSelect(true);
            } else {
                commonNodeBean.setSelect(false);
            }
            nodeBeans.add(commonNodeBean);

            for (int i = 0; i < mSubjectList.size(); i++) {
                SubjectBean item = mSubjectList.get(i);
                CommonNodeBean itemNode = new CommonNodeBean();
                itemNode.setNodeName(item.getSubjectName());
                itemNode.setNodeId(item.getSubjectID());
                // When no subject is active, the server rows' selection is left at whatever
                // CommonNodeBean defaults to.
                if (!TextUtils.isEmpty(mCurrentSubjectID)) {
                    if (mCurrentSubjectID.equalsIgnoreCase(item.getSubjectID())) {
                        itemNode.setSelect(true);
                    } else {
                        itemNode.setSelect(false);
                    }
                }
                nodeBeans.add(itemNode);
            }
            // The arrow icon points up while the pop-up is showing and down after it closes,
            // through the show and dismiss callbacks.
            subjectPopView = (CustomSelectListPopView)
                    new XPopup.Builder(NoteActivity.this).atView(v)
                            .popupAnimation(PopupAnimation.NoAnimation)//标题动画
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {
                                    super.onShow();
                                    mIvSubjectArrow.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                                }

                                @Override
                                public void onDismiss() {
                                    super.onDismiss();
                                    mIvSubjectArrow.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                                }
                            })
                            .asCustom(new CustomSelectListPopView(NoteActivity.this, nodeBeans));
            subjectPopView.show();
            subjectPopView.setOnItemClickListener((adapter, view, position) -> {
                CommonNodeBean bean = nodeBeans.get(position);
                mTvSubject.setText(bean.getNodeName());
                // Picking a subject resets the catalog to first "all" and second empty. getCatalog
                // then sends "all", so the stale level names it does not reset have no effect.
                mCurrentSubjectID = bean.getNodeId();
                mFirstLevelID = "all";
                mSecondLevelID = "";
                refreshDataByNet();
                // Index 0 is the all-subjects row, so the unit selector is hidden. For a real
                // subject, units are loaded only outside the university platform.
                if (position == 0) { //全部学科和全部课程
                    mLlSwitchUnit.setVisibility(View.INVISIBLE);
                } else { //具体学科
                    if (!PlatformUrlUtils.isUnivEnvir()) { //非高校平台,获取单元信息
                        getUnitBySubject(bean.getNodeId());
                    }
                }

            });
        } else {
            if (PlatformUrlUtils.isUnivEnvir()) {
                ToastUtil.toast("暂无可选课程");
            } else {
                ToastUtil.toast("暂无可选学科!");
            }

        }
    }

    // 提供给外界调用的跳转方法
    public static void newInstance(Context activity) {
        // Opens the screen without extras, so both subject fields read null and the screen starts
        // in all-subjects mode.
        Intent intent = new Intent(activity, NoteActivity.class);
        activity.startActivity(intent);
    }

    // 提供给外界调用的跳转方法--笔记首页跳转过来的
    public static void newInstance(Context activity, String subjectID, String subjectName) {
        // Opens the screen locked to the given subject. initTopSubject disables the subject
        // selector and leaves isFromHome false.
        Intent intent = new Intent(activity, NoteActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectID);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        activity.startActivity(intent);
    }


    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        super.onReceiveEvent(eventMessage);
        // After a note is added, the importance filter is always reset to all notes. The subject
        // and unit filters are cleared only in all-subjects mode, so the new note shows up
        // whatever catalog was selected. "update_note_list" just reloads with the current filters.
        if (eventMessage.getCode() == CODE_UPDATE_LIST) {
            if (eventMessage.getData().equals("add_note_success")) {
                if (isFromHome) {
                    if (mTvSubject != null) {
                        if (PlatformUrlUtils.isUnivEnvir()) {
                            mTvSubject.setText("全部课程");
                        } else {
                            mTvSubject.setText("全部学科");
                        }
                    }
                    mCurrentSubjectID = "";
                    mFirstLevelID = "all";
                    mFirstLevelName = "";
                    mSecondLevelID = "";
                    mSecondLevelName = "";
                    mLlSwitchUnit.setVisibility(View.INVISIBLE);
                }

                mIsImportant = 0;
                mIvFilter.setBackgroundResource(R.drawable.cpbase_no_filter);//改变图标
                refreshDataByNet();
            } else if (eventMessage.getData().equals("update_note_list")) {
                refreshDataByNet(); //刷新数据
            }
        }

    }


}
