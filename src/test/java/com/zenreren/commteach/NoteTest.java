/*
 * Drives the notes module from student s2001's login, through the list, its filters, adding,
 * editing, searching, deleting and viewing pictures. Rows are read from the R.id.recycler_data
 * list by position. Clicks go either to row item views or, through tapRow, to the topmost view
 * with a given text. Other helpers simulate what a device supplies: the soft keyboard (by changing
 * the display height), picker wheels, a drawn stroke, and a PNG photo in the app's Pictures
 * folder. The nested MediaStoreStandIn provider answers the album pick with that photo. Each test
 * logs in anew, and @After hands all pages to AppDriver.closeAll.
 */
package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.cpnotetool.ImageEdit.IMGEditActivity;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.activity.AddNoteActivity;
import com.zenreren.cpk12.cpnotetool.activity.EditNoteActivity;
import com.zenreren.cpk12.cpnotetool.activity.NoteActivity;
import com.zenreren.cpk12.cpnotetool.activity.NoteContentActivity;
import com.zenreren.cpk12.cpnotetool.activity.SearchNoteActivity;
import com.zenreren.cpk12.cpnotetool.activity.ShowImageActivity;
import com.zenreren.cpk12.cpnotetool.utils.LocalOpen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The student's notes (cpk12.cpnotetool) against the school server's stand-in, from a student's
 * login: the list and its filters, a new note with a picture, its page, its change, the search,
 * the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /**
     * Runs after every test so the pages one test opened go to AppDriver.closeAll before the next
     * logs in.
     */
    @After
    public void closePages() {
        AppDriver.closeAll();
    }
    /**
     * The base library's right-hand action bar text. The tests press it to save a new or changed
     * note and to finish the picture editor.
     */
    private static final int ACTION_RIGHT = com.zenreren.cpk12.baselibrary.R.id.tvActionBarRight;

    /** A student signed in, the notes opened with the home's icon. */
    private static AppDriver notes() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        StudyPages.icon(app, "学习笔记");
        app.waitFor(NoteActivity.class);
        // The wait ends only once the list holds rows, so callers can read row 0 at once.
        app.waitFor(() -> rows(app) > 0, "the notes");
        return app;
    }

    private static int rows(AppDriver app) {
        RecyclerView list = app.view(R.id.recycler_data);
        // Before the first answer the list has no adapter, and counting 0 keeps the waits' checks
        // from throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(AppDriver app, int row) {
        RecyclerView list = app.view(R.id.recycler_data);
        // findViewByPosition returns only rows that are laid out, and null for any other; the
        // tests read rows 0 to 2.
        return list.getLayoutManager().findViewByPosition(row);
    }

    /** The row's own view (inside the swipe menu's layout), which takes the click. */
    private static View item(AppDriver app, int row) {
        // The item's own view is child 0 of swipe_content. A click on it opens the note, not the
        // swipe menu.
        return ((android.view.ViewGroup) row(app, row).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    private static String title(AppDriver app, int row) {
        return ((TextView) row(app, row).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Waits until no loading dialog shows (the page's requests answered). */
    private static void loaded(AppDriver app) {
        // getLatestDialog is null when no dialog was ever made, and a dismissed dialog is not
        // showing; either case counts as loaded.
        app.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), "the answers");
    }

    /** The soft keyboard opens (the window's visible part shrinks to its top half) or closes. */
    private static void keyboard(AppDriver app, boolean open) {
        // Halving the display height from 470 to 235 and firing a global layout lets the page's
        // layout listeners see the window's visible part shrink, as it does when a keyboard opens.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(open ? 235 : 470);
        app.activity().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        app.settle();
    }

    /** Picks the item with the text in the picker dialog that shows, and confirms. */
    private static void pick(AppDriver app, String item) {
        // Looks only in the latest dialog's window and uses the first NumberPicker there.
        NumberPicker wheel = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        String[] items = wheel.getDisplayedValues();
        // The wheel is set to the index of the matching displayed value; with duplicates the last
        // match wins. If nothing matches, the wheel stays put and "确定" is still clicked.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                wheel.setValue(i);
            }
        }
        app.clickText("确定");
    }

    /** Taps the list row (of a popup on the page) that shows the text. */
    private static void tapRow(AppDriver app, String text) {
        app.waitFor(() -> withText(app.activity().getWindow().getDecorView(), text) != null, "a row that shows " + text);
        View v = withText(app.activity().getWindow().getDecorView(), text);
        // Climbs from the text view to the first ancestor with a click listener, the row that
        // handles the tap. If none exists, the test fails with the text named.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row shows " + text);
        }
        v.performClick();
        app.settle();
    }

    /** The view on top (the last in drawing order) that shows the text. */
    private static View withText(View v, String text) {
        // Children are tried from last to first, so the view drawn on top, such as a popup's list
        // over the page, wins. A view's children are tried before the view itself. Hidden views
        // are not skipped.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
    }

    /**
     * A pre-order search in child order that returns the first view of the type, or null.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * One stroke of three events: down at the start, one move at the midpoint 50 ms later, up at
     * the end at 100 ms. For example, (100,100) to (200,160) passes through (150,130).
     */
    private static void draw(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A photo in the app's Pictures folder. */
    private static File photo() throws IOException {
        // Written under the app's external Pictures folder; mkdirs makes the folder when it is
        // absent. Every call rewrites the same blackboard.png.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "blackboard.png");
        // A 200 by 150 picture of one solid colour. PNG is lossless, so the quality 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static ImageSpan[] pictures(TextView view) {
        // The text must be a Spanned; each ImageSpan in it is one picture in the note.
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ImageSpan.class);
    }

    @Test
    public void theListFiltersBySubjectUnitAndImportance() {
        AppDriver app = notes();
        // s2001's list starts with three notes.
        assertEquals(3, rows(app));
        assertEquals("有理数的加法", title(app, 0));

        app.click(R.id.ll_switch_subject);
        tapRow(app, "数学");
        // Choosing a subject narrows the list to its 2 notes and shows the unit selector.
        app.waitFor(() -> rows(app) == 2 && app.view(R.id.ll_switch_unit).getVisibility() == View.VISIBLE, "the maths notes and units");

        app.click(R.id.ll_switch_unit);
        // A chapter is chosen first and then one of its sections; the unit label takes the
        // section's name.
        tapRow(app, "第一章 有理数");
        tapRow(app, "1.3 有理数的加减法");
        app.waitFor(() -> rows(app) == 1, "the chapter's notes");
        assertEquals("1.3 有理数的加减法", ((TextView) app.view(R.id.tv_unit)).getText().toString());

        app.click(R.id.ll_switch_unit);
        tapRow(app, "全部笔记");
        app.waitFor(() -> rows(app) == 2, "the maths notes again");
        // The filter's important-notes choice keeps the subject filter, leaving one note.
        app.click(R.id.iv_filter);
        app.click(R.id.tv_cat_import_note);
        app.waitFor(() -> rows(app) == 1 && "有理数的加法".equals(title(app, 0)), "the important maths note");
    }

    @Test
    public void theSwipeMenuDeletesItsOwnNote() {
        AppDriver app = notes();
        String first = title(app, 0);
        String second = title(app, 1);
        // swipe_right's first child is the delete action of row 2, the third note. After
        // confirming, the first two rows keep their titles and order.
        View delete = ((android.view.ViewGroup) row(app, 2).findViewById(R.id.swipe_right)).getChildAt(0);
        delete.performClick();
        app.settle();
        app.clickText("确定");
        app.waitForToast("删除成功");
        app.waitFor(() -> rows(app) == 2 && first.equals(title(app, 0)) && second.equals(title(app, 1)),
                "the list without the third note");
    }

    @Test
    public void aNewNoteWithAPictureIsSavedAndShown() throws IOException {
        // The photo is written before login so it exists when the album pick returns it.
        File photo = photo();
        AppDriver app = notes();
        app.click(R.id.dflv_add);
        app.waitFor(AddNoteActivity.class);
        loaded(app);
        app.type(R.id.et_title, "光的折射");
        app.click(R.id.ll_subject);
        pick(app, "数学");
        app.type(R.id.et_content, "入射角大于折射角");

        EditText content = app.view(R.id.et_content);
        content.requestFocus();
        // The caret is put at the end so the picture goes after the typed text, which the note's
        // page later checks.
        content.setSelection(content.length());
        keyboard(app, true);
        // Opening the keyboard shows the tools popup; its picture button asks for the album, and
        // the keyboard is closed again after.
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tools.getContentView().findViewById(R.id.rb_picture).performClick();
        keyboard(app, false);
        // the album: the user picks the photo, which it hands back as a row of the device's media store
        app.answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.publish(photo)));

        IMGEditActivity editor = app.waitFor(IMGEditActivity.class);
        // The editor's drawing board is child 1 of its root layout, and the stroke drawn on it
        // marks the picture before it is accepted.
        View board = ((android.view.ViewGroup) editor.findViewById(com.zenreren.cpk12.baselibrary.R.id.cpbase_root_layout)).getChildAt(1);
        draw(board, 100, 100, 200, 160);
        app.click(ACTION_RIGHT);
        app.waitFor(AddNoteActivity.class);
        // After the edit, the picture is uploaded and its span's source must sit under the
        // resource server's Upload/s2001/ folder, named after the login.
        app.waitFor(() -> pictures(content).length == 1, "the uploaded picture in the note");
        String src = pictures(content)[0].getSource();
        assertTrue(src, src.startsWith(GlobalConstant.ResHttpServerRootUrl + "Upload/s2001/"));

        app.click(ACTION_RIGHT);
        app.waitForToast("新建笔记成功！");
        app.waitFor(NoteActivity.class);
        // The saved note becomes row 0 of four.
        app.waitFor(() -> rows(app) == 4 && "光的折射".equals(title(app, 0)), "the new note in the list");

        item(app, 0).performClick();
        app.waitFor(NoteContentActivity.class);
        TextView shown = app.view(R.id.et_note_content);
        // A drawable width above 0 shows the picture has actually loaded, not just that its span
        // exists.
        app.waitFor(() -> pictures(shown).length == 1 && pictures(shown)[0].getDrawable().getBounds().width() > 0, "the note's picture");
        assertEquals(src, pictures(shown)[0].getSource());
        assertTrue(shown.getText().toString().startsWith("入射角大于折射角"));
    }

    @Test
    public void anEmptyNoteIsRefusedWithTheMissingPart() {
        AppDriver app = notes();
        app.click(R.id.dflv_add);
        app.waitFor(AddNoteActivity.class);
        loaded(app);
        // Saving checks the title first, then the subject, then the content; each refusal shows
        // its toast and stays on AddNoteActivity.
        app.click(ACTION_RIGHT);
        app.waitForToast("笔记标题不能为空！");
        app.type(R.id.et_title, "空笔记");
        app.click(ACTION_RIGHT);
        app.waitForToast("学科不能为空!");
        app.click(R.id.ll_subject);
        pick(app, "数学");
        app.click(ACTION_RIGHT);
        app.waitForToast("笔记内容不能为空！");
        assertTrue(app.activity() instanceof AddNoteActivity);
    }

    @Test
    public void aCopiedPicturePastesIntoANewNoteAsThePicture() throws IOException {
        String src = "file://" + photo().getAbsolutePath();
        AppDriver app = notes();
        app.click(R.id.dflv_add);
        app.waitFor(AddNoteActivity.class);
        // what a copy of a picture in a note's text puts on the clipboard: its tag
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                app.activity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds an img tag whose src is a local file URL of the photo.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("note", "<img src=\"" + src + "\"/>"));
        EditText content = app.view(R.id.et_content);
        content.requestFocus();
        content.onTextContextMenuItem(android.R.id.paste);
        // The paste must turn the tag into one loaded ImageSpan with the same source.
        app.waitFor(() -> pictures(content).length == 1 && pictures(content)[0].getDrawable().getBounds().width() > 0, "the pasted picture");
        assertEquals(src, pictures(content)[0].getSource());
    }

    @Test
    public void aNoteOpensWithItsSubjectAndChapterAndItsChangeShowsOnReturn() {
        AppDriver app = notes();
        item(app, 0).performClick();
        app.waitFor(NoteContentActivity.class);
        app.waitFor(() -> ((TextView) app.view(R.id.tv_title)).getText().length() > 0, "the note");
        // The catalog reads "subject | chapter>section".
        assertEquals("数学 | 第一章 有理数>1.3 有理数的加减法", ((TextView) app.view(R.id.tv_catalog)).getText().toString());
        assertEquals("同号两数相加，取相同的符号，并把绝对值相加。", ((TextView) app.view(R.id.et_note_content)).getText().toString());

        app.click(ACTION_RIGHT);
        app.waitFor(EditNoteActivity.class);
        loaded(app);
        app.type(R.id.et_title, "有理数的加法法则");
        // The edit also changes the importance before saving.
        app.view(R.id.rb_import_no_need).performClick();
        app.click(ACTION_RIGHT);
        app.waitForToast("修改笔记成功！");
        app.waitFor(NoteActivity.class);
        app.waitFor(() -> "有理数的加法法则".equals(title(app, 0)), "the changed title in the list");
    }

    @Test
    public void aLinkWithTheIdOfNoNoteShowsThatItIsGone() {
        AppDriver app = notes();
        // as JumpUtil opens a message's link: package%@%activity%@%note id
        app.open(new Intent().setComponent(new ComponentName(app.activity(), NoteContentActivity.class))
                .putExtra(GlobalConstant.Data, "N-gone"));
        // NoteContentActivity gets an id no note has, so the server finds nothing and the page
        // shows its empty layout.
        app.waitFor(() -> app.view(R.id.emptyLayout).getVisibility() == View.VISIBLE, "the empty page");
        assertTrue(app.screen(), app.screen().contains("当前笔记不存在"));
    }

    @Test
    public void theSearchFindsNotesByTitleAndShowsTheEmptyViewForNoMatch() {
        AppDriver app = notes();
        app.click(com.zenreren.cpk12.baselibrary.R.id.ivActionBarRight);
        app.waitFor(SearchNoteActivity.class);
        EditText key = app.view(R.id.et_search_key);
        // An empty key is refused with a toast before any search.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForToast("笔记名称不能为空!");

        app.type(R.id.et_search_key, "数");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The key "数" matches the two notes whose title contains it; "物理" matches none and shows
        // the empty view.
        app.waitFor(() -> rows(app) == 2, "the notes whose title has 数");

        app.type(R.id.et_search_key, "物理");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitFor(() -> app.view(R.id.emptyLayout).getVisibility() == View.VISIBLE, "the empty view");
        assertTrue(app.screen().contains("暂无笔记"));
    }

    @Test
    public void aPictureOpensFullScreen() throws IOException {
        AppDriver app = notes();
        // LocalOpen.openPicture gets a single file URL, so the viewer's index reads "1/1".
        LocalOpen.openPicture(app.activity(), "file://" + photo().getAbsolutePath());
        ShowImageActivity viewer = app.waitFor(ShowImageActivity.class);
        assertEquals("1/1", ((TextView) app.view(R.id.tv_index)).getText().toString());
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView image =
                find(viewer.getWindow().getDecorView(), com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.class);
        app.waitFor(image::hasImage, "the picture");
        // A tap on the picture closes the viewer and returns to NoteActivity.
        image.performClick();
        app.waitFor(NoteActivity.class);
        assertFalse(app.pages().contains(ShowImageActivity.class));
    }

    /**
     * The device's media store, as far as a gallery's pick needs it: each published picture is a row
     * content://media/external/images/media/N with its file in the _data column.
     */
    public static final class MediaStoreStandIn extends ContentProvider {
        /**
         * Shared by every publish in the same JVM: a picture's id is its 1-based place in this
         * list, so ids keep counting across tests.
         */
        private static final List<File> PICTURES = new ArrayList<>();

        static Uri publish(File file) {
            // Registering under MediaStore.AUTHORITY sends media URIs to this class; it runs on
            // each publish.
            Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
            PICTURES.add(file);
            // For example, the first publish returns .../images/media/1.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PICTURES.size());
        }

        private static File file(Uri uri) throws FileNotFoundException {
            long id = ContentUris.parseId(uri);
            // Ids outside 1..size throw FileNotFoundException; id 1 maps to index 0.
            if (id < 1 || id > PICTURES.size()) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            return PICTURES.get((int) id - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File file;
            try {
                file = file(uri);
            } catch (FileNotFoundException e) {
                // An unknown id gives no cursor at all, rather than an empty one.
                return null;
            }
            // Without a projection only the _data column is returned.
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // _data holds the file's absolute path, the display name holds its file name, and
                // every other column is null; the cursor has one row.
                row[i] = MediaStore.MediaColumns.DATA.equals(columns[i]) ? file.getAbsolutePath()
                        : MediaStore.MediaColumns.DISPLAY_NAME.equals(columns[i]) ? file.getName() : null;
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file opens read-only whatever mode is asked.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, matching the PNG that photo() writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are not supported: nothing is stored and null is returned.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes remove nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report 0 rows.
            return 0;
        }
    }
}
