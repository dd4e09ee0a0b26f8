/*
 * Robolectric tests that sign in as a student or a teacher, open the campus dashboard through a
 * home tile, and drive its pages by tapping views found in the live view tree. Each test opens the
 * dashboard with openTile, then waits for the expected activity and a piece of loaded text before
 * it asserts, because data arrives after a page opens. The lookup helpers consider only visible
 * views, so a hidden tab's view with the same id is never picked. Two tests change the server's
 * data while the app runs (a second sign-in, an alert marked handled) and check that the screens
 * follow.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.activity.StuAttendanceActivity;
import com.zenreren.ai.mainframe.activity.StuAttendanceExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuMainFrameActivity;
import com.zenreren.ai.mainframe.activity.StuTimeActActivity;
import com.zenreren.ai.mainframe.activity.StuTimeSchoolExceptionActivity;
import com.zenreren.ai.mainframe.activity.TchDetailAlertExceptionActivity;
import com.zenreren.ai.mainframe.activity.TchMainFrameActivity;
import com.zenreren.ai.mainframe.activity.TchMyTimeSchoolActivity;
import com.zenreren.ai.mainframe.activity.TchTimeActActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.SchoolServer;

/**
 * The AI campus dashboards (ai.mainframe), opened from the homes' 860 tile, against the school
 * server's stand-in (the week of 2026-09-21 is the current one there).
 */
@RunWith(RobolectricTestRunner.class)
public class MainframeTest {

    /**
     * JUnit runs this after every test, including failing ones, so the driver's teardown is not
     * skipped when an assertion throws.
     */
    @After
    public void closePages() {
        AppDriver.closeAll();
    }

    /** A login, then the home's 860 tile: its DataRoute finds the service and opens the dashboard. */
    private static AppDriver openTile(String account, String password) {
        // Each test signs in anew, so no test depends on the login of another.
        AppDriver app = AppDriver.loginAs(account, password);
        StudyPages.tile(app, "%@%860-");
        return app;
    }

    /** The shown view with the id (the dashboards' tabs reuse ids). */
    private static <T extends View> T shown(AppDriver app, int id) {
        // The search starts at the activity's decor view, so views in a separate window such as a
        // PopupWindow are not found here; the class-filter test reaches its popup through the
        // Robolectric shadow instead.
        View v = find(app.activity().getWindow().getDecorView(), id);
        if (v == null) {
            // The message uses the resource entry name, so a failure reads as the id's name rather
            // than a bare integer.
            throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        @SuppressWarnings("unchecked")
        T t = (T) v;
        return t;
    }

    /**
     * Depth-first, in child order, returning the first match that is shown. isShown needs every
     * ancestor to be visible, so views inside a hidden tab never match even though their subtree
     * is still walked. Returns null when nothing matches, which lets the empty- and failure-view
     * waits poll without throwing.
     */
    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(AppDriver app, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) shown(app, id)).getText().toString();
    }

    private static void waitText(AppDriver app, String text) {
        // The expected text doubles as the description that waitFor reports if the wait runs out.
        app.waitFor(() -> app.screen().contains(text), text);
    }

    /** Taps the list's row at the position, as a user does after scrolling to it. */
    private static void tapRow(AppDriver app, int position) {
        // Waits for at least position + 1 rows, e.g. position 4 needs 5. The list is looked up
        // again on every poll because the shown list can change while data loads.
        app.waitFor(() -> ((RecyclerView) shown(app, R.id.recycler_view)).getAdapter().getItemCount() > position, "row " + position);
        RecyclerView list = shown(app, R.id.recycler_view);
        // scrollToPosition only requests a layout; the manual measure and layout at the list's
        // current size apply it now, otherwise findViewHolderForAdapterPosition can return null
        // and the click below throws NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.settle();
    }

    private static void tap(AppDriver app, int id) {
        shown(app, id).performClick();
        app.settle();
    }

    private static void week(AppDriver app, int tab) {
        TabLayout tabs = shown(app, R.id.tab_layout);
        // Judging by the tests' waits, tab 1 holds week 2 and tab 2 holds week 1, so a higher
        // index is an earlier week.
        tabs.getTabAt(tab).select();
        app.settle();
    }

    @Test
    public void aStudentOpensTheDashboardAndSeesTheWeeksMainActivities() {
        AppDriver app = openTile("s2001", "study123");
        app.waitFor(StuMainFrameActivity.class);
        // Waiting for a loaded figure first means the assertions below read fetched data rather
        // than what the views held before the request returned.
        waitText(app, "我的表现：87.5%");
        assertEquals("李小雨校园主要活动", text(app, R.id.tv_title_center));
        // the hours at school of the week, and the student's rank in the class by them
        assertEquals("36.3小时", text(app, R.id.tv_num_total_act));
        assertEquals("1", text(app, R.id.tv_range_total_act));
        assertEquals(8, ((RecyclerView) shown(app, R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anIndicatorOpensItsDetailAndAnotherWeekShowsThatWeeksFigures() {
        AppDriver app = openTile("s2001", "study123");
        app.waitFor(StuMainFrameActivity.class);
        waitText(app, "我的表现：87.5%");
        tapRow(app, 0);
        app.waitFor(StuAttendanceActivity.class);
        // Polled rather than asserted once, because the detail's request completes after the
        // activity is already open.
        app.waitFor(() -> "87.5%".equals(text(app, R.id.tv_num_total_act)), "this week's rate");
        waitText(app, "迟到");
        // Choosing another week makes a new request; the rate changes from 87.5% to 100% only when
        // it returns.
        week(app, 2);
        app.waitFor(() -> "100%".equals(text(app, R.id.tv_num_total_act)), "week 1's rate");
        assertTrue(app.screen().contains("第1周"));
    }

    @Test
    public void aStudentSeesTheirAlertsAndTheirDetailButCannotHandleThem() {
        AppDriver app = openTile("s2001", "study123");
        app.waitFor(StuMainFrameActivity.class);
        shown(app, R.id.rd_page_2).performClick();
        app.settle();
        waitText(app, "周三在校时长不足6小时");
        assertEquals("异常提醒", text(app, R.id.tv_title_center));
        // sorted by type: homework (4) before time at school (6)
        tapRow(app, 1);
        app.waitFor(StuTimeSchoolExceptionActivity.class);
        // Waiting for the hours confirms the detail has loaded before the in-time and status
        // fields are read.
        waitText(app, "5.7h");
        assertEquals("07:30", text(app, R.id.tv_in_time_exception));
        assertEquals("未处理", text(app, R.id.tv_status_exception));
    }

    @Test
    public void aTeacherOpensTheirOwnMainActivitiesAndOneOfTheirDetailsWeekByWeek() {
        AppDriver app = openTile("t1001", "teach123");
        app.waitFor(TchMainFrameActivity.class);
        waitText(app, "我的表现：87.5%");
        assertEquals("王明老师主要活动", text(app, R.id.tv_title_center));
        assertEquals("数学", text(app, R.id.tv_sort_subject));
        tapRow(app, 4);
        app.waitFor(TchMyTimeSchoolActivity.class);
        waitText(app, "9.4小时/天");
        week(app, 1);
        // The wait on the changed figure shows the tab switch really reloaded the data instead of
        // keeping the previous week's value.
        app.waitFor(() -> "10.5小时/天".equals(text(app, R.id.tv_num_total_act)), "week 2's hours");
        // the teacher's figures start in week 2: week 1 is empty
        week(app, 2);
        // find is used rather than shown so the poll returns false while the empty view is absent
        // instead of throwing.
        app.waitFor(() -> find(app.activity().getWindow().getDecorView(), R.id.ll_load_empty) != null, "the empty view");
        assertEquals("0小时/天", text(app, R.id.tv_num_total_act));
    }

    @Test
    public void aTeacherRanksTheClassSortsItOpensAStudentAndSwitchesToAnEmptyClass() {
        AppDriver app = openTile("t1001", "teach123");
        app.waitFor(TchMainFrameActivity.class);
        shown(app, R.id.rd_page_1).performClick();
        app.settle();
        waitText(app, "班级表现：87.5%");
        tapRow(app, 2);
        app.waitFor(TchTimeActActivity.class);
        waitText(app, "张晨");
        // by student number first; then by the daily minutes, fewest first
        assertEquals("李小雨", text(app, R.id.tv_name_stu));
        // Tapping the average-time header re-sorts the list, so the first row changes to the
        // student with the fewest minutes.
        tap(app, R.id.tv_time_ave);
        app.waitFor(() -> "张晨".equals(text(app, R.id.tv_name_stu)), "the fewest minutes first");
        tapRow(app, 0);
        app.waitFor(StuTimeActActivity.class);
        waitText(app, "27.5min/d");
        assertEquals("张晨体育时长详情", text(app, R.id.tv_title_center));
        // Two finishes step back from the student's detail and the class list to the dashboard's
        // class page, where the class selector lives.
        app.activity().finish();
        app.settle();
        app.activity().finish();
        app.settle();

        tap(app, R.id.tv_sort_class);
        // The class selector opens a PopupWindow in its own window, outside the decor view that
        // shown searches.
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = classes.getContentView().findViewById(R.id.lv_filter);
        // Rather than laying out the popup's list, the adapter builds a fresh view for position 1
        // and its checkbox is clicked, relying on the handler that getView attaches.
        list.getAdapter().getView(1, null, list).findViewById(R.id.pv_item_filter_cbox).performClick();
        app.settle();
        app.waitFor(() -> find(app.activity().getWindow().getDecorView(), R.id.ll_load_empty) != null, "the empty view");
        assertEquals("七年级(2)班", text(app, R.id.tv_sort_class));
    }

    @Test
    public void aTeacherMarksAStudentsAlertHandledAndItStaysHandled() {
        AppDriver app = openTile("t1001", "teach123");
        app.waitFor(TchMainFrameActivity.class);
        shown(app, R.id.rd_page_2).performClick();
        app.settle();
        waitText(app, "年级排名");
        // each type's row shows its handled alerts beside the class's rank: no online-time alert is handled
        app.waitFor(() -> ((RecyclerView) shown(app, R.id.recycler_view)).findViewHolderForAdapterPosition(3) != null, "the online-time alerts");
        assertEquals("0", ((TextView) ((RecyclerView) shown(app, R.id.recycler_view)).findViewHolderForAdapterPosition(3)
                .itemView.findViewById(R.id.tv_range_exception)).getText().toString());
        tapRow(app, 0);
        app.waitFor(TchDetailAlertExceptionActivity.class);
        waitText(app, "张晨");
        assertEquals("出勤异常提醒", text(app, R.id.tv_title_center));
        tapRow(app, 0);
        app.waitFor(StuAttendanceExceptionActivity.class);
        waitText(app, "本周迟到1次、缺勤2次");
        assertEquals("立即处理", text(app, R.id.tv_result_exception));
        tap(app, R.id.tv_result_exception);
        // The first tap opens a confirmation; this click confirms it.
        app.click(R.id.tv_sure_alert);
        app.waitFor(() -> !app.screen().contains("立即处理"), "the alert handled");
        // the handled row's label asks for no second handling
        tap(app, R.id.tv_result_exception);
        assertFalse(app.screen().contains("确定已处理该异常吗？"));
        // Leaving the alert detail returns to the class's alert list, which must already show the
        // new status.
        app.activity().finish();
        app.settle();
        // the class's list heard of it, and a new read of the student's alerts shows it handled
        waitText(app, "已处理");
        // Reopening the same alert starts a new read, so the handled status must come from the
        // server, not from the earlier page.
        tapRow(app, 0);
        app.waitFor(StuAttendanceExceptionActivity.class);
        waitText(app, "本周迟到1次、缺勤2次");
        assertEquals("已处理", text(app, R.id.tv_result_exception));
    }

    @Test
    public void aRefusedCallShowsTheFailureViewAndNoFigures() {
        AppDriver app = openTile("s2002", "study456");
        app.waitFor(StuMainFrameActivity.class);
        waitText(app, "我的表现：87.5%");
        // the same account signs in on another device: this one's token no longer counts
        SchoolServer.start().store.signIn(SchoolServer.start().store.find("users", "UserID", "s2002"));
        shown(app, R.id.rd_page_2).performClick();
        app.settle();
        app.waitFor(() -> find(app.activity().getWindow().getDecorView(), R.id.ll_load_fail) != null, "the failure view");
        // No rows at all: a refused call must not leave figures from an earlier load in the list.
        assertEquals(0, ((RecyclerView) shown(app, R.id.recycler_view)).getAdapter().getItemCount());
    }
}
