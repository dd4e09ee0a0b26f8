package com.zenreren.commteach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.wildma.pictureselector.PictureSelectActivity;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpk12.recommend.util.RecomRxTimer;
import com.zenreren.prestudy.utils.RxTimer;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.server.SchoolServer;
import standin.server.Store;

/**
 * What the tests of the student's homework, previews and recommendations share: the student's
 * login and the homes' tiles, the rows of lists, the filter drawer, the date picker, a picked
 * photo, the study timer's clock.
 */
final class StudyPages {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private StudyPages() {
    }

    /** A student's login: the home, which has fetched the platform's addresses and its tiles. */
    static AppDriver student(String account, String password) {
        return AppDriver.loginAs(account, password);
    }

    /**
     * The teacher t1001's login, who as the school has it teaches also the subject (with a textbook
     * of it): the home's switcher offers it after 数学.
     */
    static AppDriver teacherAlsoOf(String subjectId, String subjectName) {
        Store store = SchoolServer.start().store;
        return AppDriver.loginAs("t1001", "teach123", () -> {
            // Both fields are comma lists in the same order: the id at index n belongs to the name
            // at n. The added subject goes after S2-Math, so the switcher lists it second.
            store.find("users", "UserID", "t1001").set("SubjectIDs", "S2-Math," + subjectId).set("SubjectNames", "数学," + subjectName);
            // The book ids are built from the subject id: "S5-Physics" gives "B-S5-Physics". The
            // same value is used as OriginalBookId.
            store.table("lessonplan_books").add(new Store.Row().set("BookId", "B-" + subjectId).set("BookName", subjectName + "七年级上册")
                    .set("SubjectID", subjectId).set("Term", 1).set("IsCurrentTermBook", true).set("OriginalBookId", "B-" + subjectId));
        });
    }

    /** Chooses the subject with the teacher home's switcher. */
    static void subject(AppDriver app, String name) {
        app.click(R.id.ll_subject);
        tapRow(app, R.id.recycler_list, name);
        app.waitFor(() -> name.contentEquals(((TextView) app.view(R.id.tv_subject)).getText()), "the subject " + name);
    }

    /** Back from the pages that show, to the home. */
    static void backHome(AppDriver app) {
        // Finishes the top page and settles after each one, so the next check sees the page
        // beneath. This never ends if atHome() never turns true.
        while (!app.atHome()) {
            app.activity().finish();
            app.settle();
        }
    }

    /** Back to the home, and logs out with its drawer. */
    static void logOut(AppDriver app) {
        backHome(app);
        app.click(R.id.btn_exit_app);
        app.clickText("确定");
        app.waitFor(com.zenreren.cpbase.authentication.activities.LoginActivity.class);
    }

    /** Logs out, and logs in as another user to that user's home. */
    static void logInAs(AppDriver app, String account, String password) {
        logOut(app);
        app.login(account, password);
        app.waitFor(app::atHome, "the home");
    }

    /** Types the text in the search box and searches with the keyboard's search key. */
    static void search(AppDriver app, String text) {
        EditText key = app.view(R.id.et_search_key);
        key.setText(text);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /** Taps the home's icon with the name (messages, timetable, notes, Q&A). */
    static void icon(AppDriver app, String name) {
        tapRow(app, R.id.recycler_top_models, name);
    }

    /** Taps the home's tile that opens the activity. */
    static void tile(AppDriver app, String activity) {
        RecyclerView tiles = app.view(R.id.recycler_study_app);
        // Assumes a BaseQuickAdapter whose items are RainModelBean. Any other adapter or item type
        // fails with a ClassCastException.
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) tiles.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // Substring match on the access parameter: a full class name finds the tile whose
            // parameter contains it, and the first match wins.
            if (((com.zenreren.cpk12.index.bean.RainModelBean) data.get(i)).getAccessParam().contains(activity)) {
                rowAt(app, R.id.recycler_study_app, i).performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no tile of " + activity);
    }

    static Store.Row row(String table, String field, String value) {
        return SchoolServer.start().store.find(table, field, value);
    }

    /** The list's row at the position, scrolled onto the screen. */
    static View rowAt(AppDriver app, int listId, int position) {
        RecyclerView list = app.view(listId);
        // scrollToPosition only requests the scroll. The measure and layout at the current size
        // carry it out now, so the holder exists when it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position still has no holder, for example a position beyond the data.
        return holder == null ? null : holder.itemView;
    }

    static int count(AppDriver app, int listId) {
        RecyclerView list = app.view(listId);
        // A list with no adapter counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void waitCount(AppDriver app, int listId, int count) {
        app.waitFor(() -> count(app, listId) == count, count + " rows");
    }

    /** The list's row that shows the text, scrolled onto the screen; null when none does. */
    static View row(AppDriver app, int listId, String text) {
        // The count is read again on every pass. Each row visited is scrolled onto the screen,
        // which moves the list.
        for (int i = 0; i < count(app, listId); i++) {
            View row = rowAt(app, listId, i);
            if (row != null && shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    static void tapRow(AppDriver app, int listId, String text) {
        // Looks the row up twice, because the wait does not return the view it found.
        app.waitFor(() -> row(app, listId, text) != null, "a row with " + text);
        row(app, listId, text).performClick();
        app.settle();
    }

    static boolean shows(View v, String text) {
        // A hidden or gone view is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Substring match: "张" matches any text that contains it.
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

    /** Taps the tab with the title (the tab, not its title, takes the tap). */
    static void tab(AppDriver app, String title) {
        app.waitFor(() -> titled(app.activity().getWindow().getDecorView(), title) != null, "the tab " + title);
        View v = titled(app.activity().getWindow().getDecorView(), title);
        // Climbs to the nearest clickable ancestor. If none is clickable, the cast fails at the
        // top of the hierarchy, whose parent is not a View.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        app.settle();
    }

    private static View titled(View v, String title) {
        // An exact match, unlike shows(). isShown() also requires every ancestor to be visible.
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = titled(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void waitText(AppDriver app, String text) {
        app.waitFor(() -> app.screen().contains(text), "\"" + text + "\"");
    }

    /** Draws the screen once, as the display does each frame (a sliding drawer moves on as it is drawn). */
    private static boolean drawn(AppDriver app) {
        View decor = app.activity().getWindow().getDecorView();
        // Each side is at least 1, because createBitmap rejects a zero width or height before the
        // first layout.
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888)));
        // Always true, so it can sit inside the wait's && chain and draw once per poll.
        return true;
    }

    /** Opens the filter drawer with its icon and waits until it is open. */
    static void openFilter(AppDriver app) {
        app.click(R.id.iv_filter);
        DrawerLayout drawer = app.view(R.id.drawer_layout);
        // Being open is not enough: the drawer must also be unlocked and its confirm button shown
        // before taps reach it.
        app.waitFor(() -> drawn(app) && drawer.isDrawerOpen(GravityCompat.END)
                && drawer.getDrawerLockMode(GravityCompat.END) == DrawerLayout.LOCK_MODE_UNLOCKED
                && app.view(R.id.tv_time_filter_sure).isShown(), "the filter");
        // Five more frames and settles, so the slide carries on past the moment the wait saw it
        // open.
        for (int i = 0; i < 5; i++) {
            drawn(app);
            app.settle();
        }
    }

    /** The view of the filter drawer with the id (the list's rows may reuse the id). */
    static View inFilter(AppDriver app, int id) {
        DrawerLayout drawer = app.view(R.id.drawer_layout);
        // Child 1 is taken as the drawer. Searching only there keeps a list row that reuses the id
        // from being found first.
        return drawer.getChildAt(1).findViewById(id);
    }

    /** Taps the date field and picks the day (yyyy-MM-dd) in the picker. */
    static void pickDate(AppDriver app, View field, String date) {
        field.performClick();
        app.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The three parts go in order to the first three pickers in layout order. A part must
        // equal the displayed string exactly, so "09" and "9" differ.
        String[] parts = date.split("-");
        for (int column = 0; column < 3; column++) {
            // Collected again for each column, after the previous column's change has been
            // delivered.
            NumberPicker picker = pickers(dialog.getWindow().getDecorView(), new ArrayList<>()).get(column);
            String[] values = picker.getDisplayedValues();
            // A part with no matching value leaves that column unchanged, without any error.
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(parts[column])) {
                    int old = picker.getValue();
                    picker.setValue(i);
                    // setValue does not notify the listener, so it is called through the shadow
                    // with the old and new values, as a user's turn would.
                    shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, i);
                }
            }
        }
        app.clickText("确定");
    }

    private static List<NumberPicker> pickers(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Pulls the list up at its end, as a finger does to load the next page. */
    static void pullUp(AppDriver app, int listId) {
        ViewGroup layout = app.view(R.id.refresh_layout);
        RecyclerView list = app.view(listId);
        // The last row is brought on screen first, so the drag reaches the layout's load at the
        // end and not a scroll of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down 10 px above the bottom, then ten moves of 60 px every 10 ms, then up 600 px higher
        // at 200 ms.
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        app.settle();
    }

    /**
     * Adds a photo to the answer's picture grid as a student does: a photo in the app's Pictures
     * folder, the "+" cell, the photo in the picker.
     */
    static void pickPicture(AppDriver app) throws IOException {
        File dir = app.activity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet. mkdirs() leaves an existing folder as it is.
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 160, 90));
        // Written before the picker opens, so the photo is among those it lists.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "草稿纸.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView grid = app.view(R.id.recycler_answer_img);
        int before = grid.getAdapter().getItemCount();
        // The grid's last cell is the "+" one.
        rowAt(app, R.id.recycler_answer_img, before - 1).performClick();
        app.waitFor(PictureSelectActivity.class);
        GridView pictures = grid(app.activity().getWindow().getDecorView());
        app.waitFor(() -> pictures.getAdapter().getCount() > 0, "the photos");
        // performItemClick needs the item's view, so the adapter builds the view for position 0,
        // the first photo listed.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        app.settle();
        app.waitFor(() -> count(app, R.id.recycler_answer_img) == before + 1, "the picked photo");
    }

    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The study timers' clock, moved on by the test (RxJava's computation scheduler). */
    static TestScheduler clock() {
        // A new scheduler on every call. Every computation-scheduler use after this gets it, until
        // stopTimers() resets the hooks.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        return clock;
    }

    /** Stops the study timers (as leaving the material does) and gives RxJava its own clock back. */
    static void stopTimers() {
        RxTimer.getInstance().cancel();
        RecomRxTimer.getInstance().cancel();
        // reset() clears every RxJava hook, not only the computation one.
        RxJavaPlugins.reset();
    }

    /** Moves the timers' clock on a second at a time, running what each tick posts to the main thread. */
    static void pass(AppDriver app, TestScheduler clock, int seconds) {
        // One second per step, idling in between, so the work each tick posts runs before the next
        // tick. Advancing all the seconds at once would not do this.
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
            AppDriver.idle();
        }
        app.settle();
    }

    static boolean relogin(AppDriver app) {
        return app.activity() instanceof LoginDialogActivity;
    }
}
