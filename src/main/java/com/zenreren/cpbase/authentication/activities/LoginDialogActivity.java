/*
 * Runs a login form in an activity styled as a dialog. onCreate must call init() before the
 * metadata block and dealShow(), because both use views that init() looks up. Input from
 * dealLoginEvent is checked, the password is hashed with EncryptUtil.reverseMD5, and LoginTask
 * sends it on a worker thread through LoginOperate.loginReWrite to the address stored in
 * FileManager. The task's "code:msg" reply picks a toast, or on success fires the TokenManager
 * login callback. failCount is shared by the local and server checks, and from three failures on
 * it shows the verification-code row. A global layout listener resizes and scrolls the ScrollView
 * when the soft keyboard appears.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.StatusBarUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;

public class LoginDialogActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvLoginIcon;
    private EditText etAccount;
    private EditText etPassword;
    private TextView btnLogin;
    private LinearLayout llVerify;
    private LoginOperate operate;
    private ProDialog proDialog;
    /**
     * Counts local password-format failures and server replies 2 and 3. Nothing in this class
     * lowers it, so once it reaches 3 the verification row appears on every later attempt.
     */
    private int failCount;
    private VerifyCodeView verifyView;
    private String verifyCode;
    private EditText etVerifyCode;
    private LinearLayout llThird;
    private LinearLayout llQQ;
    private LinearLayout llWechat;
    private LinearLayout llWeibo;
    private FileManager fileManager;
    /**
     * True when a saved account is pre-filled and locked by dealShow; dealLoginEvent then skips
     * the account checks.
     */
    private boolean isAccountExit = true;
    /**
     * Set only by a server success reply, so exit() knows whether to fire the exit callback.
     */
    private boolean isLoginSuccess = false;
    private boolean isExit = true; //是否显示退出按钮，否则显示取消按钮
    private TextView tv_authentication_exit;
    private ViewGroup.LayoutParams vlp;
    private Rect rect;
    private TextView tvloginDialogTitle;
    /**
     * Last usable height seen by the layout listener; the ScrollView is resized only when this
     * value changes.
     */
    private int visibleHeightPrevious = 0;
    private boolean isSoftKeyBoardVisible = false;
    private LinearLayout ll_pwdFindText;
    private LinearLayout ll_serverset;
    private ScrollView sv_authentication_content;
    /**
     * Extra scroll distance, in pixels, added the first time the verification row appears so that
     * it and the login button stay visible.
     */
    private int ll_verifycode_hei = 0;
    /**
     * Read and then cleared by the next layout pass, so the extra ll_verifycode_hei scroll is
     * applied only once.
     */
    private boolean isShowVerifyCode = false; //是否刚显示验证码
    private ImageView iv_activity_authentication_login_delete;
    private LinearLayout mLlLoginIconBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.authentication_activity_login);
        ll_pwdFindText = findViewById(R.id.ll_pwdFindText);
        ll_serverset = findViewById(R.id.ll_serverset);
        iv_activity_authentication_login_delete = findViewById(R.id.iv_activity_authentication_login_delete);
        iv_activity_authentication_login_delete.setVisibility(View.INVISIBLE);
        ll_serverset.setVisibility(View.GONE);
        ll_pwdFindText.setVisibility(View.GONE);

        StatusBarUtil.setTransparentForWindow(LoginDialogActivity.this);

        // Read before init(), which picks the exit or cancel label from it.
        isExit = getIntent().getBooleanExtra("isShowExit", true);

        //初始化
        init();

        try {
            ApplicationInfo applicationInfo = null;
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            // Optional manifest meta-data that sets the header text and picks the logo. A value
            // with a "+" suffix is trimmed to its first part before display.
            String title = applicationInfo.metaData.getString("MainPageTitle");
            tvloginDialogTitle = findViewById(R.id.tv_authentication_MainPagetitle);
            if (!TextUtils.isEmpty(title)) {

                if (title.equalsIgnoreCase("智能考试辅导")) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ic_login_logo_back);
                    getApplication().getPackageName();

                } else if (title.equalsIgnoreCase("人工智能考试")) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ic_logo_logo_ai_exam);
                } else if (title.contains("AI考试复习")) {

                    // For a title such as "X+T", the part before "+" becomes the shown title and
                    // "T" picks the teacher logo. "S", any other suffix, or no "+" at all gives
                    // the default review logo.
                    String[] split = title.split("\\+");
                    if (split.length == 1) {
                        mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                    } else {
                        title = split[0];
                        String type = split[1];
                        if (type.equalsIgnoreCase("S")) {
                            mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                        } else if (type.equalsIgnoreCase("T")) {
                            mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review_teacher);
                        } else {
                            mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                        }
                    }

                } else if (title.equalsIgnoreCase("AI考试辅导")) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ai_exam_coach);
                } else if (title.contains("蓝鸽远程会议")) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_logo_remote_metting);
                } else if (title.contains("智慧课堂")) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_logo_wisdom_classroom);
                }

                // Runs after the title checks, so these two package names replace whatever logo
                // the title chose.
                String packageName = getApplication().getPackageName();
                if (packageName.equalsIgnoreCase("com.zenreren.aiLessonPreparatio")) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_ic_logo_ai);
                } else if (packageName.equalsIgnoreCase("com.zenreren.commteach")) {
                    mIvLoginIcon.setBackgroundResource(R.drawable.authentication_com_teach);
                }

                tvloginDialogTitle.setText(title);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must exist before recomputeAndAutoScroll registers its listener, which writes the
        // visible frame into it.
        rect = new Rect();
        // For example, at density 2.0 this is 65 * 2.0 + 0.5 = 130.5, truncated to 130 px.
        ll_verifycode_hei = dip2px(LoginDialogActivity.this, 65);

        recomputeAndAutoScroll(sv_authentication_content, btnLogin);

        dealShow();
    }

    /**
     * Converts dp to pixels. Adding 0.5 before the int cast rounds positive results to the nearest
     * pixel: 65 dp at density 3.0 gives 195.5, which becomes 195.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {
        //返回键与退出按钮相同 => exit
        exit();
    }

    /**
     * Adds a listener that runs on each global layout pass. It shrinks the root ScrollView to the
     * usable height while the keyboard is up, restores it afterwards, and scrolls so the given
     * view sits above the visible bottom.
     */
    public void recomputeAndAutoScroll(final ScrollView rootView, final View scrollView) {
        if (rootView == null || scrollView == null) {
            return;
        }

        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);//得到可视区域
                int usableHeightNow = computeUsableHeight(rootView);
                if (usableHeightNow != visibleHeightPrevious) {
                    int rootHeight = rootView.getRootView().getHeight();
                    int heightDifference = rootHeight - usableHeightNow;
                    // A gap of more than a quarter of the root height is taken as the keyboard
                    // being open. Example: root 2000 and usable 1100 give a gap of 900, which is
                    // over 500, so the height becomes 1100.
                    if (heightDifference > (rootHeight / 4)) {
                        // keyboard probably just became visible
                        isSoftKeyBoardVisible = true;
                        vlp.height = usableHeightNow;
                    } else {
                        // keyboard probably just became hidden
                        isSoftKeyBoardVisible = false;
                        vlp.height = rootHeight;
                    }
                    // Applies the changed vlp height; recording visibleHeightPrevious afterwards
                    // stops the next pass from resizing again for the same height.
                    rootView.requestLayout();
                    visibleHeightPrevious = usableHeightNow;
                }


                final int[] location = new int[2];
                scrollView.getLocationOnScreen(location);

                // Scrolls whenever the keyboard is up or the view's top lies below the visible
                // frame, which happens on every layout pass that meets this test.
                if (isSoftKeyBoardVisible || location[1] > rect.bottom) {

                    if (isShowVerifyCode) {
                        // Target Y is the view's screen top minus the frame bottom, plus its
                        // height, the frame top and a 50 px margin. Example: 1500 - 1100 + 120 +
                        // 60 + 50 = 630, plus ll_verifycode_hei right after the verify row
                        // appears.
                        rootView.smoothScrollTo(0,
                                location[1]
                                        - rect.bottom + scrollView.getHeight()
                                        + rect.top + 50 + ll_verifycode_hei);
                        isShowVerifyCode = false;
                    } else {
                        rootView.smoothScrollTo(0,
                                location[1]
                                        - rect.bottom + scrollView.getHeight()
                                        + rect.top + 50);
                    }

                }

            }

        });
        // Taken after the listener is added but before any layout pass can run the callback, so
        // vlp is set by the time onGlobalLayout uses it.
        vlp = rootView.getLayoutParams();
    }

    /**
     * Returns the height that content can use. From API 19 it adds the decor frame's top offset
     * (the status bar) to the view's visible frame height. Example: top 72 and frame 72..1100 give
     * 72 + 1028 = 1100; older versions return 1028.
     */
    private int computeUsableHeight(View contentView) {
        Rect r = new Rect();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        int taskBarHeight = r.top;// 获取状态栏高度

        Rect r1 = new Rect();
        contentView.getWindowVisibleDisplayFrame(r1);// 可见区域

        if (Build.VERSION.SDK_INT >= 19) {
            return taskBarHeight + (r1.bottom - r1.top);
        } else {
            return r1.bottom - r1.top;
        }
    }

    private void init() {
        sv_authentication_content = findViewById(R.id.sv_authentication_content);
        etAccount = findViewById(R.id.userNameText);
        etPassword = findViewById(R.id.passwordText);
        llVerify = findViewById(R.id.ll_authentication__dialog_Verify);
        verifyView = findViewById(R.id.verifyView__authentication);
        etVerifyCode = findViewById(R.id.edtTxtVerifyCode);
        llThird = findViewById(R.id.ll_authentication_Third);
        llQQ = findViewById(R.id.llQQ);
        llWechat = findViewById(R.id.llWechat);
        llWeibo = findViewById(R.id.llWeibo);
        // Hides the server-settings and password-recovery links, along with their container rows
        // hidden in onCreate.
        findViewById(R.id.serverText).setVisibility(View.GONE);
        findViewById(R.id.pwdFindText).setVisibility(View.GONE);
        verifyView.setOnClickListener(LoginDialogActivity.this);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(LoginDialogActivity.this);
        // A tap on the background layout only hides the keyboard (see onClick).
        findViewById(R.id.linearlayout_authentication).setOnClickListener(LoginDialogActivity.this);

        tv_authentication_exit = findViewById(R.id.tv_authentication_exit);
        tv_authentication_exit.setVisibility(View.VISIBLE);
        tv_authentication_exit.setOnClickListener(LoginDialogActivity.this);
        if (isExit) {
            tv_authentication_exit.setText(R.string.authentication_login_dialog_exit);
        } else {
            tv_authentication_exit.setText(R.string.authentication_cancel);
        }
        operate = new LoginOperate(this);

        mIvLoginIcon = findViewById(R.id.iv_login_icon);
        mLlLoginIconBg = findViewById(R.id.ll_login_icon_bg);

    }

    /**
     * Picks the account mode from stored data. A known third-party type shows its login row. An
     * unknown type clears third and requires typed account entry. With no third-party type, a
     * saved account is filled in and locked.
     */
    private void dealShow() {
        fileManager = FileManager.getInstence();
        third = fileManager.getLoginThird();
        if (!TextUtils.isEmpty(third)) {
            llThird.setVisibility(View.VISIBLE);
            llQQ.setVisibility(View.VISIBLE);
            if (third.equals("QQ")) { // 绑定QQ第三方账号登录
                llQQ.setVisibility(View.VISIBLE);
            } else if (third.equals("Wechat")) { // 微信第三方账号登录
                llWechat.setVisibility(View.VISIBLE);
            } else if (third.equals("SinaWeibo")) { // 微博第三方账号登录
                llWeibo.setVisibility(View.VISIBLE);
            } else {
                llThird.setVisibility(View.GONE);
                third = "";
                etAccount.setVisibility(View.VISIBLE);
                isAccountExit = false;
            }
        } else if (!TextUtils.isEmpty(fileManager.getAccount())) {
            isAccountExit = true;
            etAccount.setText(fileManager.getAccount());
            etAccount.setEnabled(false);
        } else {
            isAccountExit = false;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the progress dialog so it is not left showing over a destroyed activity.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verifyView__authentication) {
            // Tapping the code image stores what getVertifyCode returns as the expected code,
            // which the input is compared against in dealLoginEvent.
            verifyCode = verifyView.getVertifyCode();
        } else if (id == R.id.btnLogin) {
            dealLoginEvent();
        } else if (id == R.id.linearlayout_authentication) {
            hideKeyboard();
        } else if (id == R.id.tv_authentication_exit) {
            exit();
        }
    }

    /**
     * 退出
     */
    private void exit() {
        // Finishes first, then fires the exit callback only when no login succeeded. Back presses
        // take the same path.
        finish();
        if (!isLoginSuccess) {
            //未登录成功，通知退出回调
            if (TokenManager.getInstance().getExitBack() != null) {
                TokenManager.getInstance().getExitBack().exit();
            }
        }
    }

    private String third;

    /**
     * Checks run in order: account (only when not pre-filled), password presence, password format,
     * server address, then the verification code when its row is shown. Each failure shows a toast
     * and returns before any network call.
     */
    private void dealLoginEvent() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (!isAccountExit) {
            if (TextUtils.isEmpty(account)) {
                toast(R.string.authentication_login_input_accountIsNull);
                return;
            }
            if (!StringUtil.checkUserAccount(account)) {
                toast(R.string.authentication_login_input_account_pattern);
                return;
            }
        }

        if (TextUtils.isEmpty(password)) {
            toast(R.string.authentication_login_input_passwordIsNull);
            return;
        }
        // A local format failure counts toward failCount like a server rejection. The third one
        // shows the verification row and takes a new expected code.
        if (!StringUtil.check6Pwd(password)) {
            toast(R.string.authentication_login_fail_password_error);
            failCount++;
            if (failCount >= 3) {
                llVerify.setVisibility(View.VISIBLE);
                verifyCode = verifyView.getVertifyCode();
                isShowVerifyCode = true;

            } else {
                llVerify.setVisibility(View.GONE);
                isShowVerifyCode = false;

            }
            return;
        }

        if (TextUtils.isEmpty(fileManager.getAddress())) {
            toast(R.string.authentication_serverset_server_not_set);
            return;
        }
        String md5Password = EncryptUtil.reverseMD5(password);
        if (llVerify.getVisibility() == View.VISIBLE) {
            String verifyCodeInput = etVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCodeInput)) {
                toast(R.string.authentication_login_verify_please_input);
                return;
            }

            // Compared ignoring case. A mismatch takes a new expected code and clears the input,
            // so each wrong guess needs a new code.
            if (!verifyCode.equalsIgnoreCase(verifyCodeInput)) {
                verifyCode = verifyView.getVertifyCode();
                etVerifyCode.setText("");
                toast(R.string.authentication_login_verify_error);
                return;
            }
            etVerifyCode.setText("");
            // The progress dialog is created once and shown again on later attempts; LoginTask
            // cancels it when the reply arrives.
            if (proDialog == null) {
                proDialog = ProDialog.show(LoginDialogActivity.this);
            } else {
                proDialog.show();
            }
            new LoginTask().execute(account, md5Password); // 执行异步任务 登录
        } else {
            if (proDialog == null) {
                proDialog = ProDialog.show(LoginDialogActivity.this);
            } else {
                proDialog.show();
            }
            new LoginTask().execute(account, md5Password); // 执行异步任务 登录
        }
    }


    /**
     * params[0] is the account and params[1] is the hashed password. doInBackground runs on a
     * worker thread, and onPostExecute runs back on the UI thread, where it changes views and
     * fields.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            System.out.println("===" + fileManager.getAddress() + "====" + params[0]);
            return operate.loginReWrite(
                    fileManager.getAddress(),
                    params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.cancel();
            }
            hideKeyboard();
            // The reply is parsed as "code:msg". For example, "3:null" gives code 3 and leaves msg
            // as the literal "null", without decoding. Only the text between the first and second
            // colon becomes msg.
            int code = Integer.valueOf(result.split(":")[0]);
            String msg = result.split(":")[1];
            if (!msg.equals("null")) {
                msg = StringUtil.decode(msg);
            }
            switch (code) {
                case -3: // 未设置地址
                    LoginDialogActivity.this
                            .toast(R.string.authentication_serverset_server_not_set);
                    break;
                case -2: //连接超时
                    LoginDialogActivity.this
                            .toast(R.string.authentication_network_timeout);
                    break;
                case -1: //无网络
                    LoginDialogActivity.this
                            .toast(R.string.authentication_network_no_network);
                    break;
                case 0: //服务器异常
                    LoginDialogActivity.this
                            .toast(R.string.authentication_network_error_checkserver);
                    break;
                case 1: // 登录成功
                    // Set before finishing so that exit() will not fire the exit callback for this
                    // activity.
                    isLoginSuccess = true;
                    LoginDialogActivity.this.finish(); // 登录成功，结束登录对话框

                    if (TokenManager.getInstance().getLoginBack() != null) {
                        TokenManager.getInstance().getLoginBack().loginSuccess();
                    }
                    break;
                case 2: // 账号不存在
                    LoginDialogActivity.this
                            .toast(R.string.authentication_login_fail_noaccount);
                    failCount++;
                    break;
                case 3: // 密码错误
                    LoginDialogActivity.this
                            .toast(R.string.authentication_login_fail_password_error);
                    failCount++;
                    break;
                case 4: // 其他地方登录
                    LoginDialogActivity.this
                            .toast(R.string.authentication_login_fail_login_other_location);
                    break;
                // For these codes the decoded server message is appended to the generic failure
                // text.
                case 5:
                case 6:
                case 7:
                case 8:
                    String tip = LoginDialogActivity.this.getResources()
                            .getString(R.string.authentication_login_failed);
                    toast(tip + msg); // 登录失败:+提示信息
                    break;
                default:
                    LoginDialogActivity.this
                            .toast(R.string.authentication_login_failed);
                    break;

            }
            hideKeyboard();
            // Runs after every reply, including success. Only codes 2 and 3 raise failCount here,
            // so other errors never bring up the verification row.
            if (failCount >= 3) {
                llVerify.setVisibility(View.VISIBLE);
                verifyCode = verifyView.getVertifyCode();
                isShowVerifyCode = true;

            } else {
                llVerify.setVisibility(View.GONE);
                isShowVerifyCode = false;
            }
        }

    }
}
