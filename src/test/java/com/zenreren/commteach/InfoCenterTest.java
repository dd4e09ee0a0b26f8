/*
 * Drives the message centre screens through AppDriver: each test signs in, opens the centre from
 * the home's icon and then acts on what the screen shows. The helpers find views by their exact
 * text: first on a showing dialog, then in the current activity. From that text view they climb to
 * the enclosing list row or tab and click it. List paging is driven by synthetic drags on the
 * list's SmartRefreshLayout. Each test makes its own login, and the @After method hands every page
 * to AppDriver.closeAll.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.NoCacheXTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenreren.cpk12.infocenter.activity.InfoCenterActivity;
import com.zenreren.cpk12.infocenter.activity.InfoSettingActivity;
import com.zenreren.cpk12.infocenter.activity.InformDetailActivity;
import com.zenreren.cpk12.infocenter.activity.NewsDetailActivity;
import com.zenreren.infocenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.SchoolServer;

/**
 * The message centre (cpk12.infocenter): to-dos, notices, system messages and news, their detail screens and
 * links, and the message receive settings, against the school server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoCenterTest {

    /**
     * Runs after every test, passed or failed, so the pages one test opened go to
     * AppDriver.closeAll before the next test signs in.
     */
    @After
    public void closePages() {
        AppDriver.closeAll();
    }

    private static final String HOME = "com.zenreren.cpk12.index.activitys.RainHomeActivity";

    /** A signed-in user whose home has fetched the platform's addresses. */
    private static AppDriver signIn(String account, String password) {
        AppDriver app = AppDriver.loginAs(account, password);
        // The home must be reached before any icon is tapped, so sign-in only returns once
        // app.atHome() holds.
        app.waitFor(() -> app.atHome(), "the home");
        return app;
    }

    /** The home's message icon (jumpTopModel `*_message`). */
    private static void openMessageCentre(AppDriver app) {
        StudyPages.icon(app, "我的消息");
        // Blocks until InfoCenterActivity is the page shown, so callers can read its views at
        // once.
        app.waitFor(InfoCenterActivity.class);
    }

    /** The message centre's settings icon. */
    private static void openSettings(AppDriver app) {
        // The icon is asserted as shown first, so a hidden settings icon fails here with a clear
        // assertion rather than as a click on an invisible view.
        assertTrue(app.view(R.id.ivActionBarRight).isShown());
        app.click(R.id.ivActionBarRight);
        app.waitFor(InfoSettingActivity.class);
    }

    private static void waitForText(AppDriver app, String text) {
        // The quoted text is only the wait's description for its failure message.
        app.waitFor(() -> find(app, text) != null, "\"" + text + "\"");
    }

    /** The shown text view with exactly this text, on the screen or on the dialog on top. */
    private static TextView find(AppDriver app, String text) {
        // ShadowDialog.getLatestDialog returns the last dialog created even after it was
        // dismissed, so it is searched only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        // The dialog's match wins over the same text on the activity behind it; the activity is
        // searched only when the dialog has none.
        return v != null ? v : find(app.activity().getWindow().getDecorView(), text);
    }

    /**
     * A depth-first, pre-order search in child order that returns the first match. A view that is
     * not shown is dropped with its whole subtree, because isShown is false for every descendant
     * of a hidden view.
     */
    private static TextView find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // contentEquals needs the whole text to match, so "共10个待办事项" does not match a longer text
        // that merely contains it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs parents until one is of the given type. The caller must know such an ancestor exists:
     * above the decor view the parent is not a View and the cast fails.
     */
    private static <T extends View> T ancestor(View v, Class<T> type) {
        while (!type.isInstance(v)) {
            v = (View) v.getParent();
        }
        return type.cast(v);
    }

    /** The list row (or tab) that shows the text. */
    private static View row(AppDriver app, String text) {
        waitForText(app, text);
        View v = find(app, text);
        // Stops at the first clickable ancestor (a tab) or at the item view that is a direct child
        // of the RecyclerView (a list row), whichever comes first. findViewById on the result then
        // searches the whole row, as the unread-icon checks need.
        while (!(v.getParent() instanceof RecyclerView) && !v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tap(AppDriver app, String text) {
        // performClick returns true only when a click listener ran, so a row that takes no click
        // fails the test here.
        assertTrue(row(app, text).performClick());
        app.settle();
    }

    /** Drags the list's refresh layout: down to refresh at its top, up to load more at its bottom. */
    private static void pull(AppDriver app, RecyclerView list, boolean up) {
        // The list must first reach the end in the pull's direction: the last item when loading
        // more, the first when refreshing. Otherwise the drag would scroll the list instead of
        // pulling the refresh layout.
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        app.waitFor(() -> !list.canScrollVertically(up ? 1 : -1), "the end of the list");
        SmartRefreshLayout layout = ancestor(list, SmartRefreshLayout.class);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        // Eight moves of 60 px each give a drag of 480 px from the layout's vertical middle. For
        // example, with a height of 800 an upward pull runs from y 400 to y -80, the moves 10 ms
        // apart and the release at 100 ms.
        float step = up ? -60 : 60;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 8; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + 8 * step, 0));
        // settle lets the refresh or load-more request answer before the caller reads the list.
        app.settle();
    }

    private static View redDot(AppDriver app, int tab) {
        NoCacheXTabLayout tabs = app.view(R.id.xTablayout);
        // Tabs count from 0: the tests read tab 0 (to-dos) and tab 2 (system messages). Each tab's
        // custom view holds its own iv_red_dot.
        return tabs.getTabAt(tab).getCustomView().findViewById(R.id.iv_red_dot);
    }

    private static void back(AppDriver app) {
        // The current activity's own onBackPressed is called, then settle lets the page below
        // resume and show its refreshed state.
        app.activity().onBackPressed();
        app.settle();
    }

    @Test
    public void toDosComeAPageAtATimeAndRefresh() {
        AppDriver app = signIn("t1001", "teach123");
        openMessageCentre(app);
        // The first page gives a total of 10. A pull up loads the next page and the total becomes
        // 12; a pull down refreshes back to the first page, 10 again.
        waitForText(app, "共10个待办事项");
        RecyclerView list = ancestor(find(app, "您有新的通知待阅读"), RecyclerView.class);

        pull(app, list, true);
        waitForText(app, "共12个待办事项");
        pull(app, list, false);
        waitForText(app, "共10个待办事项");
    }

    @Test
    public void unreadSystemMessagesShowARedDotUntilTheyAreRead() {
        AppDriver app = signIn("t1001", "teach123");
        openMessageCentre(app);
        // Both conditions must hold in the same check: system messages show a dot while to-dos
        // show none.
        app.waitFor(() -> redDot(app, 2).getVisibility() == View.VISIBLE && redDot(app, 0).getVisibility() == View.GONE,
                "the red dot of system messages alone");

        tap(app, "系统消息");
        waitForText(app, "李小雨提交了作业：数学第3章练习");
        // Opening the system messages tab marks them read, so its dot must go.
        app.waitFor(() -> redDot(app, 2).getVisibility() == View.GONE, "the red dot gone");
    }

    @Test
    public void aNoticeOpenedStaysRead() {
        AppDriver app = signIn("s2001", "study123");
        openMessageCentre(app);
        tap(app, "通知公告");
        // The unread count is read from app.screen(), where the text appears in quotes; (?s) lets
        // .* cross line breaks. For example, "有3条未读通知" gives unread 3, and after one notice is
        // read the test waits for "有2条未读通知".
        app.waitFor(() -> app.screen().matches("(?s).*\"有\\d+条未读通知\".*"), "the unread count");
        int unread = Integer.parseInt(app.screen().replaceFirst("(?s).*\"有(\\d+)条未读通知\".*", "$1"));
        View notice = row(app, "七年级(1)班家长会通知");
        assertEquals(View.VISIBLE, notice.findViewById(R.id.iv_unread).getVisibility());

        tap(app, "七年级(1)班家长会通知");
        app.waitFor(InformDetailActivity.class);
        // ll_web turning visible is taken as the sign that the notice's content has loaded.
        app.waitFor(() -> app.view(R.id.ll_web).getVisibility() == View.VISIBLE, "the notice");
        back(app);

        waitForText(app, "有" + (unread - 1) + "条未读通知");
        assertEquals(View.GONE, row(app, "七年级(1)班家长会通知").findViewById(R.id.iv_unread).getVisibility());
    }

    @Test
    public void aNoticesAttachmentDownloadsAndOpens() throws Exception {
        AppDriver app = signIn("t1001", "teach123");
        openMessageCentre(app);
        tap(app, "通知公告");
        tap(app, "冬季作息时间调整");
        app.waitFor(InformDetailActivity.class);
        waitForText(app, "冬季作息时间表.txt");

        app.click(R.id.ll_attach_item);
        // app.outside collects the intents the app sends out; the first must be an ACTION_VIEW of
        // the downloaded file.
        app.waitFor(() -> !app.outside.isEmpty(), "the attachment opened");
        Intent view = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/notice/冬季作息时间表.txt"));
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "notice/冬季作息时间表.txt");
        // The saved file must equal, byte for byte as UTF-8 text, the AttachmentText the server
        // holds for notice N1002.
        String served = SchoolServer.start().store.find("infocenter_notices", "NoticeID", "N1002").str("AttachmentText");
        assertEquals(served, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        waitForText(app, "打开");
    }

    @Test
    public void newsOfATypeOpensInItsDetail() {
        AppDriver app = signIn("t1001", "teach123");
        openMessageCentre(app);
        tap(app, "新闻资讯");
        waitForText(app, "共4条新闻资讯");
        // The row's "阅读 N" text is stripped of its prefix to give N; opening the detail must show
        // N + 1.
        int reads = Integer.parseInt(((TextView) row(app, "数学组开展“课堂提问”主题教研").findViewById(R.id.tv_read_count))
                .getText().toString().replace("阅读 ", ""));

        tap(app, "全部类别");
        waitForText(app, "全部类型");
        tap(app, "教研动态");
        // The chosen type takes effect only on the dialog's confirm button, after which one item
        // is left.
        app.click(R.id.tv_dialog_news_type_sure);
        waitForText(app, "共1条新闻资讯");
        tap(app, "数学组开展“课堂提问”主题教研");

        app.waitFor(NewsDetailActivity.class);
        waitForText(app, "阅读 " + (reads + 1));
        waitForText(app, "教研记录.txt");
    }

    @Test
    public void toDosAndSystemMessagesOpenTheScreensTheyLinkTo() {
        AppDriver app = signIn("t1001", "teach123");
        openMessageCentre(app);
        tap(app, "您有新的通知待阅读");
        // The to-do's link opens a second InfoCenterActivity above the first, so this class
        // appears twice in app.pages().
        app.waitFor(() -> app.pages().stream().filter(InfoCenterActivity.class::equals).count() == 2, "the linked message centre");
        ViewPager pages = app.view(R.id.vp_content);
        // The linked centre opens on ViewPager page 1, the second tab.
        assertEquals(1, pages.getCurrentItem());

        tap(app, "系统消息");
        tap(app, "教务处发布了新通知：期中教学检查安排");
        InformDetailActivity detail = app.waitFor(InformDetailActivity.class);
        // The system message's link passes the notice id in the "Data" extra.
        assertEquals("N1004", detail.getIntent().getStringExtra("Data"));
        app.waitFor(() -> app.view(R.id.ll_web).getVisibility() == View.VISIBLE, "the notice");
    }

    @Test
    public void aStudentWithNothingNewSeesEmptyLists() {
        AppDriver app = signIn("s2002", "study456");
        openMessageCentre(app);
        // Account s2002 has no to-dos or system messages, so each list shows its empty text.
        waitForText(app, "暂无待办事项");
        tap(app, "系统消息");
        waitForText(app, "暂无系统消息");
    }

    @Test
    public void aLinkToAWithdrawnNoticeShowsTheServersAnswer() {
        AppDriver app = signIn("s2001", "study123");
        openMessageCentre(app);
        tap(app, "系统消息");
        tap(app, "体育组发布了新通知：秋季运动会报名须知");
        app.waitFor(InformDetailActivity.class);
        // For a withdrawn notice, the detail screen shows the server's answer text instead of the
        // notice.
        waitForText(app, "该通知已撤回");
    }

    @Test
    public void aChangedReceiveSettingIsKept() {
        AppDriver app = signIn("s2002", "study456");
        openMessageCentre(app);
        openSettings(app);
        Checkable sw = row(app, "作业批改提醒").findViewById(R.id.small_switch_button);
        boolean was = sw.isChecked();

        assertTrue(((View) sw).performClick());
        // The expected toast depends on the switch's state before the click: turning it off gives
        // one toast, turning it on the other.
        app.waitForToast(was ? "已关闭消息提醒!" : "开启消息提醒成功!");
        back(app);
        // Settings are left and reopened so the switch's state is read from a newly built page.
        openSettings(app);
        Checkable again = row(app, "作业批改提醒").findViewById(R.id.small_switch_button);
        assertEquals(!was, again.isChecked());
    }

    @Test
    public void aBlockedContactIsRemoved() {
        AppDriver app = signIn("s2002", "study456");
        openMessageCentre(app);
        openSettings(app);
        tap(app, "在线交流");
        assertTrue(row(app, "李小雨").findViewById(R.id.tv_remove_contact).performClick());
        app.waitForToast("移除成功!");
        // Removing the only blocked contact leaves the empty text and a blocked count of "0".
        waitForText(app, "暂无屏蔽人员");
        assertEquals("0", ((TextView) app.view(R.id.tv_shield_num)).getText().toString());
    }
}
