/*
 * Robolectric tests of the two homes that drive the whole app through AppDriver, from the launcher
 * through the guide, the server address and the login, against a SchoolServer whose Store each
 * launch resets. Tests that need other data use loginFromStart, whose Runnable edits the Store
 * after that reset and before the login. Each test then taps tiles, icons or drawer entries, waits
 * for the expected activity, and checks intent extras, Store rows, shared preferences and the rows
 * kept in ModelDataBase. AppState.reset, run on each launch, clears the app's static session so
 * every test begins as a new process.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.activity.StuMainFrameActivity;
import com.zenreren.ai.mainframe.activity.TchMainFrameActivity;
import com.zenreren.cm.prestudytract.activity.PreStudyTractSearchActivity;
import com.zenreren.commteach.hometract.activity.HomeTractActivity;
import com.zenreren.commteach.lessonplan.activity.LessonPlanActivity;
import com.zenreren.commteach.lessonplan.share.ShareActivity;
import com.zenreren.commteach.recomtract.activity.RecomTractActivity;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpk12.baselibrary.base.BaseWebViewActivity;
import com.zenreren.cpk12.courseschedule.activitys.StudentScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.TeacherScheduleActivity;
import com.zenreren.cpk12.cpnotetool.activity.NoteActivity;
import com.zenreren.cpk12.homework.activity.HomeWorkActivity;
import com.zenreren.cpk12.index.activitys.RainHomeActivity;
import com.zenreren.cpk12.index.activitys.RainTeacherHomeActivity;
import com.zenreren.cpk12.index.activitys.slide.PrivacyAgreementActivity;
import com.zenreren.cpk12.index.activitys.slide.SlideAboutActivity;
import com.zenreren.cpk12.index.activitys.slide.SlideClearCacheActivity;
import com.zenreren.cpk12.index.activitys.slide.SlideFootPrintActivity;
import com.zenreren.cpk12.index.activitys.slide.SlideHomeAppCustomActivity;
import com.zenreren.cpk12.index.bean.RainModelBean;
import com.zenreren.cpk12.index.dao.ModelDataBase;
import com.zenreren.cpk12.index.helper.ItemDragHelperCallback;
import com.zenreren.cpk12.infocenter.activity.InfoCenterActivity;
import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;
import com.zenreren.cpk12.recommend.activity.RecommendActivity;
import com.zenreren.useraccount.activity.AccountSettingActivity;
import com.zenreren.useraccount.userinfosetting.activities.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.SchoolServer;
import standin.server.Store;

/**
 * The homes (cpk12.index): from a login, the student's and the teacher's home with the icons and
 * tiles that open each module, the drawer's pages, the arrangement of the tiles, the footprint,
 * the cache and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * closeAll detaches the windows of every driver's open pages and empties the static driver
     * list. Without it, answers that arrive after the test could still lay out pages from this
     * test while the next one runs.
     */
    @After
    public void closePages() {
        AppDriver.closeAll();
    }

    /**
     * The names come from the DAO behind ModelDataBase, in the order queryAllModels returns them,
     * rather than from the RecyclerView. So they show what the home stored, which is what a later
     * start displays.
     */
    private static List<String> tileNames(AppDriver app) {
        List<String> names = new ArrayList<>();
        for (RainModelBean bean : ModelDataBase.getInstance().getRainModelDao().queryAllModels()) {
            names.add(bean.getEntranceName());
        }
        return names;
    }

    /** Taps the row of the list that shows the text, and waits for the page to open. */
    private static <A extends Activity> A open(AppDriver app, int list, String text, Class<A> page) {
        // tapRow clicks the row; waitFor then settles and polls the main looper for up to 15
        // seconds until the page class is current. On timeout it fails with the latest toast and a
        // dump of the screen.
        StudyPages.tapRow(app, list, text);
        return app.waitFor(page);
    }

    private static String url(AppDriver app) {
        // Pages opened as BaseWebViewActivity carry their address in the KEY_URL extra; the grade
        // tiles compare it against the server URL.
        return app.activity().getIntent().getStringExtra("KEY_URL");
    }

    @Test
    public void aStudentsHomeOpensEachModuleByItsTileAndIcon() {
        // loginAs returns only once atHome holds: a home activity that is not finishing, with
        // tiles in its adapter or its empty layout visible.
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        assertTrue(app.activity() instanceof RainHomeActivity);
        // the server's tiles for a student, less the grades' web entry (app 810), kept in home_models.db
        assertEquals(List.of("课后作业", "课外推荐", "电子学案", "我的总评成绩", "云课堂"), tileNames(app));
        int tiles = R.id.recycler_study_app, icons = R.id.recycler_top_models;
        assertEquals(5, StudyPages.count(app, tiles));
        open(app, tiles, "课后作业", HomeWorkActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "课外推荐", RecommendActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "我的总评成绩", BaseWebViewActivity.class);
        // The student's grade link carries type=2 and the student's IDs; the teacher's link in the
        // next test carries type=1.
        assertEquals(SchoolServer.start().url() + "grade/cjzp/move?type=2&userID=s2001&schoolID=S0001", url(app));
        StudyPages.backHome(app);
        // another app's tile: not installed, so its download page
        StudyPages.tapRow(app, tiles, "云课堂");
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.zenreren.onlinecloudclass",
                app.asked(Intent.ACTION_VIEW).getDataString());
        // the top icons: messages (the steward is open), timetable, notes, Q&A
        open(app, icons, "我的消息", InfoCenterActivity.class);
        StudyPages.backHome(app);
        open(app, icons, "课程表", StudentScheduleActivity.class);
        StudyPages.backHome(app);
        open(app, icons, "学习笔记", NoteActivity.class);
        StudyPages.backHome(app);
        open(app, icons, "答疑互动", QaonlineActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "电子学案", StuMainFrameActivity.class);
        StudyPages.backHome(app);
    }

    @Test
    public void aTeachersHomeOpensTheSubjectsModules() {
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        assertTrue(app.activity() instanceof RainTeacherHomeActivity);
        assertEquals("数学", ((TextView) app.view(R.id.tv_subject)).getText().toString());
        int tiles = R.id.recycler_study_app, icons = R.id.recycler_top_models;
        LessonPlanActivity plans = open(app, tiles, "教案库", LessonPlanActivity.class);
        // The teacher's first subject reaches the plan page as a comma-joined extra: an empty
        // leading field, then the subject ID, then its name.
        assertEquals(",S2-Math,数学", plans.getIntent().getStringExtra("Data"));
        StudyPages.backHome(app);
        open(app, tiles, "共享教案", ShareActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "作业跟踪", HomeTractActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "预习跟踪", PreStudyTractSearchActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "推荐跟踪", RecomTractActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "总评成绩管理", BaseWebViewActivity.class);
        assertEquals(SchoolServer.start().url() + "grade/cjzp/move?type=1&userID=t1001&schoolID=S0001", url(app));
        StudyPages.backHome(app);
        open(app, icons, "我的消息", InfoCenterActivity.class);
        StudyPages.backHome(app);
        open(app, icons, "课程表", TeacherScheduleActivity.class);
        StudyPages.backHome(app);
        open(app, icons, "答疑互动", QaonlineActivity.class);
        StudyPages.backHome(app);
        open(app, tiles, "电子学案", TchMainFrameActivity.class);
        StudyPages.backHome(app);
    }

    @Test
    public void aTeacherWithoutATextbookIsStoppedAtTheTilesUntilASubjectWithOneIsChosen() {
        // The Store is fetched here so the lambda can edit it. The lambda runs inside
        // loginFromStart after launchAgain has already reset the server, so the edits are not
        // wiped.
        Store store = SchoolServer.start().store;
        AppDriver app = AppDriver.loginFromStart("t1001", "teach123", () -> {
            // With no S2-Math books left and two subjects given, the first subject, 数学, has no
            // textbook, while 语文 keeps its books.
            store.table("lessonplan_books").removeIf(b -> b.str("SubjectID").equals("S2-Math"));
            store.find("users", "UserID", "t1001").set("SubjectIDs", "S2-Math,S1-Chinese").set("SubjectNames", "数学,语文");
        });
        app.waitFor(app::atHome, "the home");
        // view throws when neither the page nor any dialog has tv_message, and waitFor does not
        // catch that. So the notice must already exist once the home shows; only its text is
        // polled here.
        app.waitFor(() -> StudyPages.shows(app.view(R.id.tv_message), "在数学学科下暂无可用的教材"), "the notice");
        app.clickText("确定");
        StudyPages.tapRow(app, R.id.recycler_study_app, "教案库");
        // click already settles, so the second notice is checked at once. The plan page never
        // opens while no subject with a textbook is chosen.
        assertTrue(StudyPages.shows(app.view(R.id.tv_message), "您还未设置所在的教学班"));
        app.clickText("确定");
        assertTrue(app.activity() instanceof RainTeacherHomeActivity);
        // the switcher: a subject with a textbook
        StudyPages.subject(app, "语文");
        LessonPlanActivity plans = open(app, R.id.recycler_study_app, "教案库", LessonPlanActivity.class);
        assertEquals(",S1-Chinese,语文", plans.getIntent().getStringExtra("Data"));
    }

    @Test
    public void aHomeWithoutTilesSaysSoAndALaterStartShowsTheKeptTiles() {
        // The removed rows are kept in this list so they can be put back into the server later,
        // before the notice is tapped.
        List<Store.Row> tiles = new ArrayList<>();
        AppDriver app = AppDriver.loginFromStart("s2001", "study123", () -> {
            tiles.addAll(SchoolServer.start().store.table("index_tiles"));
            SchoolServer.start().store.table("index_tiles").clear();
        });
        app.waitFor(app::atHome, "the home");
        assertTrue(StudyPages.shows(app.view(R.id.emptyLayout), "暂无模块入口"));
        // the server has them again: a tap on the notice asks again
        SchoolServer.start().store.table("index_tiles").addAll(tiles);
        // Tapping the empty notice asks the server again. waitCount waits for the restored five
        // tiles.
        app.click(R.id.emptyLayout);
        StudyPages.waitCount(app, R.id.recycler_study_app, 5);
        // a later start shows the tiles kept in home_models.db, whatever the server has now
        SchoolServer.start().store.table("index_tiles").removeIf(t -> t.str("EntranceID").equals("stu-homework"));
        // relaunch calls closeAll and AppState.reset, which clears ModelDataBase's instance field,
        // but it does not reset the server. The server therefore still lacks stu-homework. Five
        // rows, with 课后作业 first, can only come from the tiles kept in the database.
        AppDriver again = AppDriver.relaunch();
        again.waitFor(again::atHome, "the home");
        assertEquals(5, StudyPages.count(again, R.id.recycler_study_app));
        assertTrue(StudyPages.shows(StudyPages.rowAt(again, R.id.recycler_study_app, 0), "课后作业"));
    }

    @Test
    public void anotherUserTypeIsNotSupported() {
        // The empty Runnable leaves the school's data as the reset made it. The parent account
        // only has to reach the home before the notice shows.
        AppDriver app = AppDriver.loginFromStart("p3001", "parent123", () -> { });
        app.waitFor(() -> app.activity() instanceof RainHomeActivity
                && StudyPages.shows(app.view(R.id.tv_message), "暂不支持该身份用户使用"), "the notice");
        app.clickText("确定");
        app.waitFor(LoginActivity.class);
        // Confirming the notice ends the server session as well as returning to the login.
        assertFalse(SchoolServer.start().store.hasSession("p3001"));
    }

    @Test
    public void theDrawersPages() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        assertEquals("李小雨", ((TextView) app.view(R.id.tv_user_name)).getText().toString());
        assertEquals("七年级(1)班", ((TextView) app.view(R.id.tv_user_identity_desc)).getText().toString());
        app.click(R.id.civ_user_head);
        app.waitFor(UserInfoActivity.class);
        StudyPages.backHome(app);
        app.click(R.id.index_account_setting);
        app.waitFor(AccountSettingActivity.class);
        StudyPages.backHome(app);
        app.click(R.id.index_about_my_app);
        app.waitFor(SlideAboutActivity.class);
        app.click(R.id.tv_index_about_us_privacy_policy);
        app.waitFor(PrivacyAgreementActivity.class);
        StudyPages.backHome(app);
        // the eye protection, kept until logging out
        app.view(R.id.slide_switch_button).performClick();
        app.settle();
        assertTrue(app.activity().getSharedPreferences("sp_eye_health", Context.MODE_PRIVATE).getBoolean("key_eye_protect", false));
        StudyPages.logOut(app);
        assertFalse(SchoolServer.start().store.hasSession("s2001"));
        // After logging out, the eye-protection key is removed from sp_eye_health altogether, not
        // just set to false.
        assertFalse(app.activity().getSharedPreferences("sp_eye_health", Context.MODE_PRIVATE).contains("key_eye_protect"));
    }

    @Test
    public void theTilesArrangedAreKeptOnTheServer() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.click(R.id.index_desk_function_custom);
        app.waitFor(SlideHomeAppCustomActivity.class);
        int list = R.id.recycler;
        // The arrangement page's list must reach eight rows before the drag. Positions 1 and 2
        // hold the two apps that onMove swaps.
        StudyPages.waitCount(app, list, 2 + 6);
        // drag the second app onto the first, then take 云课堂 off the home
        RecyclerView apps = app.view(list);
        // onMove is called with the view holders at adapter positions 2 and 1, reordering the
        // adapter as a drag would, without any touch events.
        new ItemDragHelperCallback().onMove(apps, apps.findViewHolderForAdapterPosition(2), apps.findViewHolderForAdapterPosition(1));
        StudyPages.tapRow(app, list, "云课堂");
        app.clickText("完成");
        app.waitFor(app::atHome, "the home");
        Store.Row desktop = SchoolServer.start().store.find("index_desktops", "UserID", "s2001");
        // The server keeps the order as a JSON array of entrance IDs. Recommend now precedes
        // homework, 云课堂 is gone, and the grade web entry stays although the home shows no tile for
        // it.
        assertEquals("[\"stu-recommend\",\"stu-homework\",\"stu-aidata\",\"stu-grade\",\"stu-grade-web\"]", desktop.str("Modules"));
        // the home shows it at once
        app.waitFor(() -> tileNames(app).equals(List.of("课外推荐", "课后作业", "电子学案", "我的总评成绩")), "the new arrangement");
        assertTrue(StudyPages.shows(StudyPages.rowAt(app, R.id.recycler_study_app, 0), "课外推荐"));
        // the arrangement as it is read again
        app.click(R.id.index_desk_function_custom);
        app.waitFor(SlideHomeAppCustomActivity.class);
        StudyPages.waitCount(app, list, 2 + 6);
        assertTrue(StudyPages.shows(StudyPages.rowAt(app, list, 1), "课外推荐"));
        // Read again from the server, the removed 云课堂 sits in the last of the eight rows.
        assertTrue(StudyPages.shows(StudyPages.rowAt(app, list, 7), "云课堂"));
    }

    @Test
    public void theFootprintListsTheVisitsAndOpensThem() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        open(app, R.id.recycler_study_app, "课后作业", HomeWorkActivity.class);
        StudyPages.backHome(app);
        app.click(R.id.ll_my_footprint);
        app.waitFor(SlideFootPrintActivity.class);
        int list = R.id.recycler_foot_print;
        // The one visit to the homework page adds a footprint row, which shows at the top of the
        // two.
        StudyPages.waitCount(app, list, 2);
        assertTrue(StudyPages.shows(StudyPages.rowAt(app, list, 0), "课后作业"));
        open(app, list, "查看了《第一单元测验》成绩", BaseWebViewActivity.class);
        assertEquals(SchoolServer.start().url() + "grade/cjzp/move?type=2&userID=s2001&schoolID=S0001", url(app));
        // OptTime is compared as a string, so the check relies on the stored time's text sorting
        // after the fixed string when the visit is recorded anew.
        app.waitFor(() -> SchoolServer.start().store.find("index_records", "OptID", "R-s2001-1").str("OptTime").compareTo("2026-09-21") > 0,
                "the visit recorded again");
    }

    @Test
    public void theCacheIsClearedFromTheDrawer() throws IOException {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        File cached = new File(app.activity().getExternalCacheDir(), "video.tmp");
        // The 8192-byte file in the external cache dir must be gone after the drawer's clear. The
        // kept tiles in ModelDataBase are emptied too.
        Files.write(cached.toPath(), new byte[8192]);
        app.click(R.id.index_clear_cache);
        app.clickText("确定");
        assertFalse(cached.exists());
        assertTrue(ModelDataBase.getInstance().getRainModelDao().queryAllModels().isEmpty());
        // its details: the downloads and all of the cache
        app.click(R.id.tv_clear_data);
        app.waitFor(SlideClearCacheActivity.class);
        app.click(R.id.rlAllCache);
        app.clickText("确定");
        // After clearing all of the cache, both the total and the download sizes read 0.00K.
        assertEquals("0.00K", ((TextView) app.view(R.id.tvAllCache)).getText().toString());
        assertEquals("0.00K", ((TextView) app.view(R.id.tvDownloadCache)).getText().toString());
    }
}
