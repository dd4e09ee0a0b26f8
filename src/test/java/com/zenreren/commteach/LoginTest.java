/*
 * Drives the login pages of the app end to end under Robolectric against a local school server.
 * SchoolServer.start() supplies the address that each test expects the app to store. Each test
 * gets an AppDriver from launchAgain, loginAs or relaunch, acts on views by id or text, and waits
 * for a page, a toast or a condition before asserting. Server-side state is read and changed
 * through the server's store, and call and signInElsewhere act as another device would.
 * CurrentUser's static fields are read as the result of each login, and closePages runs after
 * every test.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.activity.TchMainFrameActivity;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.activities.LoginSettingActivity;
import com.zenreren.cpbase.authentication.activities.LoginThirdActivity;
import com.zenreren.cpbase.authentication.activities.SelectAllSchoolActivity;
import com.zenreren.cpbase.authentication.activities.register.PrimaryTeaStuActivity;
import com.zenreren.cpbase.authentication.activities.register.UniversityTeaStuActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.receiver.AuthenBroadCast;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.umengpush.MipushTestActivity;
import com.zenreren.useraccount.activity.AccountSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.scanner.CodeScanner;
import standin.wechat.WeChatApp;
import standin.server.SchoolServer;
import standin.server.Store;

/**
 * Server setup, login, re-login, password recovery, registration and third-party sign-in against
 * the school server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs after every test and hands the closing of the pages to AppDriver.closeAll.
     */
    @After
    public void closePages() {
        AppDriver.closeAll();
    }

    /**
     * Class name of the home page, placed in the push link of the invalid-token test between its
     * "%@%" separators.
     */
    private static final String HOME = "com.zenreren.cpk12.index.activitys.RainHomeActivity";

    /**
     * Resolves a string resource through the application, so toast checks compare against the
     * app's own wording rather than a copied literal.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Reads the address the app has saved, through a new AddressOperater each time; tests compare
     * it with the server's url(), or with "" when an address was refused.
     */
    private static String baseAddress() {
        return new AddressOperater(RuntimeEnvironment.getApplication()).getBaseAddress();
    }

    @Test
    public void typingTheServersAddressSavesItAndReturnsToLogin() {
        AppDriver app = AppDriver.launchAgain();
        // The address is typed as host and port with no scheme, yet the saved address must equal
        // url() in full, so the app has to add the scheme itself.
        app.setServer("127.0.0.1:" + SchoolServer.DEFAULT_PORT);
        app.waitFor(LoginActivity.class);
        assertEquals(SchoolServer.start().url(), baseAddress());
    }

    @Test
    public void anAddressWithNoLoginServerIsRefused() {
        AppDriver app = AppDriver.launchAgain();
        // No login server answers at this port, so the failure toast appears, the settings page
        // stays open and nothing is saved.
        app.setServer("127.0.0.1:9");
        app.waitForToast(text(R.string.authentication_serverset_fail));
        assertTrue(app.activity() instanceof LoginSettingActivity);
        assertEquals("", baseAddress());
    }

    @Test
    public void pickingASchoolFromTheListSetsItsAddress() {
        AppDriver app = AppDriver.launchAgain();
        app.waitFor(LoginSettingActivity.class);
        app.click(R.id.iv_type_select_school);
        app.waitFor(SelectAllSchoolActivity.class);
        RecyclerView list = app.view(R.id.recycler_school);
        // Waits until the adapter holds the three schools that the server lists; typing the key
        // then narrows the list to one, and the test asserts this at once after typing.
        app.waitFor(() -> list.getAdapter().getItemCount() == 3, "the school list");
        app.type(R.id.et_school_key, "雨花");
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand with 1080 by 2000 bounds, so that
        // findViewHolderForAdapterPosition(0) finds a holder to click instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor(LoginActivity.class);
        assertEquals(SchoolServer.start().url(), baseAddress());
    }

    @Test
    public void scanningTheServersCodeSetsItsAddress() {
        AppDriver app = AppDriver.launchAgain();
        app.waitFor(LoginSettingActivity.class);
        // Sets what the next scan returns; the finally block resets it to null even when the wait
        // fails, so later tests never get this code.
        CodeScanner.showCode("127.0.0.1:" + SchoolServer.DEFAULT_PORT);
        try {
            app.click(R.id.iv_type_scan_code);
            app.waitFor(LoginActivity.class);
        } finally {
            CodeScanner.showCode(null);
        }
        assertEquals(SchoolServer.start().url(), baseAddress());
    }

    @Test
    public void aTeacherLogsInAndTheHomeStarts() {
        // After the home shows, the static CurrentUser fields must carry the teacher's id, type 1
        // and name as the server returned them.
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals("t1001", CurrentUser.UserID);
        assertEquals(1, CurrentUser.UserType);
        assertEquals("王明", CurrentUser.UserName);
    }

    @Test
    public void aStudentLogsInTheSessionIsKeptAndTheTokenWatched() throws Exception {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals(2, CurrentUser.UserType);
        assertEquals("七年级(1)班", CurrentUser.GroupName);
        // the token service is handed to the system's job scheduler
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean watched = false;
        // Checks every pending job, and |= keeps the flag true once any job's service class ends
        // in TokenService.
        for (JobInfo job : jobs.getAllPendingJobs()) {
            watched |= job.getService().getClassName().endsWith("TokenService");
        }
        assertTrue("TokenService enqueued", watched);
        // the login broadcast reaches the manifest's receiver
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "loginSuccess".equals(i.getStringExtra(AuthenBroadCast.FLAG_ACTION))));
        // getReceiverInfo throws when the receiver isn't declared in the manifest, so this line
        // fails the test in that case before assertNotNull is reached.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getReceiverInfo(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), AuthenBroadCast.class), 0));
        // The rain address is derived from the saved server address with "rain/" appended.
        assertEquals(SchoolServer.start().url() + "rain/", PlatformUrlUtils.getRainUrl());
    }

    @Test
    public void loginMistakesGiveTheCodesMessages() {
        AppDriver app = AppDriver.launchAgain();
        app.setServer(SchoolServer.start().url().replace("http://", ""));
        app.waitFor(LoginActivity.class);
        // The three mistakes run in order on the same page: an empty password, an unknown account,
        // then a wrong password for a real one, each expecting its own resource message.
        app.login("s2001", "");
        app.waitForToast(text(R.string.authentication_login_input_passwordIsNull));
        app.login("nobody9", "study123");
        app.waitForToast(text(R.string.authentication_login_fail_noaccount));
        app.login("s2001", "wrong1234");
        app.waitForToast(text(R.string.authentication_login_fail_password_error));
        assertTrue(app.activity() instanceof LoginActivity);
        assertTrue(app.absent.isEmpty());
    }

    @Test
    public void aLaterStartWithAValidTokenOpensTheHome() {
        // The home is not awaited here, since the condition is true from the start; only the
        // relaunch below is checked.
        AppDriver.loginAs("s2001", "study123").waitFor(() -> true, "");
        // On the next start the kept session should lead straight to the home and restore
        // CurrentUser.
        AppDriver again = AppDriver.relaunch();
        again.waitFor(again::atHome, "the home");
        assertEquals("s2001", CurrentUser.UserID);
    }

    @Test
    public void aLaterStartAfterThePasswordWasResetElsewhereGoesToLogin() throws Exception {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.waitFor(() -> app.atHome(), "the home");
        // the password is reset from another device: the session ends and the kept password no longer works
        String qa = com.zenreren.cpk12.baselibrary.utils.EncryptUtil.EncryptCode("UserMgr_Login", "您最喜欢的颜色是？") + ","
                + com.zenreren.cpk12.baselibrary.utils.EncryptUtil.EncryptCode("UserMgr_Login", "蓝色");
        // ResetPwd takes the account, the MD5 of the new password, an address and the encrypted
        // question and answer, joined by "|".
        call("ResetPwd", "s2001|" + com.zenreren.cpk12.baselibrary.utils.EncryptUtil.MD5("other999") + "|10.0.0.2|" + qa);
        // The relaunch must end on the login page with the password-error toast, because the kept
        // password no longer matches.
        AppDriver again = AppDriver.relaunch();
        again.waitFor(() -> again.pages().contains(LoginActivity.class), "login");
        again.waitForToast(text(R.string.authentication_login_fail_password_error));
        assertTrue(again.absent.isEmpty());
    }

    @Test
    public void aPushOpenedWithAnInvalidTokenAsksToLogInAgain() throws Exception {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.waitFor(() -> app.atHome(), "the home");
        // Logging in again from another device replaces the session, so the token this app holds
        // is no longer valid.
        signInElsewhere("s2001", "study123");
        // The push body's AndroidLink joins the package, the home class and a trailing "1" with
        // "%@%"; opening it with the stale token should bring up the login dialog.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MipushTestActivity.class)
                .putExtra("body", "{\"extra\":{\"AndroidLink\":\"com.zenreren.commteach%@%" + HOME + "%@%1\"}}");
        app.open(push);
        app.waitFor(LoginDialogActivity.class);
        app.type(R.id.userNameText, "s2001");
        app.type(R.id.passwordText, "study123");
        app.click(R.id.btnLogin);
        // Waits for the dialog to close, and CurrentUser must then hold the account typed into it.
        app.waitFor(() -> !(app.activity() instanceof LoginDialogActivity), "the dialog to close");
        assertEquals("s2001", CurrentUser.UserID);
    }

    @Test
    public void aForgottenPasswordIsResetByTheSecurityQuestion() {
        AppDriver app = AppDriver.launchAgain();
        app.setServer(SchoolServer.start().url().replace("http://", ""));
        app.waitFor(LoginActivity.class);
        // The find-password link may not be shown right away, so the test waits for it before
        // clicking.
        app.waitFor(() -> app.view(R.id.pwdFindText).isShown(), "the find-password link");
        app.click(R.id.pwdFindText);
        app.waitFor(FindPwdActivity.class);
        // An unknown account is refused first, then an account with no security question, before
        // the account that has one reaches the question page.
        app.type(R.id.et_authentication__dialog_Account, "nobody9");
        app.click(R.id.btnNext);
        app.waitForToast(text(R.string.authentication_login_find_canot_use_type));
        // an account without a security question
        app.type(R.id.et_authentication__dialog_Account, "s2002");
        app.click(R.id.btnNext);
        app.waitForToast(text(R.string.authentication_login_find_cant_use));
        app.type(R.id.et_authentication__dialog_Account, "s2001");
        app.click(R.id.btnNext);
        app.waitFor(() -> app.activity().findViewById(R.id.etAnswer) != null, "the question");
        // A wrong answer must give its error and leave the question page open, so the right answer
        // can be typed into the same field.
        app.type(R.id.etAnswer, "绿色");
        app.click(R.id.btnNext);
        app.waitForToast(text(R.string.authentication_login_find_answer_error));
        app.type(R.id.etAnswer, "蓝色");
        app.click(R.id.btnNext);
        app.waitFor(() -> app.activity().findViewById(R.id.etNewPwd) != null, "the new password");
        app.type(R.id.etNewPwd, "newpass88");
        app.type(R.id.etConfirmPwd, "newpass88");
        app.click(R.id.btnFinish);
        app.waitFor(LoginActivity.class);
        // Logging in with the new password proves the server saved it.
        app.login("s2001", "newpass88");
        app.waitFor(() -> app.atHome(), "the home");
    }

    @Test
    public void aNewStudentRegistersAndLogsIn() throws Exception {
        AppDriver app = AppDriver.launchAgain();
        app.setServer(SchoolServer.start().url().replace("http://", ""));
        app.waitFor(LoginActivity.class);
        app.waitFor(() -> app.view(R.id.ll_account_register).isShown(), "the register link");
        app.click(R.id.ll_account_register);
        app.waitFor(PrimaryTeaStuActivity.class);
        // Chooses the student role and confirms it before the student form appears.
        app.clickText("学生");
        app.clickText("确定");
        app.waitFor(() -> app.activity().findViewById(R.id.et_student_id) != null, "the student form");
        // the grades come after the school list (whose row hides when there is one school) and their loading dialog
        app.waitFor(() -> !app.view(R.id.ll_school).isShown() && !(ShadowDialog.getLatestDialog() instanceof ProDialog
                && ShadowDialog.getLatestDialog().isShowing()), "the school's grades");
        // Each picker is opened and confirmed with the value it shows first.
        app.click(R.id.tv_grade);
        app.clickText("确定");
        app.click(R.id.tv_class);
        app.clickText("确定");
        app.type(R.id.et_student_id, "s3001");
        app.type(R.id.et_student_name, "陈新");
        app.type(R.id.et_student_password, "fresh123");
        app.type(R.id.et_student_sure_password, "fresh123");
        VerifyCodeView code = app.view(R.id.verify_code_view);
        // The verification code is read by reflection from the view's private mCode field, so the
        // typed code matches the one the view drew.
        Field shown = VerifyCodeView.class.getDeclaredField("mCode");
        shown.setAccessible(true);
        app.type(R.id.et_input_vertify, (String) shown.get(code));
        app.click(R.id.btn_register);
        // Success is shown by a literal toast rather than a resource, then the app returns to
        // login, where the new account must work and carry the class chosen above.
        app.waitForToast("注册成功！");
        app.waitFor(LoginActivity.class);
        app.login("s3001", "fresh123");
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals("七年级(1)班", CurrentUser.GroupName);
    }

    /** The university's register page, opened from the login screen of a new start. */
    private static UniversityTeaStuActivity universityRegister(AppDriver app) {
        // ProductUseRange is set to 1 on the school record before the server address is set, so
        // the register link opens UniversityTeaStuActivity instead of the primary page.
        SchoolServer.start().store.record("school").set("ProductUseRange", 1);
        app.setServer(SchoolServer.start().url().replace("http://", ""));
        app.waitFor(LoginActivity.class);
        app.waitFor(() -> app.view(R.id.ll_account_register).isShown(), "the register link");
        app.click(R.id.ll_account_register);
        // waitFor returns the page it waited for, typed as the university register activity.
        return app.waitFor(UniversityTeaStuActivity.class);
    }

    /** The tab's form that shows (the other, hidden, has views of the same ids). */
    private static View shownForm(UniversityTeaStuActivity page) {
        // Takes the first fragment that isn't hidden; get() throws if every fragment is hidden.
        return page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !f.isHidden()).findFirst().get().getView();
    }

    /** Types the account, name, password twice and the code shown, and taps register. */
    private static void register(View form, String account, String name) throws Exception {
        ((TextView) form.findViewById(R.id.et_student_id)).setText(account);
        ((TextView) form.findViewById(R.id.et_student_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_student_password)).setText("fresh123");
        ((TextView) form.findViewById(R.id.et_student_sure_password)).setText("fresh123");
        Field shown = VerifyCodeView.class.getDeclaredField("mCode");
        shown.setAccessible(true);
        ((TextView) form.findViewById(R.id.et_input_vertify)).setText((String) shown.get(form.findViewById(R.id.verify_code_view)));
        // The click is made on the form's own button, so the hidden tab's register button is never
        // pressed.
        form.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void aUniversityStudentRegistersAndLogsIn() throws Exception {
        AppDriver app = AppDriver.launchAgain();
        UniversityTeaStuActivity page = universityRegister(app);
        // Switches to the student tab before the shown form is taken.
        app.click(R.id.tv_student);
        View form = shownForm(page);
        // The colleges load behind a ProDialog, so the pickers are used only after it has closed.
        app.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProDialog && ShadowDialog.getLatestDialog().isShowing()),
                "the university's colleges");
        // Opens the college, major, grade and class rows in that order and confirms the first
        // value of each picker.
        for (int row : new int[]{R.id.ll_college, R.id.ll_major, R.id.ll_grade, R.id.ll_class}) {
            form.findViewById(row).performClick();
            app.clickText("确定");
        }
        // The first value of each picker leads to this class name, which the home must later
        // report as GroupName.
        assertEquals("数学2026级1班", ((TextView) form.findViewById(R.id.tv_class)).getText().toString());
        register(form, "u4001", "周一帆");
        app.waitForToast("注册成功！");
        app.waitFor(LoginActivity.class);
        app.login("u4001", "fresh123");
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals("数学与统计学院", CurrentUser.CollegeName);
        assertEquals("数学2026级1班", CurrentUser.GroupName);

        // the university's teacher: the courses of the teaching classes, the first one's tiles, the switcher
        StudyPages.logInAs(app, "t1001", "teach123");
        assertEquals("数学提高", ((TextView) app.view(R.id.tv_subject)).getText().toString());
        assertTrue(StudyPages.count(app, com.zenreren.commteach.R.id.recycler_study_app) > 0);
        // Switches the subject, then opening the tile named here must open the teacher dashboard.
        StudyPages.subject(app, "数学基础");
        // the teacher's dashboard takes the university's classes and colleges
        StudyPages.tapRow(app, com.zenreren.commteach.R.id.recycler_study_app, "电子学案");
        app.waitFor(TchMainFrameActivity.class);
    }

    @Test
    public void aUniversityTeacherWhoseAccountIsTakenIsToldSoAndTheFormIsFreed() throws Exception {
        AppDriver app = AppDriver.launchAgain();
        UniversityTeaStuActivity page = universityRegister(app);
        View form = shownForm(page);
        RecyclerView subjects = form.findViewById(R.id.recycler_subject);
        // Waits until the subjects have loaded before picking, since the first row is clicked
        // directly below.
        app.waitFor(() -> subjects.getAdapter().getItemCount() > 0, "the subjects");
        form.findViewById(R.id.ll_courtyard).performClick();
        app.clickText("确定");
        form.findViewById(R.id.ll_scientific).performClick();
        app.clickText("确定");
        // Picks the first subject by clicking the radio button inside its row.
        subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_subject).performClick();
        // t1001 already exists on the server, so registering it must be refused with the
        // taken-account toast.
        register(form, "t1001", "吴老师");
        app.waitForToast("该账号已存在");
        // the form is free again for another account
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qqSignInOfAnUnboundAccountBindsItThenLogsIn() throws InterruptedException {
        // after another user's log-out
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        // Logs out the teacher first, so the QQ sign-in starts from the login page left after a
        // log-out.
        StudyPages.logOut(app);
        app.waitFor(() -> app.view(R.id.llQQ).isShown(), "the QQ button");
        app.click(R.id.llQQ);
        app.waitFor(LoginThirdActivity.class);
        app.type(R.id.edt_third_account, "s2002");
        app.type(R.id.edt_third_password, "study456");
        app.click(R.id.btn_third_bind);
        // the token that the binding signed in with, once the server has the binding
        Store.Row student = SchoolServer.start().store.find("users", "UserID", "s2002");
        // Polls the server's record every 20 ms for up to 15 seconds until it holds a binding; the
        // loop can also end on time with no binding.
        for (long end = System.currentTimeMillis() + 15000; student.array("OpenBinds").size() == 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // The token is read before the home shows, so it is the one the binding signed in with.
        String binding = CurrentUser.Token;
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals("s2002", CurrentUser.UserID);
        // the home goes on with that session, which the server still holds
        assertEquals(binding, CurrentUser.Token);
        // The server must still map that same token to s2002, so the home reuses the binding's
        // session.
        assertEquals("s2002", SchoolServer.start().store.userOfToken(binding).str("UserID"));
        app.click(com.zenreren.commteach.R.id.index_account_setting);
        app.waitFor(AccountSettingActivity.class);
    }

    @Test
    public void weiboSignInOfAnUnboundAccountBindsItThenLogsIn() {
        AppDriver app = AppDriver.launchAgain();
        app.setServer(SchoolServer.start().url().replace("http://", ""));
        app.waitFor(LoginActivity.class);
        app.waitFor(() -> app.view(R.id.llWeibo).isShown(), "the Weibo button");
        app.click(R.id.llWeibo);
        app.waitFor(LoginThirdActivity.class);
        // The binding page is opened with platType "2" for Weibo, and the server's binding must
        // record that type with the expected OpenID.
        assertEquals("2", app.activity().getIntent().getStringExtra("platType"));
        app.type(R.id.edt_third_account, "s2001");
        app.type(R.id.edt_third_password, "study123");
        app.click(R.id.btn_third_bind);
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals("s2001", CurrentUser.UserID);
        String binds = SchoolServer.start().store.find("users", "UserID", "s2001").array("OpenBinds").toString();
        assertTrue(binds, binds.contains("\"OpenID\":\"WB-UID-0001\"") && binds.contains("\"OpenType\":\"2\""));
        // the binding page of the account settings: Weibo's web API gave no nickname offline
        app.click(com.zenreren.commteach.R.id.index_account_setting);
        app.waitFor(AccountSettingActivity.class);
        app.click(com.zenreren.useraccount.R.id.index_bind_tripartite_account_set);
        RecyclerView rows = app.view(com.zenreren.useraccount.R.id.third_recycler);
        // Row 2 of the binding list belongs to Weibo; the wait ends once its state starts with the
        // bound text.
        app.waitFor(() -> UserAccountTest.state(rows, 2) != null && UserAccountTest.state(rows, 2).startsWith("已绑定"),
                "Weibo bound");
        // The exact state has nothing after the space, since no nickname was given.
        assertEquals("已绑定 ", UserAccountTest.state(rows, 2));
    }

    @Test
    public void weChatSignInNeedsTheWeChatAppThenBindsAnAccountOnceAndLogsIn() {
        AppDriver app = AppDriver.launchAgain();
        app.setServer(SchoolServer.start().url().replace("http://", ""));
        app.waitFor(LoginActivity.class);
        app.waitFor(() -> app.view(R.id.llWechat).isShown(), "the WeChat button");
        app.click(R.id.llWechat);
        // Without WeChat installed, the button only shows this toast and no binding page opens.
        app.waitForToast("您尚未安装微信客户端！无法使用微信绑定功能");

        // with WeChat installed, its user is not bound yet: the binding page, then the home
        AppDriver.installWeChat();
        app.click(R.id.llWechat);
        app.waitFor(LoginThirdActivity.class);
        // With WeChat installed, the binding page gets platType "4" and the openId given by the
        // WeChatApp constant.
        assertEquals("4", app.activity().getIntent().getStringExtra("platType"));
        assertEquals(WeChatApp.STANDIN_OPENID, app.activity().getIntent().getStringExtra("openId"));
        app.type(R.id.edt_third_account, "s2002");
        app.type(R.id.edt_third_password, "study456");
        app.click(R.id.btn_third_bind);
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals("s2002", CurrentUser.UserID);

        // once bound, WeChat logs in straight away
        StudyPages.logOut(app);
        app.waitFor(() -> app.view(R.id.llWechat).isShown(), "the WeChat button");
        app.click(R.id.llWechat);
        app.waitFor(() -> app.atHome(), "the home");
        assertEquals("s2002", CurrentUser.UserID);
    }

    /** The same account logs in on another device: the server keeps one session per account. */
    private static void signInElsewhere(String account, String password) throws Exception {
        // The password is passed through reverseMD5, and the other fields are fixed values joined
        // by "|".
        call("Login", account + "|" + com.zenreren.cpk12.baselibrary.utils.EncryptUtil.reverseMD5(password) + "|300|3|10.0.0.2|other|Android14");
    }

    /** A Login.ashx call from another device. */
    private static void call(String method, String params) throws Exception {
        // The params string is URL-encoded as UTF-8, and the response is asked for as JSON.
        String url = SchoolServer.start().url() + "UserMgr/Login/API/Login.ashx?method=" + method + "&params="
                + java.net.URLEncoder.encode(params, "UTF-8") + "&datatype=json";
        // Runs the request synchronously and closes the response without reading it; the status is
        // never checked.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
    }
}
