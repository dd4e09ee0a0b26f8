/*
 * Launches the app through AppDriver under Robolectric and checks what a first start and a later
 * start do. The tests read their results from the sp_first preferences, the notification service
 * and the dialogs Robolectric records. Each test makes its own launch, and closePages closes the
 * pages after every test. Only the last test writes the flags before launching, so that the start
 * counts as one where the guide was seen and the terms were agreed.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenreren.commteach.activitys.TmpActivity;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpk12.baselibrary.utils.NotificationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: the first-launch guide with its privacy agreement, and later starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closePages() {
        AppDriver.closeAll();
    }

    /**
     * The preferences that hold the start flags key_provicy_agree and key_first_login; the tests
     * read them after acting, and the last test writes them before launch.
     */
    private static SharedPreferences first() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_first", Context.MODE_PRIVATE);
    }

    @Test
    public void freshInstallShowsTheGuideWithItsPages() {
        AppDriver app = AppDriver.launch();
        assertTrue(app.activity() instanceof TmpActivity);
        ViewPager pager = app.view(R.id.tmp_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            // Switching without animation and then idling lets the pager build and lay out the
            // page before its child is read; the child's index is taken as the page's index.
            pager.setCurrentItem(page, false);
            AppDriver.idle();
            ImageView bg = pager.getChildAt(page).findViewById(R.id.iv_bg);
            assertNotNull("page " + page + " shows a picture", bg.getBackground());
        }
    }

    @Test
    public void agreeingToThePrivacyTermsStoresItAndInitialisesTheApp() {
        AppDriver app = AppDriver.launch();
        TextView title = app.view(R.id.tv_title);
        assertEquals("温馨提示", title.getText().toString());
        // tv_sure is the privacy dialog's agree button here.
        app.click(R.id.tv_sure);
        assertTrue(first().getBoolean("key_provicy_agree", false));
        // A notification channel with NotificationUtil.CHANNEL_ID is the test's sign that the
        // app's init ran after agreement.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("init() created the notification channel", nm.getNotificationChannel(NotificationUtil.CHANNEL_ID));
    }

    @Test
    public void refusingThePrivacyTermsSaysTheAppCannotBeUsed() {
        AppDriver app = AppDriver.launch();
        // Kept before the click, because refusing opens a second dialog, which then becomes the
        // latest one.
        Dialog privacy = ShadowDialog.getLatestDialog();
        app.click(R.id.tv_cancel);
        assertFalse(privacy.isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("若不同意，将无法使用教学雨平台App", message.getText().toString());
        // The default false means that a key that was never written also passes, so only a stored
        // agreement fails the test.
        assertFalse(first().getBoolean("key_provicy_agree", false));
    }

    @Test
    public void theGuidesEnterButtonOpensLogin() {
        AppDriver app = AppDriver.launch();
        // Agrees to the terms first, so that the guide is tested after agreement.
        app.click(R.id.tv_sure);
        ViewPager pager = app.view(R.id.tmp_view_pager);
        // The enter button is looked for on the third page, index 2.
        pager.setCurrentItem(2, false);
        AppDriver.idle();
        app.click(R.id.btn_enter);
        // The default true makes the test fail if tapping enter never writes the flag.
        assertFalse(first().getBoolean("key_first_login", true));
        assertEquals(LoginActivity.class, app.pages().get(0));
    }

    @Test
    public void aLaterStartWithoutLoginOpensLogin() {
        // commit writes at once, so both flags are stored before the launch reads them.
        first().edit().putBoolean("key_first_login", false).putBoolean("key_provicy_agree", true).commit();
        AppDriver app = AppDriver.launch();
        // Polls until LoginActivity is among the open pages, instead of checking once right after
        // launch.
        app.waitFor(() -> app.pages().contains(LoginActivity.class), "login");
    }
}
