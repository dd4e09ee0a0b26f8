/*
 * Drives push and the steward's WebSocket end to end against the SchoolServer test server: a
 * student logs in, the home stores the socket address and device token, and the tests run the
 * socket's enqueued job by hand to open the connection. The push service's beat count tells the
 * socket's state: the waits read 0 as registered, a rising count as heartbeats and -1 as closed.
 * The socket client is held in a static field of MyJobIntentService, so each test closes it
 * afterwards. Pushed notices are checked through the notification manager's shadow, the sticky
 * event and the activity that a tap opens.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.infocenter.activity.InformDetailActivity;
import com.zenreren.cpk12.umengpush.MipushTestActivity;
import com.zenreren.cpk12.umengpush.umeng.PushConfig;
import com.zenreren.cpk12.umengpush.ws.MessageCountBean;
import com.zenreren.cpk12.umengpush.ws.MyJobIntentService;
import com.zenreren.cpk12.umengpush.ws.StewardConstants;
import com.zenreren.commteach.activitys.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import standin.server.PushService;
import standin.server.SchoolServer;

/**
 * Push and the steward's WebSocket (cpk12.umengpush): the device token registered with the steward and deleted
 * on log-out, the socket's registration, heartbeat and pushes, and a notification's click through
 * MipushTestActivity. The homes make the steward calls after the login (RainHomePresenter) and on logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Three parts joined by "%@%": a package, an activity class name and the notice id N1003,
     * which the tests expect as the "Data" extra of InformDetailActivity.
     */
    private static final String NOTICE = "com.zenreren.commteach%@%com.zenreren.cpk12.infocenter.activity.InformDetailActivity%@%N1003";

    /**
     * Goes through SchoolServer.start() at each call instead of holding the service in a field.
     */
    private static PushService push() {
        return SchoolServer.start().push;
    }

    /**
     * Gives "" when the home has stored no address yet, which the callers check with isEmpty or
     * startsWith.
     */
    private static String wsUrl() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(StewardConstants.LG_STEWARD_SP, Context.MODE_PRIVATE)
                .getString(StewardConstants.KEY_WS_URL, "");
    }

    /** The system runs the socket's job that the app enqueued (MyJobIntentService, job 10111), if one is. */
    private static boolean runSocketJob() throws Exception {
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Returns false when nothing is enqueued, so connected() can assert that the home enqueued
        // the job.
        if (jobs.getPendingJob(10111) == null) {
            return false;
        }
        // The pending job is cancelled before the work runs, so the scheduler does not still hold
        // it.
        jobs.cancel(10111);
        MyJobIntentService service = Robolectric.buildService(MyJobIntentService.class).create().get();
        // onHandleWork is found with getDeclaredMethod and setAccessible because it is not public;
        // it runs on the test thread with an empty Intent.
        Method work = MyJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent());
        return true;
    }

    /** A user on the device keeps the socket open, registered, as the home leaves it. */
    private static AppDriver connected(String account, String password) throws Exception {
        AppDriver app = StudyPages.student(account, password);
        // The address must point at the loopback server before the job can open a socket to it.
        app.waitFor(() -> wsUrl().startsWith("ws://127.0.0.1:"), "the WebSocket's address");
        assertTrue(runSocketJob());
        // A count of 0 means registered with no heartbeat yet, which is where the heartbeat test
        // starts counting.
        app.waitFor(() -> push().beats(account) == 0, "the socket registered");
        return app;
    }

    /** The app's socket (MyJobIntentService's client). */
    private static org.java_websocket.client.WebSocketClient socket() {
        try {
            java.lang.reflect.Field client = MyJobIntentService.class.getDeclaredField("client");
            client.setAccessible(true);
            // get(null) reads a static field, so the client lives beyond one test; closeSocket()
            // closes it.
            return (org.java_websocket.client.WebSocketClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is checked; null when there are none.
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @After
    public void closeSocket() {
        AppDriver.closeAll();
        // Without this, the static client from one test would still be open when the next test
        // begins.
        MyJobIntentService.closeConnect();
    }

    @Test
    public void theDeviceTokenIsRegisteredAfterLoginAndDeletedOnLogOutWithTheSocketAndNotifications() throws Exception {
        AppDriver app = connected("s2001", "study123");
        String token = app.activity().getSharedPreferences(PushConfig.SP_UMENG_DEVICE_TOKEN, 0).getString(PushConfig.KEY_UMENG_DEVICE_TOKEN, "");
        assertTrue(token.startsWith("UMSTANDIN"));
        app.waitFor(() -> push().devices("s2001").equals(Collections.singletonList(token)), "the device registered");
        // "4" and "待办" are the type and title of this push; only its arrival as a notification is
        // checked here.
        push().push("s2001", "4", "待办", NOTICE);
        app.waitFor(() -> notification() != null, "the notification");
        // log out with the drawer (RainHomePresenter.deleteDeviceToken, then exitApp)
        StudyPages.logOut(app);
        // The device list and the notification are checked right after logging out, but the socket
        // closes on its own thread, so that check waits.
        assertTrue(push().devices("s2001").isEmpty());
        assertNull(notification());
        app.waitFor(() -> push().beats("s2001") == -1, "the socket closed");
    }

    @Test
    public void theSocketRegistersBeatsAndAPushedNoticeOpensFromItsNotification() throws Exception {
        AppDriver app = connected("s2001", "study123");
        // Moves the main looper's clock forward by 30 s; the waits expect exactly one more beat
        // after each advance: 1, then 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        app.waitFor(() -> push().beats("s2001") == 1, "a heartbeat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        app.waitFor(() -> push().beats("s2001") == 2, "the next heartbeat");
        // the server ends the connection: the next heartbeat finds it closed, reconnects and registers again
        push().drop("s2001");
        // Waits until both the server (-1) and the app's client agree that the connection ended.
        app.waitFor(() -> push().beats("s2001") == -1 && socket().isClosed(), "the connection ended on both sides");
        // A third advance lets the next heartbeat find the closed socket, reconnect and register
        // again (count back to 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        app.waitFor(() -> push().beats("s2001") == 0, "registered again");

        // push returns how many sockets got the frame: 1 here, 0 for s2002 below, which has no
        // socket.
        assertEquals(1, push().push("s2001", "1", "王明发布了新通知：七年级(1)班家长会通知", NOTICE));
        app.waitFor(() -> notification() != null, "the notification");
        Notification n = notification();
        assertEquals("通知公告", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("王明发布了新通知：七年级(1)班家长会通知", n.extras.getString(Notification.EXTRA_TEXT));
        // the frame's unread counts reach the home's badge as the sticky event 68
        EventMessage<?> counts = EventBus.getDefault().getStickyEvent(EventMessage.class);
        assertEquals(68, counts.getCode());
        assertTrue(((MessageCountBean) counts.getData()).getNoticeCount() > 0);

        // Sends the notification's PendingIntent, as a tap on it would.
        n.contentIntent.send();
        InformDetailActivity detail = app.waitFor(InformDetailActivity.class);
        assertEquals("N1003", detail.getIntent().getStringExtra("Data"));
        assertEquals(0, push().push("s2002", "1", "nobody's socket", NOTICE));
    }

    @Test
    public void aClickWithoutALinkOpensWelcomeAndAnEndedSessionAsksToLogInFirst() {
        AppDriver app = StudyPages.student("s2001", "study123");
        // Without a "Data" extra the click activity goes to WelcomeActivity.
        app.open(new Intent(app.activity(), MipushTestActivity.class));
        app.waitFor(WelcomeActivity.class);

        // Ends the user's session on the server only; the app still holds its login.
        SchoolServer.start().store.signOut(SchoolServer.start().store.find("users", "UserID", "s2001"));
        // With an ended session the notice leads to the login dialog first; after logging in, the
        // detail page still gets N1003.
        app.open(new Intent(app.activity(), MipushTestActivity.class).putExtra("Data", NOTICE));
        app.waitFor(LoginDialogActivity.class);
        app.type(R.id.userNameText, "s2001");
        app.type(R.id.passwordText, "study123");
        app.click(R.id.btnLogin);
        assertEquals("N1003", app.waitFor(InformDetailActivity.class).getIntent().getStringExtra("Data"));
    }

    @Test
    public void withAnEndedSessionAHomeMadeAgainGetsNoSocketAddressAndOpensNoSocket() throws Exception {
        AppDriver app = StudyPages.student("s2001", "study123");
        // Both steward calls from the home must be done before the session ends, or the recreated
        // home's effect could not be told apart.
        app.waitFor(() -> !wsUrl().isEmpty() && push().devices("s2001").size() == 1, "the home's steward calls");
        SchoolServer.start().store.signOut(SchoolServer.start().store.find("users", "UserID", "s2001"));
        // the device turned: the home made again clears the steward's settings and asks the steward again
        app.recreate();
        // The result is ignored: with no address there may be no job to run.
        runSocketJob();
        // The test checks that something does not happen, so there is no condition to wait for; it
        // settles the app every 50 ms for 1.5 s of real time instead.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            app.settle();
            Thread.sleep(50);
        }
        assertEquals("", wsUrl());
        assertEquals(-1, push().beats("s2001"));
    }
}
