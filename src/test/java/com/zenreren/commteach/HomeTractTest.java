/*
 * Robolectric tests sign a teacher in through AppDriver, open homework tracking from the home tile
 * and drive its list, search and detail pages. They check what the screens show and the rows the
 * SchoolServer store holds afterwards. Some tests change store tables inside synchronized(store)
 * before the app's next request, to put a student in a second class, or to end or delete a task
 * while its page is open. open() brings a task's detail to its state tab once the submission
 * counts are loaded. The grading test goes on with the same driver as a student, who reads the
 * grade.
 */
package com.zenreren.commteach;

import static com.zenreren.commteach.StudyPages.row;
import static com.zenreren.commteach.StudyPages.tab;
import static com.zenreren.commteach.StudyPages.tapRow;
import static com.zenreren.commteach.StudyPages.waitCount;
import static com.zenreren.commteach.StudyPages.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenreren.commteach.hometract.activity.ForwardActivity;
import com.zenreren.commteach.hometract.activity.HomeTractActivity;
import com.zenreren.commteach.hometract.activity.HomeTractSearchActivity;
import com.zenreren.commteach.hometract.activity.JNewHomeTractDetailActivity;
import com.zenreren.commteach.hometract.activity.StudentAnswerSearchActivity;
import com.zenreren.commteach.lessonplan.activity.PublishHomeworkActivity;
import com.zenreren.cpk12.homework.activity.HomeWorkActivity;
import com.zenreren.cpk12.homework.activity.TaskDetailActivity;
import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.SchoolServer;
import standin.server.Store;

/**
 * The teacher's homework tracking (commteach.hometract) from the teacher home's 作业跟踪 tile,
 * against the server's stand-in (lessonplan_tasks, homework_answers).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTractTest {

    @After
    public void closePages() {
        // Runs after every test so that no page is left open for the next one.
        AppDriver.closeAll();
    }

    /** The teacher t1001 signed in, at the tracking of the home's 作业跟踪 tile (of the subject that the home shows). */
    private static AppDriver tile() {
        return tile(AppDriver.loginAs("t1001", "teach123"));
    }

    private static AppDriver tile(AppDriver app) {
        // StudyPages.tile looks the tile up by the activity's class name and taps it.
        StudyPages.tile(app, HomeTractActivity.class.getName());
        app.waitFor(HomeTractActivity.class);
        return app;
    }

    /** The task's detail, with who submitted loaded. */
    private static void open(AppDriver app, int listId, String task) {
        tapRow(app, listId, task);
        app.waitFor(JNewHomeTractDetailActivity.class);
        waitText(app, task);
        // The detail opens on another tab; switching to the state tab and waiting for the "未提交("
        // count means the submissions have loaded.
        app.click(R.id.tv_tab_state);
        waitText(app, "未提交(");
    }

    private static Store.Row answer(String id) {
        // Reads the current answer row from the running server's store on each call, so it sees
        // changes made after a grade.
        return SchoolServer.start().store.find("homework_answers", "AnswerID", id);
    }

    @Test
    public void theTeachersHomeworkIsListedBySubjectWithItsClassesAndSearched() {
        AppDriver app = tile();
        // The list holds the teacher's eight tasks for the home's subject, each with the class it
        // was given to; another teacher's task must not appear.
        waitCount(app, R.id.recycler_data, 8);
        assertTrue(StudyPages.shows(row(app, R.id.recycler_data, "基础班：角的度量"), "对象：七年级数学基础班"));
        assertTrue(StudyPages.shows(row(app, R.id.recycler_data, "有理数的乘方"), "对象：七年级数学提高班"));
        assertNull("another teacher's homework", row(app, R.id.recycler_data, "古诗文默写"));

        app.click(R.id.ll_search_bar);
        app.waitFor(HomeTractSearchActivity.class);
        StudyPages.search(app, "整式");
        // The search for "整式" finds three tasks, two of which are checked by name before one is
        // opened from the results.
        waitCount(app, R.id.recycler_favorite, 3);
        assertTrue(row(app, R.id.recycler_favorite, "整式的加减单元测验") != null && row(app, R.id.recycler_favorite, "整式的概念") != null);
        open(app, R.id.recycler_favorite, "整式的概念");
    }

    @Test
    public void publishingTheMiniProgramQaAndASubjectWithoutHomework() {
        // teacherAlsoOf signs in a teacher who also teaches English, so the test can later switch
        // the home to a subject that has no homework.
        AppDriver app = tile(StudyPages.teacherAlsoOf("S3-English", "英语"));
        waitCount(app, R.id.recycler_data, 8);
        row(app, R.id.recycler_data, "有理数的乘方").findViewById(R.id.ll_qaonline).performClick();
        app.settle();
        app.waitFor(QaonlineActivity.class);
        // Each page opened here is finished at once; the checks are only that the question,
        // publish and forward pages open.
        app.activity().finish();
        app.settle();

        app.click(R.id.dflv_add);
        app.waitFor(PublishHomeworkActivity.class);
        app.activity().finish();
        app.settle();

        app.click(R.id.ivActionBarRight);
        app.waitFor(ForwardActivity.class);
        // The forwarding page lists a single task, the check-in task opened next.
        waitCount(app, R.id.recycler_data, 1);
        open(app, R.id.recycler_data, "小程序打卡：口算练习");

        StudyPages.backHome(app);
        StudyPages.subject(app, "英语");
        tile(app);
        // After switching the subject the tracking page must show its empty layout with its
        // no-homework text, not the earlier subject's list.
        app.waitFor(() -> app.activity() instanceof HomeTractActivity && app.view(R.id.emptyLayout).getVisibility() == View.VISIBLE
                && app.screen().contains("暂无作业信息"), "no homework");
    }

    @Test
    public void aReminderGivesTheStudentsWhoHaveNotSubmittedAToDo() {
        AppDriver app = tile();
        open(app, R.id.recycler_data, "有理数的乘方");
        // Recreating the activity tests that the detail still works afterwards; the state tab has
        // to be chosen again.
        app.recreate();
        app.click(R.id.tv_tab_state);
        waitText(app, "未提交(");
        app.click(R.id.tv_no_submit);
        waitText(app, "张晨");
        app.click(R.id.btn_start_ask);
        app.waitForToast("催交成功");
        // Only the student who has not submitted, s2002, receives the reminder message naming the
        // task.
        assertEquals(List.of("s2002"), SchoolServer.start().store.table("infocenter_messages").stream()
                .filter(r -> r.str("InfoContent").equals("请尽快提交作业：有理数的乘方")).map(r -> r.str("UserID"))
                .collect(Collectors.toList()));
    }

    @Test
    public void aTaskForTwoClassesShowsOnlyTheChosenClasssStudents() {
        AppDriver app = tile();
        Store store = SchoolServer.start().store;
        // The store is shared with the server, so it is changed while holding its lock; here the
        // task's second student is moved into another class.
        synchronized (store) {
            JsonObject zhang = store.find("lessonplan_tasks", "TaskID", "H-1005").array("Students").get(1).getAsJsonObject();
            zhang.addProperty("StuClassID", "CC7B");
            zhang.addProperty("StuClassName", "七年级数学基础班");
        }
        open(app, R.id.recycler_data, "有理数的乘方");
        waitText(app, "李小雨");
        XTabLayout classes = app.view(R.id.fl_state).findViewById(R.id.xTablayout);
        ((ViewGroup) classes.getChildAt(0)).getChildAt(1).performClick();
        waitText(app, "已提交(0)");
        assertFalse(app.screen().contains("李小雨"));
    }

    @Test
    public void whoSubmittedAndAGradeWithCommentThatTheStudentThenReads() {
        AppDriver app = tile();
        open(app, R.id.recycler_data, "数轴与绝对值");
        waitText(app, "已提交(1)");
        waitText(app, "未提交(1)");
        app.click(R.id.tv_no_submit);
        waitText(app, "张晨");

        app.click(R.id.tv_tab_answer);
        waitText(app, "|-3|=3");
        // Grading opens from the answer tab's 批改 link; the score and comment are stored on the
        // answer row A-5006.
        app.clickText("批改");
        app.type(R.id.et_score, "95");
        app.type(R.id.et_comments, "数轴画得清楚");
        app.click(R.id.btn_complete_ask);
        app.waitForToast("批改成功！");
        assertEquals("95", answer("A-5006").str("ScoreOrGrade"));
        assertEquals("数轴画得清楚", answer("A-5006").str("Comments"));
        // nothing is left to correct: the teacher ends the homework, which shows its results
        app.click(R.id.tv_sure);
        app.waitForToast("结束作业成功!");
        assertTrue(!SchoolServer.start().store.find("lessonplan_tasks", "TaskID", "H-1006").str("EndTime").isEmpty());
        app.waitFor(JNewHomeTractDetailActivity.class);
        app.click(R.id.tv_tab_state);
        // The teacher's results show the score as "95.0分", while the student's page below shows
        // "95分".
        waitText(app, "95.0分");

        // the teacher logs out with the home's drawer; the student logs in and opens the homework tile
        AppDriver student = app;
        StudyPages.logInAs(student, "s2001", "study123");
        StudyPages.tile(student, "com.zenreren.cpk12.homework.activity.HomeWorkActivity");
        student.waitFor(HomeWorkActivity.class);
        // The student's list first shows ten tasks; pulling up loads the next page, where this
        // task sits.
        waitCount(student, R.id.recycler_data, 10);
        StudyPages.pullUp(student, R.id.recycler_data);
        tapRow(student, R.id.recycler_data, "数轴与绝对值");
        student.waitFor(TaskDetailActivity.class);
        student.click(R.id.tv_tab_answer);
        waitText(student, "95分");
        student.click(R.id.tv_cat_teacher_remark);
        waitText(student, "数轴画得清楚");
    }

    @Test
    public void aFailedRefreshOfAnEndedHomeworksResultsStopsItsIndicator() {
        AppDriver app = tile();
        tapRow(app, R.id.recycler_data, "整式的加减单元测验");
        app.waitFor(JNewHomeTractDetailActivity.class);
        app.click(R.id.tv_tab_state);
        waitText(app, "92.0分");
        // the homework is deleted elsewhere meanwhile
        Store store = SchoolServer.start().store;
        synchronized (store) {
            // The task row is removed while its page is open, so the next refresh gets the
            // not-found message and the refresh indicator has to stop.
            store.table("lessonplan_tasks").remove(store.find("lessonplan_tasks", "TaskID", "H-1002"));
        }
        ((SmartRefreshLayout) app.view(R.id.fl_state).findViewById(R.id.refresh_layout)).autoRefresh();
        waitText(app, "该作业不存在或已被删除");
        assertFalse(app.screen().contains("正在刷新..."));
    }

    @Test
    public void aGradeForHomeworkEndedMeanwhileIsRefused() {
        AppDriver app = tile();
        open(app, R.id.recycler_data, "数轴与绝对值");
        app.click(R.id.tv_tab_answer);
        app.click(R.id.iv_search);
        app.waitFor(StudentAnswerSearchActivity.class);
        StudyPages.search(app, "s2001");
        waitText(app, "共1个学生");
        app.clickText("批改");
        Store store = SchoolServer.start().store;
        synchronized (store) {
            // The task is ended after the form opens but before it is submitted, so the server
            // refuses the grade, the score stays empty and the page still offers 批改.
            store.find("lessonplan_tasks", "TaskID", "H-1006").set("EndTime", "2026-12-12 08:00:00");
        }
        app.type(R.id.et_score, "80");
        app.click(R.id.btn_complete_ask);
        app.waitForToast("作业已结束，不能再批改");
        assertEquals("", answer("A-5006").str("ScoreOrGrade"));
        assertTrue(app.screen().contains("批改"));
    }
}
