/*
 * Exercises online Q&A from a real login through the homes' Q&A icon: listing, paging, filtering
 * by class or subject, asking and answering with pictures, following, and opening attached files
 * in the media screens. Helpers act the way a user would: rows are found by their text after
 * scrolling each position into view, the filter drawer is opened and confirmed, a list is paged
 * with a synthetic upward drag, and a picture is saved to the app's folder and chosen in the
 * picker. Server-side results are checked over HTTP with OkHttp at SchoolServer's address.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.wildma.pictureselector.PictureSelectActivity;
import com.zenreren.commteach.hometract.activity.HomeTractActivity;
import com.zenreren.cpk12.qaonline.activity.QaDetailActivity;
import com.zenreren.cpk12.qaonline.activity.QaQuestionActivity;
import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;
import com.zenreren.cpmediaplay.audio.AudioPlayActivity;
import com.zenreren.cpmediaplay.html.PreviewHtmlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.SchoolServer;

/**
 * Online Q&A (cpk12.qaonline) and the media screens it opens (cpmediaplay), from a real login and
 * the entry that the homes open.
 */
@RunWith(RobolectricTestRunner.class)
public class QaonlineTest {

    @After
    public void closePages() {
        AppDriver.closeAll();
    }

    /** The teacher's Q&A of the subject (数学, or another the teacher also teaches), with the teacher home's Q&A icon. */
    private static AppDriver teacherQa(String subjectId, String subjectName) {
        // t1001 is the maths teacher; for another subject a teacher of that subject is made, and
        // the home is switched to it before the icon is tapped.
        AppDriver app = subjectId.equals("S2-Math") ? AppDriver.loginAs("t1001", "teach123")
                : StudyPages.teacherAlsoOf(subjectId, subjectName);
        if (!subjectId.equals("S2-Math")) {
            StudyPages.subject(app, subjectName);
        }
        StudyPages.icon(app, "答疑互动");
        app.waitFor(QaonlineActivity.class);
        return app;
    }

    /** The student's Q&A, with the student home's Q&A icon. */
    private static AppDriver studentQa() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        StudyPages.icon(app, "答疑互动");
        app.waitFor(QaonlineActivity.class);
        return app;
    }

    /** The row of the list that shows the text, scrolled onto the screen; null when none does. */
    private static View row(AppDriver app, int listId, String text) {
        // Returns the first row, in adapter order, whose text contains the given text as a
        // substring, so "正比例函数" finds the whole question.
        RecyclerView list = app.view(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Measuring and laying out at the list's own size makes the RecyclerView bind the
            // position just scrolled to, so findViewHolderForAdapterPosition can return its
            // holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Searches depth first through every descendant; any TextView whose text contains the given
     * text is a match.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitForRow(AppDriver app, int listId, String text) {
        app.waitFor(() -> row(app, listId, text) != null, "a row with " + text);
    }

    /** Draws the screen once, as the display does each frame (a sliding drawer moves on as it is drawn). */
    private static boolean drawn(AppDriver app) {
        View decor = app.activity().getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, since createBitmap rejects a zero width or
        // height before the first layout.
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888)));
        // Always true, so it can be chained with && in a waitFor condition and draw once on each
        // poll.
        return true;
    }

    /** Opens the filter, taps the entries with the texts, confirms. */
    private static void filter(AppDriver app, String... entries) {
        app.clickText("筛选");
        DrawerLayout drawer = app.view(R.id.drawer_layout);
        // The drawer only counts as open once it has been drawn through its slide.
        app.waitFor(() -> drawn(app) && drawer.isDrawerOpen(GravityCompat.END), "the filter");
        for (String entry : entries) {
            // Entries are tapped in the given order, each one only after the drawer shows it.
            app.waitFor(() -> shows(drawer, entry), entry);
            app.clickText(entry);
        }
        app.click(R.id.tv_sure);
    }

    /** Pulls the list up at its end, as a finger does to load the next page. */
    private static void pullUp(AppDriver app, int refreshId, int listId) {
        ViewGroup layout = app.view(refreshId);
        RecyclerView list = app.view(listId);
        // Scrolls to the last item first, so the drag starts at the list's end, where loading more
        // applies.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px above the bottom and moves up 60 px every 10 ms over ten steps,
        // then lifts at 200 ms, 600 px above the start.
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        app.settle();
    }

    /**
     * Adds a picture to the picture grid as a user does: a photo in the app's Pictures folder, the
     * "+" cell, the photo in the picker.
     */
    private static void pickPicture(AppDriver app, int gridId) throws IOException {
        File dir = app.activity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A 40×30 PNG in the app's external Pictures folder gives the picker a photo to list.
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "题目.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView grid = app.view(gridId);
        int before = grid.getAdapter().getItemCount();
        // The "+" cell is taken to be the last one: with only that cell, before is 1, position 0
        // is tapped and the wait expects 2 items.
        grid.findViewHolderForAdapterPosition(before - 1).itemView.performClick();
        app.waitFor(PictureSelectActivity.class);
        GridView pictures = findGrid(app.activity().getWindow().getDecorView());
        app.waitFor(() -> pictures.getAdapter().getCount() > 0, "the photos");
        // Taps the first photo with a freshly made item view, as position 0 with id 0.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        app.settle();
        // The grid is looked up again once the picker has closed and the question page is back.
        RecyclerView back = app.view(gridId);
        app.waitFor(() -> back.getAdapter().getItemCount() == before + 1, "the picked photo");
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** Taps the attachment of the question with the position among its pictures and files. */
    private static void clickAttachment(AppDriver app, int position) {
        RecyclerView files = app.view(R.id.recycler_theme_images);
        // Waits for more items than the position, so the holder at that position exists once the
        // looper is idle.
        app.waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() > position, "the attachments");
        AppDriver.idle();
        files.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img).performClick();
        app.settle();
    }

    /**
     * Sleeps in real time rather than advancing the looper clock, and restores the interrupt flag
     * if woken.
     */
    private static void waitReally(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int drawableOf(ImageView view) {
        // The resource id the image's drawable was created from, so the play and pause icons can
        // be compared.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void teacherSeesTheQuestionsOfTheSubjectPagedAndByClass() {
        AppDriver app = teacherQa("S2-Math", "数学");
        RecyclerView list = app.view(R.id.recycler_qa);
        // The first page holds 10 questions; after the pull-up the list has 11, so the second page
        // adds one.
        app.waitFor(() -> list.getAdapter().getItemCount() == 10, "the first page of the maths questions");
        pullUp(app, R.id.refresh_layout, R.id.recycler_qa);
        app.waitFor(() -> list.getAdapter().getItemCount() == 11, "the second page");

        // Filtering by one class leaves the 3 questions of that class.
        filter(app, "七年级数学基础班");
        app.waitFor(() -> list.getAdapter().getItemCount() == 3, "the questions of class 2");
        assertTrue(row(app, R.id.recycler_qa, "期中复习：整式的加减易错点整理。") != null);
    }

    @Test
    public void studentAsksWithAPictureAndFindsTheQuestionByItsSubject() throws IOException {
        AppDriver app = studentQa();
        waitForRow(app, R.id.recycler_qa, "《背影》");
        app.click(R.id.tv_ask);
        app.waitFor(QaQuestionActivity.class);
        RecyclerView subjects = app.view(R.id.recycler_data);
        // The student's 3 subjects must be loaded before one can be chosen.
        app.waitFor(() -> subjects.getAdapter().getItemCount() == 3, "the student's subjects");
        app.clickText("数学");
        app.type(R.id.et_answer, "正比例函数的图像一定过原点吗？");
        pickPicture(app, R.id.recycler_answer_img);
        app.clickText("\u53d1\u8868");

        app.waitFor(QaonlineActivity.class);
        waitForRow(app, R.id.recycler_qa, "正比例函数的图像一定过原点吗？");
        filter(app, "语文");
        RecyclerView list = app.view(R.id.recycler_qa);
        app.waitFor(() -> list.getAdapter().getItemCount() == 1, "the Chinese questions");
        assertTrue(row(app, R.id.recycler_qa, "《背影》") != null);

        filter(app, "语文", "数学");
        waitForRow(app, R.id.recycler_qa, "正比例函数");
        row(app, R.id.recycler_qa, "正比例函数").performClick();
        app.waitFor(QaDetailActivity.class);
        RecyclerView pictures = app.view(R.id.recycler_theme_images);
        // The new question carries exactly the one picture added with the picker.
        app.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1, "the question's picture");
        // the picture is kept at the resource server, under the address that the question holds
        String url = (String) ((com.zenreren.cpk12.qaonline.adapter.QaImageAdapter) pictures.getAdapter()).getData().get(0);
        assertTrue(url, url.startsWith(SchoolServer.start().url() + "res/QAOnline/Files/"));
        // The picture's address must serve a non-empty body with status 200.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            assertTrue(r.body().bytes().length > 0);
        }
    }

    @Test
    public void aQuestionNeedsItsTextAndSubject() {
        AppDriver app = studentQa();
        app.click(R.id.tv_ask);
        app.waitFor(QaQuestionActivity.class);
        RecyclerView subjects = app.view(R.id.recycler_data);
        app.waitFor(() -> subjects.getAdapter().getItemCount() == 3, "the student's subjects");
        // The first tap, with no text and no subject, must show the first toast; the second tap
        // has text but still no subject.
        app.clickText("\u53d1\u8868");
        app.waitForToast("\u63d0\u95ee\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!");
        app.type(R.id.et_answer, "这题怎么做？");
        app.<EditText>view(R.id.et_answer).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.clickText("\u53d1\u8868");
        app.waitForToast("\u5b66\u79d1\u4e0d\u80fd\u4e3a\u7a7a!");
        // Both failed tries leave the asking page open.
        assertTrue(app.activity() instanceof QaQuestionActivity);
    }

    @Test
    public void teacherPostsATopicToTheChosenClassesOnly() {
        AppDriver app = teacherQa("S2-Math", "数学");
        app.click(R.id.tv_ask);
        app.waitFor(QaQuestionActivity.class);
        RecyclerView classes = app.view(R.id.recycler_data);
        // The maths teacher's 2 classes are offered as targets.
        app.waitFor(() -> classes.getAdapter().getItemCount() == 2, "the teacher's classes of maths");
        app.type(R.id.et_answer, "下周一单元测验，请复习第二章。");
        app.clickText("\u53d1\u8868");
        app.waitForToast("\u53d1\u8868\u5bf9\u8c61\u4e0d\u80fd\u4e3a\u7a7a!");
        app.clickText("七年级数学基础班");
        app.clickText("\u53d1\u8868");

        app.waitFor(QaonlineActivity.class);
        filter(app, "七年级数学提高班");
        RecyclerView list = app.view(R.id.recycler_qa);
        // The other class still lists its 9 questions without the new topic, which shows only
        // under the chosen class.
        app.waitFor(() -> list.getAdapter().getItemCount() == 9, "the questions of class 1");
        assertEquals(null, row(app, R.id.recycler_qa, "下周一单元测验"));
        filter(app, "七年级数学基础班");
        waitForRow(app, R.id.recycler_qa, "下周一单元测验");
    }

    @Test
    public void aTasksQuestionIsAskedByTheTaskAndReachesItsStudents() {
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        // the 答疑 entry of a task of the homework tracking
        StudyPages.tile(app, HomeTractActivity.class.getName());
        app.waitFor(HomeTractActivity.class);
        StudyPages.waitCount(app, R.id.recycler_data, 8);
        StudyPages.row(app, R.id.recycler_data, "有理数的乘方").findViewById(R.id.ll_qaonline).performClick();
        app.settle();
        app.waitFor(QaonlineActivity.class);
        // A task with no questions yet shows the empty message.
        app.waitFor(() -> shows(app.view(R.id.emptyLayout), "暂无问答"), "no questions of the task yet");
        app.click(R.id.tv_ask);
        app.waitFor(QaQuestionActivity.class);
        // Asking from a task hides the top section of the asking page.
        assertEquals(View.GONE, app.view(R.id.ll_top).getVisibility());
        app.type(R.id.et_answer, "第3题的图画错了，以课本为准。");
        app.clickText("\u53d1\u8868");
        app.waitFor(QaonlineActivity.class);
        waitForRow(app, R.id.recycler_qa, "第3题的图画错了");
        // The task's list holds only this one question.
        assertEquals(1, ((RecyclerView) app.view(R.id.recycler_qa)).getAdapter().getItemCount());

        // a student of the task's class reads it in the Q&A of the student home, and answers
        StudyPages.logInAs(app, "s2002", "study456");
        StudyPages.icon(app, "答疑互动");
        app.waitFor(QaonlineActivity.class);
        waitForRow(app, R.id.recycler_qa, "第3题的图画错了");
        row(app, R.id.recycler_qa, "第3题的图画错了").performClick();
        app.waitFor(QaDetailActivity.class);
        app.click(R.id.tv_answer);
        app.type(R.id.et_answer, "好的，我改过来了。");
        app.click(R.id.tv_send);
        app.waitForToast("回复成功");

        // the teacher's tracking marks the task's unread answer
        StudyPages.logInAs(app, "t1001", "teach123");
        StudyPages.tile(app, HomeTractActivity.class.getName());
        app.waitFor(HomeTractActivity.class);
        StudyPages.waitCount(app, R.id.recycler_data, 8);
        // The student's answer shows as the red dot on the task's row.
        assertEquals(View.VISIBLE, StudyPages.row(app, R.id.recycler_data, "有理数的乘方").findViewById(R.id.iv_red_dot).getVisibility());
    }

    @Test
    public void teacherWithoutAClassOfTheSubjectCannotPost() {
        AppDriver app = teacherQa("S1-Chinese", "语文");
        app.click(R.id.tv_ask);
        app.waitFor(QaQuestionActivity.class);
        // A teacher with no class of the subject gets this message in the empty layout and no
        // targets.
        app.waitFor(() -> shows(app.view(R.id.emptyLayout),
                "\u6682\u65e0\u73ed\u7ea7\uff0c\u65e0\u6cd5\u53d1\u8868\u4e3b\u9898"), "the no-class message");
    }

    @Test
    public void teacherAnswersWithAPictureAndCommentsOnAComment() throws IOException {
        AppDriver app = teacherQa("S2-Math", "数学");
        waitForRow(app, R.id.recycler_qa, "辅助线");
        row(app, R.id.recycler_qa, "辅助线").performClick();
        app.waitFor(QaDetailActivity.class);
        waitForRow(app, R.id.recycler_reply, "我觉得可以连接AC试试。");

        app.click(R.id.tv_answer);
        // Sending with an empty text must be refused with a toast.
        app.click(R.id.tv_send);
        app.waitForToast("回复内容不能为空!");
        app.type(R.id.et_answer, "作AB的中点E，连接CE，再用全等三角形。");
        pickPicture(app, R.id.recycler_answer_img);
        waitReally(1100); // the dialog takes a second tap within a second as the same one
        app.click(R.id.tv_send);
        app.waitForToast("回复成功");
        waitForRow(app, R.id.recycler_reply, "作AB的中点E");
        View answer = row(app, R.id.recycler_reply, "作AB的中点E");
        RecyclerView pictures = answer.findViewById(R.id.recycler_reply_images);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // The reply count row, read as text, must show three replies.
        assertTrue(row(app, R.id.recycler_reply, "全部回复（3）") != null);

        // 张晨's comment under 李小雨's answer, commented on in turn
        TextView comments = row(app, R.id.recycler_reply, "试过了").findViewById(R.id.tv_comments);
        // The first clickable span in the comment's text opens the reply box aimed at that
        // comment's author.
        ClickableSpan[] links = ((Spanned) comments.getText()).getSpans(0, comments.getText().length(), ClickableSpan.class);
        links[0].onClick(comments);
        app.settle();
        TextView input = app.view(R.id.et_replay_content);
        input.setText("先找全等的条件。");
        // The send action of the keyboard submits the reply.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        app.waitForToast("回复成功");
        // The new row joins the replier's name, the name of the one replied to and the text.
        waitForRow(app, R.id.recycler_reply, "王明 回复 张晨：先找全等的条件。");
    }

    @Test
    public void theAskerSeesTheTeachersAnswer() {
        AppDriver app = studentQa();
        // The banner about new replies appears once the list has loaded.
        app.waitFor(() -> app.view(R.id.ll_new_reply).getVisibility() == View.VISIBLE, "the new replies");
        assertEquals("您有1条新回复，点击查看", ((TextView) app.view(R.id.tv_new_reply)).getText().toString());
        app.click(R.id.tv_new_reply);
        RecyclerView list = app.view(R.id.recycler_qa);
        app.waitFor(() -> list.getAdapter().getItemCount() == 1, "the question with the new answer");
        row(app, R.id.recycler_qa, "移项").performClick();
        app.waitFor(QaDetailActivity.class);
        waitForRow(app, R.id.recycler_reply, "移项就是等式两边同时加上或减去同一个数");
        // The answer's row shows the answering teacher's name.
        assertTrue(shows(row(app, R.id.recycler_reply, "移项就是"), "王明"));

        app.activity().onBackPressed();
        app.waitFor(QaonlineActivity.class);
        // Once the question has been read, going back hides the banner.
        app.waitFor(() -> app.view(R.id.ll_new_reply).getVisibility() == View.GONE, "no more new replies");
    }

    @Test
    public void studentNoLongerFollowsAQuestion() {
        AppDriver app = studentQa();
        waitForRow(app, R.id.recycler_qa, "辅助线");
        View followed = row(app, R.id.recycler_qa, "辅助线").findViewById(R.id.tv_attention);
        // A visible follow mark means the student follows the question; tapping it removes the
        // follow.
        assertEquals(View.VISIBLE, followed.getVisibility());
        followed.performClick();
        app.waitForToast("已取消关注");
        app.waitFor(() -> row(app, R.id.recycler_qa, "辅助线").findViewById(R.id.tv_attention).getVisibility() == View.GONE,
                "the question no longer followed");
    }

    @Test
    public void anAttachedFileOpensInThePreviewPage() throws IOException {
        AppDriver app = studentQa();
        waitForRow(app, R.id.recycler_qa, "函数讲义");
        row(app, R.id.recycler_qa, "函数讲义").performClick();
        app.waitFor(QaDetailActivity.class);
        // Position 0 among the attachments is the PDF; position 1 is the recording.
        clickAttachment(app, 0);
        PreviewHtmlActivity page = app.waitFor(PreviewHtmlActivity.class);
        assertEquals("函数讲义.pdf", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The preview page loads the preview service with the file's resource address passed as
        // its url parameter.
        assertEquals(SchoolServer.start().url() + "preview/onlinePreview?url=" + SchoolServer.start().url()
                + "res/QAOnline/Files/q003/函数讲义.pdf", shadowOf(web).getLastLoadedUrl());
        // the preview server finds the file
        assertEquals("函数讲义.pdf（0 KB）", fetch(shadowOf(web).getLastLoadedUrl()));
    }

    /** What the server answers at the address (200 OK). */
    private static String fetch(String url) throws IOException {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().string();
        }
    }

    @Test
    public void anAttachedRecordingPlaysPausesAndSkips() throws IOException {
        // the device reads the recording as a minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver app = studentQa();
        waitForRow(app, R.id.recycler_qa, "函数讲义");
        row(app, R.id.recycler_qa, "函数讲义").performClick();
        app.waitFor(QaDetailActivity.class);
        clickAttachment(app, 1);
        AudioPlayActivity page = app.waitFor(AudioPlayActivity.class);
        assertEquals("读题录音.mp3", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // the resource server holds the recording
        assertTrue(fetch(page.getIntent().getStringExtra(AudioPlayActivity.KEY_FILE_URL)).length() > 0);

        ImageView play = page.findViewById(R.id.ivPlay);
        TextView current = page.findViewById(R.id.tvCurrentTime);
        TextView total = page.findViewById(R.id.tvTotalTime);
        app.click(R.id.ivPlay);
        app.waitFor(() -> "1:00".equals(total.getText().toString()), "the length of the recording");
        // While playing, the play button shows the pause icon.
        assertEquals(R.drawable.cpmedia_audio_player_pause_person_disk, drawableOf(play));
        app.waitFor(() -> "0:02".equals(current.getText().toString()), "two seconds played");

        app.click(R.id.iv_next_play);
        // The texts are compared as strings, which orders m:ss times correctly while the minutes
        // stay one digit; a 5 s skip from at least 0:02 gives at least 0:07.
        app.waitFor(() -> current.getText().toString().compareTo("0:07") >= 0, "five seconds skipped");

        app.click(R.id.ivPlay);
        assertEquals(R.drawable.cpmedia_audio_player_person_disk, drawableOf(play));
        String paused = current.getText().toString();
        AppDriver.idle();
        // Three seconds of looper time pass while paused, and the shown time must not move.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, current.getText().toString());
    }
}
