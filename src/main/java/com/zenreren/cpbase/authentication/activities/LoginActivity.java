/*
 * Runs the login screen. It checks a typed account and password, sends them through LoginOperate
 * in a background task, and turns the returned "code:message" string into a toast, a
 * verification-code prompt or a successful exit. The same result handling serves device-bound
 * password-free login. QQ, Weibo and WeChat sign-ins end in thirdLogin, which can also send an
 * unbound account to LoginThirdActivity. Settings come from manifest meta-data, the server address
 * from AddressOperater and FileManager, and the visible options from server settings fetched in
 * refreshShow. Fields such as failCount, isNetWorked, isFirstLogin and the shared proDialog carry
 * state between these paths and the lifecycle callbacks.
 */
package com.zenreren.cpbase.authentication.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.register.PrimaryTeaStuActivity;
import com.zenreren.cpbase.authentication.activities.register.UniversityTeaStuActivity;
import com.zenreren.cpbase.authentication.api.AuthenticationLoader;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.LoginSetResult;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.bean.ProductInfoBean;
import com.zenreren.cpbase.authentication.library.AccountInfo;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpbase.authentication.library.DeviceBindAccountInfo;
import com.zenreren.cpk12.baselibrary.utils.GetDeviceId;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.NavigationUtils;
import com.zenreren.cpbase.authentication.utils.PermissionUtils;
import com.zenreren.cpk12.baselibrary.utils.StatusBarUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpbase.authentication.utils.VersionUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * The activity is its own click listener, so every view registered with setOnClickListener(this)
 * in initView and init is dispatched by view id in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "LoginActivity";
    /**
     * mEdtAccount and mEdtPassword are bound in init; their trimmed text is what dealLoginEvent
     * validates and sends.
     */
    private EditText mEdtIp, mEdtPort, mEdtVirtual, mEdtAccount, mEdtPassword;  //服务器Ip、端口、虚拟目录、帐号、密码文本框

    /**
     * Created in init. Its base address decides in onCreate whether server settings open first,
     * and dealLoginEvent copies it into FileManager before each password login.
     */
    private AddressOperater adsOperater;
    private Button btnLogin;    //登录按钮
    private String preAddress;
    /**
     * Shared HTTP helper for the Weibo profile request and the legacy third-party settings
     * request; it is created in onCreate after init has run.
     */
    private LoginNetUtil netUtil;
    /**
     * Keyed by open type as a string ("1" QQ, "2" Weibo, "4" WeChat, as the checks below use them)
     * and valued with the server's SetInfo text. thirdLogin passes the entry for its type to
     * loginThirdReWrite, so a type not loaded yet passes null.
     */
    private Map<String, String> thirdMap; // 存储第三方登录查询到的信息(如QQ,微博等)
    private VerifyCodeView verifyView;   //显示验证码的自定义控件
    /**
     * Holds the code last read from verifyView. dealLoginEvent compares the typed code with it,
     * ignoring case, and reads a new one after a mismatch.
     */
    private String verifyCode;// 存储获取到的验证码信息
    private FileManager mFileManager;
    private LoginOperate mOperate;

    /**
     * When the typed account differs from this value, dealLoginEvent resets failCount, so the
     * verification threshold restarts for each new account.
     */
    private String mPreAccount; //存储前一次输入的用户名

    /**
     * Starts as FileManager's read state. Each background login path calls read() again while it
     * is 0, and onResume tries auto-login only when it is 1.
     */
    private int readFlag; //登录页面资源读取完毕为 1

    /**
     * One progress dialog shared by the login, password-free, third-party and legacy settings
     * requests. It is created lazily with ProDialog.show, re-shown afterwards, and cancelled in
     * onBackPressed and onDestroy.
     */
    private ProDialog proDialog;

    private LinearLayout llThird, llVerify;

    private LinearLayout llQQ, llWechat, llWeibo;
    private LinearLayout ll_include_third;

    private TextView tvFindText;
    private LinearLayout ll_pwdFindText;

    /**
     * Request codes: 100 is also matched as a literal in onActivityResult next to the QQ SDK
     * codes, 101 brings back a recovered account, and 51 triggers a local reset when the settings
     * screen answers with result code 85.
     */
    private final int REQUEST_THIRD = 100;
    private final int REQUEST_FIND = 101;
    private int SERVER_ADDRESS_REQUEST_CODE = 51;

    /**
     * Counts failed attempts. At 3 or more the verification-code row is shown and must be filled
     * on the next login. Example: two server wrong-password results plus one password rejected by
     * check6Pwd reach 3.
     */
    private int failCount = 0;// 为零进行计数

    /**
     * Intent extra read in initLeftExitShow; when true, the top-left exit label is shown and
     * cancels the pending login callback.
     */
    public static final String FLAG_BACK = "flagBack";

    private boolean backFlag;

    private AsyncTask<Void, Void, Integer> mTaskVerify;
    /**
     * Kept so onBackPressed and onDestroy can cancel a password login that is still running.
     */
    private AsyncTask<Void, Void, String> mTaskLogin;

    /* 存储权限 */
    private int granttype = -1;  //granttype=1进入服务器设置，granttype=2点击登录，
    private TextView tv_authentication_left_exit; //左上角退出

    /*第三方登录参数信息*/
    private String QQ_APPID = "";
    /**
     * Filled from manifest meta-data by getDataFromConfig. An empty key makes onClick show the
     * incorrect-configuration toast instead of starting that sign-in.
     */
    private String WEIBO_APPKEY = "";
    private String WEIBO_REDIRECT_URL = "";
    private String WEIXIN_APPID = "";
    /**
     * Fully qualified activity class started after a successful login when no TokenManager login
     * callback is registered; if it is empty the screen just closes.
     */
    private String Mainclassname = "";
    /**
     * Also picks the logo in init; for the review-title branch, a "+"-separated suffix chooses the
     * image variant and is removed from the shown title.
     */
    private String MainTitle = "";

    /**
     * Comma-separated permission list passed to AuthInfo in weiboThirdLogin. Because it is a
     * non-empty constant, its emptiness check in onClick always passes.
     */
    private final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * Static so that the static helpers initOpenidAndToken and ready can reach it. QQThirdLogin
     * creates it again on each QQ click, and ready returns false while it is still null.
     */
    static private Tencent mTencent;

    //腾讯QQ用的
    private UserInfo mInfo;

    /**
     * Gates the automatic refreshShow: onResume and the first failed login result with a working
     * network trigger it once between them. Other callers refresh regardless of this flag.
     */
    private boolean isFirstLogin = true;   //判断是否第一次进入登录页面
    /**
     * thirdFlag and findPwdFlag are set once the matching settings are applied; onActivityResult
     * calls refreshShow again while either is still false.
     */
    private boolean thirdFlag;  //获取到第三方登录配置后为true
    private boolean findPwdFlag;  //获取到找回密码配置后为true
    /**
     * isFinding and isThirding mark the two legacy requests in flight. Whichever BaseTask finishes
     * last sees the other flag false and cancels proDialog.
     */
    private boolean isFinding;
    private boolean isThirding;

    /**
     * Set back to true at the start of each password or password-free result and set false on
     * codes -1 and -2. While it is false, onResume skips both auto-login and refreshShow.
     */
    private boolean isNetWorked = true; // 判断是否走到最终的登录请求
    private boolean isOnLine = false;

    /**
     * 适配软键盘弹出时的布局
     */
    private Rect rect;
    private LinearLayout mRootView;
    /**
     * Starts at 0, so the first layout pass that reports a non-zero usable height counts as a
     * change and sets the scroll view's height.
     */
    private int visibleHeightPrevious = 0;
    private boolean isSoftKeyBoardVisible = false;
    private ScrollView sv_authentication_content;
    /**
     * Layout params of the scroll view, captured after the layout listener is registered; the
     * listener changes their height in place and then calls requestLayout.
     */
    private ViewGroup.LayoutParams vlp;

    /*验证码区域*/
    private int ll_verifycode_hei = 0;
    /**
     * Set when the verification row appears. The next keyboard-driven scroll adds
     * ll_verifycode_hei once, then clears the flag.
     */
    private boolean isShowVerifyCode = false;
    /**
     * Manifest switch that defaults to true; when false, refreshShow and getThirdInfo hide the
     * whole third-party area.
     */
    private boolean isShowThirdLogin = true;

    private ImageView mAccountDelete;

    //无密码登录
    private LinearLayout mLlNoPassword;
    private TextView mTvNoPassword;
    /**
     * Assigned in showNoPasswordLogin, which onCreate calls, and sent together with the bound
     * account id by noPasswordLogin.
     */
    private String mCurrentDeviceId;
    private AlertDialog mAlertDialogServerSet;


    //账号注册
    private LinearLayout mLLAccountRegister;
    //产品信息
    private ProductInfoBean mCurrentProductInfo;
    private ImageView mIvLoginIcon;
    private View mLlLoginIconBg;
    private LinearLayout mLlHeadBg;

    /*************************
     * 第三方QQ登录返回结果处理类
     *********
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Drops null and empty JSON responses before calling doComplete, so subclasses only see
         * non-empty objects. The cast assumes the SDK hands over a JSONObject.
         */
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            LogUtil.e("LoginActivity", response);
            doComplete((JSONObject) response);
        }

        /**
         * Hook for subclasses; loginListener overrides it, and the base version does nothing.
         */
        protected void doComplete(JSONObject values) {

        }

        /**
         * Errors and cancellation of the QQ authorization step are ignored; only the profile
         * listener below shows toasts.
         */
        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }

    }

    /**
     * Receives the QQ profile after authorization and starts thirdLogin with type "1", the session
     * openId, the nickname and the small avatar URL.
     */
    private class UserInfoIUIListener implements IUiListener {

        @Override
        public void onError(UiError arg0) {
            // 腾讯返回信息有误
            toast("QQ登录授权错误！");
        }

        @Override
        public void onComplete(Object response) {
            // getString throws JSONException when any of the three keys is missing, so a partial
            // profile only prints the trace and no login starts.
            JSONObject json = (JSONObject) response;
            try {
                String nickname = json.getString("nickname");
                String qqic = json.getString("figureurl_qq_1");
                String qzone30 = json.getString("figureurl");
                Log.i(TAG, "nickname=" + nickname + "qqic=" + qqic + "qqzone30" + qzone30);
                thirdLogin(mTencent.getOpenId(), "1", nickname, qqic);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onCancel() {
            // 返回用户信息时 用户取消次此次请求
            toast("您取消了QQ登录");
        }
    }

    /**
     * Used both by mTencent.login and by Tencent.onActivityResultData. The token and openId must
     * be stored first, because getQQUserInfo builds UserInfo from mTencent.getQQToken and checks
     * ready.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            getQQUserInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.authentication_activity_login);
        StatusBarUtil.setTransparentForWindow(this);//设置透明状态栏
        // initView must come before initLeftExitShow and init, which use the views it binds.
        // getDataFromConfig must precede init, which reads MainTitle and the other manifest
        // values.
        initView();
        getDataFromConfig();

        initLeftExitShow(); // 左上角退出时需要显示
        // rect must exist before recomputeAndAutoScroll registers its listener, which fills it on
        // every layout pass.
        rect = new Rect();
        init();
        // Extra scroll distance used once after the verification row has just appeared.
        ll_verifycode_hei = getResources().getDimensionPixelSize(R.dimen.cpauthen_dp_65);
        recomputeAndAutoScroll(sv_authentication_content, btnLogin);
        mOperate = new LoginOperate(this);
        netUtil = new LoginNetUtil();
        thirdMap = new HashMap<>();
        mFileManager = FileManager.getInstence();

        // 如果读取成功，则一定有值,所以从读取文件获取account
        readFlag = mFileManager.getReadState();
        // A read state other than 0 is kept as is; otherwise the file is read now. onResume later
        // needs readFlag == 1 to try auto-login.
        if (mFileManager.getReadState() == 0) {
            readFlag = mFileManager.read();
        }

        // 未设置服务器地址时进入服务器设置
        if (TextUtils.isEmpty(adsOperater.getBaseAddress())) {
            // With no base address, server settings open right away; checkPermission runs
            // goServerSetActivity once storage access is available.
            granttype = 1;
            checkPermission();
        }
        // 设置默认返回登录的用户名
        String account = mFileManager.getAccount();
        // Prefills the last saved account and moves the cursor to its end.
        mEdtAccount.setText(account);
        mEdtAccount.setSelection(mEdtAccount.getText().toString().length());

        //有导航栏时设置底部边距
        if (NavigationUtils.hasNavBar(this)) {
            // Lifts the third-party row above the navigation bar by the bar's height; the existing
            // params object is changed in place.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_include_third.getLayoutParams();
            int navBarHeight = NavigationUtils.getNavigationBarHeight(this);
            params.bottomMargin = navBarHeight;
        }
        showNoPasswordLogin();
    }

    private void initLeftExitShow() {
        // 左上角退出时需要显示
        backFlag = getIntent().getBooleanExtra(FLAG_BACK, false);
        // The exit label appears only when the launching intent sets FLAG_BACK. Tapping it fires
        // the TokenManager exit callback and clears it so it cannot fire twice, then finishes.
        if (backFlag) {
            tv_authentication_left_exit.setVisibility(View.VISIBLE);
            tv_authentication_left_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*左上角返回时调用回调取消登录*/
                    if (TokenManager.getInstance().getExitBack() != null) {
                        TokenManager.getInstance().getExitBack().exit();
                        TokenManager.getInstance().setExitBack(null);
                    }
                    finish();
                }
            });
        } else {
            tv_authentication_left_exit.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds the header, exit, password-free and register views, and routes the last two clicks
        // to onClick.
        ll_pwdFindText = (LinearLayout) findViewById(R.id.ll_pwdFindText);
        tv_authentication_left_exit = (TextView) findViewById(R.id.tv_authentication_left_exit);
        mIvLoginIcon = findViewById(R.id.iv_login_icon);
        mLlLoginIconBg = findViewById(R.id.ll_login_icon_bg);
        mLlNoPassword = findViewById(R.id.ll_no_password);
        mTvNoPassword = findViewById(R.id.tv_no_password);
        mLLAccountRegister = findViewById(R.id.ll_account_register);
        mLLAccountRegister.setOnClickListener(this);
        mLlNoPassword.setOnClickListener(this);
        mLlHeadBg = findViewById(R.id.ll_head_bg);
    }

    private void checkPermission() {
        // granttype picks the follow-up: 1 opens server settings, 2 runs dealLoginEvent, and it is
        // reset to -1 afterwards. When storage access is missing, the same dispatch waits for
        // XXPermissions, and a denial shows a toast and finishes the activity.
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            if (granttype == 1)
                goServerSetActivity();
            if (granttype == 2) {
                dealLoginEvent();
            }
            granttype = -1;
        } else {
            XXPermissions.with(this).permission("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    if (granttype == 1)
                        goServerSetActivity();
                    if (granttype == 2) {
                        dealLoginEvent();
                    }
                    granttype = -1;
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    ToastUtil.show(getApplication(), "授权失败，您将无法正常使用我们提供的服务!", Toast.LENGTH_SHORT);
                    finish();
                }
            });
        }
    }

    private void showExplainDialog(Context context, String[] permission, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle("申请权限")
                .setMessage("我们需要存储空间权限")
                .setPositiveButton("确定", listener).show();
    }

    /**
     * Offers a jump to the app's system settings page through PermissionUtils; the negative button
     * just closes the dialog.
     */
    private void showToAppSettingDialog(final Context mContext) {
        new AlertDialog.Builder(mContext).setTitle("需要权限")
                .setMessage("我们需要存储权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的存储权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mContext);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void goServerSetActivity() {
        // 进入服务器设置页面
        Intent mIntent = new Intent(this, LoginSettingActivity.class);
        // Started for a result so that onActivityResult can reset the local file when settings
        // return result code 85.
        LoginActivity.this.startActivityForResult(mIntent, SERVER_ADDRESS_REQUEST_CODE);
        overridePendingTransition(R.anim.setting_enter_anim, R.anim.setting_exit_anim);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        Log.e("Login", "登录页面resume");
        super.onResume();
        // Auto-login needs a read file, a stored account and password, and no network failure last
        // time. The stored password goes to loginFromNet as is, without the reverseMD5 step that
        // dealLoginEvent applies.
        boolean isLoginLocly = false;
        if (readFlag == 1) {
            String account = mFileManager.getAccount();
            String password = mFileManager.getPassword();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                if (isNetWorked) {
                    loginFromNet(account, password);
                    isLoginLocly = true;
                }
            }
        }
        // Without auto-login, the first resume fetches the server-driven options; isFirstLogin is
        // cleared whenever this branch runs.
        if (!isLoginLocly && isNetWorked) {
            if (isFirstLogin)
                refreshShow();
            isFirstLogin = false;
        }
    }

    /**
     * 根据设备绑定的账号决定是否显示免密码登录
     */
    private void showNoPasswordLogin() {
        // Shows the password-free entry only when a device-bound account with a non-empty id
        // exists; an IOException while reading it hides the entry.
        try {
            mCurrentDeviceId = GetDeviceId.getDeviceId(this);
            AccountInfo accountInfo = DeviceBindAccountInfo.getAccountInfo(this);
            if (accountInfo == null) {
                mLlNoPassword.setVisibility(View.INVISIBLE);
            } else if (TextUtils.isEmpty(accountInfo.getAccountId())) {
                mLlNoPassword.setVisibility(View.INVISIBLE);
            } else {
                mLlNoPassword.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mLlNoPassword.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // SourceType 1 carries WEIXIN_* extras. refreshShow is started, then thirdLogin runs with
        // that openId, type "4", nickname and avatar URL; other source types are ignored.
        int sourceType = intent.getIntExtra("SourceType", -1);
        if (sourceType == 1) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                refreshShow();
                thirdLogin(extras.getString("WEIXIN_OPENID"),
                        "4", extras.getString("WEIXIN_NICKNAME"),
                        extras.getString("WEIXIN_HEADURL"));
            }
        }

    }

    @Override
    protected void onDestroy() {
        Log.e("Login", "登录页面被销毁。");
        // Dialogs are cancelled before super.onDestroy so no window outlives the activity.
        // Cancelling mTaskLogin makes AsyncTask call onCancelled instead of onPostExecute, so the
        // result switch does not run on a destroyed screen.
        if (proDialog != null) {
            proDialog.cancel();
        }
        if(mAlertDialogServerSet != null){
            mAlertDialogServerSet.cancel();
        }
        super.onDestroy();
        if (mTaskLogin != null) {
            mTaskLogin.cancel(true);
            mTaskLogin = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the Weibo SsoHandler can finish its authorization; the handler exists
        // only after weiboThirdLogin has run.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Request 100 and the QQ SDK codes share one branch. The QQ result is forwarded to
        // loginListener, and a true flagResult extra starts thirdLogin with the returned openId
        // and platType but no nick or photo.
        if ((requestCode == 100 && data != null)
                || (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN && data != null)
                || (requestCode == com.tencent.connect.common.Constants.REQUEST_APPBAR && data != null)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            boolean flagResult = data.getBooleanExtra("flagResult", false);
            if (flagResult) {
                // 登录成功之后的操作
                String openId = data.getStringExtra("openId");
                String platType = data.getStringExtra("platType");
                thirdLogin(openId, platType, null, null);
            }
        } else if ((requestCode == 101 && data != null)) {
            // The find-password screen may return an account in "flag", which replaces the typed
            // account.
            String flag = data.getStringExtra("flag");
            if (!TextUtils.isEmpty(flag)) {
                mEdtAccount.setText(flag);
                mEdtAccount.setSelection(mEdtAccount.getText().toString().length());
            }
        } else if (requestCode == SERVER_ADDRESS_REQUEST_CODE && resultCode == 85) {
            // Result 85 from server settings clears the stored credentials and both fields, then
            // refreshes the options.
            resetLocalAuthenFile();
        }
        FileManager.getInstence();
        // Retries the server-driven options while either settings request has not succeeded yet.
        if (!thirdFlag || !findPwdFlag) {
            refreshShow();
        }
    }

    @Override
    public void onBackPressed() {
        // While a request shows proDialog, Back only cancels the login task and the dialog and
        // stays on this screen. Otherwise the TokenManager exit callback fires once and is cleared
        // before normal Back handling.
        if (proDialog != null) {
            if (proDialog.isShowing()) {
                if (mTaskLogin != null) {
                    mTaskLogin.cancel(true);
                }
                proDialog.cancel();
            } else {
                /*
                 * 判断是否被登录拦截器弹出，调用相应的回调
                 */
                if (TokenManager.getInstance().getExitBack() != null) {
                    TokenManager.getInstance().getExitBack().exit();
                    TokenManager.getInstance().setExitBack(null);
                }
                super.onBackPressed();
            }
        } else {
            /*
             * 判断是否被登录拦截器弹出，调用相应的回调
             */
            if (TokenManager.getInstance().getExitBack() != null) {
                TokenManager.getInstance().getExitBack().exit();
                TokenManager.getInstance().setExitBack(null);
            }
            super.onBackPressed();
        }

    }

    private void init() {
        TextView tvTitle = findViewById(R.id.tv_authentication_MainPagetitle);
        // Logo and title are set only when MainTitle is non-empty. Each title check is tried in
        // order and the first match sets the logo.
        if (!TextUtils.isEmpty(MainTitle)) {
            if (MainTitle.equalsIgnoreCase("智能考试辅导")) {
                mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ic_login_logo_back);
            } else if (MainTitle.equalsIgnoreCase("人工智能考试")) {
                mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ic_logo_logo_ai_exam);
            } else if (MainTitle.contains("AI考试复习")) {
                // Example: "Name+T" gives title "Name" and the teacher image; suffix "S" or any
                // other suffix gives the default review image, and a title without "+" keeps the
                // default image and the full title.
                String[] split = MainTitle.split("\\+");
                if (split.length == 1) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                } else {
                    MainTitle = split[0];
                    String suffix = split[1];
                    if (suffix.equalsIgnoreCase("S")) {
                        mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                    } else if (suffix.equalsIgnoreCase("T")) {
                        mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review_teacher);
                    } else {
                        mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                    }
                }

            } else if (MainTitle.equalsIgnoreCase("AI考试辅导")) {
                mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_coach);
            } else if (MainTitle.contains("蓝鸽远程会议")) {
                mIvLoginIcon.setBackgroundResource(R.drawable.authentication_logo_remote_metting);
            } else if (MainTitle.contains("智慧课堂")) {
                mIvLoginIcon.setBackgroundResource(R.drawable.authentication_logo_wisdom_classroom);
            }
            //做特殊处理
            String packageName = getApplication().getPackageName();
            if (packageName.equalsIgnoreCase("com.zenreren.aiLessonPreparatio")) {
                //AI备课
                mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ic_logo_ai);
                mLlHeadBg.setBackgroundResource(R.drawable.authentication_login_bg_head_ai);
            } else if (packageName.equalsIgnoreCase("com.zenreren.commteach")) {
                mIvLoginIcon.setBackgroundResource(R.drawable.authentication_com_teach);
            }
            tvTitle.setText(MainTitle);
        }

        // These fields are bound here rather than in initView, so onCreate code that touches them,
        // such as recomputeAndAutoScroll and the account prefill, must run after init.
        mEdtAccount = (EditText) findViewById(R.id.userNameText);
        mEdtPassword = (EditText) findViewById(R.id.passwordText);
        sv_authentication_content = (ScrollView) findViewById(R.id.sv_authentication_content);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        TextView serText = (TextView) findViewById(R.id.serverText);
        serText.setOnClickListener(this);

        mAccountDelete = (ImageView) findViewById(R.id.iv_activity_authentication_login_delete);
        // Starts hidden. The focus listener and the text watcher below show it only while the
        // account field has text.
        mAccountDelete.setVisibility(View.GONE);
        mAccountDelete.setOnClickListener(this);

        tvFindText = (TextView) findViewById(R.id.pwdFindText);
        tvFindText.setOnClickListener(this);

        llVerify = (LinearLayout) findViewById(R.id.ll_authentication__dialog_Verify);
        verifyView = (VerifyCodeView) findViewById(R.id.verifyView__authentication);
        edtTxtVerifyCode = (EditText) findViewById(R.id.edtTxtVerifyCode);
        verifyView.setOnClickListener(this);

        mRootView = (LinearLayout) findViewById(R.id.linearlayout_authentication);
        mRootView.setOnClickListener(this);

        mEdtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(mEdtAccount.getText().toString())) {
                        mAccountDelete.setVisibility(View.INVISIBLE);
                    } else {
                        mAccountDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAccountDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        llThird = (LinearLayout) findViewById(R.id.ll_authentication_Third);
        llQQ = (LinearLayout) findViewById(R.id.llQQ);
        llWechat = (LinearLayout) findViewById(R.id.llWechat);
        llWeibo = (LinearLayout) findViewById(R.id.llWeibo);
        ll_include_third = (LinearLayout) findViewById(R.id.ll_include_third);

        llQQ.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llWeibo.setOnClickListener(this);

        // Created here because onCreate checks its base address right after init returns.
        adsOperater = new AddressOperater(this);
        preAddress = adsOperater.getBaseAddress();
        mEdtAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEdtAccount.getText())) {
                    mAccountDelete.setVisibility(View.GONE);
                } else {
                    mAccountDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    /** 点击事件回调 */
    public void onClick(View view) {
        int viewId = view.getId();
        // Login and server-setting clicks go through checkPermission with granttype 2 or 1.
        // Tapping the verification image draws a new code, and tapping the background hides the
        // keyboard.
        if (viewId == R.id.btnLogin) {
            hideKeyboard();
            granttype = 2;
            checkPermission();
        } else if (viewId == R.id.serverText) {
            granttype = 1;
            checkPermission();
        } else if (viewId == R.id.pwdFindText) {
            // 跳转到找回密码页面
            Intent intent = new Intent(this, FindPwdActivity.class);
            startActivityForResult(intent, REQUEST_FIND);
        } else if (viewId == R.id.verifyView__authentication) {
            verifyCode = verifyView.getVertifyCode();
        } else if (viewId == R.id.linearlayout_authentication) {
            hideKeyboard();
        } else if (viewId == R.id.llQQ) {
            // Each third-party button needs its manifest key; otherwise it only shows the
            // incorrect-configuration toast.
            if (TextUtils.isEmpty(QQ_APPID))
                toast(R.string.authentication_login_third_uncorrentinfo);
            else
                QQThirdLogin();
        } else if (viewId == R.id.llWeibo) {
            if (TextUtils.isEmpty(WEIBO_APPKEY) || TextUtils.isEmpty(WEIBO_SCOPE)
                    || TextUtils.isEmpty(WEIBO_REDIRECT_URL)) {
                toast(R.string.authentication_login_third_uncorrentinfo);
            } else {
                weiboThirdLogin();
            }
        } else if (viewId == R.id.llWechat) {
            if (TextUtils.isEmpty(WEIXIN_APPID))
                toast(R.string.authentication_login_third_uncorrentinfo);
            else
                dealWeiXinLogin();
        } else if (viewId == R.id.iv_activity_authentication_login_delete) { // 清除用户名和密码
            // Clearing both fields and focusing the account makes the text watcher hide this
            // delete icon again.
            mEdtAccount.setText("");
            mEdtPassword.setText("");
            mEdtAccount.requestFocus();
        } else if (viewId == R.id.ll_account_register) {
            //用户账号注册按钮选中事件
            handleAccountRegister();
        } else if (viewId == R.id.ll_no_password) {
            showNoPasswordDialog();
        }
    }

    /**
     * 账户注册按钮选中事件
     */
    @SuppressLint("CheckResult")
    private void handleAccountRegister() {
        // Uses product info cached by refreshShow when present; otherwise it fetches it behind the
        // progress dialog. Use ranges 1, 2, 6, 7 and 9 open UniversityTeaStuActivity and any other
        // value opens PrimaryTeaStuActivity; for example range 3 goes to the primary screen.
        if (mCurrentProductInfo == null) {
            showProcessDialog();
            AddressOperater adsOptera = new AddressOperater(this);
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(adsOptera.getBaseAddress());
            AuthenticationLoader authenticationLoader = new AuthenticationLoader(retrofit);
            mCurrentProductInfo = null;
            authenticationLoader.getBaseInfoForPages().subscribe(new Consumer<BaseResult<ProductInfoBean>>() {
                @Override
                public void accept(BaseResult<ProductInfoBean> responseResult) throws Exception {
                    dismissProcessDialog();
                    // A status code other than 200 leaves mCurrentProductInfo null, so the next
                    // click fetches it again.
                    if (responseResult.getStatusCode() == 200) {
                        mCurrentProductInfo = responseResult.getData();
                        int productUseRange = mCurrentProductInfo.getProductUseRange();
                        if (productUseRange == 7 || productUseRange == 2 || productUseRange == 1 || productUseRange == 9 || productUseRange == 6) {
                            Intent intent = new Intent(LoginActivity.this, UniversityTeaStuActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, PrimaryTeaStuActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), responseResult.getMsg(), Toast.LENGTH_SHORT);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProcessDialog();
                    // Timeouts and failed connections get their own toasts; any other error gets a
                    // generic one.
                    if (throwable instanceof SocketTimeoutException) {
                        ToastUtil.show(getApplicationContext(), "服务器连接超时!", Toast.LENGTH_SHORT);
                    } else if (throwable instanceof ConnectException) {
                        ToastUtil.show(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(getApplicationContext(), "网络出现错误!", Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            int productUseRange = mCurrentProductInfo.getProductUseRange();
            if (productUseRange == 7 || productUseRange == 2 || productUseRange == 1 || productUseRange == 9 || productUseRange == 6) {
                Intent intent = new Intent(LoginActivity.this, UniversityTeaStuActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LoginActivity.this, PrimaryTeaStuActivity.class);
                startActivity(intent);
            }
        }
    }

    private void showNoPasswordDialog() {
        try {
            // The bound account is read again here. The confirm button logs in with its id and
            // closes the dialog; cancel only closes it.
            AccountInfo accountInfo = DeviceBindAccountInfo.getAccountInfo(this);
            View view = View.inflate(this, R.layout.authentication_dialog_no_password_login, null);
            TextView tvMessage = view.findViewById(R.id.tv_message);
            TextView tvCancle = view.findViewById(R.id.tv_cancel);
            TextView tvSure = view.findViewById(R.id.tv_sure);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
            dialog.show();
            tvMessage.setText("您确定以 \"" + accountInfo.getAccountName() + "\" 的身份免密码登录吗？");
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noPasswordLogin(accountInfo.getAccountId());
                    dialog.dismiss();
                }
            });
            // Window changes are applied after show(). Width is the screen width minus a
            // dimension, e.g. 1080 px minus 264 px gives 816 px; height wraps the content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int width = metrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.cpauthen_dp_88);
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void noPasswordLogin(String accountId) {
        // Wraps the callback-based mOperate.noPasswordLogin in an Observable, so its
        // "code:message" result goes through the same handling as a password login.
        if (proDialog == null) {
            proDialog = ProDialog.show(LoginActivity.this);
        } else {
            proDialog.show();
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (readFlag == 0) {
                    readFlag = mFileManager.read();
                }
                String address = mFileManager.getAddress();

                if (TextUtils.isEmpty(address)) {
                    // "-3:null" is the missing-server code, the same one the other login paths
                    // produce.
                    emitter.onNext("-3:null");
                    emitter.onComplete();
                }
                mOperate.noPasswordLogin(address, accountId, mCurrentDeviceId, new LoginOperate.NOPasswordLoginListener() {

                    @Override
                    public void loginResult(String result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String mResult) throws Exception {
                if (proDialog != null) {
                    proDialog.cancel();
                }

                isNetWorked = true;
                String result = mResult;
                // The result is "code:message". For example "3:null" gives code 3 and no decoding;
                // any message other than the literal null is decoded with StringUtil.decode and
                // appended to the toast for codes 5 to 7.
                int code = Integer.valueOf(result.split(":")[0]);
                String errorMessage = result.split(":")[1];
                Intent intent = new Intent();
                if (!errorMessage.equals("null")) {
                    errorMessage = StringUtil.decode(errorMessage);
                }
                switch (code) {
                    // Success prefers the TokenManager login callback, which is cleared after use.
                    // Without it, Mainclassname is started with the normal access pattern; with
                    // neither, a toast is shown and the screen closes.
                    case 1:
                        if (TokenManager.getInstance().getLoginBack() != null) {
                            TokenManager.getInstance().getLoginBack().loginSuccess();
                            //统一接口调用的方法
                            TokenManager.getInstance().setLoginBack(null);
                            finish();
                        } else if (!TextUtils.isEmpty(Mainclassname)) {
                            // 登录成功
                            intent.putExtra(GlobalConstant.FLAG_EXTRA_ACCESS_PATTERN, GlobalConstant.ACCESS_PATTERN_NORMAL);
                            intent.setClassName(LoginActivity.this, Mainclassname);
                            startActivity(intent);
                            finish();
                        } else {
                            toast("尚未配置登录成功的回调参数");
                            finish();
                        }
                        break;
                    // Only unknown-account and wrong-password results add to failCount; the other
                    // failures leave it unchanged.
                    case 2:
                        toast(R.string.authentication_login_fail_noaccount);
                        failCount++;
                        break;
                    case 3:
                        toast(R.string.authentication_login_fail_password_error);
                        failCount++;
                        break;
                    case 4:
                        toast(R.string.authentication_login_fail_login_other_location);
                        break;
                    // No-network and timeout results clear isNetWorked, which stops onResume
                    // auto-login and the first-time refresh below.
                    case -1:
                        isNetWorked = false;
                        toast(R.string.authentication_network_no_network);
                        break;
                    case -2:
                        isNetWorked = false;
                        toast(R.string.authentication_network_timeout);
                        break;
                    case -3:
                        toast(R.string.authentication_serverset_server_not_set);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        toast(getResources().getString(R.string.authentication_login_failed) + errorMessage);
                        break;
                    case 97:
                        // 无产品
                        toast(R.string.authentication_no_buy);
                        break;
                    case 98:
                        // 状态服务器 ,请求连接token
                        toast(R.string.authentication_lockerstate_overtime);
                        break;
                    case 99:
                        // 状态服务器 无 。。。
                        toast(R.string.authentication_unfind_lockerstate);
                        break;
                    case 100:
                        toast(R.string.authentication_online_full);
                        break;
                    case 95:
                    case 96:
                    case 90:
                        toast(R.string.authentication_lockerstate_exception);
                        break;
                    default:
                        toast(R.string.authentication_login_failed);
                        break;
                }

                // At 3 failures the verification row appears with a fresh code; below that it is
                // hidden. Example: failCount 2 plus a code 3 result makes 3 and shows the row.
                if (failCount >= 3) {
                    llVerify.setVisibility(View.VISIBLE);
                    isShowVerifyCode = true;
                    verifyCode = verifyView.getVertifyCode();
                } else {
                    isShowVerifyCode = false;
                    llVerify.setVisibility(View.GONE);
                }

                // On a failed result with a working network, the first such result triggers
                // refreshShow once.
                if (code != 1) { // 登录成功不需要判断
                    if (isFirstLogin) {
                        if (isNetWorked) {
                            isFirstLogin = false;
                            refreshShow();
                        }
                    }
                }
            }
        });
    }

    /**
     * 用来对登录页做适配
     **/
    public void recomputeAndAutoScroll(final ScrollView rootView, final View scrollView) {
        // The listener runs on every layout pass. It treats a gap of more than a quarter between
        // the root view height and the usable height as an open keyboard. Example: root 2000 px
        // and usable 1200 px give 800 > 500, so the scroll view shrinks to 1200; usable 1900 gives
        // 100, so it goes back to 2000.
        if (rootView != null && scrollView != null) {
            rootView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rootView.getWindowVisibleDisplayFrame(rect);

                            int usableHeightNow = computeUsableHeight(rootView);
                            int[] location = new int[2];
                            // Resizing and requestLayout happen only when the usable height
                            // changed, so the layout pass this listener triggers does not resize
                            // again.
                            if (usableHeightNow != visibleHeightPrevious) {
                                int heightRootView = rootView.getRootView().getHeight();

                                int heightDifference = heightRootView - usableHeightNow;//算差别

                                if (heightDifference > (heightRootView / 4)) {
                                    // 键盘打开
                                    isSoftKeyBoardVisible = true;
                                    vlp.height = usableHeightNow;
                                } else {
                                    // 键盘收回
                                    isSoftKeyBoardVisible = false;
                                    vlp.height = heightRootView;
                                }
                                // 有变化才进行重布局工作
                                rootView.requestLayout();
                                visibleHeightPrevious = usableHeightNow;
                            }
                            // Scrolls when the keyboard is up or the target lies below the visible
                            // frame. Offset = target top − frame bottom + target height + frame
                            // top + 50, e.g. 1500 − 1200 + 120 + 60 + 50 = 530; after a new
                            // verification row appears, ll_verifycode_hei is added once.
                            scrollView.getLocationOnScreen(location);
                            if (isSoftKeyBoardVisible || location[1] > rect.bottom) {
                                if (isShowVerifyCode) {
                                    rootView.smoothScrollTo(0, location[1] - rect.bottom
                                            + scrollView.getHeight() + rect.top + 50 + ll_verifycode_hei);
                                    isShowVerifyCode = false;
                                } else {
                                    rootView.smoothScrollTo(0, location[1] - rect.bottom
                                            + scrollView.getHeight() + rect.top + 50);
                                }
                            }
                        }
                    });
            // vlp is read after the listener is added; the listener only runs on a later layout
            // pass, by which time vlp is set.
            vlp = rootView.getLayoutParams();
        }
    }


    /**
     * Returns the view's visible window height plus the status bar height (the decor frame's top)
     * from API 19 on. Example: a frame from 60 to 1260 gives 1200 + 60 = 1260; below API 19 it
     * returns 1200 and requests a root layout.
     */
    private int computeUsableHeight(View view) {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;// 获取状态栏高度
        Rect r2 = new Rect();
        view.getWindowVisibleDisplayFrame(r2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return r2.bottom - r2.top + statusBarHeight;
        }
        mRootView.requestLayout();
        return r2.bottom - r2.top;
    }

    /**
     * Creates the shared static Tencent instance again with QQ_APPID on each click and asks for
     * the "all" scope; results reach loginListener directly or through onActivityResult.
     */
    private void QQThirdLogin() {
        mTencent = Tencent.createInstance(QQ_APPID, this);
        mTencent.login(this, "all", loginListener);
    }

    /**
     * 获取QQ信息
     **/
    private void getQQUserInfo() {
        // Fetches the profile only when ready confirms a valid session and openId; otherwise ready
        // shows its toast and nothing else happens.
        if (ready(this)) {
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(new UserInfoIUIListener());
        }
    }


    /**
     * Copies token, expiry and openid from the QQ authorization JSON into mTencent only when all
     * three are non-empty. A missing key, or a mTencent not yet created, throws; the exception is
     * swallowed and the session stays unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        String token;
        String expires;
        String openId;
        try {
            token = jsonObject.getString("access_token");
            expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns false quietly while mTencent is null. Otherwise it requires a valid session and a
     * non-null openId, and shows a toast when either is missing.
     */
    public static boolean ready(Context context) {
        if (mTencent == null) {
            return false;
        }
        boolean ready = mTencent.isSessionValid()
                && mTencent.getQQToken().getOpenId() != null;
        if (!ready) {
            Toast.makeText(context, "login and get openId first, please!",
                    Toast.LENGTH_SHORT).show();
        }
        return ready;
    }

    // weibo 登录
    private SsoHandler mSsoHandler;

    /**
     * Installs the Weibo SDK with the manifest key, redirect URL and WEIBO_SCOPE, then authorizes
     * through mSsoHandler, which onActivityResult feeds. On success it waits for the profile
     * request and falls back to the uid alone when that fails; cancel is ignored.
     */
    private void weiboThirdLogin() {
        WbSdk.install(this, new AuthInfo(this, WEIBO_APPKEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                if (!token.isSessionValid()) {
                    return;
                }
                // 微博用户信息取不到时，只用 uid 登录
                JSONObject info = getWeiboNetData("https://api.weibo.com/2/users/show.json",
                        "?access_token=" + token.getToken() + "&uid=" + token.getUid());
                // optString with a null fallback keeps nick and icon null when the profile lacks
                // them; thirdLogin passes them on to the bind screen.
                String nick = info == null ? null : info.optString("name", null);
                String icon = info == null ? null : info.optString("profile_image_url", null);
                thirdLogin(token.getUid(), "2", nick, icon);
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                toast("微博登录授权错误！");
            }
        });
    }

    /**
     * 异步访问网络
     * *
     */
    private JSONObject getWeiboNetData(final String address, final String params) {
        // Runs netUtil.get on an AsyncTask, but get() makes the caller wait until the request
        // ends. The URL is address plus query, trimmed, with 4000 passed as the timeout argument.
        // A timeout, interruption or execution failure returns null.
        final JSONObject result;

        try {
            result = new AsyncTask<String, Void, JSONObject>() {
                @Override
                protected JSONObject doInBackground(String... params) {
                    JSONObject result;
                    String url = params[0] + params[1];
                    try {
                        result = netUtil.get(url.trim(), 4000);
                    } catch (SocketTimeoutException e) {
                        Log.e("LoginActivity", "LoginActivity请求网络失败");
                        e.printStackTrace();
                        result = null;
                    }
                    return result;
                }
            }.execute(address, params).get();
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 处理微信登录
     **/
    private void dealWeiXinLogin() {
        // Stops with a toast when the WeChat package is not installed. Otherwise it registers
        // WEIXIN_APPID and sends an authorization request with the snsapi_userinfo scope and a
        // fixed state string.
        boolean isOk = checkWeixinClient();
        if (!isOk) {
            toast("您尚未安装微信客户端！无法使用微信绑定功能");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, WEIXIN_APPID, true);
        api.registerApp(WEIXIN_APPID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "zenreren_weixin_login";
        api.sendReq(req);
    }

    /**
     * 检查微信客户端
     */
    private boolean checkWeixinClient() {
        // Scans every installed package for the WeChat package name, ignoring case; if no package
        // matches, or the list is empty, it returns false.
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Typed verification code, bound in init and cleared after each check in dealLoginEvent.
     */
    private EditText edtTxtVerifyCode;


    private void dealLoginEvent() {
        // 先去获取保存的数据
        String account = mEdtAccount.getText().toString().trim();
        String password = mEdtPassword.getText().toString().trim();
        // Checks run in this order: empty account, empty password, account format, password
        // format, server address. Only a password-format failure counts toward failCount, and it
        // can show the verification row without contacting the server.
        if (TextUtils.isEmpty(account)) {
            toast(R.string.authentication_login_input_accountIsNull);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.authentication_login_input_passwordIsNull);
            return;
        }
        if (!StringUtil.checkUserAccount(account)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        }
        if (!StringUtil.check6Pwd(password)) {
            toast(R.string.authentication_login_fail_password_error);
            failCount++;
            if (failCount >= 3) {
                llVerify.setVisibility(View.VISIBLE);
                isShowVerifyCode = true;
                verifyCode = verifyView.getVertifyCode();
                computeUsableHeight(sv_authentication_content);
            } else {
                isShowVerifyCode = false;
                llVerify.setVisibility(View.GONE);
            }
            return;
        }

        String address = adsOperater.getBaseAddress();
        if (TextUtils.isEmpty(address)) {
            toast(R.string.authentication_serverset_server_not_set);
            return;
        }
        // The current base address is copied into FileManager, where loginFromNet's background
        // step reads it.
        mFileManager.setAddress(address);
        String temp = EncryptUtil.reverseMD5(password);
        // A different account restarts failCount and becomes the new mPreAccount.
        if (!account.equals(mPreAccount)) {
            failCount = 0;
            mPreAccount = account;
        }
        // While the verification row is visible, the typed code must equal verifyCode ignoring
        // case. A mismatch draws a new code and clears the input, so each retry faces a fresh
        // code.
        if (llVerify.getVisibility() == View.VISIBLE) {
            String tempVerify = edtTxtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(tempVerify)) {
                toast(R.string.authentication_login_verify_please_input);
                return;
            }
            if (!verifyCode.equalsIgnoreCase(tempVerify)) {
                verifyCode = verifyView.getVertifyCode();
                edtTxtVerifyCode.setText("");
                toast(R.string.authentication_login_verify_error);
                return;
            }
            edtTxtVerifyCode.setText("");

            loginFromNet(account, temp);
        } else {
            hideKeyboard();
            loginFromNet(account, temp);
        }
    }


    /**
     * 网络登录的异步任务
     */
    @SuppressLint("StaticFieldLeak")
    private void loginFromNet(final String account, final String temp) {
        // Shows the shared progress dialog, then reads the file if needed and calls loginReWrite
        // with the stored address in the background; the "code:message" result is handled on the
        // main thread.
        if (proDialog == null) {
            proDialog = ProDialog.show(LoginActivity.this);
        } else {
            proDialog.show();
        }
        mTaskLogin = (new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String results;
                if (readFlag == 0) {
                    readFlag = mFileManager.read();
                }
                String address = mFileManager.getAddress();
                if (TextUtils.isEmpty(address)) {
                    results = "-3:null";
                    return results;
                }
                results = mOperate.loginReWrite(address, account, temp);
                return results;
            }

            @Override
            protected void onPostExecute(String mResult) {
                super.onPostExecute(mResult);
                if (proDialog != null) {
                    proDialog.cancel();
                }

                isNetWorked = true;
                String result = mResult;
                // Parsed the same way as in noPasswordLogin; e.g. "5:<text>" gives code 5 and
                // decoded text appended to the failure message.
                int code = Integer.valueOf(result.split(":")[0]);
                String errorMessage = result.split(":")[1];
                Intent intent = new Intent();
                if (!errorMessage.equals("null")) {
                    errorMessage = StringUtil.decode(errorMessage);
                }
                // Same code table as the password-free path: 95, 96 and 90 share one toast, and
                // any unlisted code gets the generic failure text.
                switch (code) {
                    case 1:
                        if (TokenManager.getInstance().getLoginBack() != null) {
                            TokenManager.getInstance().getLoginBack().loginSuccess();
                            //统一接口调用的方法
                            TokenManager.getInstance().setLoginBack(null);
                            finish();
                        } else if (!TextUtils.isEmpty(Mainclassname)) {
                            // 登录成功
                            intent.putExtra(GlobalConstant.FLAG_EXTRA_ACCESS_PATTERN, GlobalConstant.ACCESS_PATTERN_NORMAL);
                            intent.setClassName(LoginActivity.this, Mainclassname);
                            startActivity(intent);
                            finish();
                        } else {
                            toast("尚未配置登录成功的回调参数！");
                            finish();
                        }
                        break;
                    case 2:
                        toast(R.string.authentication_login_fail_noaccount);
                        failCount++;
                        break;
                    case 3:
                        toast(R.string.authentication_login_fail_password_error);
                        failCount++;
                        break;
                    case 4:
                        toast(R.string.authentication_login_fail_login_other_location);
                        break;
                    case -1:
                        isNetWorked = false;
                        toast(R.string.authentication_network_no_network);
                        break;
                    case -2:
                        isNetWorked = false;
                        toast(R.string.authentication_network_timeout);
                        break;
                    case -3:
                        toast(R.string.authentication_serverset_server_not_set);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        toast(getResources().getString(R.string.authentication_login_failed) + errorMessage);
                        break;
                    case 97:
                        // 无产品
                        toast(R.string.authentication_no_buy);
                        break;
                    case 98:
                        // 状态服务器 ,请求连接token
                        toast(R.string.authentication_lockerstate_overtime);
                        break;
                    case 99:
                        // 状态服务器 无 。。。
                        toast(R.string.authentication_unfind_lockerstate);
                        break;
                    case 100:
                        toast(R.string.authentication_online_full);

                        break;
                    case 95:
                    case 96:
                    case 90:
                        toast(R.string.authentication_lockerstate_exception);
                        break;
                    default:
                        toast(R.string.authentication_login_failed);
                        break;
                }

                if (failCount >= 3) {
                    llVerify.setVisibility(View.VISIBLE);
                    isShowVerifyCode = true;
                    verifyCode = verifyView.getVertifyCode();
                } else {
                    isShowVerifyCode = false;
                    llVerify.setVisibility(View.GONE);
                }

                if (code != 1) { // 登录成功不需要判断
                    if (isFirstLogin) {
                        if (isNetWorked) {
                            isFirstLogin = false;
                            refreshShow();
                        }
                    }
                }

            }
        });
        // execute() uses AsyncTask's default serial executor, so this task runs after AsyncTasks
        // already queued the same way.
        mTaskLogin.execute();
    }

    /**
     * Reads manifest meta-data in field order. A missing QQ_APPID or WEIBO_APPKEY makes replaceAll
     * throw NullPointerException, which is caught and leaves that field and the later ones at
     * their previous values; Mainclassname and MainTitle are read first and are kept. Missing
     * meta-data as a whole is caught the same way.
     */
    private void getDataFromConfig() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Mainclassname = appInfo.metaData.getString("loginSucess");
            MainTitle = appInfo.metaData.getString("MainPageTitle");
            // Non-digit characters are removed, e.g. "id 1234" becomes "1234".
            QQ_APPID = appInfo.metaData.getString("QQ_APPID").replaceAll("[^0-9]", "");//qq的appid
            Log.i(TAG, "QQ_APPID:" + QQ_APPID);
            WEIBO_APPKEY = appInfo.metaData.getString("WEIBO_APPKEY").replaceAll("[^0-9]", "");//微博APPKEY(从微博平台获取)
            // Appending an empty string turns a missing redirect URL into the text "null" instead
            // of null.
            WEIBO_REDIRECT_URL = (appInfo.metaData
                    .getString("WEIBO_REDIRECT_URL")) + "";//微博的回调URL(从微博平台获取)
            WEIXIN_APPID = appInfo.metaData.getString("WEIXIN_APPID");//微信的APPID(从微信平台获取)
            // getBoolean returns true when the key is absent.
            isShowThirdLogin = appInfo.metaData.getBoolean("isShowThirdLogin", true);//是否显示第三方登录
            Log.e(TAG, "cause by:配置的第三方登录为" + isShowThirdLogin);
            LogUtil.e(TAG, "从清单文件中读取到数据:" + Mainclassname + " &" + MainTitle
                    + " &" + QQ_APPID + " & &" + WEIBO_REDIRECT_URL + "图标"
            );
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,
                    "从配置文件中读取主界面，标题 appid信息失败，请按说明文档正确配置信息!!!");
        } catch (NullPointerException e) {
            Log.e(TAG,
                    "从配置文件中读取主界面，标题 appid信息失败,请按说明文档正确配置信息!!!");
        }

    }

    /**
     * 第三方登录
     **/
    private void thirdLogin(final String openId, final String openType, final String nick,
                            final String photo) {
        // Shows the progress dialog, then calls loginThirdReWrite in the background with the
        // stored address, openId, type and that type's thirdMap entry. Unlike the password path,
        // code 3 opens LoginThirdActivity for binding and returns through REQUEST_THIRD, code 4
        // counts as a failure, and neither isNetWorked nor the verification row is touched.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (readFlag == 0) {
                    readFlag = mFileManager.read();
                }
                String address = mFileManager.getAddress();
                if (TextUtils.isEmpty(address)) {
                    return "-3:null";
                } else {
                    return mOperate.loginThirdReWrite(address, openId, openType,
                            thirdMap.get(openType));
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // No null check is needed here, because thirdLogin created or showed proDialog
                // before the task started.
                proDialog.cancel();
                int code = Integer.valueOf(result.split(":")[0]);
                String errorMessage = result.split(":")[1];
                if (!errorMessage.equals("null")) {
                    errorMessage = StringUtil.decode(errorMessage);
                }
                Intent intent = new Intent();
                switch (code) {
                    // Success uses the same priority as the password paths: the TokenManager
                    // callback, then Mainclassname, then a toast and finish.
                    case 1:
                        if (TokenManager.getInstance().getLoginBack() != null) {
                            TokenManager.getInstance().getLoginBack().loginSuccess();
                            //统一接口调用的方法
                            TokenManager.getInstance().setLoginBack(null);
                            finish();
                        } else if (!TextUtils.isEmpty(Mainclassname)) {
                            intent.setClassName(LoginActivity.this, Mainclassname);
                            intent.putExtra(GlobalConstant.FLAG_EXTRA_ACCESS_PATTERN, GlobalConstant.ACCESS_PATTERN_NORMAL);
                            startActivity(intent);
                            finish();
                        } else {
                            toast("尚未配置登录成功的回调参数");
                            finish();
                        }
                        break;
                    case 2:
                        toast(R.string.authentication_network_error_checkserver);
                        break;
                    case 3:
                        // 第一次未绑定，则进行绑定操作
                        intent = new Intent(LoginActivity.this,
                                LoginThirdActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("platType", openType);
                        intent.putExtra("nick", nick);
                        intent.putExtra("photo", photo);
                        LoginActivity.this.startActivityForResult(intent,
                                REQUEST_THIRD);
                        break;
                    case 4:
                        toast(R.string.authentication_login_fail_login_other_location);
                        failCount++;
                        break;
                    case -1:
                        toast(R.string.authentication_network_no_network);
                        break;
                    case -2:
                        toast(R.string.authentication_network_timeout);
                        break;
                    case -3:
                        toast(R.string.authentication_serverset_server_not_set);
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        toast(getResources().getString(R.string.authentication_login_failed) + errorMessage);
                        break;
                    default:
                        toast(R.string.authentication_login_failed);
                        break;
                }

            }
        }.execute();
    }

    /**
     * 刷新展示信息
     */
    @SuppressLint("CheckResult")
    private void refreshShow() {
        // Version 3 uses the Retrofit settings API; any other version falls back to the legacy
        // requests in refreshOldShow. The password-free and third-party visibility are updated
        // first, then both FileManager's address and AddressOperater's base address must be set
        // before anything is fetched.
        if (VersionUtil.getVersion(this) != 3) { // 不是新版，不通过接口调用
            refreshOldShow();
            return;
        }

        showNoPasswordLogin();

        if (!isShowThirdLogin) { // 不显示第三方登录
            llThird.setVisibility(View.GONE);
        } else {
            llThird.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFileManager.getAddress())) { // 如果未绑定服务器则无法显示
            return;
        }
        isFinding = true;
        isThirding = true;
        AddressOperater adsOptera = new AddressOperater(this);
        String baseAddress = adsOptera.getBaseAddress();
        if (TextUtils.isEmpty(baseAddress)) { // 如果未绑定服务器则无法显示
            return;
        }
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseAddress);
        AuthenticationLoader authenticationLoader = new AuthenticationLoader(retrofit);
        // On error 0, the QQ, Weibo and WeChat entries are shown for types "1", "2" and "4"
        // present in the settings. thirdMap is cleared first, so types removed on the server drop
        // out of later thirdLogin calls; buttons for absent types keep their earlier visibility.
        authenticationLoader.getLoginSetInfo().subscribe(new Consumer<LoginSetResult>() {
            @Override
            public void accept(LoginSetResult loginSetResult) throws Exception {
                dismissProcessDialog();
                int error = loginSetResult.getError();//0代表成功!
                if (error == 0) {
                    List<LoginSetResult.DataBean.OpenSetInfoBean> openSetInfo = loginSetResult.getData().getOpenSetInfo();
                    if (!isShowThirdLogin) {
                        llThird.setVisibility(View.GONE);
                    } else {
                        thirdMap.clear();
                        for (LoginSetResult.DataBean.OpenSetInfoBean openSetInfoBean : openSetInfo) {
                            // The open type is converted to its string form to match the "1", "2"
                            // and "4" keys used by the checks and by thirdLogin.
                            thirdMap.put(openSetInfoBean.getOpenType() + "", openSetInfoBean.getSetInfo());
                        }
                        if (thirdMap.containsKey("1")) { // QQ
                            llThird.setVisibility(View.VISIBLE);
                            llQQ.setVisibility(View.VISIBLE);
                            ll_include_third.setVisibility(View.VISIBLE);
                        }
                        if (thirdMap.containsKey("2")) { // weibo
                            llThird.setVisibility(View.VISIBLE);
                            ll_include_third.setVisibility(View.VISIBLE);
                            llWeibo.setVisibility(View.VISIBLE);
                        }
                        if (thirdMap.containsKey("4")) { // WeChat
                            ll_include_third.setVisibility(View.VISIBLE);
                            llThird.setVisibility(View.VISIBLE);
                            llWechat.setVisibility(View.VISIBLE);
                        }
                        thirdFlag = true;
                    }
                    // The find-password link and the register entry follow the server flags;
                    // INVISIBLE keeps their space in the layout.
                    if (loginSetResult.getData().isShowGetPwdBack()) { // 是否显示找回密码
                        ll_pwdFindText.setVisibility(View.VISIBLE);
                        tvFindText.setVisibility(View.VISIBLE);
                    } else {
                        ll_pwdFindText.setVisibility(View.INVISIBLE);
                        tvFindText.setVisibility(View.INVISIBLE);
                    }
                    findPwdFlag = true;

                    if (loginSetResult.getData().isShowStuSignPower()) {
                        mLLAccountRegister.setVisibility(View.VISIBLE);
                    } else {
                        mLLAccountRegister.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
            }
        });
        // Cleared before the request, so a failed fetch leaves it null and handleAccountRegister
        // fetches again. Both requests start back to back, and only the settings request dismisses
        // the progress dialog.
        mCurrentProductInfo = null;
        authenticationLoader.getBaseInfoForPages().subscribe(new Consumer<BaseResult<ProductInfoBean>>() {
            @Override
            public void accept(BaseResult<ProductInfoBean> baseResult) throws Exception {
                //200代表正常
                if (baseResult.getStatusCode() == 200) {
                    mCurrentProductInfo = baseResult.getData();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * The legacy path hides the register and password-free entries and starts the two old-style
     * requests, which share proDialog through isFinding and isThirding.
     */
    private void refreshOldShow() {
        mLLAccountRegister.setVisibility(View.GONE);
        mLlNoPassword.setVisibility(View.INVISIBLE);
        isFindPwdCanUse();
        getThirdInfo();
    }

    /**
     * Requests GetOpenSetInfo from Login.ashx under the stored address and adds each
     * OpenType/SetInfo pair to thirdMap without clearing it first.
     */
    private void getThirdInfo() {
        if (!isShowThirdLogin) { // 不显示第三方登录
            llThird.setVisibility(View.GONE);
            return;
        } else {
            llThird.setVisibility(View.VISIBLE);
        }
        String address = mFileManager.getAddress();

        if (TextUtils.isEmpty(address)) { // 如果未绑定服务器则无法显示
            return;
        }
        isThirding = true;
        if (proDialog == null) {
            proDialog = ProDialog.show(LoginActivity.this);
        } else {
            proDialog.show();
        }
        String url = address + "UserMgr/Login/API/Login.ashx"
                + netUtil.changeParams("GetOpenSetInfo", null);
        new BaseTask(netUtil, this, url) {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray jsonArray;
                try {
                    // The buttons are checked against thirdMap even when error is non-zero, so
                    // entries from an earlier load still show; thirdFlag is set unless parsing
                    // throws.
                    int error = result.getInt("error");
                    if (error == 0) {
                        jsonArray = result.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultObject = jsonArray
                                    .getJSONObject(i);
                            thirdMap.put(resultObject.getString("OpenType"),
                                    resultObject.getString("SetInfo"));
                        }
                    }

                    if (thirdMap.containsKey("1")) { // QQ
                        llThird.setVisibility(View.VISIBLE);
                        llQQ.setVisibility(View.VISIBLE);
                        ll_include_third.setVisibility(View.VISIBLE);
                        String qqInfo = thirdMap.get("1");
                        String[] array = qqInfo.split(",");
                        Map<String, String> qq = new HashMap<>();
//                      提供给第三方的账号
                        qq.put("AppId", EncryptUtil.DecryptCode("UserMgr_Login", array[0]));
                        qq.put("AppKey", EncryptUtil.DecryptCode("UserMgr_Login", array[1]));
                        qq.put("AppId", "YOUR_QQ_APP_ID");
                        qq.put("AppKey", "YOUR_QQ_APP_KEY");
                    }

                    if (thirdMap.containsKey("2")) { // weibo
                        llThird.setVisibility(View.VISIBLE);
                        ll_include_third.setVisibility(View.VISIBLE);
                        llWeibo.setVisibility(View.VISIBLE);
                        String weiboInfo = thirdMap.get("2");
                        String[] array = weiboInfo.split(",");
                        Map<String, String> webo = new HashMap<>();
//                      提供给第三方的账号
                        webo.put("AppKey", EncryptUtil.DecryptCode("UserMgr_Login", array[1]));
                        webo.put("AppSecret", EncryptUtil.DecryptCode("UserMgr_Login", array[2]));
                        webo.put("RedirectUrl", EncryptUtil.DecryptCode("UserMgr_Login", array[3]));
                    }
                    if (thirdMap.containsKey("3")) { // baidu
                        String baiduInfo = thirdMap.get("3");
                        String[] array = baiduInfo.split(",");
                        Map<String, String> baidu = new HashMap<>();
//                      提供给第三方的账号
                        baidu.put("AppId", EncryptUtil.DecryptCode("UserMgr_Login", array[0]));
                        baidu.put("ApiKey", EncryptUtil.DecryptCode("UserMgr_Login", array[1]));
                        baidu.put("SecretKey", EncryptUtil.DecryptCode("UserMgr_Login", array[2]));
                    }
                    if (thirdMap.containsKey("4")) { // WeChat
                        ll_include_third.setVisibility(View.VISIBLE);
                        llThird.setVisibility(View.VISIBLE);
                        llWechat.setVisibility(View.VISIBLE);
                        String wxInfo = thirdMap.get("4");
                        String[] array = wxInfo.split(",");
                        Map<String, String> wx = new HashMap<>();
//                      提供给第三方的账号
                        wx.put("AppId", EncryptUtil.DecryptCode("UserMgr_Login", array[0]));
                        wx.put("AppSecret", EncryptUtil.DecryptCode("UserMgr_Login", array[2]));
                    }

                    thirdFlag = true;
                } catch (JSONException e) {
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                // 请求完成 删减计数
                super.onPostExecute(result);
                // Example: when the find-password request finishes first, isFinding becomes false
                // while isThirding is still true, so the dialog stays. This request then finishes,
                // sees isFinding false and cancels it.
                isThirding = false;
                if (!isFinding) { // 只有线程计数为零的时候才能取消
                    proDialog.cancel();
                }
            }
        }.execute();
    }

    /**
     * Asks for GetIsGetPwdBack. A data.result of "true" in any letter case shows the find-password
     * link and anything else hides it. With no stored address it returns before touching isFinding
     * or the dialog.
     */
    private void isFindPwdCanUse() {
        FileManager fileManager = FileManager.getInstence();
        if (readFlag == 0) {
            readFlag = fileManager.read();
        }
        String address = fileManager.getAddress();

        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (proDialog == null) {
            proDialog = ProDialog.show(LoginActivity.this);
        } else {
            proDialog.show();
        }
        isFinding = true;
        LoginNetUtil netUtil = new LoginNetUtil();
        String url = address + "UserMgr/Login/API/Login.ashx"
                + netUtil.changeParams("GetIsGetPwdBack", null);
        new BaseTask(netUtil, this, url) {
            @Override
            public void onSuccess(JSONObject result) {
                int statue;
                try {
                    statue = result.getInt("error");
                    if (statue == 0) {
                        JSONObject jsonObject = result
                                .getJSONObject("data");
                        String findPwd = jsonObject.getString("result");
                        if ("true".equalsIgnoreCase(findPwd)) {
                            ll_pwdFindText.setVisibility(View.VISIBLE);
                            tvFindText.setVisibility(View.VISIBLE);
                        } else {
                            ll_pwdFindText.setVisibility(View.INVISIBLE);
                            tvFindText.setVisibility(View.INVISIBLE);
                        }
                        findPwdFlag = true;
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            protected void onPostExecute(JSONObject result1) {
                // 请求完成 删减计数
                super.onPostExecute(result1);
                isFinding = false;
                if (!isThirding)
                    proDialog.cancel();
            }
        }.execute();
    }

    /*******************
     * 重置登录模块本地配置文件信息（先清除所有内存数据，删除本地文件，再刷新界面显示）
     *******/
    private void resetLocalAuthenFile() {
        // Clears FileManager's memory and its file, empties both input fields, then refreshes the
        // server-driven options.
        FileManager.getInstence().clearMemory();
        FileManager.getInstence().resetFile();
        if (mEdtAccount != null) {
            mEdtAccount.setText("");
        }
        if (mEdtPassword != null) {
            mEdtPassword.setText("");
        }
        refreshShow();
    }

    /**
     * 检查端口号
     *
     * @param port
     * @return
     */
    public boolean checkIpPort(String port) {
        // The static Pattern.matches requires the whole string to match. Example: "8080" passes
        // the first alternative as four digits, while "65535" fails it and matches 6, 5, 5, 3, 5
        // in the second.
        String numCharacter = "([1-5]?\\d{1,4}|6[1-5][1-5][1-3][1-5])";
        Pattern p = Pattern.compile(numCharacter);
        if (p.matches(numCharacter, port)) {
            return true;
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives 15
        // + 0.5 = 15.5, truncated to 15; 11 dp gives 16.5 + 0.5 = 17.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 解决由于InputMethodManager内存泄露导致Acitivty无法释放。
     *
     * @param destContext
     */
    public static void releaseInputMethodManagerFocus(Activity destContext) {

        // Uses reflection on InputMethodManager: it calls windowDismissed with the decor view's
        // window token, then sets the private mLastSrvView field to null and returns. The loop
        // runs for i = 1 to 4, so there are at most four attempts; any exception, such as a
        // missing method or field, is printed and the next attempt starts.
        if (destContext == null) {
            return;
        }

        // 最多尝试4次，成功清除mLastSrvView后返回
        int i = 0;
        while (++i != 5) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    Method windowDismissed = InputMethodManager.class.getMethod("windowDismissed", IBinder.class);
                    if (windowDismissed != null) {
                        windowDismissed.invoke(inputMethodManager, destContext.getWindow().getDecorView().getWindowToken());
                    }
                    Field lastSrvView = InputMethodManager.class.getDeclaredField("mLastSrvView");
                    if (lastSrvView != null) {
                        lastSrvView.setAccessible(true);
                        lastSrvView.set(inputMethodManager, null);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
