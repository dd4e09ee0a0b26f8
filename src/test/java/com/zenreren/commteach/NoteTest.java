package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.activity.NoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The student's notes (cpk12.cpnotetool) against the school server's stand-in, from a student's
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /** A student signed in, the home's platform addresses kept, the notes opened as the home opens them. */
    private static AppDriver notes() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.platform();
        app.open(new Intent(app.activity(), NoteActivity.class));
        app.waitFor(() -> rows(app) > 0, "the notes");
        return app;
    }

    private static int rows(AppDriver app) {
        RecyclerView list = app.view(R.id.recycler_data);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String title(AppDriver app, int row) {
        RecyclerView list = app.view(R.id.recycler_data);
        View item = list.getLayoutManager().findViewByPosition(row);
        return ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theNotesListShowsTheStudentsNotesNewestFirst() {
        AppDriver app = notes();
        System.out.println(app.screen());
        assertEquals(3, rows(app));
        assertEquals("有理数的加法", title(app, 0));
    }
}
