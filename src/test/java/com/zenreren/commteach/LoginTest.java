package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.SchoolServer;

/**
 * Server setup and login against the school server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String HOME = "com.zenreren.cpk12.index.activitys.RainHomeActivity";

    @Test
    public void typingTheServersAddressSavesItAndReturnsToLogin() {
        AppDriver app = AppDriver.launchAgain();
        app.setServer("127.0.0.1:" + SchoolServer.DEFAULT_PORT);
        app.waitFor(LoginActivity.class);
        assertEquals(SchoolServer.start().url(), new AddressOperater(RuntimeEnvironment.getApplication()).getBaseAddress());
    }

    @Test
    public void aTeacherLogsInAndTheHomeStarts() {
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        app.waitFor(() -> app.absent.contains(HOME), "the home");
        assertEquals("t1001", CurrentUser.UserID);
        assertEquals(1, CurrentUser.UserType);
        assertEquals("王明", CurrentUser.UserName);
    }

    @Test
    public void aStudentLogsInAndTheHomeStarts() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.waitFor(() -> app.absent.contains(HOME), "the home");
        assertEquals(2, CurrentUser.UserType);
        assertEquals("七年级(1)班", CurrentUser.GroupName);
        app.platform();
        assertEquals(SchoolServer.start().url() + "rain/", PlatformUrlUtils.getRainUrl());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        AppDriver app = AppDriver.loginAs("s2001", "wrong1234");
        app.waitForToast(RuntimeEnvironment.getApplication().getString(com.zenreren.cpbase.authentication.R.string.authentication_login_fail_password_error));
        assertTrue(app.activity() instanceof LoginActivity);
    }
}
