/*
 * Robolectric tests for the student's recommendation list, its filters, search, detail and study
 * history, reached by signing in and tapping the home tile named by the list activity's class.
 * open waits for the first page of 10 rows, which the later counts build on. Some tests add rows
 * to or remove rows from lessonplan_tasks in the server's store while holding its lock, either
 * before the list loads or while it is shown. Study time runs on the TestScheduler that
 * StudyPages.clock returns, so it moves only when StudyPages.pass is called.
 */
package com.zenreren.commteach;

import static com.zenreren.commteach.StudyPages.inFilter;
import static com.zenreren.commteach.StudyPages.row;
import static com.zenreren.commteach.StudyPages.tapRow;
import static com.zenreren.commteach.StudyPages.waitCount;
import static com.zenreren.commteach.StudyPages.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenreren.cpk12.recommend.activity.HistoryStudyRecordActivity;
import com.zenreren.cpk12.recommend.activity.RecommendActivity;
import com.zenreren.cpk12.recommend.activity.RecommendDetailActivity;
import com.zenreren.cpk12.recommend.activity.RecommendSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;

import io.reactivex.schedulers.TestScheduler;
import standin.server.SchoolServer;
import standin.server.Store;

/**
 * The student's recommendations (cpk12.recommend) from the home's 课外推荐 tile, against the
 * server's stand-in (lessonplan_tasks, recommend_learning).
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private static final String TILE = "com.zenreren.cpk12.recommend.activity.RecommendActivity";

    /** The study timers' clock: the material counts study time only as the test moves it on. */
    private TestScheduler clock;

    /**
     * Sign-in and opening are separate so that a test can add tasks to the store after signing in
     * but before the list's first load.
     */
    private AppDriver recommendations() {
        return open(signIn());
    }

    private AppDriver signIn() {
        AppDriver app = StudyPages.student("s2001", "study123");
        clock = StudyPages.clock();
        return app;
    }

    private static AppDriver open(AppDriver app) {
        StudyPages.tile(app, TILE);
        app.waitFor(RecommendActivity.class);
        // 10 rows is the first page; further rows come only after a pull-up.
        waitCount(app, R.id.recycler_data, 10);
        return app;
    }

    @After
    public void realClock() {
        AppDriver.closeAll();
        StudyPages.stopTimers();
    }

    /** A recommendation that the teacher published to the student on the day. */
    private static void published(String name, LocalDate day) {
        Store store = SchoolServer.start().store;
        Store.Row row = new Store.Row();
        for (Map.Entry<String, JsonElement> e : store.find("lessonplan_tasks", "TaskID", "R-3001").toJson().entrySet()) {
            row.set(e.getKey(), e.getValue());
        }
        // The store is locked while its table changes, as in the withdrawal test.
        synchronized (store) {
            store.table("lessonplan_tasks").add(row.set("TaskID", "R-" + name).set("TaskName", name).set("CreateTime", day + " 08:00:00"));
        }
    }

    private static Store.Row learning(String taskId) {
        for (Store.Row r : SchoolServer.start().store.where("recommend_learning", "TaskID", taskId)) {
            if (r.str("StuID").equals("s2001")) {
                return r;
            }
        }
        return null;
    }

    /**
     * Opens the filter, taps one time chip and confirms.
     */
    private static void filterTime(AppDriver app, int chip) {
        StudyPages.openFilter(app);
        inFilter(app, chip).performClick();
        app.click(R.id.tv_time_filter_sure);
    }

    @Test
    public void recommendationsAreListedBySubjectAndTypeAndPaged() {
        AppDriver app = recommendations();
        // Pulling up loads the next page: 10 rows become 12.
        StudyPages.pullUp(app, R.id.recycler_data);
        waitCount(app, R.id.recycler_data, 12);

        app.click(R.id.fl_switch_catalog);
        // Switching the catalog to one subject leaves 4 rows, and the type filter then narrows
        // them to 1.
        tapRow(app, R.id.recyclerView, "语文");
        waitCount(app, R.id.recycler_data, 4);

        StudyPages.openFilter(app);
        tapRow(app, R.id.recycler_data_type, "专题练习");
        app.click(R.id.tv_time_filter_sure);
        waitCount(app, R.id.recycler_data, 1);
        assertTrue(row(app, R.id.recycler_data, "文言文实词专练") != null);
    }

    @Test
    public void thisWeekStartsOnMondayAndThisMonthOnTheFirst() {
        // with(DayOfWeek.MONDAY) stays in the ISO week, which starts on Monday, so on a Sunday it
        // gives the day six days earlier. Each pair of published rows sits on both sides of a
        // boundary: Monday and the Sunday before it, the 1st and the last day of the previous
        // month.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        AppDriver app = signIn();
        published("本周一的推荐", monday);
        published("上周日的推荐", monday.minusDays(1));
        published("本月一日的推荐", first);
        published("上月底的推荐", first.minusDays(1));
        // Opened only after publishing, so the first load already includes the four rows.
        open(app);

        filterTime(app, R.id.tv_week);
        app.waitFor(() -> row(app, R.id.recycler_data, "本周一的推荐") != null
                && row(app, R.id.recycler_data, "上周日的推荐") == null, "this week's recommendations");

        filterTime(app, R.id.tv_month);
        app.waitFor(() -> row(app, R.id.recycler_data, "本月一日的推荐") != null, "the 1st's recommendation");
        assertNull(row(app, R.id.recycler_data, "上月底的推荐"));
    }

    @Test
    public void searchFindsRecommendationsByName() {
        AppDriver app = recommendations();
        app.click(R.id.ivActionBarRight);
        app.waitFor(RecommendSearchActivity.class);
        TextView key = app.view(R.id.et_search_key);
        // Submitting the search from the keyboard with an empty field shows a toast instead of
        // searching.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForToast("推荐名称不能为空!");
        app.type(R.id.et_search_key, "微课");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two recommendation names contain the search text.
        waitCount(app, R.id.recycler_data, 2);
        tapRow(app, R.id.recycler_data, "朗读技巧微课");
        app.waitFor(RecommendDetailActivity.class);
        waitText(app, "朗读技巧微课");
    }

    @Test
    public void studyingARecommendationCountsItsTimeAgainstTheClass() {
        AppDriver app = recommendations();
        tapRow(app, R.id.recycler_data, "有理数运算微课");
        app.waitFor(RecommendDetailActivity.class);
        waitText(app, "学习不足1分钟");
        // Recreating checks that the study status is shown again after the activity is rebuilt.
        app.recreate();
        waitText(app, "学习不足1分钟");
        StudyPages.pass(app, clock, 61);
        // 61 seconds on the test clock store one whole minute, 60, for the task behind the tapped
        // row.
        app.waitFor(() -> learning("R-3003").num("TotalLearnTimespan") == 60, "a minute recorded");
        // one of the two students of the class has studied less
        app.waitFor(() -> "50%".equals(((TextView) app.view(R.id.tv_up_standard)).getText().toString()), "50%");

        app.click(R.id.ivActionBarLeft);
        app.waitFor(RecommendActivity.class);
        // Back on the list, the row's label changes to continue studying once the recorded time is
        // read.
        app.waitFor(() -> row(app, R.id.recycler_data, "有理数运算微课") != null
                && StudyPages.shows(row(app, R.id.recycler_data, "有理数运算微课"), "继续学习"), "continue studying");
    }

    @Test
    public void theHistoryShowsWhatWasStudiedInTheChosenTime() {
        AppDriver app = recommendations();
        app.click(R.id.ivActionBarSetting);
        app.waitFor(HistoryStudyRecordActivity.class);
        // The history's default time range holds no studied recommendation.
        waitText(app, "暂无学习推荐信息");

        app.click(R.id.ivActionBarRight);
        // The time filter is a PopupWindow, reached through the Robolectric shadow rather than the
        // activity's views.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.tv_custom).performClick();
        StudyPages.pickDate(app, filter.findViewById(R.id.tv_start_time), "2026-11-01");
        StudyPages.pickDate(app, filter.findViewById(R.id.tv_end_time), "2026-11-30");
        filter.findViewById(R.id.tv_time_filter_sure).performClick();
        // The custom range holds two studied recommendations, in the order checked below.
        waitCount(app, R.id.recycler_data, 2);
        assertTrue(StudyPages.shows(StudyPages.rowAt(app, R.id.recycler_data, 0), "文言文实词专练"));
        assertTrue(StudyPages.shows(StudyPages.rowAt(app, R.id.recycler_data, 1), "一元一次方程专题训练"));
    }

    @Test
    public void aRecommendationWithdrawnMeanwhileShowsTheServersAnswer() {
        AppDriver app = recommendations();
        Store store = SchoolServer.start().store;
        synchronized (store) {
            // The task is removed while the list still shows it, so the tap below reaches the
            // server for a task that no longer exists.
            store.table("lessonplan_tasks").remove(store.find("lessonplan_tasks", "TaskID", "R-3010"));
        }
        tapRow(app, R.id.recycler_data, "几何图形初步");
        app.waitFor(RecommendDetailActivity.class);
        waitText(app, "该推荐不存在或已被删除");
        // Opening the withdrawn task records no learning row for the student.
        assertEquals(null, learning("R-3010"));
    }
}
