/*
 * Robolectric tests that sign in as a student and open a preview task by a link, either handed to
 * JumpUtil from the message centre or carried in a push activity's JSON body, then check the
 * detail page. Study time runs on a TestScheduler taken from StudyPages, so it advances only when
 * a test calls StudyPages.pass. The assertions also read the student's rows in prestudy_learning
 * and prestudy_nodus straight from the server's store, checking what the app sent and not only
 * what it shows. The teardown closes the pages and stops the timers after each test.
 */
package com.zenreren.commteach;

import static com.zenreren.commteach.StudyPages.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenreren.cpk12.baselibrary.utils.JumpUtil;
import com.zenreren.cpk12.infocenter.activity.InfoCenterActivity;
import com.zenreren.cpk12.umengpush.MipushTestActivity;
import com.zenreren.prestudy.activity.PreStudyDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.schedulers.TestScheduler;
import java.io.IOException;
import standin.server.SchoolServer;
import standin.server.Store;

/**
 * The student's preview (prestudy), opened from message and push links, against the server's
 * stand-in (lessonplan_tasks, prestudy_learning, prestudy_nodus).
 */
@RunWith(RobolectricTestRunner.class)
public class PreStudyTest {
    /**
     * A link of package, activity class and task id, joined by %@%; open appends the id, e.g.
     * "P-2001".
     */
    private static final String LINK = "com.zenreren.commteach%@%com.zenreren.prestudy.activity.PreStudyDetailActivity%@%";

    /** The study timers' clock: the material counts study time only as the test moves it on. */
    private TestScheduler clock;

    /**
     * The clock is taken after sign-in, so the timers of the preview opened next run on it.
     */
    private AppDriver preview(String taskId, String name) {
        AppDriver app = StudyPages.student("s2001", "study123");
        clock = StudyPages.clock();
        return open(app, taskId, name);
    }

    /** The link of a to-do in the message centre (AgentThingFragment hands it to JumpUtil). */
    private static AppDriver open(AppDriver app, String taskId, String name) {
        // The message centre is opened first so that the jump starts from the same page a tapped
        // to-do would.
        InfoCenterActivity.launch(app.activity());
        app.waitFor(InfoCenterActivity.class);
        JumpUtil.jump(app.activity(), LINK + taskId);
        app.waitFor(PreStudyDetailActivity.class);
        // The task's name is the sign that the detail has loaded; the last test passes the
        // server's error text in its place.
        waitText(app, name);
        return app;
    }

    /**
     * Returns the first learning row for the task whose StuID is s2001, or null when the app has
     * recorded nothing yet.
     */
    private static Store.Row learning(String taskId) {
        for (Store.Row r : SchoolServer.start().store.where("prestudy_learning", "TaskID", taskId)) {
            if (r.str("StuID").equals("s2001")) {
                return r;
            }
        }
        return null;
    }

    /**
     * Runs even after a failed test, so the next test does not start with timers still bound to
     * this test's clock.
     */
    @After
    public void realClock() {
        AppDriver.closeAll();
        StudyPages.stopTimers();
    }

    @Test
    public void aPushOpensThePreviewWithItsRequirementAndMaterial() {
        AppDriver app = StudyPages.student("s2001", "study123");
        clock = StudyPages.clock();
        app.open(new Intent(RuntimeEnvironment.getApplication(), MipushTestActivity.class)
                .putExtra("body", "{\"extra\":{\"AndroidLink\":\"" + LINK + "P-2001\"}}"));
        app.waitFor(PreStudyDetailActivity.class);
        waitText(app, "预习：一元一次方程的应用");
        waitText(app, "学习10分0秒,在线作答");
        waitText(app, "阅读学案，完成预习检测");
        // Recreating the activity checks that the requirement is shown again, not only on the
        // first creation.
        app.recreate();
        waitText(app, "阅读学案，完成预习检测");
        StudyPages.tab(app, "预习资料");
        waitText(app, "应用题预习学案.docx");
    }

    @Test
    public void studyTimeIsCountedByTheMinuteAndTheRestOnLeaving() {
        AppDriver app = preview("P-2001", "预习：一元一次方程的应用");
        StudyPages.tab(app, "预习资料");
        // After 61 seconds only the whole minute, 60, is stored; 25 more seconds leave it at 60
        // until the back button is tapped, when the total reaches 85.
        StudyPages.pass(app, clock, 61);
        app.waitFor(() -> learning("P-2001") != null && learning("P-2001").num("TotalLearnTimespan") == 60, "a minute recorded");
        waitText(app, "已学习");

        StudyPages.pass(app, clock, 25);
        assertEquals(60, learning("P-2001").num("TotalLearnTimespan"));
        app.click(R.id.ivActionBarLeft);
        app.waitFor(() -> learning("P-2001").num("TotalLearnTimespan") == 85, "the rest recorded on leaving");
    }

    @Test
    public void anAnswerWithAPictureIsSubmittedAndShownAfterwards() throws InterruptedException, IOException {
        AppDriver app = preview("P-2001", "预习：一元一次方程的应用");
        StudyPages.tab(app, "我的作答");
        app.click(R.id.tv_submit);
        // An empty answer is refused on the device with a toast.
        app.waitForToast("作答内容不能为空!");
        app.type(R.id.et_answer, "设行程为x千米，x/60+x/40=5");
        StudyPages.pickPicture(app);
        // A pause in real time, not on the test clock, after picking the picture and before
        // submitting.
        Thread.sleep(600);
        app.click(R.id.tv_submit);
        app.waitForToast("提交成功");
        app.waitFor(() -> app.activity() instanceof PreStudyDetailActivity
                && app.screen().contains("设行程为x千米，x/60+x/40=5") && app.screen().contains("撤回作答"), "the submitted answer");
        // IsCommit becomes 1, and the stored file name is the one of the picked picture.
        assertEquals(1, learning("P-2001").num("IsCommit"));
        assertEquals("草稿纸.png", learning("P-2001").str("AnswerFileName"));
    }

    @Test
    public void anAnswerTakenBackReturnsToTheForm() {
        AppDriver app = preview("P-2002", "预习：有理数的乘方");
        StudyPages.tab(app, "我的作答");
        waitText(app, "乘方是求几个相同因数的积的运算");
        app.click(R.id.ll_answer_undo);
        app.clickText("确定");
        app.waitForToast("撤回成功!");
        // After the answer is taken back, the form returns with the answer text kept in the field
        // and the save-draft button shown.
        app.waitFor(() -> app.activity() instanceof PreStudyDetailActivity && app.screen().contains("暂存")
                && ((TextView) app.view(R.id.et_answer)).getText().toString().equals("乘方是求几个相同因数的积的运算"), "the form");
        assertEquals(0, learning("P-2002").num("IsCommit"));
    }

    @Test
    public void aDifficultyIsReportedToTheTeacher() {
        AppDriver app = preview("P-2001", "预习：一元一次方程的应用");
        waitText(app, "疑难反馈");
        app.click(R.id.ll_bottom_diffic);
        waitText(app, "预习疑难点反馈");
        app.clickText("反馈");
        // Empty feedback is refused first; the stored row then carries the typed text and the
        // student's class id.
        app.waitForToast("疑难点内容不能为空!");
        app.type(R.id.et_diff, "行程问题中相遇和追及怎么区分？");
        app.clickText("反馈");
        app.waitForToast("反馈成功!");
        Store.Row nodus = SchoolServer.start().store.where("prestudy_nodus", "TaskID", "P-2001").get(0);
        assertEquals("行程问题中相遇和追及怎么区分？", nodus.str("NodusContent"));
        assertEquals("CC7M", nodus.str("StuClassID"));
    }

    @Test
    public void anEndedPreviewShowsTheReferenceAndTheAnswerWithoutTakingItBack() {
        AppDriver app = preview("P-2003", "预习：整式");
        waitText(app, "参考答案");
        StudyPages.tab(app, "我的作答");
        waitText(app, "单项式和多项式统称整式");
        // P-2003 has ended, so the reference answer is shown and the take-back control is absent.
        assertTrue(!app.screen().contains("撤回作答"));
    }

    @Test
    public void aLinkToAPreviewNotGivenToTheStudentShowsTheServersAnswer() {
        AppDriver app = StudyPages.student("s2001", "study123");
        clock = StudyPages.clock();
        // H-1001 is not a preview given to this student; the page shows the server's message where
        // the name would be.
        open(app, "H-1001", "该预习任务不存在或已被删除");
    }
}
