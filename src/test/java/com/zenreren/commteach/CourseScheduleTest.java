package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.StudentScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.TeacherScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.student.StudentGoClassActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.TeacherScheduleDetailActivity;
import com.zenreren.cpk12.courseschedule.utils.WindowUtil;
import com.zenreren.cpk12.courseschedule.view.ScheduleCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/**
 * Timetables (cpk12.courseschedule) against the school server's stand-in, whose term puts today in
 * week 8. Each test changes lessons of a week of its own, after today.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleTest {

    // ------------------------------------------------------------------ the student's timetables

    @Test
    public void aStudentSeesHerWeekAndMovesToTheNext() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.open(new Intent(RuntimeEnvironment.getApplication(), StudentScheduleActivity.class));
        waitForWeek(app, 8);
        assertEquals("个人课表(第8周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        assertTrue(names(app).contains("美术鉴赏"));
        assertFalse(names(app).contains("物理拓展"));
        assertEquals("2026-2027学年第一学期", WindowUtil.TermName);

        chooseWeek(app, 9);
        assertEquals("个人课表(第9周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        cells(app).get(0).performClick();
        app.settle();
        assertEquals("数学", text(app, R.id.tv_detail_name));
        assertEquals("王明", text(app, R.id.tv_teacher));
        assertEquals("七(1)班教室", text(app, R.id.tv_room));
    }

    @Test
    public void aLinkOpensTheWeekOfOneClass() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        app.open(new Intent(RuntimeEnvironment.getApplication(), StudentScheduleActivity.class).putExtra("Data", "CC-ART,10"));
        waitForWeek(app, 10);
        assertEquals("个人课表(第10周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        assertEquals(List.of("美术鉴赏"), names(app));
    }

    @Test
    public void aStudentSeesWhereTheClassMovesTo() {
        AppDriver app = AppDriver.loginAs("s2002", "study456");
        app.open(new Intent(RuntimeEnvironment.getApplication(), StudentScheduleActivity.class));
        waitForWeek(app, 8);
        assertTrue(names(app).contains("物理拓展"));
        app.click(R.id.tvActionBarRight);
        app.waitFor(StudentGoClassActivity.class);
        waitForWeek(app, 8);
        assertEquals("班级课表(第8周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        View moving = cells(app).get(names(app).indexOf("走班课程"));
        moving.performClick();
        app.waitFor(() -> dialogWith(R.id.recycler_go_class) != null
                && rowWith(dialogWith(R.id.recycler_go_class).findViewById(R.id.recycler_go_class), "美术鉴赏") != null, "the course classes");
        View row = rowWith(dialogWith(R.id.recycler_go_class).findViewById(R.id.recycler_go_class), "物理拓展");
        assertEquals("周杰", ((TextView) row.findViewById(R.id.class_teacher)).getText().toString());
        assertEquals("物理实验室", ((TextView) row.findViewById(R.id.class_room)).getText().toString());
    }

    // ------------------------------------------------------------------ the teacher's timetable and a lesson's detail

    @Test
    public void aTeacherOpensALessonOfHisWeek() {
        AppDriver app = teacher();
        assertEquals("我的课表(第8周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        assertEquals(5, cells(app).size());
        openDetail(app, 9, 0);
        assertEquals("数学", text(app, R.id.tv_course));
        assertEquals("七年级(1)班", text(app, R.id.tv_class));
        assertEquals("七(1)班教室", text(app, R.id.tv_room));
        assertEquals(monday(9) + "(星期一)", text(app, R.id.tv_date));
    }

    // ------------------------------------------------------------------ helpers

    private static LocalDate monday(int week) {
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(week - 8);
    }

    private static AppDriver teacher() {
        AppDriver app = AppDriver.loginAs("t1001", "teach123");
        app.open(new Intent(RuntimeEnvironment.getApplication(), TeacherScheduleActivity.class));
        waitForWeek(app, 8);
        return app;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(AppDriver app, int id) {
        return (T) app.view(id);
    }

    private static String text(AppDriver app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The lessons drawn on the timetable, in the order that the server lists them. */
    private static List<View> cells(AppDriver app) {
        ViewGroup grid = app.view(R.id.rl_schedule_student_week_middle);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof ScheduleCellView) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    private static List<String> names(AppDriver app) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(app)) {
            names.add(((TextView) cell.findViewById(R.id.tvTeacherScheduleCellCourseName)).getText().toString());
        }
        return names;
    }

    /** Waits until the timetable shows the week (its Monday heads the first column). */
    private static void waitForWeek(AppDriver app, int week) {
        String monday = monday(week).getDayOfMonth() + "日";
        app.waitFor(() -> {
            ViewGroup tops = app.activity().findViewById(R.id.ll_schedule_student_week_tops);
            return tops != null && tops.getChildCount() > 1 && !cells(app).isEmpty()
                    && monday.equals(((TextView) tops.getChildAt(1).findViewById(R.id.tv_top)).getText().toString());
        }, "week " + week);
    }

    /** Opens the week chooser from the title and taps the week. */
    private static void chooseWeek(AppDriver app, int week) {
        app.click(R.id.tvActionBarCenter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(week - 1, null, grid), week - 1, week - 1);
        waitForWeek(app, week);
    }

    /** From the teacher's timetable: a lesson of the week, its detail dialog, then its detail page. */
    private static void openDetail(AppDriver app, int week, int index) {
        app.waitFor(TeacherScheduleActivity.class);
        chooseWeek(app, week);
        cells(app).get(index).performClick();
        app.waitFor(() -> dialogWith(R.id.tv_change_course_class) != null, "the lesson");
        dialogWith(R.id.tv_change_course_class).findViewById(R.id.tv_change_course_class).performClick();
        app.settle();
        app.waitFor(TeacherScheduleDetailActivity.class);
        app.waitFor(() -> text(app, R.id.tv_course).length() > 0, "the lesson's detail");
    }

    /** The latest dialog on screen that holds the view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The row of a list (RecyclerView) that shows the text. */
    private static View rowWith(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (holds(group.getChildAt(i), text)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of the page's list that shows the text. */
    private static void tapRow(AppDriver app, int listId, String text) {
        app.waitFor(() -> rowWith(app.view(listId), text) != null, text);
        rowWith(app.view(listId), text).performClick();
        app.settle();
    }

    /** Turns the picker's wheels to the positions, then submits. */
    private static void pick(AppDriver app, int... positions) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < positions.length; i++) {
            wheels.get(i).setValue(positions[i]);
        }
        clickText(dialog.getWindow().getDecorView(), "确定");
        app.settle();
    }

    private static void collect(View v, List<NumberPicker> wheels) {
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels);
            }
        }
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** In the calendar dialog: turns to the day's month, taps the day, confirms. */
    private static void pickDate(AppDriver app, LocalDate day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String month = String.format("%d-%02d", day.getYear(), day.getMonthValue());
        TextView shown = dialog.findViewById(R.id.tv_date);
        while (!shown.getText().toString().equals(month)) {
            dialog.findViewById(shown.getText().toString().compareTo(month) < 0 ? R.id.iv_date_down_month : R.id.iv_date_up_month).performClick();
        }
        clickText(dialog.findViewById(R.id.calendarView), String.valueOf(day.getDayOfMonth()));
        dialog.findViewById(R.id.tv_sure).performClick();
        app.settle();
    }

    /** Types in a search box and searches, as the keyboard's search key does. */
    private static void search(AppDriver app, String key) {
        EditText box = app.view(R.id.et_teacher_key);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }
}
