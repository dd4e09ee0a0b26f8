/*
 * Drives the teacher app under Robolectric through the preview and recommendation tracking pages,
 * and checks what they show against the data in SchoolServer's store. Each test signs in teacher
 * t1001 through AppDriver. Some tests first act behind the app, either by posting a student's call
 * straight to the server with student() or by adding a row to the store. The test then walks the
 * pages with StudyPages helpers, waiting for text, row counts or activities. preview() and tile()
 * return the driver they were given, so calls chain, and closePages runs after every test.
 */
package com.zenreren.commteach;

import static com.zenreren.commteach.StudyPages.rowAt;
import static com.zenreren.commteach.StudyPages.tab;
import static com.zenreren.commteach.StudyPages.tapRow;
import static com.zenreren.commteach.StudyPages.waitCount;
import static com.zenreren.commteach.StudyPages.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenreren.cm.prestudytract.activity.AnswerResultSearchActivity;
import com.zenreren.cm.prestudytract.activity.DifficultiesActivity;
import com.zenreren.cm.prestudytract.activity.PreStudyTractDetailActivity;
import com.zenreren.cm.prestudytract.activity.PreStudyTractSearchActivity;
import com.zenreren.cm.prestudytract.activity.StudentStateSearchActivity;
import com.zenreren.commteach.lessonplan.activity.ApplyDetailsActivity;
import com.zenreren.commteach.lessonplan.activity.LessonPlanActivity;
import com.zenreren.commteach.lessonplan.activity.PublishRecomActivity;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.activity.RecomTractActivity;
import com.zenreren.commteach.recomtract.activity.RecomTractDetailActivity;
import com.zenreren.commteach.recomtract.activity.RecomTractSearchActivity;
import com.zenreren.commteach.recomtract.activity.StudentStudySearchActivity;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.qaonline.activity.QaQuestionActivity;
import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.SchoolServer;
import standin.server.Store;

/**
 * The teacher's tracking of previews (cm.prestudytract) and recommendations (commteach.recomtract), from the teacher
 * home's tiles and the lesson plans' uses, against the server's stand-in: what the students did on their side
 * (StudyService) is what the teacher sees (TrackingService).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @After
    public void closePages() {
        // JUnit runs this after each test whether it passed or failed, so pages opened by one test
        // are closed before the next one starts its waits.
        AppDriver.closeAll();
    }

    /** The teacher t1001 signed in, at the home. */
    private static AppDriver teacher() {
        return AppDriver.loginAs("t1001", "teach123");
    }

    /** Taps the teacher home's tile (of the subject that the home shows, 数学 first). */
    private static AppDriver tile(AppDriver app, String activity) {
        StudyPages.tile(app, activity);
        // Returning the same driver lets callers write tile(teacher(), ...) in one expression, as
        // aPreviewSearchWithoutMatchAndAPreviewWithoutDifficulties does.
        return app;
    }

    /** What the student s2001's app sends to the rain platform, signed (SecCode) with the values in their order. */
    private static void student(String call, String... fields) throws Exception {
        Store store = SchoolServer.start().store;
        // The token comes straight from the store's signIn for s2001, so no login page is driven
        // and the teacher's app session stays as it is.
        String token = store.signIn(store.find("users", "UserID", "s2001"));
        FormBody.Builder form = new FormBody.Builder();
        StringBuilder sign = new StringBuilder();
        // fields holds name/value pairs, so i steps by two; an odd count throws
        // ArrayIndexOutOfBoundsException at fields[i + 1]. Only the values are appended to the
        // signed text, in the order given: TaskID P-2002 then StuID s2001 starts it with
        // "P-2002s2001".
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
            sign.append(fields[i + 1]);
        }
        // SecCode is added after every field and is EncryptUtil.reverseMD5 of the joined values;
        // an empty value such as StuPhotoUrl adds nothing to that text but is still sent as a
        // field.
        form.add("SecCode", EncryptUtil.reverseMD5(sign.toString()));
        // try-with-resources closes the response once its body has been read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(SchoolServer.start().url() + "rain/api/" + call)
                .header("Authorization", "X-Token=" + token).post(form.build()).build()).execute()) {
            // The call counts as done only when the JSON reply contains ResultCode 0; any other
            // reply fails the test at the point of the student's action.
            assertTrue(r.body().string().contains("\"ResultCode\":0"));
        }
    }

    /** The preview 预习：有理数的乘方 (s2001 answered it and studied 7 minutes) found with the preview search of the tile. */
    private static AppDriver preview(AppDriver app) {
        // Opens the preview search from the home tile, searches a part of the title and taps the
        // matching row. Waiting for the overview heading means the detail page has loaded its data
        // before callers switch tabs.
        tile(app, PreStudyTractSearchActivity.class.getName());
        app.waitFor(PreStudyTractSearchActivity.class);
        StudyPages.search(app, "乘方");
        tapRow(app, R.id.recycler_favorite, "预习：有理数的乘方");
        app.waitFor(PreStudyTractDetailActivity.class);
        waitText(app, "总体情况");
        return app;
    }

    @Test
    public void thePreviewShowsHowTheClassAndEachStudentDid() {
        AppDriver app = preview(teacher());
        // one of the two students joined, studied the 5 minutes asked for and answered
        app.waitFor(() -> app.screen().contains("参与率") && app.screen().contains("学习时长达标率")
                && app.screen().contains("作答率") && app.screen().contains("50%"), "the class's rates");
        // The page is rebuilt before the details tab is used, so the steps below run against the
        // recreated activity.
        app.recreate();
        app.clickText("详细情况");
        // Rows are looked up by name only after both have arrived; before that, row() could miss a
        // student who is still loading.
        waitCount(app, R.id.recycler_data_inner, 2);
        assertTrue(StudyPages.shows(StudyPages.row(app, R.id.recycler_data_inner, "李小雨"), "7分0秒"));
        assertTrue(StudyPages.shows(StudyPages.row(app, R.id.recycler_data_inner, "李小雨"), "已提交"));
        assertTrue(StudyPages.shows(StudyPages.row(app, R.id.recycler_data_inner, "张晨"), "未提交"));
        // The search within the student states must report exactly one match for the prefix.
        // Cancelling then returns to the detail page, so tab() can switch tabs on it.
        app.click(R.id.iv_search);
        app.waitFor(StudentStateSearchActivity.class);
        StudyPages.search(app, "张");
        waitText(app, "共搜索到1个学生");
        assertTrue(StudyPages.row(app, R.id.recycler_favorite, "张晨") != null);
        app.click(R.id.tv_search_cancel);

        tab(app, "基本详情");
        // The basic-details tab shows the 5 minutes the task asked for, apart from the 7 minutes
        // the student is listed with.
        waitText(app, "学习5分0秒,在线作答");
    }

    @Test
    public void answersAndTheDifficultiesThatStudentsReported() throws Exception {
        AppDriver app = teacher();
        // The difficulty report is posted before preview() opens the page, so the page's first
        // load already contains it.
        student("PreStudy/Student/TaskNodusFeedback", "TaskID", "P-2002", "StuID", "s2001", "StuName", "李小雨",
                "StuClassID", "CC7M", "StuClassName", "七年级数学提高班", "StuPhotoUrl", "", "SchoolID", "S0001",
                "NodusContent", "负数的偶次幂为什么是正数？");
        preview(app);
        tab(app, "作答统计");
        waitText(app, "乘方是求几个相同因数的积的运算");
        app.click(R.id.iv_search);
        app.waitFor(AnswerResultSearchActivity.class);
        // A name with no answers gives the empty message. A second search on the same page then
        // brings the answer back, so one search page handles repeated queries.
        StudyPages.search(app, "张晨");
        waitText(app, "没有符合条件");
        StudyPages.search(app, "李");
        waitText(app, "乘方是求几个相同因数的积的运算");
        app.click(R.id.tv_search_cancel);

        tab(app, "预习情况");
        // The bottom bar's difficulties entry lists the report posted above, together with the
        // student who sent it.
        app.click(R.id.ll_bottom_diffic);
        app.waitFor(DifficultiesActivity.class);
        waitText(app, "负数的偶次幂为什么是正数？");
        assertTrue(app.screen().contains("李小雨"));
    }

    @Test
    public void aLessonPlansUseOpensItsPreviewAndAPreviewOfNoOneElseFails() {
        Store store = SchoolServer.start().store;
        AppDriver app = teacher();
        // the plan was published as the preview (LessonPlanService records the use)
        synchronized (store) {
            Store.Row use = new Store.Row();
            // Every column of use A-5001 is copied into a fresh row. The chained set calls then
            // overwrite the id, type, name, target and creation time, and the other columns keep
            // A-5001's values.
            store.find("lessonplan_applies", "ApplyID", "A-5001").toJson().entrySet().forEach(e -> use.set(e.getKey(), e.getValue()));
            store.table("lessonplan_applies").add(use.set("ApplyID", "A-5002").set("ApplyType", 3).set("ApplyName", "课前预习")
                    .set("TargetID", "P-2002").set("TargetName", "预习：有理数的乘方").set("CreateTime", "2026-11-27 18:00:00"));
        }
        tile(app, LessonPlanActivity.class.getName());
        app.waitFor(() -> StudyPages.row(app, com.zenreren.commteach.lessonplan.R.id.recycler_data, "有理数教案.docx") != null, "the plan");
        // The click goes to the row's tv_user_count view, not to the row itself; that view opens
        // the plan's list of uses.
        StudyPages.row(app, com.zenreren.commteach.lessonplan.R.id.recycler_data, "有理数教案.docx")
                .findViewById(com.zenreren.commteach.lessonplan.R.id.tv_user_count).performClick();
        app.waitFor(ApplyDetailsActivity.class);
        app.waitFor(() -> StudyPages.row(app, R.id.recycler_data, "预习：有理数的乘方") != null, "the preview's use");
        // The row is found in recomtract's recycler_data id but its track button uses lessonplan's
        // id; tapping it must open the preview's tracking detail.
        StudyPages.row(app, R.id.recycler_data, "预习：有理数的乘方").findViewById(com.zenreren.commteach.lessonplan.R.id.tv_track).performClick();
        app.waitFor(PreStudyTractDetailActivity.class);
        waitText(app, "作答率");

        // another teacher's preview
        PreStudyTractDetailActivity.Companion.newInstance(app.activity(), "P-9999");
        app.waitFor(() -> app.screen().contains("该预习任务不存在或已被删除"), "the failure");
    }

    @Test
    public void aPreviewSearchWithoutMatchAndAPreviewWithoutDifficulties() {
        AppDriver app = tile(teacher(), PreStudyTractSearchActivity.class.getName());
        app.waitFor(PreStudyTractSearchActivity.class);
        StudyPages.search(app, "三角形");
        waitText(app, "没有符合条件的预习作业信息");
        StudyPages.search(app, "预习");
        waitCount(app, R.id.recycler_favorite, 4); // the count header and three previews
        // a question asked from the row's Q&A is one of the tile's subject
        rowAt(app, R.id.recycler_favorite, 1).findViewById(R.id.ll_qaonline).performClick();
        app.settle();
        app.waitFor(QaonlineActivity.class);
        app.click(R.id.tv_ask);
        app.waitFor(QaQuestionActivity.class);
        app.type(R.id.et_answer, "预习的例题请先对照课本。");
        app.clickText("发表");
        app.waitFor(QaonlineActivity.class);
        // Finishing the Q&A page returns to the search results, and the next preview is opened
        // from those same results.
        app.activity().finish();
        app.settle();
        tapRow(app, R.id.recycler_favorite, "预习：一元一次方程的应用");
        app.waitFor(PreStudyTractDetailActivity.class);
        // The wait is for the difficulties label rather than the activity alone, so the bottom bar
        // exists before it is clicked.
        app.waitFor(() -> app.screen().contains("疑难反馈"), "the preview");
        app.click(R.id.ll_bottom_diffic);
        app.waitFor(DifficultiesActivity.class);
        waitText(app, "暂无疑难反馈");

        StudyPages.backHome(app);
        StudyPages.icon(app, "答疑互动");
        app.waitFor(QaonlineActivity.class);
        // The question must appear in the home's Q&A list as well as in the list reached from the
        // preview row.
        app.waitFor(() -> StudyPages.row(app, R.id.recycler_qa, "预习的例题请先对照课本。") != null, "the question in maths");
    }

    @Test
    public void recommendationsAndHowTheStudentsStudiedThem() throws Exception {
        AppDriver app = teacher();
        // 150 seconds of study is posted before the list opens. The detail page later shows it as
        // 2分30秒, because 150 s = 2 × 60 + 30.
        student("Recommend/Student/UpdateLearnTimespan", "TaskID", "R-3010", "UserID", "s2001", "SchoolID", "S0001",
                "TotalLearnTimespan", "150", "IsEndStudy", "1");
        tile(app, RecomTractActivity.class.getName());
        app.waitFor(RecomTractActivity.class);
        // Five rows must arrive before a row is tapped by its title.
        waitCount(app, R.id.recycler_data, 5);
        tapRow(app, R.id.recycler_data, "几何图形初步");
        app.waitFor(RecomTractDetailActivity.class);
        waitText(app, "七年级数学提高班");
        waitText(app, "50.0");
        app.recreate();
        // The same 50.0 must show again after recreate(), so the figure survives the page being
        // rebuilt.
        waitText(app, "50.0");
        app.clickText("详细情况");
        // the total time of the one study, the other student not yet begun (the overview's list keeps its id)
        app.waitFor(() -> app.screen().contains("张晨") && app.screen().contains("2分30秒"), "the students");
        app.click(R.id.iv_search);
        app.waitFor(StudentStudySearchActivity.class);
        StudyPages.search(app, "张");
        waitCount(app, R.id.recycler_favorite, 2); // the count header and 张晨
        assertTrue(StudyPages.row(app, R.id.recycler_favorite, "张晨") != null);
        app.click(R.id.tv_search_cancel);
        tab(app, "推荐详情");
        waitText(app, "拓展阅读");

        // The action bar's back arrow returns to the recommendation list, whose search bar opens a
        // separate search page.
        app.click(R.id.ivActionBarLeft);
        app.waitFor(RecomTractActivity.class);
        app.click(R.id.ll_search_bar);
        app.waitFor(RecomTractSearchActivity.class);
        StudyPages.search(app, "数独");
        // Two rows, the count header and the one match, in the same pattern as the student search
        // above.
        waitCount(app, R.id.recycler_data, 2);
        tapRow(app, R.id.recycler_data, "趣味数学：数独");
        app.waitFor(RecomTractDetailActivity.class);
        // The matched recommendation's detail must show the class with 0.0, and both strings must
        // be present in the same wait.
        app.waitFor(() -> app.screen().contains("七年级数学提高班") && app.screen().contains("0.0"), "no one's study yet");
    }

    @Test
    public void publishingAnEmptySubjectAndAFailedCall() {
        // Starts from a teacher who also has the physics subject, and opens the recommendation
        // tile of the subject the home shows first.
        AppDriver app = tile(StudyPages.teacherAlsoOf("S5-Physics", "物理"), RecomTractActivity.class.getName());
        app.waitFor(RecomTractActivity.class);
        // Only the opening of the publish page is checked; it is finished at once and nothing is
        // published.
        app.click(R.id.dflv_add);
        app.waitFor(PublishRecomActivity.class);
        app.activity().finish();
        app.settle();

        StudyPages.backHome(app);
        // After the home is switched to physics, the same tile must show the empty-list message
        // for that subject.
        StudyPages.subject(app, "物理");
        tile(app, RecomTractActivity.class.getName());
        app.waitFor(() -> app.screen().contains("暂无推荐信息"), "an empty list");

        RecomTractDetailActivity.newInstance(app.activity(), "R-3004"); // 赵强's
        // Opening another teacher's recommendation by id must end in the not-found message, as the
        // preview case does.
        app.waitFor(() -> app.screen().contains("该推荐不存在或已被删除"), "the failure");
    }
}
