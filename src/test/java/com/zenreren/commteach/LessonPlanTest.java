/*
 * Exercises the teacher's lesson-plan module and the shared-plan library under Robolectric as
 * t1001, checking both the screens and the rows SchoolServer's Store holds afterwards. Private
 * helpers find views by the text they show (withText, row, shows, tap) and reach popups, dialogs
 * and number pickers through Robolectric shadows. Others read tables back, for example fileOrder
 * on a plan's Files, task on lessonplan_tasks and uses on lessonplan_applies. Most tests start
 * from library(), which waits for the maths textbook's plans. A few log in with changed school
 * data, or log in as a student afterwards to follow what was published.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.hometract.activity.JNewHomeTractDetailActivity;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.activity.ApplyDetailsActivity;
import com.zenreren.commteach.lessonplan.activity.CatFolderDetailActivity;
import com.zenreren.commteach.lessonplan.activity.DataSortActivity;
import com.zenreren.commteach.lessonplan.activity.LessonPlanActivity;
import com.zenreren.commteach.lessonplan.activity.LessonPlanDetailActivity;
import com.zenreren.commteach.lessonplan.activity.LessonPlanSearchActivity;
import com.zenreren.commteach.lessonplan.activity.MoveActivity;
import com.zenreren.commteach.lessonplan.activity.MoveChapterActivity;
import com.zenreren.commteach.lessonplan.activity.PublishHomeworkActivity;
import com.zenreren.commteach.lessonplan.activity.PublishPreviewActivity;
import com.zenreren.commteach.lessonplan.activity.PublishRecomActivity;
import com.zenreren.commteach.lessonplan.activity.PushMailActivity;
import com.zenreren.commteach.lessonplan.activity.SelectMailObjectActivity;
import com.zenreren.commteach.lessonplan.share.ShareActivity;
import com.zenreren.commteach.lessonplan.share.ShareDataActivity;
import com.zenreren.commteach.lessonplan.share.ShareSearchActivity;
import com.zenreren.commteach.lessonplan.share.ShareUnivActivity;
import com.zenreren.cpk12.infocenter.activity.InfoCenterActivity;
import com.zenreren.prestudy.activity.PreStudyDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.SchoolServer;
import standin.server.Store;

/**
 * Lesson plans (commteach.lessonplan) from the teacher home's tile, against the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonPlanTest {

    @After
    public void closePages() {
        // Closes every page after each test so that waits in the next test cannot match a leftover
        // activity.
        AppDriver.closeAll();
    }

    /** What the teacher home's tile would open for a subject: the class of its AccessParam, with the Data after $subjectId/$subjectName. */
    private static Intent tile(String activity, String data) {
        // The component uses the app's own package with the activity's class name, so the page
        // opens without going through the home. Data is passed exactly as given. For example,
        // ",S3-English,英语" leaves the book id empty.
        return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), activity))
                .putExtra("Data", data);
    }

    /** The teacher t1001 signed in, at the home. */
    private static AppDriver teacher() {
        return AppDriver.loginAs("t1001", "teach123");
    }

    /** The plan library of the maths tile (Data bookId,subjectId,subjectName with no book yet). */
    private static AppDriver library() {
        // Waiting for the row "有理数教案.docx" makes library() return only once the first list load
        // has finished.
        AppDriver app = teacher();
        StudyPages.tile(app, LessonPlanActivity.class.getName());
        row(app, R.id.recycler_data, "有理数教案.docx");
        return app;
    }

    private static List<Store.Row> table(String name) {
        return SchoolServer.start().store.table(name);
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals the given
     * string. A view that is not VISIBLE is skipped together with its whole subtree, so rows
     * inside hidden layouts never match. contentEquals compares characters, so styled text matches
     * as well.
     */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text (waiting for it). */
    private static View row(AppDriver app, int list, String text) {
        // A one-element array carries the match out of the lambda. Only children the RecyclerView
        // has laid out are searched, so a row scrolled off screen is not found and the wait
        // eventually fails.
        View[] found = new View[1];
        app.waitFor(() -> {
            RecyclerView rv = app.view(list);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (withText(rv.getChildAt(i), text) != null) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, "a row showing " + text);
        return found[0];
    }

    private static boolean shows(AppDriver app, int list, String text) {
        // Same search as row without waiting, so an absent row gives false at once. Callers use it
        // after a wait has already let the list settle.
        RecyclerView rv = app.view(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (withText(rv.getChildAt(i), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view showing the text: its row when it is in a list, else the view or its clickable parent. */
    private static void tap(AppDriver app, View root, String text) {
        // Walks up from the matched view to the first ancestor that is clickable or is a direct
        // child of a RecyclerView. For example, a title inside a list row taps the whole row. If
        // no such ancestor exists, the matched view itself is clicked. settle then lets the work
        // the click posted run.
        View v = withText(root, text);
        assertNotNull("nothing shows " + text, v);
        View target = v;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof RecyclerView || p.isClickable()) {
                target = p;
                break;
            }
        }
        target.performClick();
        app.settle();
    }

    /** The content of the popup window shown last (drop-down lists). */
    private static View popup() {
        // The drop-downs of the title and of the catalog buttons are PopupWindows, reached through
        // the application's shadow. Their content view is searched with tap.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    /** Sets the columns of the picker dialog shown last and submits them. */
    private static void pick(AppDriver app, int... values) {
        // Columns are the dialog's NumberPickers in tree order, and values[i] sets column i. For
        // example, pick(app, 0, 1) sets the first column to 0 and the second to 1. Passing more
        // values than there are columns throws. The dialog's "确定" then confirms the choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), columns);
        for (int i = 0; i < values.length; i++) {
            columns.get(i).setValue(values[i]);
        }
        app.clickText("确定");
    }

    private static void collect(View v, List<NumberPicker> out) {
        // A NumberPicker is collected without descending into it, so its inner views are not
        // searched.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String title(AppDriver app) {
        // Reads the centre text of the shared action bar from the baselibrary resources, which the
        // lesson-plan pages use as their title.
        return ((TextView) app.activity().findViewById(com.zenreren.cpk12.baselibrary.R.id.tvActionBarCenter)).getText().toString();
    }

    @Test
    public void libraryByTextbookUnitAndChapter() {
        AppDriver app = library();
        // The maths tile opens on 数学七年级上册. "数轴练习.docx" belongs to another teacher and must not be
        // listed.
        assertEquals("数学七年级上册", title(app));
        assertTrue(shows(app, R.id.recycler_data, "复习资料"));
        assertFalse("another teacher's plan", shows(app, R.id.recycler_data, "数轴练习.docx"));

        // a unit of the catalogue: only what lies in it
        app.click(R.id.fl_switch_catalog);
        // Choosing a unit together with its "全部" chapter reloads the list with only that unit. The
        // wait ends once the first unit's plan is gone.
        tap(app, app.view(R.id.recycler_unit), "第二章 整式的加减");
        tap(app, app.view(R.id.recycler_chapter), "全部");
        app.waitFor(() -> !shows(app, R.id.recycler_data, "有理数教案.docx"), "the unit's plans");
        assertTrue(shows(app, R.id.recycler_data, "复习资料"));

        // the term's other textbook
        app.click(R.id.tvActionBarCenter);
        // Tapping the title opens a popup of the term's textbooks. Choosing the other textbook
        // reloads both the list and the title.
        tap(app, popup(), "数学七年级下册");
        row(app, R.id.recycler_data, "相交线课件.pptx");
        assertEquals("数学七年级下册", title(app));
    }
    @Test
    public void aSubjectWithoutTextbooksSaysSo() {
        AppDriver app = teacher();
        // the home stops its tiles at a subject without a textbook (HomeTest): the library's Data of such a subject
        app.open(tile(LessonPlanActivity.class.getName(), ",S3-English,英语"));
        app.waitFor(() -> withText(app.view(R.id.emptyLayout), "在英语学科下暂无可用的教材，请前往PC端个人教案库添加教材") != null,
                "the missing textbooks");
    }

    @Test
    public void searchFindsPlansAndFoldersByName() {
        AppDriver app = library();
        app.click(R.id.ivActionBarSetting);
        app.waitFor(LessonPlanSearchActivity.class);
        TextView key = app.view(R.id.et_search_key);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty key is refused by a toast before any request is made.
        app.waitForToast("教学方案名称不能为空!");

        app.type(R.id.et_search_key, "复习");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search matches folders as well as files: both "复习资料" and "整式复习题.pdf" contain "复习",
        // while the unrelated plan is left out.
        row(app, R.id.recycler_data, "整式复习题.pdf");
        assertTrue(shows(app, R.id.recycler_data, "复习资料"));
        assertFalse(shows(app, R.id.recycler_data, "有理数教案.docx"));
    }

    @Test
    public void folderShowsItsPlans() {
        AppDriver app = library();
        // Tapping a folder row opens CatFolderDetailActivity, which is titled with the folder's
        // name and lists the plans inside it.
        tap(app, row(app, R.id.recycler_data, "复习资料"), "复习资料");
        app.waitFor(CatFolderDetailActivity.class);
        row(app, R.id.recycler_data, "整式复习题.pdf");
        assertEquals("复习资料", title(app));
    }

    /** The URL that the page's web view shows. */
    private static String webUrl(AppDriver app) {
        // Reads, through the Robolectric shadow, the URL last loaded by the WebView found inside
        // ll_webView.
        return shadowOf(webView(app.view(R.id.ll_webView))).getLastLoadedUrl();
    }

    private static WebView webView(View v) {
        // Depth-first search that returns the first WebView. For a view that is not a ViewGroup,
        // the loop condition fails at once and null is returned.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void planDetailPreviewsEachFileUnderThePreviewRoot() throws Exception {
        AppDriver app = library();
        tap(app, row(app, R.id.recycler_data, "正数和负数资料包"), "正数和负数资料包");
        app.waitFor(LessonPlanDetailActivity.class);
        // The package's detail selects its first file, "正数和负数.pptx", and shows that file's name in
        // tv_catalog.
        app.waitFor(() -> "正数和负数.pptx".contentEquals(((TextView) app.view(R.id.tv_catalog)).getText()), "the first file");
        String server = SchoolServer.start().url();
        String url = webUrl(app);
        // The preview URL puts the file's full resource URL, unencoded, after "url=" under the
        // preview root. Fetching it checks that the server answers with a page that starts with
        // the file's name.
        assertEquals(server + "preview/onlinePreview?url=" + server + "res/teachplan/t1001/zsfs.pptx", url);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(r.body().string().startsWith("正数和负数.pptx"));
        }

        app.click(R.id.fl_switch_catalog);
        // Picking another file from the catalog popup loads that file's preview URL into the same
        // web view.
        tap(app, popup(), "课堂练习.docx");
        assertEquals(server + "preview/onlinePreview?url=" + server + "res/teachplan/t1001/ktlx.docx", webUrl(app));
    }

    @Test
    public void applyDetailsOpenTheTrackingOfTheTask() {
        AppDriver app = library();
        // The tv_user_count inside the plan's row opens ApplyDetailsActivity, which lists the
        // tasks made from the plan.
        row(app, R.id.recycler_data, "有理数教案.docx").findViewById(R.id.tv_user_count).performClick();
        app.waitFor(ApplyDetailsActivity.class);
        View apply = row(app, R.id.recycler_data, "有理数课后作业");
        apply.findViewById(R.id.tv_track).performClick();
        app.settle();
        app.waitFor(JNewHomeTractDetailActivity.class);
        app.waitFor(() -> app.screen().contains("完成课本第10页习题"), "the task's detail");
        // The state tab of the task's tracking counts two students who have not submitted.
        app.click(R.id.tv_tab_state);
        app.waitFor(() -> app.screen().contains("未提交(2)"), "who did not submit");
    }
    /** The plan's operations (its "more" button in the library). */
    private static void more(AppDriver app, String plan) {
        // Clicks the row's iv_more to open the operations menu. settle lets the menu show before a
        // test clicks one of its items.
        row(app, R.id.recycler_data, plan).findViewById(R.id.iv_more).performClick();
        app.settle();
    }

    private static List<String> fileOrder(String planId) {
        // Builds "OrderNo:FileName" strings from the plan's Files JSON array, holding the store's
        // lock so the server cannot change it meanwhile. The strings are then sorted as text, for
        // example "[1:课堂练习.docx, 2:数轴演示.mp4, 3:正数和负数.pptx]". Text order matches numeric order only
        // while every OrderNo has one digit.
        List<String> names = new ArrayList<>();
        synchronized (SchoolServer.start().store) {
            for (Store.Row plan : table("lessonplan_plans")) {
                if (plan.str("ID").equals(planId)) {
                    plan.array("Files").forEach(f -> names.add(f.getAsJsonObject().get("OrderNo").getAsInt() + ":"
                            + f.getAsJsonObject().get("FileName").getAsString()));
                }
            }
        }
        names.sort(null);
        return names;
    }

    /** Long-presses the row and drags it onto another, as a finger does. */
    private static void drag(AppDriver app, RecyclerView list, View from, View to) {
        // The finger stays on the row's horizontal middle. It starts at the centre of the dragged
        // row and ends 2 px below the target's centre, so the drop crosses the target's midpoint.
        float x = from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float end = to.getTop() + to.getHeight() / 2f + 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper beyond the long-press timeout lets the list start its drag before
        // any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ten moves, 20 ms apart, cover the distance in equal steps. For example, i = 5 puts the
        // finger halfway between y and end.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The lift comes at t + 300, after the last move at t + 200, and it happens at the target.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, end, 0));
        app.settle();
    }

    @Test
    public void dataSortSavesTheDraggedOrder() {
        AppDriver app = library();
        more(app, "正数和负数资料包");
        app.click(R.id.ll_data_sort);
        app.waitFor(DataSortActivity.class);
        RecyclerView list = app.view(R.id.recycler_data);
        // Dragging the first file onto the third changes the order to 课堂练习, 数轴演示, 正数和负数. The
        // saving is awaited because the store is only written once the server has handled the
        // request.
        drag(app, list, row(app, R.id.recycler_data, "正数和负数.pptx"), row(app, R.id.recycler_data, "数轴演示.mp4"));
        app.waitFor(() -> fileOrder("P-1001").get(2).equals("3:正数和负数.pptx"), "the saved order");
        assertEquals("[1:课堂练习.docx, 2:数轴演示.mp4, 3:正数和负数.pptx]", fileOrder("P-1001").toString());
        // tv_num shows the order as two digits, so the first row reads "01" once the list has
        // reloaded from the server.
        app.waitFor(() -> "01".contentEquals(((TextView) row(app, R.id.recycler_data, "课堂练习.docx").findViewById(R.id.tv_num)).getText()),
                "the reloaded list");
    }

    @Test
    public void moveToAnotherChapter() {
        AppDriver app = library();
        more(app, "正数和负数资料包");
        app.click(R.id.tv_move);
        app.waitFor(MoveActivity.class);
        app.click(com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight);
        // Confirming the move without choosing a destination is refused by a toast.
        app.waitForToast("移动位置不能为空!");
        tap(app, row(app, R.id.recycler_data, "第二章 整式的加减"), "第二章 整式的加减");
        app.waitFor(MoveChapterActivity.class);
        // A unit leads on to MoveChapterActivity, where the chapter "2.1 整式" is chosen as the
        // destination.
        tap(app, row(app, R.id.recycler_data, "2.1 整式"), "2.1 整式");
        app.click(com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight);
        app.waitForToast("移动成功!");
        app.waitFor(LessonPlanActivity.class);
        // tv_unit shows the plan's place as the unit and the chapter joined by " > ".
        app.waitFor(() -> "第二章 整式的加减 > 2.1 整式".contentEquals(((TextView) row(app, R.id.recycler_data, "正数和负数资料包")
                .findViewById(R.id.tv_unit)).getText()), "the plan in its new chapter");
    }

    @Test
    public void moveAFileIntoAFolder() {
        AppDriver app = library();
        tap(app, row(app, R.id.recycler_data, "正数和负数资料包"), "正数和负数资料包");
        app.waitFor(LessonPlanDetailActivity.class);
        app.waitFor(() -> "正数和负数.pptx".contentEquals(((TextView) app.view(R.id.tv_catalog)).getText()), "the first file");
        // iv_small_more opens the popup for the file currently shown, not for the whole package.
        app.click(R.id.iv_small_more);
        tap(app, popup(), "移动");
        app.waitFor(MoveActivity.class);
        tap(app, row(app, R.id.recycler_data, "第二章 整式的加减"), "第二章 整式的加减");
        // rb_select chooses the folder inside the unit as the destination without opening that
        // unit's chapters.
        row(app, R.id.recycler_data, "复习资料").findViewById(R.id.rb_select).performClick();
        app.click(com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight);
        app.waitForToast("移动成功!");
        app.waitFor(LessonPlanDetailActivity.class);
        app.waitFor(() -> "课堂练习.docx".contentEquals(((TextView) app.view(R.id.tv_catalog)).getText()), "the package reloaded");
        // The file leaves P-1001's Files and becomes its own row under folder D-1003. The
        // package's detail then shows the next file.
        assertEquals("[1:课堂练习.docx, 2:数轴演示.mp4]", fileOrder("P-1001").toString());
        assertTrue(table("lessonplan_plans").stream().anyMatch(r -> r.str("UpNodeID").equals("D-1003") && r.str("Name").equals("正数和负数.pptx")));
    }

    @Test
    public void renameAndDelete() {
        AppDriver app = library();
        more(app, "有理数教案.docx");
        app.click(R.id.tv_modify_proper);
        // The properties dialog is recognised by its tv_type view, which separates it from any
        // other dialog that may still be showing.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_type) != null, "the properties");
        // A name made only of spaces counts as empty and is refused by a toast.
        app.type(R.id.et_name, "  ");
        app.clickText("确定");
        app.waitForToast("名称不能为空!");
        app.type(R.id.et_name, "有理数的意义");
        app.clickText("确定");
        app.waitForToast("修改成功!");
        // The extension is kept: renaming to "有理数的意义" lists the plan as "有理数的意义.docx".
        row(app, R.id.recycler_data, "有理数的意义.docx");

        more(app, "有理数的意义.docx");
        app.click(R.id.tv_delete);
        app.clickText("确定");
        app.waitForToast("删除成功!");
        app.waitFor(() -> !shows(app, R.id.recycler_data, "有理数的意义.docx"), "the plan gone");
        // The plan that was renamed and then deleted is P-1002, and its row must be gone from
        // lessonplan_plans.
        assertTrue(table("lessonplan_plans").stream().noneMatch(r -> r.str("ID").equals("P-1002")));
    }

    @Test
    public void planFilesRenameAndDelete() {
        AppDriver app = library();
        tap(app, row(app, R.id.recycler_data, "正数和负数资料包"), "正数和负数资料包");
        app.waitFor(LessonPlanDetailActivity.class);
        app.waitFor(() -> "正数和负数.pptx".contentEquals(((TextView) app.view(R.id.tv_catalog)).getText()), "the first file");
        app.click(R.id.iv_small_more);
        tap(app, popup(), "重命名");
        app.type(R.id.et_name, "认识负数");
        app.clickText("确定");
        app.waitForToast("重命名成功!");
        // Renaming a file keeps its extension and its OrderNo 1.
        assertEquals("认识负数.pptx", ((TextView) app.view(R.id.tv_catalog)).getText().toString());
        assertEquals("1:认识负数.pptx", fileOrder("P-1001").get(0));

        app.click(R.id.iv_small_more);
        tap(app, popup(), "删除");
        app.clickText("确定");
        app.waitForToast("删除文件成功!");
        // After the shown file is deleted, the detail moves on to the next file, and the remaining
        // files are numbered 1 and 2.
        app.waitFor(() -> "课堂练习.docx".contentEquals(((TextView) app.view(R.id.tv_catalog)).getText()), "the next file");
        assertEquals("[1:课堂练习.docx, 2:数轴演示.mp4]", fileOrder("P-1001").toString());
    }
    /** The task of the type just published (the newest row), as the students' lists read it from the server's data. */
    private static Store.Row task(String type) {
        // reduce keeps the later of each pair, so the result is the last matching row in table
        // order. It is null when no task of that type exists.
        return table("lessonplan_tasks").stream().filter(r -> r.str("TaskType").equals(type))
                .reduce((earlier, later) -> later).orElse(null);
    }

    private static void publish(AppDriver app) {
        // Publishing is the action bar's right-hand button on every publish, mail and save page.
        app.click(com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight);
    }

    @Test
    public void publishHomeworkToAWholeClassOfACourse() {
        // the university edition, whose subject is the course (数学提高, C7M) with a textbook of its own
        AppDriver app = AppDriver.loginAs("t1001", "teach123", () -> {
            // Before the login, the school's ProductUseRange is set to 1 and textbook B-M7A is
            // moved under course C7M. That way the app starts with the course as its subject.
            SchoolServer.start().store.record("school").set("ProductUseRange", 1);
            SchoolServer.start().store.find("lessonplan_books", "BookId", "B-M7A").set("SubjectID", "C7M");
        });
        StudyPages.tile(app, LessonPlanActivity.class.getName());
        more(app, "正数和负数资料包");
        app.click(R.id.tv_homework);
        app.waitFor(PublishHomeworkActivity.class);
        row(app, R.id.recycler_attach, "正数和负数资料包");
        row(app, R.id.recycler_student, "李小雨");
        assertEquals("正数和负数资料包", ((TextView) app.view(R.id.et_task_name)).getText().toString());
        publish(app);
        // Publishing with no students selected is refused by a toast.
        app.waitForToast("请选择发布对象!");

        app.click(R.id.tv_select_all);
        // Selecting all picks both students of the class, and tv_select_obj counts them.
        assertEquals("已选对象：2人", ((TextView) app.view(R.id.tv_select_obj)).getText().toString());
        publish(app);
        app.waitForToast("发布成功!");
        app.waitFor(LessonPlanActivity.class);
        // Publishing counts as a use of the plan, which its row then shows as "1次应用".
        app.waitFor(() -> "1次应用".contentEquals(((TextView) row(app, R.id.recycler_data, "正数和负数资料包")
                .findViewById(R.id.tv_user_count)).getText()), "the plan's use");

        Store.Row task = task("homework");
        assertEquals("正数和负数资料包", task.str("TaskName"));
        // Selecting the whole class stores the class id CC7M along with both student ids.
        // PubTarget joins the class id and the class name with "@".
        assertEquals("[\"CC7M\"]", task.str("WholeClassIDs"));
        assertEquals("[\"s2001\",\"s2002\"]", task.str("StudentIDs"));
        assertEquals("CC7M@七年级数学提高班", task.str("PubTarget"));
        assertEquals("C7M", task.str("SubjectID"));
        assertTrue(task.str("FileList").contains("\"TeachPlanID\":\"P-1001\""));

        // the student finds it under the course
        StudyPages.logInAs(app, "s2001", "study123");
        // After logging in as the student, the task is found by choosing the course "数学提高" in the
        // homework catalog.
        StudyPages.tile(app, "com.zenreren.cpk12.homework.activity.HomeWorkActivity");
        app.click(com.zenreren.cpk12.homework.R.id.fl_switch_catalog);
        StudyPages.tapRow(app, com.zenreren.cpk12.homework.R.id.recyclerView, "数学提高");
        StudyPages.tapRow(app, com.zenreren.cpk12.homework.R.id.recycler_data, "正数和负数资料包");
        app.waitFor(com.zenreren.cpk12.homework.activity.TaskDetailActivity.class);
        StudyPages.waitText(app, "数学提高");
    }

    @Test
    public void publishPreviewToOneStudent() {
        AppDriver app = library();
        more(app, "有理数教案.docx");
        app.click(R.id.ll_preview);
        app.waitFor(PublishPreviewActivity.class);
        // Tapping a single student selects only that student, so the count reads 1.
        tap(app, row(app, R.id.recycler_student, "李小雨"), "李小雨");
        assertEquals("已选对象：1人", ((TextView) app.view(R.id.tv_select_obj)).getText().toString());
        // The list of selected objects shows the chosen student. That dialog is dismissed before
        // publishing so the action bar can be reached.
        app.click(R.id.ll_select_obj);
        assertTrue(shows(app, R.id.recycler_data, "李小雨"));
        ShadowDialog.getLatestDialog().dismiss();
        publish(app);
        app.waitForToast("发布成功!");
        Store.Row task = task("preview");
        assertEquals("[\"s2001\"]", task.str("StudentIDs"));
        assertEquals("[]", task.str("WholeClassIDs"));
        // A target made of individual students is stored in the form "|s2001@李小雨|1", and DeadLine
        // is filled even though this test sets none.
        assertEquals("|s2001@李小雨|1", task.str("PubTarget"));
        assertFalse(task.str("DeadLine").isEmpty());

        // the teacher logs out; the student opens the new preview from the message centre's to-do
        String name = task.str("TaskName");
        StudyPages.logInAs(app, "s2001", "study123");
        StudyPages.icon(app, "我的消息");
        app.waitFor(InfoCenterActivity.class);
        // The message centre lists the to-do as "完成预习：" followed by the task's name, and tapping
        // it opens the preview's detail.
        tap(app, row(app, R.id.recycler, "完成预习：" + name), "完成预习：" + name);
        app.waitFor(PreStudyDetailActivity.class);
        StudyPages.waitText(app, name);
    }

    @Test
    public void publishRecommendationWithItsOwnType() {
        AppDriver app = library();
        more(app, "有理数教案.docx");
        app.click(R.id.tv_recommend);
        app.waitFor(PublishRecomActivity.class);
        row(app, R.id.recycler_student, "张晨");
        app.click(R.id.tv_select_all);
        publish(app);
        // A recommendation is refused until a recommendation type is chosen.
        app.waitForToast("请选择推荐类别!");

        app.click(R.id.ll_recom_type);
        // The type list shows the existing "拓展阅读" next to a custom entry. A custom type that is
        // added becomes the chosen type.
        app.waitFor(() -> app.activity().findViewById(R.id.tv_type_item_custom) != null, "the types");
        assertNotNull(withText(app.view(R.id.recycler_list), "拓展阅读"));
        app.click(R.id.tv_type_item_custom);
        app.type(R.id.et_name, "课后拓展");
        app.clickText("确定");
        app.waitFor(() -> "课后拓展".contentEquals(((TextView) app.view(R.id.tv_recom_type)).getText()), "the new type");
        publish(app);
        app.waitForToast("发布成功!");
        assertEquals("课后拓展", task("recommend").str("RecoTypeName"));
    }
    /** Taps the text in the dialog shown last of those still showing. */
    private static void tapInDialog(AppDriver app, String text) {
        // Searches the shown dialogs from the newest back and skips dismissed ones. When a newer
        // dialog shows the same text, the button of the older dialog underneath is therefore not
        // tapped. Fails with AssertionError when no dialog that is still showing has the text.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && withText(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                tap(app, dialogs.get(i).getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** The view of a dialog still showing, the last shown first. */
    private static View dialogView(int id) {
        // Uses the same newest-first order over dialogs that are still showing, and fails when
        // none of them holds the id.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no dialog shows the view");
    }

    /** The plan's share panel. */
    private static void sharePanel(AppDriver app, String plan) {
        // The share panel is the ll_share item of the plan's operations menu.
        more(app, plan);
        app.click(R.id.ll_share);
    }

    private static int uses(String planId, int type) {
        // Counts the rows of lessonplan_applies for the plan with the given ApplyType. The tests
        // expect type 7 after a mail and type 5 after a share.
        return (int) table("lessonplan_applies").stream()
                .filter(r -> r.str("PlanID").equals(planId) && r.num("ApplyType") == type).count();
    }

    @Test
    public void mailAPlanToChosenStudents() {
        AppDriver app = library();
        sharePanel(app, "正数和负数资料包");
        tap(app, app.activity().getWindow().getDecorView(), "邮箱");
        app.waitFor(PushMailActivity.class);
        app.waitFor(() -> "正数和负数资料包".contentEquals(((TextView) app.view(R.id.et_mail_title)).getText()), "the subject");
        publish(app);
        // Sending without a receiver is refused by a toast.
        app.waitForToast("请选择收件人!");

        app.click(R.id.ll_receiver);
        app.waitFor(SelectMailObjectActivity.class);
        tap(app, row(app, R.id.recycler_data, "李小雨"), "李小雨");
        // tv_select_num counts the chosen receivers. The first publish returns the choice to the
        // mail page, and the second one sends the mail.
        assertEquals("1", ((TextView) app.view(R.id.tv_select_num)).getText().toString());
        publish(app);
        app.waitFor(PushMailActivity.class);
        assertEquals("李小雨", ((TextView) app.view(R.id.tv_receiver)).getText().toString());
        publish(app);
        app.waitForToast("发送成功!");
        // Sending stores one mail whose ReceiverList holds s2001, and it records one use of type
        // 7.
        assertEquals(1, table("lessonplan_mails").size());
        assertTrue(table("lessonplan_mails").get(0).str("ReceiverList").contains("\"UserID\":\"s2001\""));
        assertEquals(1, uses("P-1001", 7));
    }

    @Test
    public void shareToWeChatFromThePlanNeedsWeChatAndCountsAsAUse() {
        AppDriver app = library();
        tap(app, row(app, R.id.recycler_data, "正数和负数资料包"), "正数和负数资料包");
        app.waitFor(LessonPlanDetailActivity.class);
        app.waitFor(() -> "正数和负数.pptx".contentEquals(((TextView) app.view(R.id.tv_catalog)).getText()), "the plan");
        app.click(com.zenreren.cpk12.baselibrary.R.id.ivActionBarRight);
        app.click(R.id.ll_share);
        tap(app, app.activity().getWindow().getDecorView(), "微信");
        // While the needed package is not installed, the share is refused by a toast.
        app.waitForToast("您还未安装微信!暂无法分享");

        // Registering a PackageInfo with that package name in the shadow package manager makes the
        // app see it as installed. The next tap then records a use of type 5 named "微信分享".
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        tap(app, app.activity().getWindow().getDecorView(), "微信");
        app.waitFor(() -> uses("P-1001", 5) == 1, "the share recorded as a use");
        assertEquals("微信分享", table("lessonplan_applies").stream().filter(r -> r.num("ApplyType") == 5)
                .findFirst().get().str("ApplyName"));
    }

    @Test
    public void shareAPlanToTheLibrary() {
        AppDriver app = library();
        sharePanel(app, "正数和负数资料包");
        tap(app, app.activity().getWindow().getDecorView(), "共享库");
        // The share dialog preselects the plan's chapter, "1.1 正数和负数".
        app.waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.1 正数和负数") != null, "the plan's chapter");
        tapInDialog(app, "确定");
        app.waitForToast("分享成功!");
        // The share row keeps the plan's id as OriginalResID and the chapter as SecondCatalogID.
        assertTrue(table("lessonplan_shares").stream().anyMatch(r -> r.str("OriginalResID").equals("P-1001")
                && r.str("SecondCatalogID").equals("C-M7A-1-1")));

        sharePanel(app, "正数和负数资料包");
        // Sharing the same plan a second time is refused with "该教学方案已分享过".
        tap(app, app.activity().getWindow().getDecorView(), "共享库");
        app.waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.1 正数和负数") != null, "the plan's chapter");
        tapInDialog(app, "确定");
        app.waitForToast("该教学方案已分享过");
    }

    /** The shared-plan library of the home's tile (of maths, Data subjectId,subjectName). */
    private static AppDriver sharedLibrary(AppDriver app) {
        // The page that opens depends on the school's data: with ProductUseRange 1, the last test
        // waits for ShareUnivActivity.
        StudyPages.tile(app, ShareActivity.class.getName());
        return app;
    }

    @Test
    public void sharedLibraryByChapterAndSavingACopy() {
        AppDriver app = sharedLibrary(teacher());
        row(app, R.id.recycler_data, "有理数的加法.pptx");
        app.click(R.id.fl_switch_catalog);
        tap(app, app.view(R.id.recycler_unit), "第二章 整式的加减");
        tap(app, app.view(R.id.recycler_chapter), "全部");
        app.waitFor(() -> !shows(app, R.id.recycler_data, "有理数的加法.pptx"), "the unit's shares");

        tap(app, row(app, R.id.recycler_data, "整式单元测试包"), "整式单元测试包");
        app.waitFor(ShareDataActivity.class);
        // tv_catalog is checked for existence first, because until the file has loaded the
        // activity may not hold that view yet.
        app.waitFor(() -> app.activity().findViewById(R.id.tv_catalog) != null
                && "整式测试卷.docx".contentEquals(((TextView) app.view(R.id.tv_catalog)).getText()), "the first file");
        app.click(com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight);
        // The right-hand action saves a copy, and its dialog fills tv_material with the textbook
        // before a catalogue is chosen.
        app.waitFor(() -> "数学七年级上册".contentEquals(((TextView) dialogView(R.id.tv_material)).getText()), "the textbook");
        tapInDialog(app, "确定");
        // Saving without a catalogue is refused by a toast.
        app.waitForToast("转存目录不能为空!");
        dialogView(R.id.tv_univ_catalog).performClick();
        app.settle();
        app.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消") != null, "the catalogue picker");
        // The picker values 0 and 1 select the catalogue entry that the dialog then shows as "1.1
        // 正数和负数".
        pick(app, 0, 1);
        assertEquals("1.1 正数和负数", ((TextView) dialogView(R.id.tv_univ_catalog)).getText().toString());
        tapInDialog(app, "确定");
        app.waitForToast("转存成功!");
        // The copy becomes t1001's own plan under catalogue C-M7A-1-1, keeping the shared
        // package's name.
        assertTrue(table("lessonplan_plans").stream().anyMatch(r -> r.str("CreatorID").equals("t1001")
                && r.str("Name").equals("整式单元测试包") && r.str("UpNodeID").equals("C-M7A-1-1")));
    }

    @Test
    public void searchTheSharedLibraryAndCancelOwnShare() {
        AppDriver app = sharedLibrary(teacher());
        row(app, R.id.recycler_data, "有理数的加法.pptx");
        app.click(R.id.ivActionBarSetting);
        app.waitFor(ShareSearchActivity.class);
        app.type(R.id.et_search_key, "有理数复习");
        ((TextView) app.view(R.id.et_search_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(app, row(app, R.id.recycler_data, "有理数复习.docx"), "有理数复习.docx");
        app.waitFor(ShareDataActivity.class);
        // On the teacher's own share, the action bar offers "取消分享" instead of saving a copy.
        app.waitFor(() -> "取消分享".contentEquals(((TextView) app.view(com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight)).getText()), "the own share");
        String server = SchoolServer.start().url();
        app.waitFor(() -> app.activity().findViewById(R.id.ll_webView) != null, "the file");
        // After recreate, the web view must load the same file's preview URL again.
        app.recreate();
        app.waitFor(() -> app.activity().findViewById(R.id.ll_webView) != null, "the file");
        assertEquals(server + "preview/onlinePreview?url=" + server + "res/share/t1001/ylsfx.docx", webUrl(app));
        app.click(com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight);
        app.clickText("确定");
        app.waitForToast("取消分享成功!");
        app.waitFor(ShareSearchActivity.class);
        // Cancelling removes share S-3004 from lessonplan_shares and returns to the search page.
        assertTrue(table("lessonplan_shares").stream().noneMatch(r -> r.str("ResID").equals("S-3004")));
    }

    @Test
    public void universitySharingAndTheSharedLibraryByTerm() {
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        // ProductUseRange is set to 1 after the login, before any tile is opened.
        SchoolServer.start().store.record("school").set("ProductUseRange", 1);
        app.platform();
        // a plan shared to the library in the current term
        StudyPages.tile(app, LessonPlanActivity.class.getName());
        // Shares the plan in the current term so that it appears in the term-filtered library
        // below.
        sharePanel(app, "正数和负数资料包");
        tap(app, app.activity().getWindow().getDecorView(), "共享库");
        tapInDialog(app, "确定");
        app.waitForToast("分享成功!");
        StudyPages.backHome(app);
        sharedLibrary(app);
        // In this mode the library is filtered by grade and term, and it opens on 上学期, which
        // leaves out the other term's file.
        app.waitFor(ShareUnivActivity.class);
        row(app, R.id.recycler_data, "正数和负数资料包");
        row(app, R.id.recycler_data, "整式单元测试包");
        assertFalse(shows(app, R.id.recycler_data, "平行线的判定.mp4"));
        assertEquals("上学期", ((TextView) app.view(R.id.tv_second_switch)).getText().toString());
        // a grade of no shares: the message covers the rows that the list keeps
        app.click(R.id.rl_first_switch);
        // For a grade with no shares, emptyLayout must cover refresh_layout at the same size with
        // an opaque background, so the rows the list keeps stay hidden.
        tap(app, app.view(R.id.recyclerView), "八年级");
        View empty = app.view(R.id.emptyLayout);
        app.waitFor(() -> empty.isShown() && withText(empty, "暂无教学方案") != null, "no plans of 八年级");
        View list = app.view(R.id.refresh_layout);
        assertTrue("the message hides the rows", empty.getBackground() != null
                && empty.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertEquals(list.getWidth() + "x" + list.getHeight(), empty.getWidth() + "x" + empty.getHeight());
        app.click(R.id.rl_first_switch);
        tap(app, app.view(R.id.recyclerView), "七年级");
        // Choosing 七年级 again hides the message and shows that grade's shares.
        app.waitFor(() -> !empty.isShown(), "the shares of 七年级");
        row(app, R.id.recycler_data, "正数和负数资料包");
        app.click(R.id.rl_second_switch);
        // Switching the term to 下学期 lists the other term's file and drops the current term's
        // package.
        tap(app, app.view(R.id.recyclerView), "下学期");
        row(app, R.id.recycler_data, "平行线的判定.mp4");
        assertFalse(shows(app, R.id.recycler_data, "整式单元测试包"));
    }
}
