/*
 * Drives the student's homework screens under Robolectric as the student s2001 against
 * SchoolServer. Each test enters through homework(), which waits for the first page of ten tasks,
 * and then exercises one of these: listing and filtering, search, answering, withdrawing an
 * answer, a deadline passing, the mini-program list or a session ended elsewhere. Assertions check
 * both what the screen shows and the rows that SchoolServer's Store holds afterwards. They
 * therefore depend on the seeded data, such as task names, the ids H-1001, H-1010 and A-5005, and
 * the row counts.
 */
package com.zenreren.commteach;

import static com.zenreren.commteach.StudyPages.count;
import static com.zenreren.commteach.StudyPages.inFilter;
import static com.zenreren.commteach.StudyPages.pickDate;
import static com.zenreren.commteach.StudyPages.row;
import static com.zenreren.commteach.StudyPages.tapRow;
import static com.zenreren.commteach.StudyPages.waitCount;
import static com.zenreren.commteach.StudyPages.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenreren.cpk12.homework.activity.AppletsActivity;
import com.zenreren.cpk12.homework.activity.HomeWorkActivity;
import com.zenreren.cpk12.homework.activity.HomeworkSearchActivity;
import com.zenreren.cpk12.homework.activity.TaskDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.SchoolServer;
import standin.server.Store;

/**
 * The student's homework (cpk12.homework) from the home's 课后作业 tile, against the server's
 * stand-in (lessonplan_tasks, homework_answers).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * Runs after every test so that no activity left open by one test is found by the waits of the
     * next, and each test starts from its own login.
     */
    @After
    public void closePages() {
        AppDriver.closeAll();
    }
    private static final String TILE = "com.zenreren.cpk12.homework.activity.HomeWorkActivity";

    /**
     * Returns only once the list holds exactly ten rows. The tests treat that as the first page,
     * and a pull-up loads the rest.
     */
    private static AppDriver homework() {
        AppDriver app = StudyPages.student("s2001", "study123");
        StudyPages.tile(app, TILE);
        app.waitFor(HomeWorkActivity.class);
        waitCount(app, R.id.recycler_data, 10);
        return app;
    }

    /**
     * Waiting for the task's name as well as for the activity makes sure the detail has loaded
     * before a test taps its tabs.
     */
    private static void open(AppDriver app, String task) {
        tapRow(app, R.id.recycler_data, task);
        app.waitFor(TaskDetailActivity.class);
        waitText(app, task);
    }

    @Test
    public void tasksAreListedBySubjectAndTimeAndPaged() {
        AppDriver app = homework();
        // The pull-up loads the second page, so 10 rows become 12. "角的度量" is still absent with
        // every task of the class loaded, which shows it belongs to another class.
        StudyPages.pullUp(app, R.id.recycler_data);
        waitCount(app, R.id.recycler_data, 12);
        assertNull("another class's homework", row(app, R.id.recycler_data, "角的度量"));

        // Choosing the subject in the catalog narrows the twelve tasks to seven, and tv_catalog
        // then shows the chosen subject.
        app.click(R.id.fl_switch_catalog);
        tapRow(app, R.id.recyclerView, "数学");
        waitCount(app, R.id.recycler_data, 7);
        assertEquals("数学", ((TextView) app.view(R.id.tv_catalog)).getText().toString());

        // A custom range covering November 2026 keeps two of the seven maths tasks, both named in
        // the assertion below.
        StudyPages.openFilter(app);
        app.click(R.id.tv_custom);
        pickDate(app, inFilter(app, R.id.tv_start_time), "2026-11-01");
        pickDate(app, inFilter(app, R.id.tv_end_time), "2026-11-30");
        app.click(R.id.tv_time_filter_sure);
        waitCount(app, R.id.recycler_data, 2);
        assertTrue(row(app, R.id.recycler_data, "有理数的乘方") != null && row(app, R.id.recycler_data, "整式的加减单元测验") != null);
    }

    @Test
    public void aTimeWithoutHomeworkShowsTheEmptyListAndACustomRangeNeedsItsDates() {
        AppDriver app = homework();
        // Confirming a custom range checks the start date first and the end date second. Each
        // missing date shows its own toast, and the filter stays open for the next pick.
        StudyPages.openFilter(app);
        app.click(R.id.tv_custom);
        app.click(R.id.tv_time_filter_sure);
        app.waitForToast("起始日期不能为空!");
        pickDate(app, inFilter(app, R.id.tv_start_time), "2025-01-01");
        app.click(R.id.tv_time_filter_sure);
        app.waitForToast("结束日期不能为空!");
        // The whole of 2025 holds no task, so the list gives way to the "暂无作业信息" text.
        pickDate(app, inFilter(app, R.id.tv_end_time), "2025-12-31");
        app.click(R.id.tv_time_filter_sure);
        waitText(app, "暂无作业信息");
    }

    @Test
    public void searchFindsTasksByName() {
        AppDriver app = homework();
        app.click(R.id.ivActionBarRight);
        app.waitFor(HomeworkSearchActivity.class);
        TextView key = app.view(R.id.et_search_key);
        // Sending the search action with an empty key is refused by a toast, and the search page
        // stays open.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForToast("作业名称不能为空!");

        app.type(R.id.et_search_key, "整式");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two tasks contain "整式" in their names, so the result list must hold exactly two rows.
        waitCount(app, R.id.recycler_favorite, 2);
        tapRow(app, R.id.recycler_favorite, "整式的概念");
        app.waitFor(TaskDetailActivity.class);
        waitText(app, "整式的概念");
    }

    @Test
    public void aTaskIsAnsweredWithTextAndAPictureAndSubmitted() throws IOException {
        AppDriver app = homework();
        open(app, "一元一次方程课后练习");
        waitText(app, "完成练习第1-5题，写出解题过程");
        StudyPages.tab(app, "附件");
        // the attachment shows on the preview server's page
        WebView page = StudyPages.webView(app.view(R.id.ll_webView));
        // waitFor polls the shadow's last loaded URL. Only its end is compared because the start
        // is the server's address, which is known only at run time.
        app.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("res/teachplan/t1001/yyycfclx.docx"), "the attachment's preview");

        app.click(R.id.tv_tab_answer);
        // Submitting with no text is refused before any picture is chosen. After that, text and a
        // picture together are accepted.
        app.click(R.id.tv_submit);
        app.waitForToast("作答内容不能为空!");
        app.type(R.id.et_answer, "x=3，检验：2×3+1=7");
        StudyPages.pickPicture(app);
        app.click(R.id.tv_submit);
        app.waitForToast("提交成功");

        // the detail opens again on the answer, which the server keeps with its uploaded picture
        app.waitFor(() -> app.activity() instanceof TaskDetailActivity && app.screen().contains("x=3，检验：2×3+1=7"), "the answer");
        // The submitted answer is a row of homework_answers for H-1001. IsCommit 1 marks it as
        // submitted, and AnswerFileName and AnswerFileUrl come from the picture upload.
        Store.Row answer = SchoolServer.start().store.where("homework_answers", "TaskID", "H-1001").get(0);
        assertEquals(1, answer.num("IsCommit"));
        assertEquals("草稿纸.png", answer.str("AnswerFileName"));
        // Fetching the stored file over HTTP, with a non-empty body, proves the picture itself
        // reached the server and not only its name.
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(SchoolServer.start().url() + "res/" + answer.str("AnswerFileUrl")).build()).execute()) {
            assertTrue(r.isSuccessful() && r.body().bytes().length > 0);
        }
        // the list behind it shows the task as submitted
        app.activity().finish();
        // Finishing the detail returns to the list. That list must reload before iv_score becomes
        // visible on the submitted task, which is why the check is a waitFor.
        app.waitFor(HomeWorkActivity.class);
        app.waitFor(() -> row(app, R.id.recycler_data, "一元一次方程课后练习") != null
                && row(app, R.id.recycler_data, "一元一次方程课后练习").findViewById(R.id.iv_score).getVisibility() == View.VISIBLE,
                "the submitted label");
    }

    @Test
    public void theScoreTheCommentAndTheRecommendedAnswersShowOnceTheTaskEnded() {
        AppDriver app = homework();
        // "整式的加减单元测验" lies beyond the first page, so the list is pulled up before the row can be
        // tapped.
        StudyPages.pullUp(app, R.id.recycler_data);
        open(app, "整式的加减单元测验");
        app.click(R.id.tv_tab_answer);
        waitText(app, "92分");
        // turning the device makes the detail and answer pages again
        app.recreate();
        // After recreate the answer tab has to be tapped again, and the score must load again
        // rather than survive in the old view.
        app.click(R.id.tv_tab_answer);
        waitText(app, "92分");
        waitText(app, "1. 3a+2b");
        // tv_grade_min_score shows 85分 next to the student's own 92分.
        assertEquals("85分", ((TextView) app.view(R.id.tv_grade_min_score)).getText().toString());
        app.click(R.id.tv_cat_teacher_remark);
        waitText(app, "解题步骤完整，注意第5题的符号");

        // The recommended-answers tab lists exactly one answer and also shows the reference answer
        // ("参考答案").
        StudyPages.tab(app, "推荐作答");
        waitText(app, "思路清晰，书写工整，值得大家学习");
        assertEquals(1, count(app, R.id.recycler_data));
        assertTrue(app.screen().contains("参考答案"));
    }

    @Test
    public void anAnswerTakenBackCanBeChangedAndSubmittedAgain() {
        AppDriver app = homework();
        open(app, "有理数的乘方");
        app.click(R.id.tv_tab_answer);
        waitText(app, "撤回作答");
        // Withdrawing needs the dialog's confirmation. The server then sets IsCommit of A-5005
        // back to 0, and the old text returns to the editable form.
        app.click(R.id.ll_answer_undo);
        app.clickText("确定");
        app.waitForToast("撤回成功!");
        app.waitFor(() -> app.activity() instanceof TaskDetailActivity
                && ((TextView) app.view(R.id.et_answer)).getText().toString().equals("(-2)³=-8，(-3)²=9，-3²=-9"), "the answer back in the form");
        assertEquals(0, SchoolServer.start().store.find("homework_answers", "AnswerID", "A-5005").num("IsCommit"));

        app.type(R.id.et_answer, "(-2)³=-8，(-3)²=9，-3²=-9，0.1²=0.01");
        // tv_save stores a draft. The new text replaces AnswerContent of the same row A-5005, so
        // no second answer row is made.
        app.click(R.id.tv_save);
        app.waitForToast("暂存成功");
        assertEquals("(-2)³=-8，(-3)²=9，-3²=-9，0.1²=0.01",
                SchoolServer.start().store.find("homework_answers", "AnswerID", "A-5005").str("AnswerContent"));
    }

    @Test
    public void anAnswerToATaskClosedMeanwhileIsRefused() {
        AppDriver app = homework();
        open(app, "作文：我的家乡");
        app.click(R.id.tv_tab_answer);
        // the teacher ends the task early while the student writes
        Store store = SchoolServer.start().store;
        // Locking the store while the row changes keeps the server from reading it half-written.
        // AdvancedEndTime closes the task after the detail has already opened.
        synchronized (store) {
            store.find("lessonplan_tasks", "TaskID", "H-1010").set("AdvancedEndTime", "2026-12-10 08:00:00");
        }
        app.type(R.id.et_answer, "我的家乡在江南");
        app.click(R.id.tv_submit);
        app.waitForToast("作业已截止，不能再提交作答");
        // The refused answer must leave no row at all for H-1010.
        assertTrue(SchoolServer.start().store.where("homework_answers", "TaskID", "H-1010").isEmpty());
    }

    @Test
    public void theMiniProgramsHomeworkIsListedApart() {
        AppDriver app = homework();
        // The action bar's settings icon opens the list of mini-program tasks. That list holds
        // exactly one task, shown apart from the main list.
        app.click(R.id.ivActionBarSetting);
        app.waitFor(AppletsActivity.class);
        waitCount(app, R.id.recycler_data, 1);
        tapRow(app, R.id.recycler_data, "小程序打卡：口算练习");
        app.waitFor(TaskDetailActivity.class);
        waitText(app, "每天口算20题");
        assertEquals(View.VISIBLE, app.view(R.id.iv_icon_applets).getVisibility());
    }

    @Test
    public void aSessionEndedElsewhereAsksToLogInAgain() {
        AppDriver app = StudyPages.student("s2001", "study123");
        // the home's token listener (RainHomeActivity.initBaseData) opens the login dialog
        Store store = SchoolServer.start().store;
        // Signing s2001 in again on the server side ends the session the app holds. waitFor then
        // keeps calling StudyPages.relogin until it reports the login dialog.
        store.signIn(store.find("users", "UserID", "s2001"));
        StudyPages.tile(app, TILE);
        app.waitFor(() -> StudyPages.relogin(app), "the login dialog");
    }
}
