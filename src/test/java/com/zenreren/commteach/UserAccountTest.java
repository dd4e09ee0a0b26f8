/*
 * Runs the account settings, profile and security pages under Robolectric against SchoolServer.
 * Each test logs in through AppDriver and reaches the pages from the home's settings entry. Small
 * helpers read what a page shows: row() and clickRow() find profile rows by the label's string id,
 * state() reads a binding row, and homes() counts how often the home activity was started, which
 * tells a second login from the first. Several tests change the server behind the app, by signing
 * the same account in elsewhere or ending its session in the store, and then check how the pages
 * react.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.activity.AccountSettingActivity;
import com.zenreren.useraccount.bindthird.activitys.BindThirdActivity;
import com.zenreren.useraccount.nopassword.activitys.NonePasswordActivity;
import com.zenreren.useraccount.securitysetting.activities.EmailActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdModifyActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdQueActivity;
import com.zenreren.useraccount.securitysetting.activities.SafeActivity;
import com.zenreren.useraccount.userinfosetting.activities.OperateActivity;
import com.zenreren.useraccount.userinfosetting.activities.OtherUserInfoActivity;
import com.zenreren.useraccount.userinfosetting.activities.UserInfoActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.SchoolServer;
import standin.wechat.WeChatApp;

/**
 * Account settings, profile and security (useraccount), from a login and the homes' drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    @After
    public void closePages() {
        AppDriver.closeAll();
    }

    /**
     * Kept as a class name because homes() compares it with the names recorded in app.started.
     */
    private static final String HOME = "com.zenreren.cpk12.index.activitys.RainHomeActivity";
    /**
     * The action of the crop request the app sends outside; the avatar test finds it among
     * app.outside and answers it.
     */
    private static final String CROP = "com.android.camera.action.CROP";

    private static String text(int id) {
        // Resolves a string resource, so toast and label checks compare against exactly the text
        // the app shows, whatever the resource holds.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String base() {
        // The server address as the app's AddressOperater reports it; it is passed to
        // OtherUserInfoActivity as its address extra.
        return new AddressOperater(RuntimeEnvironment.getApplication()).getBaseAddress();
    }

    private static AppDriver home(String account, String password) {
        AppDriver app = AppDriver.loginAs(account, password);
        // Waits until the driver reports the home, so callers can click the drawer entries
        // straight away.
        app.waitFor(() -> app.atHome(), "the home");
        return app;
    }

    /** The home drawer's "settings" entry. */
    private static AppDriver settings(String account, String password) {
        AppDriver app = home(account, password);
        app.click(com.zenreren.commteach.R.id.index_account_setting);
        app.waitFor(AccountSettingActivity.class);
        return app;
    }

    private static long homes(AppDriver app) {
        // Counts starts of the home activity. After a logout and a new login it reaches 2, which
        // is how tests see that the second login arrived at the home.
        return app.started.stream().filter(HOME::equals).count();
    }

    private static String shown(AppDriver app, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The profile's row with this label, clicked. */
    private static void clickRow(AppDriver app, int label) {
        ListView list = app.view(R.id.lv_userinfo_userinfosetting);
        // Walks the adapter's items, including ones scrolled out of view, and matches on
        // InfoItem.getDesc(), the label's resource id; null items are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            InfoItem item = (InfoItem) list.getItemAtPosition(i);
            if (item != null && item.getDesc() == label) {
                // getChildAt takes an index among the visible children, so the first visible
                // position is subtracted. For example, item 5 with first visible position 3 is
                // child 2; a row off screen passes a null view.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                app.settle();
                return;
            }
        }
        // A missing label fails with the label's text, instead of the click silently doing
        // nothing.
        throw new AssertionError("no row " + text(label));
    }

    /** The text that the profile shows in the row with this label. */
    private static String row(AppDriver app, int label) {
        ListView list = app.view(R.id.lv_userinfo_userinfosetting);
        // Unlike clickRow, this looks only at the present child views and compares the shown label
        // text, skipping children whose llParent is hidden. Null means the row is not shown yet,
        // which keeps the callers' waits polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.llParent).isShown() && text(label).equals(((TextView) v.findViewById(R.id.tvDesc)).getText().toString())) {
                return ((TextView) v.findViewById(R.id.tvCenter)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theProfileShowsTheUserAndAnEditedSignShowsOnReturn() {
        AppDriver app = settings("t1001", "teach123");
        assertTrue(app.view(R.id.index_bind_tripartite_account_set).isShown());
        app.click(R.id.index_base_userinfo_set);
        app.waitFor(UserInfoActivity.class);
        app.waitFor(() -> "王明".equals(row(app, R.string.manager_person_name)), "the profile");
        assertEquals("七年级(1)班", row(app, R.string.manager_person_group_teacher));
        // The telephone row opens the edit page. A 5-digit entry must bring the telephone toast,
        // and the page stays open, so the back arrow is then pressed.
        clickRow(app, R.string.manager_person_telephone);
        app.waitFor(OperateActivity.class);
        app.type(R.id.editText, "12345");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_person_toast_telephone));
        app.click(R.id.ivActionBarLeft);
        app.waitFor(UserInfoActivity.class);
        clickRow(app, R.string.manager_person_sign);
        app.waitFor(OperateActivity.class);
        // An empty sign is rejected first; the valid sign is then typed on the same still-open
        // page.
        app.type(R.id.editText, "");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_person_taost_sign));
        app.type(R.id.editText, "学而不厌，诲人不倦");
        app.click(R.id.tvFinish);
        // The success toast is the sign label followed by the modify text, both resolved from
        // resources.
        app.waitForToast(text(R.string.manager_person_sign) + text(R.string.manager_person_toast_modify));
        app.waitFor(UserInfoActivity.class);
        app.waitFor(() -> "学而不厌，诲人不倦".equals(row(app, R.string.manager_person_sign)), "the new sign");
        // Leaving and reopening the profile must still show the new sign, so the value outlives
        // the page that edited it.
        app.click(R.id.ivActionBarLeft);
        app.click(R.id.index_base_userinfo_set);
        app.waitFor(() -> "学而不厌，诲人不倦".equals(row(app, R.string.manager_person_sign)), "the sign kept");
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndShownAsTheAvatar() throws IOException {
        AppDriver app = settings("t1001", "teach123");
        app.click(R.id.index_base_userinfo_set);
        app.waitFor(() -> row(app, R.string.manager_person_name) != null, "the profile");
        clickRow(app, R.string.manager_person_head);
        // tvPicChoose takes the gallery route, which the test answers with ACTION_PICK below.
        app.click(R.id.tvPicChoose);
        // the gallery: the user picks a picture
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 800, 600);
        // Plays the gallery's reply: RESULT_OK with the file's Uri as the data.
        app.answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        app.waitFor(() -> app.outside.stream().anyMatch(i -> CROP.equals(i.getAction())), "the crop screen");
        // the crop screen: a square of the asked size, written where the app asked
        Intent crop = app.asked(CROP);
        // The crop request must point at the picked file.
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a picture of the outputX by outputY size the app asked for to the
        // EXTRA_OUTPUT path and keeps its bytes. A missing size gives 0, and Bitmap.createBitmap
        // rejects a width or height of 0.
        byte[] cropped = Files.readAllBytes(picture(new File(out.getPath()), crop.getIntExtra("outputX", 0),
                crop.getIntExtra("outputY", 0)).toPath());
        app.answer(CROP, Activity.RESULT_OK, new Intent().setData(out));
        app.waitForToast(text(R.string.manager_safe_que_update_headimg_success));
        // the avatar row shows the picture as the server hands it out
        ListView list = app.view(R.id.lv_userinfo_userinfosetting);
        app.waitFor(() -> {
            // Row 0 is the avatar row. The wait passes only when its image is a bitmap that
            // Robolectric's shadow records as created from exactly the cropped bytes, so the file
            // that was uploaded is the one shown.
            Drawable d = ((ImageView) list.getChildAt(0).findViewById(R.id.ivHead)).getDrawable();
            return d instanceof BitmapDrawable
                    && Arrays.equals(cropped, Shadows.shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromBytes());
        }, "the uploaded photo");
    }

    /** A picture of one colour (red) as a JPEG file. */
    private static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Creates the parent folder first, since the crop output path is chosen by the app and its
        // folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; the file's bytes, not the bitmap, are what the avatar test
            // compares.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAndClass() {
        AppDriver app = home("t1001", "teach123");
        Personalset.token = CurrentUser.Token; // as each of Personalset's launchers does
        // The page is opened directly, with the server address and the other user's id as extras.
        app.open(new Intent(app.activity(), OtherUserInfoActivity.class).putExtra("address", base())
                .putExtra(OtherUserInfoActivity.FLAG_USERID, "s2001"));
        app.waitFor(() -> "李小雨".equals(shown(app, R.id.tv_accountset_otheruserinfo_name)), "the other profile");
        assertEquals("s2001", shown(app, R.id.tv_accountset_otheruserinfoID));
        assertEquals("七年级(1)班", shown(app, R.id.tv_accountset_otheruserinfoClassName));
    }

    @Test
    public void aChangedPasswordIsTheOneThatLogsInNext() {
        AppDriver app = settings("t1001", "teach123");
        app.click(R.id.index_login_password_set);
        app.waitFor(PwdModifyActivity.class);
        // The attempts follow the page's checks in order: empty old password, new and confirmation
        // differing, wrong old password, then success. Each rejected attempt leaves the page open,
        // so only the fields that change are retyped.
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_safe_pwd_toast_originpwd_null));
        app.type(R.id.pwdOld, "teach999");
        app.type(R.id.pwdNew, "newpass1");
        app.type(R.id.pwdAffaim, "newpass2");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_safe_pwd_toast_notequals));
        app.type(R.id.pwdAffaim, "newpass1");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_safe_pwd_toast_pwderror));
        app.type(R.id.pwdOld, "teach123");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_safe_pwd_toast_success));
        // the home, told of the change, logs out (RainTeacherHomeActivity.updateUserHead)
        app.waitFor(LoginActivity.class);
        app.login("t1001", "newpass1");
        // The new password must lead to a second start of the home under the same user id.
        app.waitFor(() -> homes(app) == 2, "the home again");
        assertEquals("t1001", CurrentUser.UserID);
    }

    @Test
    public void aSecurityQuestionChosenHereRecoversThePassword() {
        AppDriver app = settings("s2002", "study456");
        app.click(R.id.index_encrypted_question_set);
        app.waitFor(PwdQueActivity.class);
        // The right action-bar button starts adding a question. The picker can appear in the page
        // or in a dialog, so the wait accepts either.
        app.click(R.id.tvActionBarRight);
        app.click(R.id.ivChoice);
        app.waitFor(() -> app.activity().findViewById(R.id.pv_manager_safe_dialog_choosequestion) != null
                || ShadowDialog.getLatestDialog().findViewById(R.id.pv_manager_safe_dialog_choosequestion) != null, "the system questions");
        // Confirming the picker fills etFirst with the chosen system question, which is checked by
        // its text.
        app.click(R.id.tvSure);
        assertEquals("您最喜欢的颜色是？", shown(app, R.id.etFirst));
        app.type(R.id.etSecond, "红色");
        // A wrong login password is refused with its own toast before the right one saves the
        // question.
        app.type(R.id.etVerifyIdentity, "study999");
        app.click(R.id.tvSure);
        app.waitForToast("登录密码回答错误！");
        app.type(R.id.etVerifyIdentity, "study456");
        app.click(R.id.tvSure);
        app.waitForToast(text(R.string.manager_safe_que_toast_add_success));
        assertEquals("您最喜欢的颜色是？", shown(app, R.id.tvQueCon));
        app.click(R.id.ivActionBarLeft);
        // After logout, the find-password flow for the same account must ask that question and
        // accept the answer, reaching the new-password field.
        StudyPages.logOut(app);
        app.click(com.zenreren.cpbase.authentication.R.id.pwdFindText);
        app.waitFor(FindPwdActivity.class);
        app.type(com.zenreren.cpbase.authentication.R.id.et_authentication__dialog_Account, "s2002");
        app.click(com.zenreren.cpbase.authentication.R.id.btnNext);
        app.waitFor(() -> app.activity().findViewById(com.zenreren.cpbase.authentication.R.id.etAnswer) != null, "the question");
        app.type(com.zenreren.cpbase.authentication.R.id.etAnswer, "红色");
        app.click(com.zenreren.cpbase.authentication.R.id.btnNext);
        app.waitFor(() -> app.activity().findViewById(com.zenreren.cpbase.authentication.R.id.etNewPwd) != null, "the new password");
    }

    @Test
    public void theSecurityEmailIsCheckedAndChangedOnTheSecurityPage() {
        AppDriver app = settings("t1001", "teach123");
        app.click(R.id.index_account_safe_set);
        app.waitFor(SafeActivity.class);
        // The page shows the stored address masked, and the wait compares against the masked form.
        app.waitFor(() -> "wan****@yuhua.school.example".equals(shown(app, R.id.tvEmail)), "the e-mail");
        app.click(R.id.llEmail);
        app.waitFor(EmailActivity.class);
        // An old address without a full domain is rejected as malformed. A well-formed but
        // different one fails, and only the stored address succeeds.
        app.type(R.id.etOldEmail, "wangming@yuhua");
        app.type(R.id.etNewEmail, "wm@yuhua.school.example");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_safe_email_old) + text(R.string.manager_safe_email_toast_type));
        app.type(R.id.etOldEmail, "wangming@other.example");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_safe_email_toast_fail));
        app.type(R.id.etOldEmail, "wangming@yuhua.school.example");
        app.click(R.id.tvFinish);
        app.waitForToast(text(R.string.manager_safe_email_toast_success));
        app.waitFor(SafeActivity.class);
        // Back on the security page, the new address must show in its masked form.
        app.waitFor(() -> "w****@yuhua.school.example".equals(shown(app, R.id.tvEmail)), "the new e-mail");
    }

    @Test
    public void aDeviceBoundInTheSettingsLogsInWithoutPassword() throws Exception {
        AppDriver app = settings("t1001", "teach123");
        app.click(R.id.index_no_password_set);
        app.waitFor(NonePasswordActivity.class);
        // This device starts unbound, so the button offers binding.
        app.waitFor(() -> "绑定本机".equals(shown(app, R.id.tv_bind_current_device)), "this device's state");
        RecyclerView others = app.view(R.id.recyler_no_current_device);
        assertEquals("MatePad 11", ((TextView) others.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        app.click(R.id.tv_bind_current_device);
        app.waitForToast("设备绑定成功！");
        // After binding, the same button offers unbinding instead.
        assertEquals("解除绑定", shown(app, R.id.tv_bind_current_device));
        others.getChildAt(0).findViewById(R.id.tv_unbind_account).performClick();
        app.waitForToast("解绑成功！");
        // After the first other device is unbound, the other-devices section must be hidden.
        assertFalse(app.view(R.id.ll_other_device).isShown());
        app.click(R.id.ivActionBarLeft);
        StudyPages.logOut(app);
        // Once this device is bound, the login page after logout must offer password-free login.
        app.waitFor(() -> app.view(com.zenreren.cpbase.authentication.R.id.ll_no_password).isShown(), "password-free login");
        app.click(com.zenreren.cpbase.authentication.R.id.ll_no_password);
        // The confirmation names the account bound to the device before logging in.
        assertEquals("您确定以 \"王明\" 的身份免密码登录吗？", shown(app, com.zenreren.cpbase.authentication.R.id.tv_message));
        app.click(com.zenreren.cpbase.authentication.R.id.tv_sure);
        app.waitFor(() -> homes(app) == 2, "the home without password");
        assertEquals("t1001", CurrentUser.UserID);
        // the session ends on the server: logging in again from the stored device says it worked
        SchoolServer.start().store.signOut(SchoolServer.start().store.find("users", "UserID", "t1001"));
        // reLoginReWrite runs on its own thread in a FutureTask, so the test thread can keep
        // polling isDone through waitFor until it finishes.
        FutureTask<String> again = new FutureTask<>(() -> new LoginOperate(app.activity()).reLoginReWrite());
        new Thread(again).start();
        app.waitFor(again::isDone, "the login again");
        // The result string is compared as a whole.
        assertEquals("1:null", again.get());
    }

    @Test
    public void aDeviceBoundToAnotherAccountIsRefused() {
        AppDriver app = settings("t1001", "teach123");
        app.click(R.id.index_no_password_set);
        app.waitFor(() -> "绑定本机".equals(shown(app, R.id.tv_bind_current_device)), "this device's state");
        // t1001 binds this device and then logs out; the binding stays on the server.
        app.click(R.id.tv_bind_current_device);
        app.waitForToast("设备绑定成功！");
        app.click(R.id.ivActionBarLeft);
        StudyPages.logOut(app);
        app.login("s2001", "study123");
        app.waitFor(() -> homes(app) == 2 && app.atHome(), "the home");
        app.click(com.zenreren.commteach.R.id.index_account_setting);
        app.waitFor(AccountSettingActivity.class);
        app.click(R.id.index_no_password_set);
        app.waitFor(() -> "绑定本机".equals(shown(app, R.id.tv_bind_current_device)), "this device's state");
        app.click(R.id.tv_bind_current_device);
        // s2001 tries to bind the same device and must get the refusal toast for a device bound to
        // another account.
        app.waitForToast("该设备已绑定其他账号!");
    }

    @Test
    public void qqAndWeChatAreBoundAndUnboundOnTheBindingPage() {
        AppDriver app = settings("t1001", "teach123");
        app.click(R.id.index_bind_tripartite_account_set);
        app.waitFor(BindThirdActivity.class);
        RecyclerView rows = app.view(R.id.third_recycler);
        // Waits until row 1 shows unbound, so both rows exist before either is tapped.
        app.waitFor(() -> "未绑定".equals(state(rows, 1)), "the accounts");
        rows.getChildAt(0).performClick();
        // Without the row 0 client installed, tapping row 0 only gives a toast.
        app.waitForToast("您尚未安装微信客户端，无法使用微信绑定功能");
        rows.getChildAt(1).performClick();
        // Tapping row 1 binds at once, and the row shows the bound state with the account's name.
        app.waitFor(() -> "已绑定 QQ Stand-in User".equals(state(rows, 1)), "QQ bound");
        unbind(app, rows, 1);
        app.waitFor(() -> "未绑定".equals(state(rows, 1)), "QQ unbound");

        // with WeChat installed, WeChat's answer comes back to this page, which binds its user
        AppDriver.installWeChat();
        // With the client installed, the reply returns to this page; settle lets that return
        // happen before the wait checks the page and row 0.
        rows.getChildAt(0).performClick();
        app.settle();
        app.waitFor(() -> app.activity() instanceof BindThirdActivity && state(rows, 0).startsWith("已绑定"), "WeChat bound");
        // The server must now list the client's open id among the user's OpenBinds.
        assertTrue(SchoolServer.start().store.find("users", "UserID", "t1001").array("OpenBinds").toString()
                .contains(WeChatApp.STANDIN_OPENID));
        unbind(app, rows, 0);
        app.waitFor(() -> "未绑定".equals(state(rows, 0)), "WeChat unbound");
    }

    /** Taps a bound account's row and confirms the unbinding. */
    private static void unbind(AppDriver app, RecyclerView rows, int position) {
        rows.getChildAt(position).performClick();
        // The confirmation is the latest dialog shown. Its negative button is the one that
        // confirms the unbinding here, and the message is checked first so the wrong dialog is not
        // pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你是否要解除绑定?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The state shown on the binding page's row of the position, or null before the row shows. */
    static String state(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        // getChildAt gives null before the row is laid out, which lets waits poll this helper
        // without throwing.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_third_state)).getText().toString();
    }

    @Test
    public void aSessionEndedElsewhereLeadsFromTheProfileToTheReLoginDialog() throws IOException {
        AppDriver app = home("t1001", "teach123");
        // the home's token listeners (RainTeacherHomeActivity.initBaseData) open the dialog
        signInElsewhere("t1001", "teach123");
        app.click(com.zenreren.commteach.R.id.civ_user_head);
        app.waitFor(LoginDialogActivity.class);
        app.type(com.zenreren.cpbase.authentication.R.id.userNameText, "t1001");
        app.type(com.zenreren.cpbase.authentication.R.id.passwordText, "teach123");
        app.click(com.zenreren.cpbase.authentication.R.id.btnLogin);
        app.waitFor(UserInfoActivity.class);
        assertEquals(text(R.string.manager_token_invalid), shown(app, R.id.tv_userinfo_top_hint));
    }

    @Test
    public void aSessionEndedElsewhereAsksOnceForTheLoginOnTheSecurityPages() throws IOException {
        AppDriver app = settings("t1001", "teach123");
        // Each security page is checked after its own sign-in elsewhere, because the re-login in
        // between starts a fresh session.
        signInElsewhere("t1001", "teach123");
        app.click(R.id.index_account_safe_set);
        reLoginOnce(app, SafeActivity.class);
        app.click(R.id.ivActionBarLeft);
        app.waitFor(AccountSettingActivity.class);
        signInElsewhere("t1001", "teach123");
        app.click(R.id.index_encrypted_question_set);
        reLoginOnce(app, PwdQueActivity.class);
    }

    /** The page tells that the session ended and opens one re-login dialog, which leads back to it. */
    private static void reLoginOnce(AppDriver app, Class<? extends android.app.Activity> page) {
        // The toast comes before the dialog. After logging in, the same page must come back
        // instead of the home.
        app.waitForToast(text(R.string.manager_token_invalid));
        app.waitFor(LoginDialogActivity.class);
        app.type(com.zenreren.cpbase.authentication.R.id.userNameText, "t1001");
        app.type(com.zenreren.cpbase.authentication.R.id.passwordText, "teach123");
        app.click(com.zenreren.cpbase.authentication.R.id.btnLogin);
        app.waitFor(page);
    }

    /** The same account logs in on another device, which ends this device's session. */
    private static void signInElsewhere(String account, String password) throws IOException {
        // Calls the server's login URL directly with the account and EncryptUtil.reverseMD5 of the
        // password, joined by %7C, the URL-encoded form of '|'.
        String url = SchoolServer.start().url() + "UserMgr/Login/API/Login.ashx?method=Login&params="
                + account + "%7C" + EncryptUtil.reverseMD5(password);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Only a successful HTTP status is checked here; the ended session shows up later in
            // the app's own pages.
            assertTrue(r.isSuccessful());
        }
    }
}
