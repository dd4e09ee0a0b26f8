/*
 * Shows a paged, pull-to-refresh list of shared lesson plans for university courses, filtered by
 * grade, term, resource type and a data-format tier. onCreate binds the views, requests the
 * resource types and grades, and loads page one. Each filter lives in a field that getPlanList
 * reads on every request, and refreshUIByNet returns to page one before fetching. Grade and term
 * are picked from popups anchored under two switches, while type and tier are edited in a
 * right-hand drawer and apply only on confirm. An event carrying CODE_UPDATE_LIST reloads the
 * list.
 */
package com.zenreren.commteach.lessonplan.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.DataTypeAdapter;
import com.zenreren.commteach.lessonplan.adapter.ShareAdapter;
import com.zenreren.commteach.lessonplan.bean.DataTypeBean;
import com.zenreren.commteach.lessonplan.bean.GradeBean;
import com.zenreren.commteach.lessonplan.bean.ShareBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.AutoBgImageView;
import com.zenreren.cpk12.baselibrary.view.CustomSelectListPopView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @decs: 高校共享教案
 */
public class ShareUnivActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Event code that onReceiveEvent matches to reload the list from page one; code elsewhere can
     * post an EventMessage with this value to refresh this screen.
     */
    public static int CODE_UPDATE_LIST = 70;
    private String mSubjectId;
    private String mSubjectName;

    private AutoBgImageView mIvActionBarLeft;
    private TextView mTvActionBarCenter;
    private AutoBgImageView mIvActionBarSetting;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;
    private FrameLayout mRlFirstSwitch;
    private TextView mTvFirstSwitch;
    private ImageView mIvFirstSwitchArrow;
    private FrameLayout mRlSecondSwitch;
    private TextView mTvSecondSwitch;
    private ImageView mIvSecondSwitchArrow;

    /**
     * One-based page number sent to getPlanList; refreshUIByNet sets it back to 1, and load-more
     * adds one before fetching the next page.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request; with 10 per page and a total of 25, the third page brings
     * the list to 25 rows and loadListSuccess then reports no more data.
     */
    private int pageSize = 10;

    /**
     * Holds the GlobalGrade code of the chosen grade, or an empty string for all grades;
     * initCatalog sets it to empty and the grade popup writes it.
     */
    private String mCurrentGrade;   //当前选择的年级
    /**
     * The term popup sets this to "1" or "2", but initCatalog copies in whatever the last
     * character of GlobalConstant.Term is.
     */
    private String mCurrentTerm = "1";  //当前选择的学期
    /**
     * initGrade fills this with a leading all-grades placeholder followed by the server grades;
     * the grade popup relies on that placeholder sitting at position 0.
     */
    private List<GradeBean> mGradeList;

    /**
     * Committed resource type id sent with each request; empty means no type filter, and it
     * changes only on confirm or reset in the drawer.
     */
    private String mCurrentDataTypeId;  //当前选择的资源类型id
    /**
     * Committed tier, either empty or "1" to "6" as produced by setCurrentType; the drawer
     * listener parses it back to an int, so it must hold only those values.
     */
    private String mCurrentDataFormat;  //当前选择的数据类型档位
    private String mTmpDataFormat;  //用于在点击切换档位时，临时记录切换档位，当点击弹框确定时，将该数值赋值给mCurrentDataFormat

    /**
     * Backing list of ShareAdapter; page one replaces its content and later pages are appended.
     */
    private List<ShareBean.ShareListBean> mDataList;
    private ShareAdapter mAdapter;
    /**
     * Resource types shown in the drawer grid, starting with an all-types placeholder whose id is
     * empty; the isSelect flags hold the uncommitted choice until sureFilter reads them.
     */
    private List<DataTypeBean> mDataTypeList;
    private RecyclerView mRecyclerDataType;
    private DataTypeAdapter mDataTypeAdapter;

    /**
     * The seven tier labels map in this order to tiers 0 to 6 through onClick and setCurrentType.
     */
    private TextView mTvAll;
    private TextView mTvDocument;
    private TextView mTvImage;
    private TextView mTvAudio;
    private TextView mTvVideo;
    private TextView mTvAnim;
    private TextView mTvOther;

    private TextView mTvFilterReset;
    private TextView mTvFilterSure;
    private DrawerLayout mDrawerLayout;
    private ImageView mIvFilter;


    /**
     * Kept so that a second tap on the grade switch dismisses the open popup instead of stacking a
     * new one; secondPopView does the same for the term switch.
     */
    private CustomSelectListPopView unitPopView; //年级选择弹框
    private CustomSelectListPopView secondPopView;

    /**
     * Returning true makes the base class deliver events to onReceiveEvent.
     */
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_share_univ);
        LPSchedule.refreshAddress();
        // initView must run before initCatalog, which writes into mTvSecondSwitch, and before
        // initGrade, which fills the mGradeList that initView creates. initRightView creates
        // mDataTypeList and its adapter before getRightDataType fills them. initCatalog runs
        // before the first refreshUIByNet, so the first request carries the term and an empty
        // grade rather than null.
        initOutData();
        initView();
        initRightView();
        getRightDataType();
        initCatalog();
        refreshUIByNet();
        initGrade();
    }



    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    /**
     * Reads the subject from the extras written by newInstance. A comma-separated "Data" extra
     * then overrides them: "42,Math" gives id "42" and name "Math", while "42" alone replaces only
     * the id.
     */
    private void initOutData() {
        mSubjectId = getIntent().getStringExtra("key_subject_id");
        mSubjectName = getIntent().getStringExtra("key_subject_name");

        String mData = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(mData)) {
            String[] splitArray = mData.split(",");
            if (splitArray.length > 0) {
                mSubjectId = splitArray[0];
                if (splitArray.length > 1) {
                    mSubjectName = splitArray[1];
                }
            }
        }

        // Non-empty values are copied into LPSchedule's static fields, and getPlanList reads
        // LPSchedule.subjectId rather than mSubjectId.
        if (!TextUtils.isEmpty(mSubjectId)) {
            LPSchedule.subjectId = mSubjectId;
        }
        if (!TextUtils.isEmpty(mSubjectName)) {
            LPSchedule.sujectName = mSubjectName;
        }
    }

    /**
     * 获取年级
     */
    private void initGrade() {
        // Grades are fetched from the base address given by AddressOperater instead of
        // LPSchedule.getNetApi(). The request passes a fixed code, its EncryptUtil.reverseMD5 form
        // and the school id.
        AddressOperater operater = new AddressOperater(getContext());
        addDispose(RSManager.getGsonService(LessonPlanApi.class, operater.getBaseAddress())
                .getGrade_Univ("300", EncryptUtil.reverseMD5("300"), CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<GradeBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<GradeBean>> result) {
                        // The list is rebuilt on each success with an all-grades entry with empty
                        // ids first, so choosing position 0 in the grade popup clears the grade
                        // filter.
                        mGradeList.clear();

                        GradeBean firstBean = new GradeBean();
                        firstBean.setGradeID("");
                        firstBean.setGlobalGrade("");
                        firstBean.setGradeName("全部年级");
                        mGradeList.add(firstBean);

                        if (result.getData() != null && result.getData().size() > 0) {

                            // Server grades whose GlobalGrade is U1 to U5, in any case, get
                            // Chinese year labels; any other code keeps the name the server sent.
                            for (GradeBean bean : result.getData()) {
                                if (bean.getGlobalGrade().equalsIgnoreCase("U1")) {
                                    bean.setGradeName("大一");
                                } else if (bean.getGlobalGrade().equalsIgnoreCase("U2")) {
                                    bean.setGradeName("大二");
                                } else if (bean.getGlobalGrade().equalsIgnoreCase("U3")) {
                                    bean.setGradeName("大三");
                                } else if (bean.getGlobalGrade().equalsIgnoreCase("U4")) {
                                    bean.setGradeName("大四");
                                } else if (bean.getGlobalGrade().equalsIgnoreCase("U5")) {
                                    bean.setGradeName("大五");
                                }
                            }

                            mGradeList.addAll(result.getData());
                        }
                    }

                    // On failure mGradeList stays as it was, so while it is empty the grade switch
                    // only shows a toast.
                    @Override
                    public void onError(String error) {
                    }
                }));
    }

    /**
     * 初始化学期和年级
     */
    private void initCatalog() {
        //学期
        if (!TextUtils.isEmpty(GlobalConstant.Term)) {
            // Only the last character of the global term is used. A term ending in "2" selects the
            // second term and shows its label. A last character other than 1 or 2 is stored as it
            // is and leaves the label from the layout.
            String term = GlobalConstant.Term.substring(GlobalConstant.Term.length() - 1);
            try {
                mCurrentTerm = term;
            } catch (Exception e) {
                mCurrentTerm = "1";
            }
            if (mCurrentTerm.equals("1")) {
                mTvSecondSwitch.setText("上学期");
            } else if (mCurrentTerm.equals("2")) {
                mTvSecondSwitch.setText("下学期");
            }
        }
        //年级
        mCurrentGrade = "";
    }


    //获取资源类型数据
    private void getRightDataType() {
        // Loads resource types for the drawer grid; the adapter was attached to mDataTypeList in
        // initRightView, so this must run after it.
        addDispose(LPSchedule.getNetApi().getShareResourceTypeInfo()
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<DataTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DataTypeBean>> result) {
                        List<DataTypeBean> list = result.getData();
                        mDataTypeList.clear();

                        // A pre-selected all-types entry with an empty id goes first, so
                        // confirming without picking a type commits an empty type id, meaning no
                        // type filter.
                        DataTypeBean dataTypeBean = new DataTypeBean();
                        dataTypeBean.setCreatorID("");
                        dataTypeBean.setResourceTypeID("");
                        dataTypeBean.setResourceTypeName("全部");
                        dataTypeBean.setSelect(true);
                        mDataTypeList.add(dataTypeBean);

                        mDataTypeList.addAll(list);
                        mDataTypeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
                    }
                }));
    }

    /**
     * 初始化右侧抽屉
     */
    private void initRightView() {
        // Binds the right-hand filter drawer: seven tier labels that route through onClick to
        // setCurrentType, a resource-type grid with single selection, and the reset and confirm
        // buttons.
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
        mRecyclerDataType.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerDataType.setAdapter(mDataTypeAdapter);
        mDataTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped type as selected; nothing is committed until sureFilter
                // runs.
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

            // Runs on every drawer state change, while opening or closing, and rebuilds the drawer
            // from the committed filters. The tier labels and mTmpDataFormat come from
            // mCurrentDataFormat, and the type selection from mCurrentDataTypeId. Choices left
            // unconfirmed are therefore dropped the next time the drawer moves.
            @Override
            public void onDrawerStateChanged(int newState) {
                //初始化档位位置
                if (TextUtils.isEmpty(mCurrentDataFormat)) {
                    setCurrentType(0);
                } else {
                    setCurrentType(Integer.parseInt(mCurrentDataFormat));
                }

                //初始化资源类型列表选中位置
                if (mDataTypeList != null && mDataTypeList.size() > 0) {
                    for (int i = 0; i < mDataTypeList.size(); i++) {
                        DataTypeBean dataTypeBean = mDataTypeList.get(i);
                        if (TextUtils.isEmpty(mCurrentDataTypeId)) {
                            if (i == 0) {
                                dataTypeBean.setSelect(true);
                            } else {
                                dataTypeBean.setSelect(false);
                            }
                        } else {
                            // A type is selected when its id matches the committed id, ignoring
                            // case; with an empty committed id only the placeholder at index 0 is
                            // selected.
                            if (dataTypeBean.getResourceTypeID().equalsIgnoreCase(mCurrentDataTypeId)) {
                                dataTypeBean.setSelect(true);
                            } else {
                                dataTypeBean.setSelect(false);
                            }
                        }
                    }
                }

                // The filter icon shows the filtered image whenever a tier or a type is committed,
                // and the plain one only when both are empty.
                if (TextUtils.isEmpty(mCurrentDataFormat)
                        && TextUtils.isEmpty(mCurrentDataTypeId)) {
                    mIvFilter.setImageResource(R.drawable.cpbase_no_filter);
                } else {
                    mIvFilter.setImageResource(R.drawable.cpbase_filter);
                }

                mDataTypeAdapter.notifyDataSetChanged();
            }
        });

        //重置
        mTvFilterReset.setOnClickListener(v -> {
            // Reset clears both committed filters and reloads page one; the state changes caused
            // by closing the drawer then move the highlights back to the all entries.
            mCurrentDataTypeId = "";
            mCurrentDataFormat = "";
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            refreshUIByNet();
        });

        //确定
        mTvFilterSure.setOnClickListener(v -> sureFilter());
    }


    /**
     * 确定筛选
     */
    private void sureFilter() {
        //将档位临时变量赋值
        mCurrentDataFormat = mTmpDataFormat;

        //获取当前选中的资源类型
        DataTypeBean selectDataTypeBean = new DataTypeBean();
        // The last bean with isSelect set wins; grid taps keep a single bean selected, so this is
        // the tapped type or the placeholder with its empty id.
        for (DataTypeBean bean : mDataTypeList) {
            if (bean.isSelect()) {
                selectDataTypeBean = bean;
            }
        }
        if (selectDataTypeBean == null) {
            mCurrentDataTypeId = "";
        } else {
            mCurrentDataTypeId = selectDataTypeBean.getResourceTypeID();
        }

        // The reload runs before the drawer closes, so the drawer's state listener restores the
        // newly committed values.
        refreshUIByNet();

        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }


    /**
     * 设置当前档位
     *
     * @param type
     */
    private void setCurrentType(int type) {
        // Tier 0 is stored as an empty string, so no tier filter is sent, while 1 to 6 are stored
        // as their digits; for example, 4 becomes "4". Only mTmpDataFormat changes here, and
        // sureFilter later copies it into mCurrentDataFormat.
        if (type == 0) {
            mTmpDataFormat = "";
        } else {
            mTmpDataFormat = type + "";
        }

        // Exactly one of the seven labels is marked selected to match the tier; a value outside 0
        // to 6 changes mTmpDataFormat but leaves the labels as they were.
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
     * 初始化组件
     */
    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mRlFirstSwitch = findViewById(R.id.rl_first_switch);
        mTvFirstSwitch = findViewById(R.id.tv_first_switch);
        mIvFirstSwitchArrow = findViewById(R.id.iv_first_switch_arrow);
        mRlSecondSwitch = findViewById(R.id.rl_second_switch);
        mTvSecondSwitch = findViewById(R.id.tv_second_switch);
        mIvSecondSwitchArrow = findViewById(R.id.iv_second_switch_arrow);

        mRlFirstSwitch.setOnClickListener(this);
        mRlSecondSwitch.setOnClickListener(this);

        mIvActionBarLeft = findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = findViewById(R.id.tvActionBarCenter);
        mIvActionBarSetting = findViewById(R.id.ivActionBarSetting);
        mTvActionBarCenter.setVisibility(View.VISIBLE);
        mIvActionBarSetting.setVisibility(View.VISIBLE);
        mIvActionBarSetting.setBackgroundResource(R.drawable.cpbase_top_white_search);
        mIvActionBarSetting.setOnClickListener(this);

        mTvActionBarCenter.setText("共享教案库");

        mIvActionBarLeft.setOnClickListener(this);

        // Created here, before any request, since initGrade and the adapters write into these
        // lists.
        mGradeList = new ArrayList<>();

        mDataList = new ArrayList<>();
        mAdapter = new ShareAdapter(mDataList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);

        // Pull-down restarts from page one; pull-up raises pageIndex first, so getPlanList fetches
        // the next page with the same filters.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshUIByNet();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex += 1;
                getPlanList();
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            ShareBean.ShareListBean shareListBean = mDataList.get(position);
            // Opens the detail screen for the tapped plan by its resource id.
            ShareDataActivity.newInstance(getContext(), shareListBean.getResID());
        });
    }


    /**
     * 强制刷新列表
     */
    private void refreshUIByNet() {
        // Resetting the page makes loadListSuccess replace the rows instead of appending to them.
        pageIndex = 1;
        getPlanList();
    }

    /**
     * 获取教案列表
     */
    private void getPlanList() {
        // Every filter is read from the fields at call time, so callers set the fields first and
        // then call this. The subject id comes from LPSchedule, as set by initOutData.
        addDispose(LPSchedule.getNetApi().getShareTpList_Univ(
                CurrentUser.UserID,
                LPSchedule.subjectId,
                CurrentUser.SchoolID,
                "",
                mCurrentDataTypeId,
                mCurrentDataFormat,
                mCurrentGrade,
                mCurrentTerm + "",
                pageIndex,
                pageSize)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<ShareBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<ShareBean> result) {
                        // Both callbacks first stop the refresh and load-more spinners, whichever
                        // gesture started the request.
                        finishRefresh();
                        loadListSuccess(result.getData());
                    }

                    @Override
                    public void onError(String error) {
                        finishRefresh();
                        // On failure load-more is turned off and the empty layout shows the error
                        // text over the list.
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(3, error);
                    }
                }));
    }

    /**
     * 加载列表数据
     *
     * @param result
     */
    private void loadListSuccess(ShareBean result) {

        List<ShareBean.ShareListBean> list = result.getList();
        // Page one with items hides the empty layout and clears the old rows before appending.
        // Page one with no items disables load-more and shows the empty message. A later page with
        // no items changes nothing.
        if (pageIndex == 1) {
            if (list != null && list.size() > 0) {
                mEmptyLayout.setVisibility(View.GONE);
                mDataList.clear();
            } else {
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(3, "暂无教学方案");
                return;
            }
        } else {
            if (list == null || list.size() <= 0) {
                return;
            }
        }
        mDataList.addAll(list);

        mAdapter.notifyDataSetChanged();

        // Compares the rows held with the server total. With a total of 25 and 10 per page, page
        // two leaves 20 rows and load-more stays on, while page three reaches 25 and the footer
        // shows no more data.
        if (mDataList.size() >= result.getTotalCount()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }

    }

    /**
     * 失败显示空数据
     *
     * @param error
     */
    public void loadEmptyError(String error) {
        // Stops both spinners, disables load-more and shows the given text in the empty layout
        // with error type 1 instead of the 3 used by getPlanList.
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(1, error);
    }


    private void finishRefresh() {
        // The null check lets this run even when mRefreshLayout is not bound.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // Tier labels only change the uncommitted tier. The other ids open the drawer, close the
        // screen, open search with empty arguments, or show one of the two popups.
        if (v.getId() == R.id.tv_all) {
            setCurrentType(0);
        } else if (v.getId() == R.id.tv_document) {
            setCurrentType(1);
        } else if (v.getId() == R.id.tv_image) {
            setCurrentType(2);
        } else if (v.getId() == R.id.tv_audio) {
            setCurrentType(3);
        } else if (v.getId() == R.id.tv_video) {
            setCurrentType(4);
        } else if (v.getId() == R.id.tv_anim) {
            setCurrentType(5);
        } else if (v.getId() == R.id.tv_other) {
            setCurrentType(6);
        } else if (v.getId() == R.id.iv_filter) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        } else if (v.getId() == R.id.ivActionBarLeft) {
            finish();
        } else if (v.getId() == R.id.ivActionBarSetting) {
            ShareSearchActivity.newInstance(getContext(), "", "");
        } else if (v.getId() == R.id.rl_first_switch) {
            showFirstDialog(v);
        } else if (v.getId() == R.id.rl_second_switch) {
            showSecondDialog(v);
        }
    }

    /**
     * 显示第一个切换框
     *
     * @param v
     */
    private void showFirstDialog(View v) {
        // The grade list stays empty until initGrade succeeds, so until then the popup is refused
        // with a toast.
        if (mGradeList == null || mGradeList.size() <= 0) {
            ToastUtil.toast("暂无可选年级!");
            return;
        }

        // Tapping the switch while its popup is showing closes the popup instead of opening
        // another.
        if (unitPopView != null && unitPopView.isShow()) {
            unitPopView.dismiss();
            return;
        }

        List<CommonNodeBean> list = new ArrayList<>();
        for (int i = 0; i < mGradeList.size(); i++) {
            GradeBean gradeBean = mGradeList.get(i);
            CommonNodeBean commonNodeBean = new CommonNodeBean();
            // Each node's id is the GlobalGrade code, so the chosen id can go straight into
            // mCurrentGrade; with no grade chosen, the select flags keep their defaults.
            commonNodeBean.setNodeId(gradeBean.getGlobalGrade());
            commonNodeBean.setNodeName(gradeBean.getGradeName());
            if (!TextUtils.isEmpty(mCurrentGrade)) {
                if (mCurrentGrade.equals(gradeBean.getGlobalGrade())) {
                    commonNodeBean.setSelect(true);
                } else {
                    commonNodeBean.setSelect(false);
                }
            }
            list.add(commonNodeBean);
        }

        unitPopView = (CustomSelectListPopView) new XPopup.Builder(this)
                .atView(v)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        super.onShow();
                        // The arrow beside the switch points up while the popup shows and down
                        // after it closes.
                        mIvFirstSwitchArrow.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        mIvFirstSwitchArrow.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                    }
                })
                .asCustom(new CustomSelectListPopView(this, list));
        unitPopView.show();
        // The switch label takes the node name. Position 0, the all-grades placeholder, maps to an
        // empty grade, while picking the entry labelled 大二 stores its GlobalGrade code, U2 in
        // whatever case the server sent.
        unitPopView.setOnItemClickListener((adapter, view, position) -> {
            CommonNodeBean itemCommonNodeBean = list.get(position);
            mTvFirstSwitch.setText(itemCommonNodeBean.getNodeName());

            if (position == 0) {
                mCurrentGrade = "";
            } else {
                mCurrentGrade = itemCommonNodeBean.getNodeId();
            }

            refreshUIByNet();
        });
    }

    /**
     * 显示第二个切换框
     *
     * @param v
     */
    private void showSecondDialog(View v) {
        if (secondPopView != null && secondPopView.isShow()) {
            secondPopView.dismiss();
            return;
        }

        // The term list is fixed to two entries with ids "1" and "2". The entry matching
        // mCurrentTerm is marked, and if the field holds any other value neither is marked.
        List<CommonNodeBean> list = new ArrayList<>();
        CommonNodeBean commonNodeBean1 = new CommonNodeBean();
        commonNodeBean1.setNodeId("1");
        commonNodeBean1.setNodeName("上学期");

        CommonNodeBean commonNodeBean2 = new CommonNodeBean();
        commonNodeBean2.setNodeId("2");
        commonNodeBean2.setNodeName("下学期");

        if (mCurrentTerm.equals("1")) {
            commonNodeBean1.setSelect(true);
            commonNodeBean2.setSelect(false);
        } else if (mCurrentTerm.equals("2")) {
            commonNodeBean1.setSelect(false);
            commonNodeBean2.setSelect(true);
        }

        list.add(commonNodeBean1);
        list.add(commonNodeBean2);

        secondPopView = (CustomSelectListPopView) new XPopup.Builder(this)
                .atView(v)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        super.onShow();
                        mIvSecondSwitchArrow.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        mIvSecondSwitchArrow.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                    }
                })
                .asCustom(new CustomSelectListPopView(this, list));
        secondPopView.show();
        secondPopView.setOnItemClickListener((adapter, view, position) -> {
            CommonNodeBean itemCommonNodeBean = list.get(position);
            mTvSecondSwitch.setText(itemCommonNodeBean.getNodeName());
            // Choosing a term stores its id and reloads from page one.
            mCurrentTerm = itemCommonNodeBean.getNodeId();
            refreshUIByNet();
        });
    }


    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // The base handler sees every event, but only CODE_UPDATE_LIST reloads the list here.
        if (event.getCode() == CODE_UPDATE_LIST) {
            refreshUIByNet();
        }
    }

    /**
     * Starts this screen with the subject id and name under the keys that initOutData reads; a
     * "Data" extra supplied by another launcher takes precedence over them.
     */
    public static void newInstance(Context context,
                                   String subjectId, String subjectName) {
        Intent intent = new Intent(context, ShareUnivActivity.class);
        intent.putExtra("key_subject_id", subjectId);
        intent.putExtra("key_subject_name", subjectName);
        context.startActivity(intent);
    }
}
