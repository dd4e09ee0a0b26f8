package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Online Q&A (cpk12.qaonline) and the media screens it opens (cpmediaplay), from a real login and
 * the entry that the homes open.
 */
@RunWith(RobolectricTestRunner.class)
public class QaonlineTest {

    /** The teacher's Q&A of the subject, as the teacher home's Q&A icon opens it. */
    private static AppDriver teacherQa() {
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        app.platform();
        QaonlineActivity.newInstance(app.activity(), "S2-Math", "数学");
        app.waitFor(QaonlineActivity.class);
        return app;
    }

    /** The texts that the rows of a list show in the view of the id, laid out one by one. */
    private static List<String> rows(AppDriver app, int listId, int textId) {
        RecyclerView list = app.view(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(textId) != null) {
                texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    /** Draws the screen once, as the display does each frame (a sliding drawer moves on as it is drawn). */
    private static boolean drawn(AppDriver app) {
        View decor = app.activity().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Pulls the list up at its end, as a finger does to load the next page. */
    private static void pullUp(AppDriver app, int refreshId, int listId) {
        ViewGroup layout = app.view(refreshId);
        RecyclerView list = app.view(listId);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        app.settle();
    }

    @Test
    public void teacherSeesTheQuestionsOfTheSubjectPagedAndByClass() {
        AppDriver app = teacherQa();
        RecyclerView list = app.view(R.id.recycler_qa);
        app.waitFor(() -> list.getAdapter().getItemCount() == 10, "the first page of the maths questions");
        pullUp(app, R.id.refresh_layout, R.id.recycler_qa);
        app.waitFor(() -> list.getAdapter().getItemCount() == 11, "the second page");

        app.clickText("筛选");
        DrawerLayout drawer = app.view(R.id.drawer_layout);
        app.waitFor(() -> drawn(app) && drawer.isDrawerOpen(GravityCompat.END), "the filter");
        app.clickText("七年级(2)班");
        app.click(R.id.tv_sure);
        app.waitFor(() -> list.getAdapter().getItemCount() == 3, "the questions of class 2");
        assertTrue(rows(app, R.id.recycler_qa, R.id.tv_reply_content).contains("期中复习：整式的加减易错点整理。"));
    }
}
