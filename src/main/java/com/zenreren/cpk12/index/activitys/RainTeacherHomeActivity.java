/*
 * Builds the teacher home screen. After confirming a base address and a stored user, it fills a
 * side drawer with profile and settings actions, a five-column top row of entries and a
 * four-column grid of teaching entries for the selected subject or course. The view callbacks
 * initRightSubject and initRightCourse take the first entry as current, and picks from a bubble
 * list ask the presenter to switch. The top row comes from a cached subsystem state list that is
 * refreshed from the server, and that list decides whether the message entry appears. A sticky
 * event later shows or hides that entry's badge, and the token listener, bus subscriptions and
 * both screen receivers are released in onDestroy.
 */
package com.zenreren.cpk12.index.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenListener;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.service.TokenService;
import com.zenreren.cpk12.baselibrary.base.BaseMvpActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.bean.SysStatusBean;
import com.zenreren.cpk12.baselibrary.buble.BubbleDialog;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.GsonUtil;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.RoundImageView;
import com.zenreren.cpk12.baselibrary.view.SwitchButton;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.activitys.slide.SlideAboutActivity;
import com.zenreren.cpk12.index.activitys.slide.SlideClearCacheActivity;
import com.zenreren.cpk12.index.activitys.slide.SlideFootPrintActivity;
import com.zenreren.cpk12.index.activitys.slide.SlideHomeAppCustomActivity;
import com.zenreren.cpk12.index.adapter.RainModelAdapter;
import com.zenreren.cpk12.index.adapter.RainTopModelAdapter;
import com.zenreren.cpk12.index.adapter.SubjectAdapter;
import com.zenreren.cpk12.index.api.InitLoader;
import com.zenreren.cpk12.index.bean.CourseBean;
import com.zenreren.cpk12.index.bean.RainModelBean;
import com.zenreren.cpk12.index.contract.HomeContract;
import com.zenreren.cpk12.index.contract.RainTeacherHomePresenter;
import com.zenreren.cpk12.index.dao.ModelDataBase;
import com.zenreren.cpk12.index.temp.BGABadgeImageView;
import com.zenreren.cpk12.index.utils.BootScreenUtils;
import com.zenreren.cpk12.index.utils.HomeJumpUtils;
import com.zenreren.cpk12.index.utils.HomeNotifiCationUtils;
import com.zenreren.cpk12.index.utils.NewClearCacheUtil;
import com.zenreren.cpk12.umengpush.umeng.OpenNotification;
import com.zenreren.cpk12.umengpush.ws.MessageCountBean;
import com.zenreren.cpk12.umengpush.ws.StewardRemoteUrlUtil;
import com.zenreren.useraccount.activity.AccountSettingActivity;
import com.zenreren.useraccount.rxbus.UserInfoRxBus;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.base.TokenInvalidListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @Describe 教学雨平台 教师首页
 */
public class RainTeacherHomeActivity extends BaseMvpActivity<RainTeacherHomePresenter> implements HomeContract.RainTeacherView {

    /**
     * Root drawer holding the side menu. It is opened from the header avatar and closed by
     * closeDrawer after most side-menu actions.
     */
    DrawerLayout mDrawerLayout;
    /**
     * Header avatar. Tapping it opens the drawer, and it is given the same head image as
     * mCivUserHead whenever that image changes.
     */
    RoundImageView mIvStudentHomeMenu;
    private RoundImageView mCivUserHead;
    private TextView mTvUserName;
    private TextView mTvUserIdentityDesc;
    private TextView mTvClearData;
    private SwitchButton mSBProtectEye;
    private Button mBtnExitApp;
    private LoginOperate mOperate;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlSubject;
    private ImageView mIvSubjectArrow;
    private TextView mTvSubject;
    /**
     * Icon view of the message entry in the top row, looked up from child 0 of mRecyclerTop once
     * that row has laid out. It stays null until then, so every badge update checks it first.
     */
    private BGABadgeImageView mMessageView;
    /**
     * Maps entry ids to drawable resource ids, filled once by initIconMap from two parallel
     * resource arrays.
     */
    private HashMap<String, Integer> mIconMap;
    private RecyclerView mRecyclerStudyApp;
    /**
     * Backing list shared with mTeachModelAdapter. It is cleared and refilled in place so the
     * adapter keeps the same list instance.
     */
    private List<RainModelBean> mTeachModels;
    private RainModelAdapter mTeachModelAdapter;
    private RecyclerView mRecyclerTop;
    /**
     * Backing list shared with mTopAdapter, refilled in place by loadTopModelsSuccess; click
     * positions index into it.
     */
    private List<RainModelBean> mTopModels;
    private RainTopModelAdapter mTopAdapter;
    private ImageView mIvHomeSwap;
    /**
     * Server base address read in initTopData and used by the requests and account screens here.
     * An empty value closes the app at start.
     */
    private String mBaseAddress;
    /**
     * Registered with CallBackManager in initBaseData, so results reported there arrive at
     * checkToken.
     */
    TokenInvalidListener invalidlistener = this::checkToken;
    /**
     * Id of the subject or course shown in mTvSubject. It starts as the first entry from
     * initRightSubject or initRightCourse, changes in loadSubjectSuccess, and is passed to the
     * presenter's jumps and to the footprint screen.
     */
    private String mCurrentSubjectId;
    private String mCurrentSubjectName;


    @Override
    protected RainTeacherHomePresenter createPresenter() {
        return new RainTeacherHomePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpindex_activity_rain_teacher_home);
        // initTopData returns true after closing all activities when the base address or user id
        // is missing. Returning here keeps every later step from running without them.
        if (initTopData()) return;
        HomeNotifiCationUtils.handleNotification(this);
        // initView must come before the other steps, because initDrawableLayout, initSlideMenuData
        // and loadTopModelsSuccess use the views and lists it creates.
        initView();
        initDrawableLayout();
        initData();
        updateUserHead();
        StewardRemoteUrlUtil.registerScreensReceiver(this);
        BootScreenUtils.registerScreensReceiver(this);
        OpenNotification.handleNotificationSetting(this);
        // With a cached subsystem list this fills the top row at once; otherwise the row appears
        // when the network reply arrives.
        initTopModels();
        initProductType();
        mPresenter.initTerm();
    }

    //初始化产品类型对应的课程
    private void initProductType() {
        initCourseByProductType();
    }

    //通过产品获取对应的课程
    private void initCourseByProductType() {
        // The same request is repeated by the empty layout's retry click and by event code 2 in
        // onReceiveEvent.
        mPresenter.getPlatformUrl(mBaseAddress);
    }

    /**
     * The first course becomes current, and its bottom entries and materials are requested. The
     * arrow and the click listener exist only with two or more courses; for example, three courses
     * give an enabled row whose tap opens showMoreCourse. A null or empty list hides the subject
     * row instead.
     */
    @Override
    public void initRightCourse(List<CourseBean> courseBeans) {
        if (courseBeans != null && courseBeans.size() > 0) {
            if (courseBeans.size() > 1) {
                mLlSubject.setEnabled(true);
                mIvSubjectArrow.setVisibility(View.VISIBLE);
                mLlSubject.setOnClickListener(view -> showMoreCourse(view, courseBeans));
            } else {
                mLlSubject.setEnabled(false);
                mIvSubjectArrow.setVisibility(View.GONE);
            }
            mTvSubject.setText(courseBeans.get(0).getCourseName());
            mCurrentSubjectId = courseBeans.get(0).getCourseNO();
            mCurrentSubjectName = courseBeans.get(0).getCourseName();
            // Asks for the bottom grid of the chosen course, then calls jumpMateriaBook with
            // false. Picks made from the bubble list pass true instead.
            mPresenter.createBottomModel(mCurrentSubjectId);
            mPresenter.jumpMateriaBook(mCurrentSubjectId, mCurrentSubjectName, false);
        } else {
            mLlSubject.setVisibility(View.GONE);
        }
    }

    /**
     * 1.获取SIS存储能显示的模块的数据
     * 2.都没有就调用SIS接口提供的状态
     * 3.回调过来，按子系统状态决定是否显示消息模块
     */
    private void initTopModels() {
        String sysStateList = PlatformUrlUtils.getSysStateList();
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which falls into the else branch just like
        // an empty array.
        List<SysStatusBean> sysStatusBeans = gson.fromJson(sysStateList, new TypeToken<List<SysStatusBean>>() {
        }.getType());
        if (sysStatusBeans != null && sysStatusBeans.size() > 0) {
            initTop(sysStatusBeans);
            // The cache has already drawn the row, so the refresh passes false and only updates
            // the stored list for the next start.
            refreshTopState(false);
        } else {
            // Nothing is drawn yet, so the reply, or its failure, must build the row.
            refreshTopState(true);
        }
    }

    /**
     * Fetches subsystem states for the current school and stores any non-empty result as JSON in
     * PlatformUrlUtils. The row is redrawn only when isUpdate is true: with the reply list when it
     * is non-empty, or with initTop(null) on an empty reply or an error, which shows the message
     * entry by default.
     */
    private void refreshTopState(boolean isUpdate) {
        String mAppKey = "300";
        // The secret is derived from the app key by EncryptUtil.reverseMD5 and sent with it.
        String mSecretKey = EncryptUtil.reverseMD5(mAppKey);
        String mUseridKey = "200";
        String mSchoolID = CurrentUser.SchoolID;
        addDispose(RSManager.getGsonService(InitLoader.class, mBaseAddress)
                .getSubSystemsState(mAppKey, mSecretKey, mUseridKey, mSchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<SysStatusBean>>>(this) {

                    @Override
                    public void onSuccess(BaseResult<List<SysStatusBean>> baseResult) {
                        if (baseResult.getData() != null && baseResult.getData().size() > 0) {
                            PlatformUrlUtils.setSysStateList(GsonUtil.objectToJson(baseResult.getData()));
                            if (isUpdate) initTop(baseResult.getData());
                        } else {
                            if (isUpdate) initTop(null);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isUpdate) initTop(null);
                    }
                }));
    }

    /**
     * Builds the top row: an optional message entry first, then the schedule and Q&A entries, then
     * the same blank entry twice. With the message entry that makes 5 items, one full row of the
     * 5-column grid; without it, 4. The message entry appears when any status has sysID 200 and
     * state 1, or always when the list is null. A non-null list with no such match leaves it out.
     */
    private void initTop(List<SysStatusBean> sysStatusBeans) {
        List<RainModelBean> modelBeans = new ArrayList<>();
        if (sysStatusBeans != null) {
            for (SysStatusBean sysStatusBean : sysStatusBeans) {
                //只有200有，并且是可用1的情况才显示
                if (sysStatusBean.getSysID().equalsIgnoreCase("200") && sysStatusBean.getSysState() == 1) {
                    RainModelBean b = new RainModelBean();
                    b.setEntranceID("teacher_message");
                    b.setEntranceName("我的消息");
                    modelBeans.add(b);
                }
            }
        } else { //子系统请求接口失败的情况
            RainModelBean b = new RainModelBean();
            b.setEntranceID("teacher_message");
            b.setEntranceName("我的消息");
            modelBeans.add(b);
        }
        RainModelBean b = new RainModelBean();
        b.setEntranceID("teacher_schedule");
        b.setEntranceName("课程表");
        modelBeans.add(b);
        RainModelBean b1 = new RainModelBean();
        b1.setEntranceID("teacher_qaonline");
        b1.setEntranceName("答疑互动");
        modelBeans.add(b1);
        RainModelBean b2 = new RainModelBean();
        // Blank placeholder with empty id and name. The same instance is added twice, so both
        // cells show the same empty item.
        b2.setEntranceID("");
        b2.setEntranceName("");
        modelBeans.add(b2);
        modelBeans.add(b2);
        loadTopModelsSuccess(modelBeans);
    }

    /**
     * Returns true when start-up must stop: the base address is empty, or the user id is still
     * empty after FileManager reads its stored data. Both cases show a toast and call
     * removeALLActivity first; false lets the screen continue.
     */
    private boolean initTopData() {
        mBaseAddress = new AddressOperater(this).getBaseAddress();
        mOperate = new LoginOperate(this);
        if (TextUtils.isEmpty(mBaseAddress)) {
            ToastUtil.toast(getApplicationContext(), "未获取到基础地址!即将退出App");
            removeALLActivity();
            return true;
        }
        // The UserID check below is made only after this read.
        FileManager.getInstence().read();
        if (TextUtils.isEmpty(CurrentUser.UserID)) {
            ToastUtil.toast(getApplicationContext(), "用户信息获取失败！");
            removeALLActivity();
            return true;
        }
        return false;
    }

    /**
     * Subscribes three sticky handlers on UserInfoRxBus, all unregistered in onDestroy. A
     * password-change message deletes the device token, an Update_Path message reloads both head
     * images from the new path, and an updateHead message saves the path, refetches user info and
     * reloads the images when that call returns 1.
     */
    private void updateUserHead() {
        //修改密码成功后广播，接收到清除设备
        UserInfoRxBus.getDefault().subscribeSticky(this, new UserInfoRxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // Any other string on this default channel is ignored.
                if (s.equalsIgnoreCase("PWD_CHANGE_SUCCESS")) {
                    ((RainTeacherHomePresenter) mPresenter).deleteDeviceToken();
                }
            }
        });
        //更新本地用户信息广播
        UserInfoRxBus.getDefault().subscribeSticky(this, "Update_Path", new UserInfoRxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                CurrentUser.PhotoPath = s;
                // Appending ?t= with the current millisecond time gives each load a distinct URL,
                // so a new image at the same path does not match an earlier cached URL.
                String path = CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTime().getTime();
                Log.i("aaaaa", path);
                LoaderImageUtil.loadImage(RainTeacherHomeActivity.this, path, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mIvStudentHomeMenu);
                LoaderImageUtil.loadImage(RainTeacherHomeActivity.this, path, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mCivUserHead);
            }
        });
        //更新新用户头像
        UserInfoRxBus.getDefault().subscribeSticky(this, "updateHead", new UserInfoRxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                CurrentUser.PhotoPath = s;
                // The new path is persisted before the user info refetch starts.
                FileManager.getInstence().write();
                LoginOperate loginOperate = new LoginOperate(RainTeacherHomeActivity.this);
                loginOperate.getUserInfoByOkhttp(mBaseAddress, errorCode -> {
                    // Only errorCode 1 redraws the images; other codes leave the old head shown.
                    // The redraw is posted to the UI thread because image views must be updated
                    // there.
                    if (errorCode == 1) {
                        RainTeacherHomeActivity.this.runOnUiThread(() -> {
                            String path = CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTime().getTime();
                            Log.i("aaaaa", path);
                            LoaderImageUtil.loadImage(RainTeacherHomeActivity.this, path, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mIvStudentHomeMenu);
                            LoaderImageUtil.loadImage(RainTeacherHomeActivity.this, path, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mCivUserHead);
                        });
                    }
                });
            }
        });
    }

    /**
     * initSlideMenuData fills the drawer views found in initView, and initBaseData then registers
     * the token listeners.
     */
    private void initData() {
        initSlideMenuData();
        initIconMap();
        initBaseData();
    }

    private void initBaseData() {
        mOperate = new LoginOperate(this);
        // Token listeners are registered only for a non-empty user id. tokenListener is removed in
        // onDestroy.
        if (!TextUtils.isEmpty(CurrentUser.UserID)) {
            CallBackManager.getInstance().setTokenInvalidListener(invalidlistener);
            TokenManager.getInstance().addTokenListener(tokenListener);
        }
    }


    /**
     * 静态配置图标数据
     */
    private void initIconMap() {
        // Pairs each id with the drawable at the same index of the icon array. The id array must
        // be at least as long as the icon array, or indexing throws. An unresolved icon maps to 0,
        // and recycle releases the TypedArray after reading.
        mIconMap = new HashMap<>();
        String[] iconID = getResources().getStringArray(R.array.cpindex_module_entry_id_list);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.cpindex_module_entry_icon_list);
        for (int i = 0; i < typedArray.length(); i++) {
            mIconMap.put(iconID[i], typedArray.getResourceId(i, 0));
        }
        typedArray.recycle();
    }

    //初始化侧滑栏数据
    private void initSlideMenuData() {
        // Concatenating with an empty string turns a null UserName into the text null rather than
        // passing null.
        mTvUserName.setText("" + CurrentUser.UserName);
        // The presenter writes the identity description straight into the given view.
        mPresenter.identityDesc(mTvUserIdentityDesc);
        LoaderImageUtil.loadImage(this, CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTimeInMillis(), R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mCivUserHead);
    }

    @SuppressLint("WrongConstant")
    private void initDrawableLayout() {
        //setContentView()之后
        StatusBarUtil.setTranslucentForDrawerLayout(this, mDrawerLayout, 0);
        mIvStudentHomeMenu.setOnClickListener(v -> mDrawerLayout.openDrawer(Gravity.START));
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Making the open drawer clickable stops taps from falling through to the content
                // beneath it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout_student_home);
        mIvStudentHomeMenu = findViewById(R.id.riv_home_pic);
        mIvStudentHomeMenu.setVisibility(View.VISIBLE);
        mCivUserHead = findViewById(R.id.civ_user_head);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserIdentityDesc = findViewById(R.id.tv_user_identity_desc);
        LinearLayout llDeskFunctionCustom = findViewById(R.id.index_desk_function_custom);
        LinearLayout llAccountSetting = findViewById(R.id.index_account_setting);
        LinearLayout llClearCache = findViewById(R.id.index_clear_cache);
        LinearLayout llAboutMyApp = findViewById(R.id.index_about_my_app);
        LinearLayout llMyFootPrint = findViewById(R.id.ll_my_footprint);
        mTvClearData = findViewById(R.id.tv_clear_data);
        View viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
        mSBProtectEye = findViewById(R.id.slide_switch_button);
        mBtnExitApp = findViewById(R.id.btn_exit_app);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        // Tapping the empty layout retries the platform URL request through initProductType.
        mEmptyLayout.setOnLayoutClickListener(v -> initProductType());
        mLlSubject = findViewById(R.id.ll_subject);
        mIvSubjectArrow = findViewById(R.id.iv_subject_arrow);
        mTvSubject = findViewById(R.id.tv_subject);
        mCivUserHead.setOnClickListener(new SlideClickListener());
        llDeskFunctionCustom.setOnClickListener(new SlideClickListener());
        llAccountSetting.setOnClickListener(new SlideClickListener());
        llClearCache.setOnClickListener(new SlideClickListener());
        // The clear-data text opens SlideClearCacheActivity directly, while the clear-cache row
        // uses the dialog in showClearDialog.
        mTvClearData.setOnClickListener(v -> startActivity(new Intent(this, SlideClearCacheActivity.class)));
        llAboutMyApp.setOnClickListener(new SlideClickListener());
        llMyFootPrint.setOnClickListener(new SlideClickListener());
        mBtnExitApp.setOnClickListener(new SlideClickListener());
        ImageView ivBannerBg = findViewById(R.id.iv_banner_bg);
        LoaderImageUtil.loadImage(this, R.drawable.cpindex_rain_banner, ivBannerBg);
        mRecyclerStudyApp = findViewById(R.id.recycler_study_app);
        mTeachModels = new ArrayList<>();
        mTeachModelAdapter = new RainModelAdapter(mTeachModels);
        // Teaching entries use 4 columns. The top row below uses 5, matching the five items
        // initTop builds when the message entry is present.
        mRecyclerStudyApp.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerStudyApp.setAdapter(mTeachModelAdapter);
        mRecyclerTop = findViewById(R.id.recycler_top_models);
        mTopModels = new ArrayList<>();
        mTopAdapter = new RainTopModelAdapter(mTopModels);
        mRecyclerTop.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerTop.setAdapter(mTopAdapter);
        mIvHomeSwap = findViewById(R.id.iv_home_swap);
        initSwapView();
        TextView mainTitle = findViewById(R.id.main_title);
        mainTitle.setText("教学雨平台");
        mTeachModelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mTeachModels, the list the adapter itself shows.
            RainModelBean item = mTeachModels.get(position);
            mPresenter.jumpTeachModel(this, item, mCurrentSubjectId, mCurrentSubjectName);
        });
        mTopAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Before any top entry opens, a university environment needs a stored course list and
            // any other environment needs subject ids. Without them a one-button dialog explains
            // and the click is dropped.
            if (PlatformUrlUtils.isUnivEnvir()) {
                if (TextUtils.isEmpty(PlatformUrlUtils.getCourseList())) {
                    DialogUtil.showHintOnlySureDialog(getContext(), "您还未设置教学班，请联系管理员", "确定", dialog -> dialog.dismiss());
                    return;
                }
            } else {
                if (TextUtils.isEmpty(CurrentUser.SubjectIDs)) {
                    DialogUtil.showHintOnlySureDialog(getContext(), "您还未设置学科，请联系管理员", "确定", dialog -> dialog.dismiss());
                    return;
                }
            }
            RainModelBean item = mTopModels.get(position);
            mPresenter.jumpTopModel(item, mCurrentSubjectId, mCurrentSubjectName);
        });
        // Loads the header avatar with the same timestamped path as the drawer head.
        LoaderImageUtil.loadImage(this, CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTimeInMillis(), R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mIvStudentHomeMenu);
        // Runs after mSBProtectEye has been found above.
        handleProtectEye();
    }

    /**
     * Splits CurrentUser's comma-separated subject names and ids and takes index 0 as current.
     * Names must have at least as many parts as ids, because names are read by id index. Example:
     * ids 7,9 with names A,B give two entries, an active selector and current subject 7. Empty ids
     * hide the subject row.
     */
    @Override
    public void initRightSubject() {
        if (!TextUtils.isEmpty(CurrentUser.SubjectIDs)) {
            String[] names = CurrentUser.SubjectNames.split(",");
            String[] ids = CurrentUser.SubjectIDs.split(",");
            if (ids.length > 1) {
                mLlSubject.setEnabled(true);
                mIvSubjectArrow.setVisibility(View.VISIBLE);
                mLlSubject.setOnClickListener(view -> showMoreSubject(view, names, ids));
            } else {
                mLlSubject.setEnabled(false);
                mIvSubjectArrow.setVisibility(View.GONE);
            }
            mTvSubject.setText(names[0]);
            mCurrentSubjectId = ids[0];
            mCurrentSubjectName = names[0];
            mPresenter.createBottomModel(mCurrentSubjectId);
            mPresenter.jumpMateriaBook(mCurrentSubjectId, mCurrentSubjectName, false);
        } else {
            mLlSubject.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a 120dp-wide bubble list under the clicked row and turns the arrow up. Dismissing the
     * list by any route turns it back down. Choosing the current id only closes the list; any
     * other id goes to jumpMateriaBook with true. This method does not change mCurrentSubjectId,
     * which loadSubjectSuccess does.
     */
    private void showMoreSubject(View clickView, String[] names, String[] ids) {
        mIvSubjectArrow.setBackgroundResource(R.drawable.cpindex_subject_arrow_up);
        View view = View.inflate(getContext(), R.layout.cpbase_pop_list, null);
        LinearLayout llRoot = view.findViewById(R.id.ll_root);
        BubbleDialog dialog = new BubbleDialog(getContext(), false)
                .setLayout(DensityUtil.dip2px(getContext(), 120), ViewGroup.LayoutParams.WRAP_CONTENT, 0)
                .addContentView(view)
                .setClickedView(clickView)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .setTransParentBackground();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);
        List<String> strings = Arrays.asList(names);
        SubjectAdapter subjectAdapter = new SubjectAdapter(strings);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(subjectAdapter);
        // More than 3 names cap the list at 120dp so it scrolls; 3 or fewer keep the layout's own
        // height.
        if (strings.size() > 3) {
            // The cast requires the list's parent in cpbase_pop_list to be a LinearLayout, or it
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(getContext(), 120);
            recyclerView.setLayoutParams(layoutParams);
        }
        subjectAdapter.setOnItemClickListener((adapter, view1, position) -> {
            dialog.dismiss();
            mIvSubjectArrow.setBackgroundResource(R.drawable.cpindex_subject_arrow_down);
            // Ids are compared ignoring case.
            if (ids[position].equalsIgnoreCase(mCurrentSubjectId)) return;
            mPresenter.jumpMateriaBook(ids[position], names[position], true);
        });
        dialog.setOnDismissListener(dialog1 -> mIvSubjectArrow.setBackgroundResource(R.drawable.cpindex_subject_arrow_down));
    }

    /**
     * Builds the same bubble list as showMoreSubject, filled with course names in list order.
     * Choosing the current course reloads only when the presenter reports no book; otherwise the
     * list just closes. Any other course goes to jumpMateriaBook with true.
     */
    private void showMoreCourse(View clickView, List<CourseBean> courseBeans) {
        mIvSubjectArrow.setBackgroundResource(R.drawable.cpindex_subject_arrow_up);
        View view = View.inflate(getContext(), R.layout.cpbase_pop_list, null);
        BubbleDialog dialog = new BubbleDialog(getContext(), false)
                .setLayout(DensityUtil.dip2px(getContext(), 120), ViewGroup.LayoutParams.WRAP_CONTENT, 0)
                .addContentView(view)
                .setClickedView(clickView)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .setTransParentBackground();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);
        List<String> strings = new ArrayList<>();
        for (CourseBean courseBean : courseBeans) {
            strings.add(courseBean.getCourseName());
        }
        SubjectAdapter subjectAdapter = new SubjectAdapter(strings);
        if (strings.size() > 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(getContext(), 120);
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener((adapter, view1, position) -> {
            dialog.dismiss();
            mIvSubjectArrow.setBackgroundResource(R.drawable.cpindex_subject_arrow_down);
            if (courseBeans.get(position).getCourseNO().equalsIgnoreCase(mCurrentSubjectId)) {
                if (mPresenter.getIsHaveBook()) {
                    return;
                }
            }
            mPresenter.jumpMateriaBook(courseBeans.get(position).getCourseNO(), courseBeans.get(position).getCourseName(), true);
        });
        dialog.setOnDismissListener(dialog1 -> mIvSubjectArrow.setBackgroundResource(R.drawable.cpindex_subject_arrow_down));
    }

    @Override
    public void loadSubjectSuccess(String id, String name) {
        mTvSubject.setText(name);
        mCurrentSubjectId = id;
        mCurrentSubjectName = name;
    }


    @Override
    public void jumpOtherApk(String packageName) {
        HomeJumpUtils.openOtherApk(this, packageName);
    }

    @Override
    public void loadEmptyError(String error) {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(5, error);
    }

    /**
     * One listener class serves every side-menu row and dispatches on view id. Each action except
     * logout closes the drawer afterward; logout opens a confirmation dialog and leaves the drawer
     * open. Each view gets its own instance, which is enough because the class keeps no state.
     */
    public class SlideClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.civ_user_head) {
                AddressOperater addressOperater = new AddressOperater(getContext());
                Personalset p = new Personalset();
                // Reads the base address again from AddressOperater instead of using mBaseAddress.
                p.goToUserInfoActivity(RainTeacherHomeActivity.this, addressOperater.getBaseAddress(), CurrentUser.Token, CurrentUser.UserID);
                closeDrawer();
            } else if (v.getId() == R.id.index_desk_function_custom) {
                Intent intent = new Intent(getContext(), SlideHomeAppCustomActivity.class);
                startActivity(intent);
                closeDrawer();
            } else if (v.getId() == R.id.index_account_setting) {
                AccountSettingActivity.launch(getContext(), mBaseAddress, CurrentUser.Token, CurrentUser.UserID, CurrentUser.UserName);
                closeDrawer();
            } else if (v.getId() == R.id.index_clear_cache) {
                showClearDialog();
                closeDrawer();
            } else if (v.getId() == R.id.index_about_my_app) {
                Intent intent = new Intent(getContext(), SlideAboutActivity.class);
                startActivity(intent);
                closeDrawer();
            } else if (v.getId() == R.id.btn_exit_app) {
                loginOut();
            } else if (v.getId() == R.id.ll_my_footprint) {
                SlideFootPrintActivity.newInstance(getContext(), mCurrentSubjectId, mCurrentSubjectName);
                closeDrawer();
            }
        }
    }


    /**
     * Restores the switch from the sp_eye_health preference, false when unset, before the listener
     * is attached, so the restored state is not written back or passed to openHealthEye. Each
     * later toggle writes the flag synchronously with commit, then calls openHealthEye or
     * closeHealthEye.
     */
    private void handleProtectEye() {
        SharedPreferences sp = getSharedPreferences("sp_eye_health", MODE_PRIVATE);
        boolean isProtect = sp.getBoolean("key_eye_protect", false);
        if (isProtect) {
            mSBProtectEye.setChecked(true);
        } else {
            mSBProtectEye.setChecked(false);
        }
        mSBProtectEye.setOnCheckedChangeListener((switchButton, isOpen) -> {
            SharedPreferences protectEyeSP = getSharedPreferences("sp_eye_health", MODE_PRIVATE);
            if (isOpen) {
                protectEyeSP.edit().putBoolean("key_eye_protect", true).commit();
                openHealthEye();
            } else {
                protectEyeSP.edit().putBoolean("key_eye_protect", false).commit();
                closeHealthEye();
            }
        });
    }


    @Override
    public void exitApp() {
        int state = mOperate.logOut();
        switch (state) {
            case -3:
                ToastUtil.makeText(getApplicationContext(), "没有配置服务器！", Toast.LENGTH_SHORT);
                break;
            case -2:
                ToastUtil.makeText(getApplicationContext(), "服务器访问超时！", Toast.LENGTH_SHORT);
                break;
            case -1:
                ToastUtil.makeText(getApplicationContext(), "网络错误！", Toast.LENGTH_SHORT);
                break;
            case 0:
                ToastUtil.makeText(getApplicationContext(), "退出失败！", Toast.LENGTH_SHORT);
                break;
            case 1:
                //清除护眼SP
                getSharedPreferences("sp_eye_health", Context.MODE_PRIVATE).edit().clear().commit();
                FileManager.getInstence().clearMemory();
                TokenService.isCheck = false;
                NewClearCacheUtil.clear();
                PlatformUrlUtils.clearSP();
                mOperate.goToLoginActivity(RainTeacherHomeActivity.this);
                ActivityManageUtils.getInstance().finishAllActivity();
                finish();
                break;
        }
    }

    @Override
    public void loadTopModelsSuccess(List<RainModelBean> moduleEntries) {
        mEmptyLayout.setVisibility(View.GONE);
        mTopModels.clear();
        mTopModels.addAll(moduleEntries);
        mTopAdapter.notifyDataSetChanged();
        for (int i = 0; i < mTopModels.size(); i++) {
            if (mTopModels.get(i).getEntranceID().equalsIgnoreCase("teacher_message")) {
                // A Runnable posted to a view already runs on the main thread, so runOnUiThread
                // here runs the block at once.
                mRecyclerTop.post(() -> runOnUiThread(() -> {
                    if (mMessageView == null) {
                        View childAt = mRecyclerTop.getLayoutManager().getChildAt(0);
                        if (childAt != null) {
                            mMessageView = childAt.findViewById(R.id.iv_study_app_icon);
                        }
                    }
                }));
            }
        }
    }

    @Override
    public void loadTeachModelSuccess(List<RainModelBean> moduleEntries) {
        mEmptyLayout.setVisibility(View.GONE);
        mTeachModels.clear();
        mTeachModels.addAll(moduleEntries);
        mTeachModelAdapter.notifyDataSetChanged();
    }

    /**
     * Stops with a no-cache toast when the reported size is the string 0K. Otherwise it asks for
     * confirmation, showing the size, and clears on confirm; the success toast is shown before
     * clear runs.
     */
    private void showClearDialog() {
        String clearSize = NewClearCacheUtil.getClearSize();
        if (clearSize.equalsIgnoreCase("0K")) {
            ToastUtil.toast("暂无缓存!");
            return;
        }
        DialogUtil.showHintDialog(this, "您确定要清除所有的缓存吗?缓存大小" + clearSize, custom -> {
            ToastUtil.toast("清除缓存成功!");
            NewClearCacheUtil.clear();
            custom.dismiss();
        });
    }

    /**
     * Loads the wave drawable center-cropped at high priority. Both listener methods return false,
     * which lets Glide go on to set the image or error drawable on the target as usual.
     */
    private void initSwapView() {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this)
                .load(R.drawable.cpindex_home_wave)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(mIvHomeSwap);
    }

    @SuppressLint("WrongConstant")
    private void closeDrawer() {
        // The null check allows calls before initView has found the drawer.
        if (mDrawerLayout == null) return;
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * On confirm this only deletes the device token through the presenter. The logout steps live
     * in exitApp, a view method that is not called here.
     */
    private void loginOut() {
        DialogUtil.showHintDialog(this, "您确定要退出登录吗?", custom -> {
            custom.dismiss();
            ((RainTeacherHomePresenter) mPresenter).deleteDeviceToken();
        });
    }

    /**
     * Reacts only to error code 0, and every other code is ignored. scheduleDirect moves the
     * dialog onto the Android main thread whichever thread delivers the call, and mOperate is
     * recreated if null. One dialog callback asks the presenter for the remote steward URL; the
     * other finishes Personalset screens and all activities.
     */
    private TokenListener tokenListener = new TokenListener() {

        @Override
        public void tokenInvalid(int errorCode) {
            switch (errorCode) {
                case 0: //弹出重新登录对话框
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        if (null == mOperate) mOperate = new LoginOperate(getContext());
                        mOperate.openLoginDialog(() -> ((RainTeacherHomePresenter) mPresenter).getRemoteStewardUrl(), false, true, () -> {
                            Personalset.finishAll();
                            removeALLActivity();
                        });
                    });
                    break;
            }
        }
    };

    //token失效时通知重新登录
    public void checkToken(int ret) {
        // Only result 3 counts. It marks the token invalid with code 0 through TokenManager and
        // resets TokenService.isCheck, and other results pass silently.
        if (ret == 3) {
            TokenManager.getInstance().invalid(0);
            TokenService.isCheck = false;
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        if (event.getCode() == 2) {
            ModelDataBase.getInstance().getRainModelDao().deleteAllModels();
            if (TextUtils.isEmpty(mBaseAddress)) {
                mBaseAddress = new AddressOperater(this).getBaseAddress();
            }
            mPresenter.getPlatformUrl(mBaseAddress);
        } else if (event.getCode() == 104) {
            tokenListener.tokenInvalid(0);
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        if (event.getCode() == 68) {
            MessageCountBean countBean = (MessageCountBean) event.getData();
            if (countBean.getTodoListCount() + countBean.getMessageCount() == 0) {
                if (mMessageView != null) {
                    mMessageView.hiddenBadge();
                }
            } else {
                if (mMessageView != null) {
                    mMessageView.showTextBadge("");
                } else {
                    mRecyclerTop.post(() -> runOnUiThread(() -> {
                        View childAt = mRecyclerTop.getLayoutManager().getChildAt(0);
                        if (childAt != null) {
                            mMessageView = childAt.findViewById(R.id.iv_study_app_icon);
                            mMessageView.showTextBadge("");
                        }
                    }));
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms of the hint finishes this activity, and a later press
        // only shows the hint again. Example: presses at 10000 and 11500 ms finish, while presses
        // at 10000 and 12500 ms re-arm the hint. Returning true consumes the key so default back
        // handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        TokenManager.getInstance().removeTokenListener(tokenListener);
        TokenManager.getInstance().setInfoListener(null);
        if (null != mOperate)
            mOperate.stopService();
        UserInfoRxBus.getDefault().unregister(this);
        StewardRemoteUrlUtil.unRegisterScreensReceiver(this);
        BootScreenUtils.unRegisterScreensReceiver(this);
        mPresenter.recodeBigDataExit();
        super.onDestroy();
    }

    @Override
    public void jumpCloudClassroom() {
        HomeJumpUtils.jumpModel(this, "com.zenreren.onlinecloudclass", "https://a.app.qq.com/o/simple.jsp?pkgname=com.zenreren.onlinecloudclass");
    }

    @Override
    public void jumpElectronicStadium() {
        HomeJumpUtils.jumpModel(this, "com.zenreren.rsap", "https://android.myapp.com/myapp/detail.htm?apkName=com.zenreren.rsap");
    }

    @Override
    public void loadEmptyNoData(String noDataMsg) {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(5, noDataMsg);
    }

    @Override
    public void jumpModel(String packageName, String url) {
        HomeJumpUtils.jumpModel(this, packageName, url);
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }


    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }
}
