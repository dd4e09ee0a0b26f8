/*
 * Runs the student home screen. onCreate first checks the stored base address and the user read
 * from file, sends teachers to their own home screen, and stops on missing data or an unsupported
 * user type. Otherwise it builds the views, the side drawer, the icon map, the bus subscriptions
 * and the token listeners. The presenter fetches platform URLs, term data and the bottom module
 * list and reports back through the view methods here. The top row is built locally from a cached
 * subsystem-state list that is also refreshed from the server. onDestroy undoes the registrations
 * made in onCreate unless the user was redirected as a teacher.
 */
package com.zenreren.cpk12.index.activitys;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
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
import com.zenreren.cpk12.index.api.InitLoader;
import com.zenreren.cpk12.index.bean.RainModelBean;
import com.zenreren.cpk12.index.contract.HomeContract;
import com.zenreren.cpk12.index.contract.RainHomePresenter;
import com.zenreren.cpk12.index.dao.ModelDataBase;
import com.zenreren.cpk12.index.temp.BGABadgeImageView;
import com.zenreren.cpk12.index.utils.BootScreenUtils;
import com.zenreren.cpk12.index.utils.HomeJumpUtils;
import com.zenreren.cpk12.index.utils.HomeNotifiCationUtils;
import com.zenreren.cpk12.index.utils.NewClearCacheUtil;
import com.zenreren.cpk12.index.utils.TokenJumpUtils;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 教学雨平台学生端首页
 */
public class RainHomeActivity extends BaseMvpActivity<RainHomePresenter> implements HomeContract.RainView {


    /**
     * DrawerLayout 侧滑组件
     */
    DrawerLayout mDrawerLayout;
    /**
     * 首页头像，点击打开侧滑面板
     */
    RoundImageView mIvStudentHomeMenu;

    /**
     * 底部模块数据
     */
    private List<RainModelBean> mRainModels;
    /**
     * 底部模块适配器
     */
    private RainModelAdapter mRainModelAdapter;
    /**
     * 顶部5个模块数据
     */
    private List<RainModelBean> mTopModels;
    /**
     * 顶部5个模块适配器
     */
    private RainTopModelAdapter mTopAdapter;
    /**
     * 首页波浪图
     */
    private ImageView mIvHomeSwap;
    /**
     * 侧滑面板用户头像
     */
    private RoundImageView mCivUserHead;
    /**
     * 侧滑面板用户名
     */
    private TextView mTvUserName;
    /**
     * 侧滑面板用户身份
     */
    private TextView mTvUserIdentityDesc;
    /**
     * 侧滑面板清除缓存显示
     */
    private TextView mTvClearData;
    /**
     * 侧滑面板是否护眼
     */
    private SwitchButton mSBProtectEye;
    /**
     * 侧滑面板退出App
     */
    private Button mBtnExitApp;
    /**
     * 顶部5个模块View
     */
    private RecyclerView mRecyclerTop;
    /**
     * 空布局统一提示
     */
    private EmptyLayout mEmptyLayout;
    /**
     * 是否为教师用户（教师跳转至教师首页）
     */
    private boolean isTeacher = false;
    /**
     * 登录操作帮助类
     */
    private LoginOperate mOperate;
    /**
     * 解决方案的基础地址
     */
    private String mBaseAddress;


    /**
     * Grid of bottom study modules, four per row, backed by mRainModels; a click on an item goes
     * to the presenter's jumpBottomModel.
     */
    private RecyclerView mRecyclerStudyApp;

    /**
     * Maps module entry IDs to drawable resource IDs; initIconMap fills it pairwise from two
     * resource arrays.
     */
    private HashMap<String, Integer> mIconMap;

    /**
     * Method reference registered with CallBackManager in initBaseData; checkToken acts only on
     * code 3.
     */
    TokenInvalidListener invalidlistener = this::checkToken;

    /**
     * Registered with TokenManager in initBaseData, removed in onDestroy, and also called directly
     * for event code 104; only errorCode 0 has an effect.
     */
    private TokenListener tokenListener = new TokenListener() {
        @Override
        public void tokenInvalid(int errorCode) {
            if (errorCode == 0) {
                // The login dialog is scheduled on the Android main thread, so this method can be
                // called from any thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    // mOperate is normally set in initTopData; it is recreated here if it is null,
                    // so the dialog always has a helper.
                    if (mOperate == null) {
                        mOperate = new LoginOperate(RainHomeActivity.this.getContext());
                    }
                    // After a successful re-login the presenter fetches the remote steward URL
                    // again; the other callback closes every personal-settings screen and removes
                    // all activities.
                    mOperate.openLoginDialog(() -> {
                        mPresenter.getRemoteStewardUrl();
                    }, false, true, () -> {
                        Personalset.finishAll();
                        removeALLActivity();
                    });
                });
            }
        }
    };

    @Override
    protected RainHomePresenter createPresenter() {
        // The presenter receives this activity for both constructor arguments, and the base class
        // uses it as mPresenter.
        return new RainHomePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initTopData runs, so the early-exit paths still have a content
        // view; every later findViewById depends on it.
        setContentView(R.layout.cpindex_activity_rain_home);

        //校验基础地址与用户信息
        if (initTopData()) return;

        //处理推送通知
        HomeNotifiCationUtils.handleNotification(this);
        // initView must run first, because initDrawableLayout, initData and the updateUserHead
        // callbacks all use the view fields it assigns.
        initView();
        initDrawableLayout();
        initData();
        // Bus subscriptions are keyed to this activity and released by unregister(this) in
        // onDestroy.
        updateUserHead();

        //注册屏幕状态广播
        StewardRemoteUrlUtil.registerScreensReceiver(this);
        // Both screen receivers are unregistered in onDestroy; the teacher path, which skips that
        // cleanup, never reaches this line.
        BootScreenUtils.registerScreensReceiver(this);
        OpenNotification.handleNotificationSetting(this);
        //设置顶部菜单
        initTopModels();
        //加载云平台
        initProductType();
        // Term initialization is started last, once all views and listeners exist.
        mPresenter.initTerm();
    }

    /**
     * 获取平台地址
     */
    private void initProductType() {
        // Also serves as the retry action of the empty layout, so a tap on the error view repeats
        // this request with the same mBaseAddress.
        mPresenter.getPlatformUrl(mBaseAddress);
    }

    /**
     * Returns true when onCreate must stop. An empty base address or user ID removes all
     * activities. A teacher (UserType 1) is sent to the teacher home and this activity finishes.
     * Any other type except 2 gets a dialog whose confirmation deletes the device token. Only
     * UserType 2 returns false and continues setup. isTeacher tells onDestroy to skip cleanup for
     * registrations that never happened.
     */
    private boolean initTopData() {
        mBaseAddress = new AddressOperater(this).getBaseAddress();
        mOperate = new LoginOperate(this);
        if (TextUtils.isEmpty(mBaseAddress)) {
            ToastUtil.toast(getApplicationContext(), "未获取到基础地址!即将退出App");
            removeALLActivity();
            return true;
        }
        //读取本地保存的用户数据
        FileManager.getInstence().read();
        if (TextUtils.isEmpty(CurrentUser.UserID)) {
            ToastUtil.toast(getApplicationContext(), "用户信息获取失败！");
            removeALLActivity();
            return true;
        }

        if (CurrentUser.UserType == 1) {
            isTeacher = true;
            startActivity(new Intent(this, RainTeacherHomeActivity.class));
            finish();
            return true;
        } else if (CurrentUser.UserType != 2) {
            // This branch returns without finishing, so the activity stays behind the dialog with
            // no views initialized.
            DialogUtil.showHintOnlySureDialog(this, "暂不支持该身份用户使用", dialogInterface -> {
                mPresenter.deleteDeviceToken();
            });
            return true;
        }
        return false;
    }

    /**
     * When the cached JSON parses to a non-empty list, the top row is built at once and the server
     * is queried only to refresh the cache (false). Otherwise the row waits for the server
     * response (true).
     */
    @SuppressLint("CheckResult")
    private void initTopModels() {
        String json = PlatformUrlUtils.getSysStateList();
        // Gson returns null for null or empty input, and the null check below handles that case.
        List<SysStatusBean> sysStatusList = new Gson().fromJson(json, new TypeToken<List<SysStatusBean>>() {
        }.getType());
        if (sysStatusList != null && sysStatusList.size() > 0) {
            initTop(sysStatusList);
            refreshTopState(false);
        } else {
            refreshTopState(true);
        }
    }

    /**
     * isAgainRequest true means the top row has not been built yet, so this response or its
     * failure must build it; false only updates the cache. Example: a first launch with no cache
     * passes true, and an error then calls initTop(null), which shows the message entry by
     * default.
     */
    private void refreshTopState(boolean isAgainRequest) {
        // The same literal "300" is sent raw and also passed through EncryptUtil.reverseMD5 as the
        // two leading request parameters.
        String sysParamInfo = EncryptUtil.reverseMD5("300");
        addDispose(RSManager.getGsonService(InitLoader.class, mBaseAddress)
                .getSubSystemsState("300", sysParamInfo, "200", CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<SysStatusBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<SysStatusBean>> result) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            // A non-empty result is always cached, even when the row already
                            // exists, so the next launch can take the immediate path in
                            // initTopModels.
                            PlatformUrlUtils.setSysStateList(GsonUtil.objectToJson(result.getData()));
                            if (isAgainRequest) {
                                initTop(result.getData());
                            }
                        } else {
                            // An empty server list is not cached; initTop(null) then includes the
                            // message entry unconditionally.
                            if (isAgainRequest) {
                                initTop(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On failure with no cache the row is still built, using the default
                        // entries.
                        if (isAgainRequest) {
                            initTop(null);
                        }
                    }

                }));
    }

    /**
     * Builds the top row. The message entry comes first, added for each subsystem "200" with state
     * 1, or always when the list is null. Then come schedule, notes and Q&A, and a blank
     * placeholder last. Example: a list where "200" has state 0 gives four entries; a null list
     * gives five.
     */
    private void initTop(List<SysStatusBean> sysStatusList) {
        List<RainModelBean> list = new ArrayList<>();
        if (sysStatusList != null) {
            for (SysStatusBean sysStatusBean : sysStatusList) {
                if (sysStatusBean.getSysID().equalsIgnoreCase("200") && sysStatusBean.getSysState() == 1) {
                    RainModelBean modelBean = new RainModelBean();
                    modelBean.setEntranceID("student_message");
                    modelBean.setEntranceName("我的消息");
                    list.add(modelBean);
                }
            }
        } else {
            // A null list means no subsystem state is known, so the message entry is kept.
            RainModelBean modelBean = new RainModelBean();
            modelBean.setEntranceID("student_message");
            modelBean.setEntranceName("我的消息");
            list.add(modelBean);
        }
        RainModelBean modelBean = new RainModelBean();
        modelBean.setEntranceID("student_schedule");
        modelBean.setEntranceName("课程表");
        list.add(modelBean);
        modelBean = new RainModelBean();
        modelBean.setEntranceID("student_note");
        modelBean.setEntranceName("学习笔记");
        list.add(modelBean);
        modelBean = new RainModelBean();
        modelBean.setEntranceID("student_qaonline");
        modelBean.setEntranceName("答疑互动");
        list.add(modelBean);

        // The blank entry fills the fifth grid column. Its empty ID still passes through the
        // equalsIgnoreCase check in loadTopModelsSuccess without matching.
        modelBean = new RainModelBean();
        modelBean.setEntranceID("");
        modelBean.setEntranceName("");
        list.add(modelBean);
        loadTopModelsSuccess(list);
    }

    /**
     * Sets up three subscriptions. A password change deletes the device token. Update_Path carries
     * a new photo path that is loaded at once. updateHead fetches user info again before reloading
     * the avatars.
     */
    private void updateUserHead() {
        UserInfoRxBus.getDefault().subscribe(this, new UserInfoRxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (s.equalsIgnoreCase("PWD_CHANGE_SUCCESS")) {
                    mPresenter.deleteDeviceToken();
                }
            }
        });
        UserInfoRxBus.getDefault().subscribe(this, "Update_Path", new UserInfoRxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                CurrentUser.PhotoPath = s;
                // The timestamp query parameter makes each URL distinct, so the image loader
                // fetches the new photo instead of reusing a cached image for the same path.
                String value = CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTime().getTime();
                Log.i("aaaaa", value);
                // The home avatar and the drawer avatar are both loaded from the same URL.
                LoaderImageUtil.loadImage(RainHomeActivity.this, value, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mIvStudentHomeMenu);
                LoaderImageUtil.loadImage(RainHomeActivity.this, value, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mCivUserHead);
            }
        });
        UserInfoRxBus.getDefault().subscribe(this, "updateHead", new UserInfoRxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                CurrentUser.PhotoPath = s;
                LoginOperate operater = new LoginOperate(RainHomeActivity.this);
                // Only a result of 1 reloads the avatars; the view updates are wrapped in
                // runOnUiThread so they run on the main thread whatever thread calls back.
                operater.getUserInfoByOkhttp(mBaseAddress, i -> {
                    if (i == 1) {
                        runOnUiThread(() -> {
                            String value = CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTime().getTime();
                            Log.i("aaaaa", value);
                            LoaderImageUtil.loadImage(RainHomeActivity.this, value, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mIvStudentHomeMenu);
                            LoaderImageUtil.loadImage(RainHomeActivity.this, value, R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mCivUserHead);
                        });

                    }
                });
            }
        });
    }

    /**
     * Each step reads state prepared earlier in onCreate: CurrentUser from initTopData and the
     * view fields from initView.
     */
    private void initData() {
        initSlideMenuData();
        initIconMap();
        initBaseData();
    }

    private void initBaseData() {
        // Listeners are registered only for a signed-in user; onCreate has already returned when
        // UserID is empty.
        if (!TextUtils.isEmpty(CurrentUser.UserID)) {
            TokenManager.getInstance().addTokenListener(tokenListener);
            CallBackManager.getInstance().setTokenInvalidListener(invalidlistener);
        }
    }

    private void initIconMap() {
        mIconMap = new HashMap<>();
        // The two arrays are paired by index. The loop runs over the icon array's length, so the
        // ID array must be at least as long.
        String[] idList = getResources().getStringArray(R.array.cpindex_module_entry_id_list);
        TypedArray iconList = getResources().obtainTypedArray(R.array.cpindex_module_entry_icon_list);
        for (int i = 0; i < iconList.length(); i++) {
            mIconMap.put(idList[i], iconList.getResourceId(i, 0));
        }
        // A TypedArray must be recycled once its values have been read.
        iconList.recycle();
    }

    private void initSlideMenuData() {
        // The empty-string concatenation always yields a String; a null name shows as the word
        // null.
        mTvUserName.setText("" + CurrentUser.UserName);
        // The presenter fills the identity label itself.
        mPresenter.identityDesc(mTvUserIdentityDesc);
        LoaderImageUtil.loadImage(this, CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTimeInMillis(), R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mCivUserHead);
    }

    @SuppressLint("WrongConstant")
    private void initDrawableLayout() {
        // Makes the status bar translucent with zero alpha over the drawer layout.
        StatusBarUtil.setTranslucentForDrawerLayout(this, mDrawerLayout, 0);
        // The home avatar is the trigger in this file for opening the drawer from the start edge.
        mIvStudentHomeMenu.setOnClickListener(view -> mDrawerLayout.openDrawer(Gravity.START));
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                // Marking the opened drawer clickable makes it consume taps on its blank areas, so
                // they do not reach the home content underneath.
                view.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
    }

    /**
     * Looks up every view and wires the drawer rows to SlideClickListener instances that dispatch
     * by view id. It also sets up both grids, loads the avatar and restores the eye-protection
     * switch.
     */
    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout_student_home);
        mIvStudentHomeMenu = (RoundImageView) findViewById(R.id.riv_home_pic);
        mIvStudentHomeMenu.setVisibility(View.VISIBLE);

        mCivUserHead = findViewById(R.id.civ_user_head);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserIdentityDesc = findViewById(R.id.tv_user_identity_desc);

        LinearLayout deskFunLayout = findViewById(R.id.index_desk_function_custom);
        LinearLayout accountLayout = findViewById(R.id.index_account_setting);
        LinearLayout cacheLayout = findViewById(R.id.index_clear_cache);
        LinearLayout footPrintLayout = findViewById(R.id.ll_my_footprint);
        LinearLayout aboutAppLayout = findViewById(R.id.index_about_my_app);
        mTvClearData = findViewById(R.id.tv_clear_data);
        mSBProtectEye = findViewById(R.id.slide_switch_button);
        mBtnExitApp = findViewById(R.id.btn_exit_app);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        View viewLine = findViewById(R.id.view_line);

        viewLine.setVisibility(View.VISIBLE);
        // Tapping the empty or error layout retries the platform URL request.
        mEmptyLayout.setOnLayoutClickListener(v -> initProductType());
        mCivUserHead.setOnClickListener(new SlideClickListener());
        deskFunLayout.setOnClickListener(new SlideClickListener());
        accountLayout.setOnClickListener(new SlideClickListener());
        cacheLayout.setOnClickListener(new SlideClickListener());
        // The clear-data text opens the cache screen directly, while the cache row shows the
        // confirmation dialog through SlideClickListener.
        mTvClearData.setOnClickListener(v -> startActivity(new Intent(this, SlideClearCacheActivity.class)));
        aboutAppLayout.setOnClickListener(new SlideClickListener());
        footPrintLayout.setOnClickListener(new SlideClickListener());
        mBtnExitApp.setOnClickListener(new SlideClickListener());
        ImageView mIvBanner = findViewById(R.id.iv_banner_bg);
        LoaderImageUtil.loadImage(this, Integer.valueOf(R.drawable.cpindex_rain_banner), mIvBanner);


        //--------------初始化recyclerView---------------
        mRecyclerStudyApp = findViewById(R.id.recycler_study_app);
        mRecyclerTop = findViewById(R.id.recycler_top_models);
        mTopModels = new ArrayList<>();
        mTopAdapter = new RainTopModelAdapter(mTopModels);
        // Five columns match the five entries initTop builds when the message entry is present.
        mRecyclerTop.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerTop.setAdapter(mTopAdapter);

        mRainModels = new ArrayList<>();
        mRainModelAdapter = new RainModelAdapter(mRainModels);
        mRecyclerStudyApp.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerStudyApp.setAdapter(mRainModelAdapter);

        mIvHomeSwap = findViewById(R.id.iv_home_swap);
        initSwapView();

        TextView titleView = findViewById(R.id.main_title);
        titleView.setText("教学雨平台");

        // Click positions index the same list instance the adapter was built with, so its contents
        // are only replaced through clear and addAll followed by a notify.
        mRainModelAdapter.setOnItemClickListener((adapter, view, position) -> {
            RainModelBean bean = mRainModels.get(position);
            mPresenter.jumpBottomModel(this, bean);
        });
        mTopAdapter.setOnItemClickListener((adapter, view, position) -> {
            RainModelBean bean = mTopModels.get(position);
            mPresenter.jumpTopModel(bean);
        });
        LoaderImageUtil.loadImage(this, CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTimeInMillis(),
                R.drawable.cpindex_default_head, R.drawable.cpindex_default_head, mIvStudentHomeMenu);
        handleProtectEye();
    }

    /**
     * The switch shows the stored flag. The listener is attached after setChecked, so restoring
     * the state neither writes the preference nor calls openHealthEye again.
     */
    private void handleProtectEye() {
        SharedPreferences sp = getSharedPreferences("sp_eye_health", MODE_PRIVATE);
        if (sp.getBoolean("key_eye_protect", false)) {
            mSBProtectEye.setChecked(true);
        } else {
            mSBProtectEye.setChecked(false);
        }
        mSBProtectEye.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SharedPreferences sp1 = getSharedPreferences("sp_eye_health", MODE_PRIVATE);
            if (isChecked) {
                // commit writes synchronously before openHealthEye runs.
                sp1.edit().putBoolean("key_eye_protect", true).commit();
                openHealthEye();
            } else {
                sp1.edit().putBoolean("key_eye_protect", false).commit();
                closeHealthEye();
            }

        });
    }

    @Override
    public void loadEmptyError(String msg) {
        // Shows the overlay with type 5 and the message; loadBottomModelSuccess and
        // loadTopModelsSuccess hide it again.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(5, msg);
    }

    @Override
    public void exitApp() {
        // The integer from logOut selects the outcome. 1 clears the eye preference, FileManager
        // memory, the token-check flag, platform URLs and caches, then opens login and finishes
        // all activities. 0, -1, -2 and -3 only show a toast, and any other value does nothing.
        int result = mOperate.logOut();
        switch (result) {
            case 1:
                SharedPreferences.Editor edit = getSharedPreferences("sp_eye_health", MODE_PRIVATE).edit();
                edit.clear().commit();
                FileManager.getInstence().clearMemory();
                TokenService.isCheck = false;
                PlatformUrlUtils.clearSP();
                NewClearCacheUtil.clear();
                mOperate.goToLoginActivity(this);
                ActivityManageUtils.getInstance().finishAllActivity();
                finish();
                break;
            case 0:
                ToastUtil.makeText(getApplicationContext(), "退出失败！", Toast.LENGTH_SHORT);
                break;
            case -1:
                ToastUtil.makeText(getApplicationContext(), "网络错误！", Toast.LENGTH_SHORT);
                break;
            case -2:
                ToastUtil.makeText(getApplicationContext(), "服务器访问超时！", Toast.LENGTH_SHORT);
                break;
            case -3:
                ToastUtil.makeText(getApplicationContext(), "没有配置服务器！", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadBottomModelSuccess(List<RainModelBean> list) {
        mEmptyLayout.setVisibility(View.GONE);
        // The list is refilled in place rather than replaced, because the adapter holds this same
        // list instance.
        mRainModels.clear();
        mRainModels.addAll(list);
        mRainModelAdapter.notifyDataSetChanged();
    }

    /**
     * Badge icon of the message entry; it stays null until the first grid child has been laid out.
     */
    private BGABadgeImageView mMessageView;

    /**
     * Grid children do not exist until the RecyclerView lays out the new data, so the message view
     * is looked up after layout through post. The lookup takes child 0, which relies on initTop
     * placing the message entry first.
     */
    public void loadTopModelsSuccess(List<RainModelBean> list) {
        mEmptyLayout.setVisibility(View.GONE);
        mTopModels.clear();
        mTopModels.addAll(list);
        mTopAdapter.notifyDataSetChanged();
        for (RainModelBean modelBean : list) {
            //匹配我的消息View
            if (modelBean.getEntranceID().equalsIgnoreCase("student_message")) {
                mRecyclerTop.post(() -> {
                    runOnUiThread(() -> {
                        View view = mRecyclerTop.getLayoutManager().getChildAt(0);
                        if (view != null) {
                            mMessageView = view.findViewById(R.id.iv_study_app_icon);
                        }
                    });
                });
            }
        }
    }


    /**
     * 侧滑面板点击事件
     */
    public class SlideClickListener implements View.OnClickListener {

        /**
         * Dispatches by view id. The personal-settings and account-setting targets first go
         * through TokenJumpUtils.jumpTokenState and close the drawer only inside its callback.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.civ_user_head) {
                //跳转到个人设置
                TokenJumpUtils.jumpTokenState(RainHomeActivity.this, () -> {
                    AddressOperater operater = new AddressOperater(getContext());
                    new Personalset().goToUserInfoActivity(RainHomeActivity.this, operater.getBaseAddress(), CurrentUser.Token, CurrentUser.UserID);
                    closeDrawer();
                });

            } else if (view.getId() == R.id.index_desk_function_custom) {
                //自定义首页功能入口
                Intent intent = new Intent(getContext(), SlideHomeAppCustomActivity.class);
                startActivity(intent);
                closeDrawer();
            } else if (view.getId() == R.id.index_account_setting) {
                //跳转到账号设置
                TokenJumpUtils.jumpTokenState(RainHomeActivity.this, () -> {
                    AccountSettingActivity.launch(getContext(), mBaseAddress, CurrentUser.Token, CurrentUser.UserID, CurrentUser.UserName);
                    closeDrawer();
                });
            } else if (view.getId() == R.id.index_clear_cache) {
                //清除缓存
                showClearDialog();
                // The drawer closes while the confirmation dialog stays open.
                closeDrawer();
            } else if (view.getId() == R.id.index_about_my_app) {
                //关于App
                Intent intent = new Intent(getContext(), SlideAboutActivity.class);
                startActivity(intent);
                closeDrawer();
            } else if (view.getId() == R.id.btn_exit_app) {
                //退出App
                loginOut();

            } else if (view.getId() == R.id.ll_my_footprint) {
                //查看最近访问
                SlideFootPrintActivity.newInstance(getContext(), "", "");
                closeDrawer();
            }
        }
    }

    private void showClearDialog() {
        String cacheSize = NewClearCacheUtil.getClearSize();
        // A size string of "0K" means there is nothing to clear, so only a toast is shown; any
        // other size appears in the dialog prompt.
        if (cacheSize.equalsIgnoreCase("0K")) {
            ToastUtil.toast("暂无缓存!");
            return;
        }
        DialogUtil.showHintDialog(RainHomeActivity.this, "您确定要清除所有的缓存吗?缓存大小" + cacheSize, dialog -> {
            // The success toast is shown before clear runs.
            ToastUtil.toast("清除缓存成功!");
            NewClearCacheUtil.clear();
            dialog.dismiss();
        });
    }


    /**
     * Loads the wave drawable with center crop and high priority. Both listener methods return
     * false, so Glide still handles failure and sets the drawable itself.
     */
    private void initSwapView() {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(Integer.valueOf(R.drawable.cpindex_home_wave))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).apply(options).into(mIvHomeSwap);
    }

    @SuppressLint("WrongConstant")
    private void closeDrawer() {
        // The null check covers calls made before initView has assigned the drawer.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void loginOut() {
        // Dismisses the dialog first, then has the presenter delete the device token.
        DialogUtil.showHintDialog(RainHomeActivity.this, "您确定要退出登录吗?", dialogInterface -> {
            dialogInterface.dismiss();
            mPresenter.deleteDeviceToken();
        });

    }

    public void checkToken(int code) {
        // Only code 3 acts: TokenManager is told code 0, the only code tokenListener reacts to,
        // and the token-check flag is cleared.
        if (code == 3) {
            TokenManager.getInstance().invalid(0);
            TokenService.isCheck = false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms finish the activity. Example: a press at t=0 shows
            // the hint and sets exitTime; a press at t=1500 then finishes. A press at t=2500 would
            // instead show the hint again and reset exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last hinted back press; the initial 0 makes the first press always show the
     * hint.
     */
    private long exitTime = 0;

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        // Code 2 clears the stored module table and reloads platform URLs, reading the base
        // address again if it is empty. Code 104 is treated as an invalid token with code 0.
        if (message.getCode() == 2) {
            ModelDataBase.getInstance().getRainModelDao().deleteAllModels();
            if (TextUtils.isEmpty(mBaseAddress)) {
                mBaseAddress = new AddressOperater(this).getBaseAddress();
            }
            mPresenter.getPlatformUrl(mBaseAddress);
        } else if (message.getCode() == 104) {
            //Token失效处理
            tokenListener.tokenInvalid(0);
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage message) {
        super.onReceiveStickyEvent(message);
        if (message.getCode() == 68) {
            MessageCountBean countBean = (MessageCountBean) message.getData();
            if (countBean.getTodoListCount() + countBean.getMessageCount() == 0) {
                if (mMessageView != null) {
                    mMessageView.hiddenBadge();
                }
            } else {
                if (mMessageView != null) {
                    mMessageView.showTextBadge("");
                } else {
                    // When the badge view is not yet known, it is looked up after layout, as in
                    // loadTopModelsSuccess, and the badge is shown then.
                    mRecyclerTop.post(() -> {
                        runOnUiThread(() -> {
                            View view = mRecyclerTop.getLayoutManager().getChildAt(0);
                            if (view != null) {
                                mMessageView = view.findViewById(R.id.iv_study_app_icon);
                                mMessageView.showTextBadge("");
                            }
                        });

                    });
                }
            }
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Tells the base class to register for events, which onReceiveEvent and
        // onReceiveStickyEvent need.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The teacher path left onCreate before any listener, receiver or bus subscription was
        // registered, so only the base cleanup runs.
        if (isTeacher) {
            super.onDestroy();
            return;
        }
        UserInfoRxBus.getDefault().unregister(this);
        TokenManager.getInstance().removeTokenListener(tokenListener);
        TokenManager.getInstance().setInfoListener(null);
        if (mOperate != null) {
            mOperate.stopService();
        }
        StewardRemoteUrlUtil.unRegisterScreensReceiver(this);
        BootScreenUtils.unRegisterScreensReceiver(this);
        // Records the exit through the presenter before the base class tears down.
        mPresenter.recodeBigDataExit();
        super.onDestroy();
    }

    @Override
    protected boolean isAddToolbar() {
        // No base toolbar; the layout has its own title view, set in initView.
        return false;
    }

    @Override
    public void jumpCloudClassroom() {
        // Passes the package name and a download page address to HomeJumpUtils.
        HomeJumpUtils.jumpModel(this, "com.zenreren.onlinecloudclass", "https://a.app.qq.com/o/simple.jsp?pkgname=com.zenreren.onlinecloudclass");
    }

    @Override
    public void jumpElectronicStadium() {
        HomeJumpUtils.jumpModel(this, "com.zenreren.rsap", "https://android.myapp.com/myapp/detail.htm?apkName=com.zenreren.rsap");
    }

    @Override
    public void loadEmptyNoData(String msg) {
        // Shows the same overlay, type and message handling as loadEmptyError.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(5, msg);
    }

    @Override
    public void jumpOtherApk(String applicationId) {
        // Hands the application id to HomeJumpUtils to open that application.
        HomeJumpUtils.openOtherApk(this,applicationId);
    }
}
