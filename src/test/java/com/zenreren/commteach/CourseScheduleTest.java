/*
 * Robolectric tests sign in through AppDriver, drive the timetable pages, and check what the
 * screens show; one test also checks a row saved in the SchoolServer store. Student tests read the
 * personal and class timetables. Teacher tests reach a lesson's detail page through openDetail,
 * which goes through the week chooser, a cell and its dialog, and then stop, move, substitute or
 * swap that lesson. Hub tests start on the adjusting page opened from the timetable's right action
 * and return with backToTimetable. Dates are derived from today through monday(week), which counts
 * the current week as week 8. Every page change is followed by a waitFor on an activity or on view
 * contents, instead of assuming that lists and toasts are already there.
 */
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

import com.google.gson.Gson;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.SettingScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.StudentScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.TeacherScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.student.StudentGoClassActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.AdjustmentClassScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.AvailableClassRoomActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.ChangeCourseActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.GradeAndClassActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.SearchClassActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.SearchTeacherActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.TeacherDisplayActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.TeacherScheduleDetailActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AddTmpCourseActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustStopClassActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangeCourseActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangePeopleActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangeRoomActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangeTimeActivity;
import com.zenreren.cpk12.courseschedule.utils.WindowUtil;
import com.zenreren.cpk12.courseschedule.view.ScheduleCellView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.SchoolServer;
import standin.server.Store;

/**
 * Timetables (cpk12.courseschedule) against the school server's stand-in, whose term puts today in
 * week 8. Each test changes lessons of a week of its own, after today.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleTest {

    @After
    public void closePages() {
        // Runs after every test so that the next test starts with none of the pages this one left
        // open.
        AppDriver.closeAll();
    }

    // ------------------------------------------------------------------ the student's timetables

    @Test
    public void aStudentSeesHerWeekAndMovesToTheNext() {
        AppDriver app = login("s2001", "study123");
        StudyPages.icon(app, "课程表");
        // Assertions must wait until the grid heads its first column with this week's Monday and
        // shows at least one lesson; before that the title and cells may still be from loading.
        waitForWeek(app, 8);
        assertEquals("个人课表(第8周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        assertTrue(names(app).contains("美术鉴赏"));
        assertFalse(names(app).contains("物理拓展"));
        // WindowUtil.TermName is static state that the timetable page leaves behind, so it is read
        // only after the week has loaded.
        assertEquals("2026-20271", WindowUtil.TermName);

        chooseWeek(app, 9);
        assertEquals("个人课表(第9周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        // cells() keeps the server's order, so index 0 is the first lesson listed for week 9.
        // settle lets the click fill the detail views before they are read.
        cells(app).get(0).performClick();
        app.settle();
        assertEquals("数学", text(app, R.id.tv_detail_name));
        assertEquals("王明", text(app, R.id.tv_teacher));
        assertEquals("七(1)班教室", text(app, R.id.tv_room));
    }

    @Test
    public void aLinkOpensTheWeekOfOneClass() {
        AppDriver app = login("s2001", "study123");
        // The "Data" extra is a comma-separated pair; here "CC-ART,10" makes the page open at week
        // 10 and show only the one art lesson asserted below.
        app.open(new Intent(RuntimeEnvironment.getApplication(), StudentScheduleActivity.class).putExtra("Data", "CC-ART,10"));
        waitForWeek(app, 10);
        assertEquals("个人课表(第10周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        assertEquals(List.of("美术鉴赏"), names(app));
    }

    @Test
    public void aStudentSeesWhereTheClassMovesTo() {
        AppDriver app = login("s2002", "study456");
        StudyPages.icon(app, "课程表");
        waitForWeek(app, 8);
        assertTrue(names(app).contains("物理拓展"));
        // On the student timetable the right action leads to the class timetable, which is checked
        // by its activity and its title.
        app.click(R.id.tvActionBarRight);
        app.waitFor(StudentGoClassActivity.class);
        waitForWeek(app, 8);
        assertEquals("班级课表(第8周)", this.<TextView>view(app, R.id.tvActionBarCenter).getText().toString());
        // The cell is looked up by the position of its name in names(); this works because names()
        // and cells() walk the same children in the same order.
        View moving = cells(app).get(names(app).indexOf("走班课程"));
        moving.performClick();
        // Waits for the dialog and for one known row in it, because the list can be on screen
        // before its rows are bound; without this the lookup below could return null.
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
        // Week 8 holds five lessons for t1001; the counts of 6 in later tests mean one lesson was
        // added to week 9.
        assertEquals(5, cells(app).size());
        openDetail(app, 9, 0);
        assertEquals("数学", text(app, R.id.tv_course));
        assertEquals("七年级(1)班", text(app, R.id.tv_class));
        assertEquals("七(1)班教室", text(app, R.id.tv_room));
        // LocalDate.toString gives ISO year-month-day, and the page shows that text followed by
        // the weekday in brackets.
        assertEquals(monday(9) + "(星期一)", text(app, R.id.tv_date));
    }

    @Test
    public void aTeacherStopsALessonAndTakesItBack() {
        AppDriver app = teacher();
        openDetail(app, 9, 0);
        assertEquals("停课", text(app, R.id.tv_stop_class));
        // The same button stops the lesson and, once stopped, takes the stop back; its label tells
        // which state the lesson is in.
        app.click(R.id.ll_stop_class);
        app.click(R.id.tv_sure);
        app.waitForToast("终止上课成功");
        // openDetail first waits for the timetable, so the detail page has to close after the
        // success toast. Reopening the lesson reloads it from the server instead of reading the
        // old page.
        openDetail(app, 9, 0);
        assertEquals("撤销停课", text(app, R.id.tv_stop_class));
        // The lesson's log lists the stop together with the teacher's name.
        assertTrue(rowWith(app.view(R.id.recycler_log), "王明 停止了这节课") != null);
        app.click(R.id.ll_stop_class);
        app.click(R.id.tv_sure);
        app.waitForToast("恢复上课成功");
        openDetail(app, 9, 0);
        assertEquals("停课", text(app, R.id.tv_stop_class));
    }

    @Test
    public void aTeacherMovesALessonToAnotherRoomAndBack() {
        AppDriver app = teacher();
        openDetail(app, 9, 1);
        app.click(R.id.ll_change_room);
        app.waitFor(AvailableClassRoomActivity.class);
        tapRow(app, R.id.recycler_class, "多媒体教室");
        // The room is chosen by tapping its row and submitted with the right action; tapping alone
        // saves nothing.
        app.click(R.id.tvActionBarRight);
        app.waitForToast("更换教室成功!");
        openDetail(app, 9, 1);
        assertEquals("多媒体教室", text(app, R.id.tv_room));
        // The undo reloads the same detail page in place, so the test waits for the room text to
        // change instead of reopening the lesson, and then expects the undo link hidden.
        app.click(R.id.tv_room_undo);
        app.waitForToast("撤销更换教室成功");
        app.waitFor(() -> text(app, R.id.tv_room).equals("七(1)班教室"), "the room of the class");
        assertEquals(View.GONE, app.view(R.id.tv_room_undo).getVisibility());
    }

    @Test
    public void aTeacherMovesALessonToAnotherTimeAndBack() {
        AppDriver app = teacher();
        openDetail(app, 9, 2);
        app.click(R.id.ll_change_time);
        // The three wheels are set to positions 8, 4 and 3; the asserts below expect the lesson
        // afterwards on Thursday of week 9 in its fourth section.
        pick(app, 8, 4, 3);
        app.waitForToast("调整时间成功!");
        // After the move the lesson is the fourth cell of week 9, index 3, in the server's order.
        openDetail(app, 9, 3);
        assertEquals(monday(9).plusDays(3) + "(星期四)", text(app, R.id.tv_date));
        assertEquals("第4节(10:55-11:40)", text(app, R.id.tv_time));
        // the rooms free at the new time, when 七(2)班 has its lesson in its own room
        app.click(R.id.ll_change_room);
        app.waitFor(AvailableClassRoomActivity.class);
        app.waitFor(() -> rowWith(app.view(R.id.recycler_class), "多媒体教室") != null, "the free rooms");
        assertEquals(null, rowWith(app.view(R.id.recycler_class), "七(2)班教室"));
        tapRow(app, R.id.recycler_class, "多媒体教室");
        app.click(R.id.tvActionBarRight);
        app.waitForToast("更换教室成功!");
        openDetail(app, 9, 3);
        assertEquals("多媒体教室", text(app, R.id.tv_room));
        // Undoing the time puts the lesson back on Wednesday; the test waits on the date text
        // because the page refreshes itself.
        app.click(R.id.tv_date_undo);
        app.waitForToast("恢复时间成功");
        app.waitFor(() -> text(app, R.id.tv_date).equals(monday(9).plusDays(2) + "(星期三)"), "the lesson's own time");
    }

    @Test
    public void aTimeWhenTheClassHasAnotherLessonIsRefused() {
        AppDriver app = teacher();
        openDetail(app, 9, 2);
        app.click(R.id.ll_change_time);
        // These wheel positions give a time at which the class already has a lesson, so the server
        // refuses. The page stays on the detail and shows no undo for the time.
        pick(app, 8, 1, 1);
        app.waitForToast("调整时间失败,学生课表安排冲突");
        assertTrue(app.activity() instanceof TeacherScheduleDetailActivity);
        assertEquals(View.GONE, app.view(R.id.tv_date_undo).getVisibility());
    }

    @Test
    public void aTeacherFindsASubstituteBySearching() {
        AppDriver app = teacher();
        openDetail(app, 9, 3);
        app.click(R.id.ll_substitute);
        app.waitFor(TeacherDisplayActivity.class);
        // The substitute list first shows the subject's teachers; search then narrows it by name
        // before the tap.
        app.waitFor(() -> rowWith(app.view(R.id.recycler_teacher), "李芳") != null, "the maths teachers");
        app.click(R.id.ll_top_search);
        app.waitFor(SearchTeacherActivity.class);
        search(app, "李");
        tapRow(app, R.id.recycler_teacher, "李芳");
        app.waitForToast("找人代课成功");
        openDetail(app, 9, 3);
        // Once a substitute is set, the substitute button is disabled and the log records the
        // request.
        assertFalse(app.view(R.id.ll_substitute).isEnabled());
        assertTrue(rowWith(app.view(R.id.recycler_log), "王明 请李芳代课") != null);
    }

    @Test
    public void aTeacherSwapsALessonWithAColleagueOfTheSubject() {
        AppDriver app = teacher();
        openDetail(app, 9, 4);
        app.click(R.id.ll_change_course);
        app.waitFor(ChangeCourseActivity.class);
        app.click(R.id.rl_select_teacher);
        app.waitFor(TeacherDisplayActivity.class);
        // In the teacher list a tap only marks the colleague; the right action returns the choice
        // to the swap form, which then shows the name.
        tapRow(app, R.id.recycler_teacher, "李芳");
        app.click(R.id.tvActionBarRight);
        app.waitFor(ChangeCourseActivity.class);
        assertEquals("李芳", text(app, R.id.tv_teacher));
        app.click(R.id.rl_change_class_date);
        pickDate(app, monday(9).plusDays(4));
        app.click(R.id.rl_change_class_time);
        // pick with a single position sets only the first wheel; position 0 is the first section
        // offered.
        pick(app, 0);
        app.click(R.id.tvActionBarRight);
        app.waitForToast("更换课程成功!");
        app.waitFor(TeacherScheduleActivity.class);
        // After the swap the app returns to the timetable, and the colleague's lesson makes week 9
        // show six cells instead of five.
        app.waitFor(() -> cells(app).size() == 6, "the colleague's lesson in the week");
    }

    @Test
    public void aTeacherPutsALessonOnHisAgenda() {
        AppDriver app = login("t1001", "teach123");
        // The map is serialised with Gson into the bean the agenda page reads; the keys must match
        // that page's JSON fields exactly, or the lesson fields stay blank.
        Map<String, Object> item = new HashMap<>();
        item.put("ScheduleID", "");
        item.put("ScheduleDate", monday(9).toString());
        item.put("StartTime", "08:00");
        item.put("EndTime", "08:45");
        item.put("ScheduleTypeName", "课程");
        item.put("SubjectName", "数学");
        item.put("TeacherName", "王明");
        item.put("ClassName", "七年级(1)班");
        item.put("CourseScheduleID", "C701-1-1-W9");
        item.put("CourseSection", 1);
        // a reminder 15 minutes ahead, set before
        item.put("RemindFlag", 0);
        item.put("RemindTime", 15);
        // The page also needs the steward service URL, which is taken from PlatformUrlUtils so
        // that it points at the same server the test reads back.
        app.open(new Intent(RuntimeEnvironment.getApplication(), SettingScheduleActivity.class)
                .putExtra("key_schedule_bean", new Gson().toJson(item))
                .putExtra("steward_url", PlatformUrlUtils.getStewardUrl()));
        app.waitFor(() -> text(app, R.id.tv_course).equals("数学"), "the lesson");
        assertEquals("七(1)班教室", text(app, R.id.tv_room));
        // Opening the importance chooser and tapping its "重要" entry sets the level text; the store
        // row saved below holds it as Importance 1.
        app.click(R.id.ll_import_level);
        app.click(R.id.tv_import);
        assertEquals("重要", text(app, R.id.tv_import_level));
        app.click(R.id.tvActionBarRight);
        app.waitForToast("修改日程成功!");
        // SchoolServer.start() gives the running server, whose store now holds the agenda row
        // keyed by the lesson's CourseScheduleID; it must belong to the signed-in teacher and keep
        // the 15-minute reminder.
        Store.Row saved = SchoolServer.start().store.find("stewardAgenda", "CourseScheduleID", "C701-1-1-W9");
        assertEquals(1, saved.num("Importance"));
        assertEquals(15, saved.num("RemindTime"));
        assertEquals("t1001", saved.str("UserID"));
    }

    // ------------------------------------------------------------------ adjusting the timetable

    @Test
    public void aTeacherAddsATemporaryLesson() {
        AppDriver app = hub();
        app.click(R.id.ll_adjust_ic_add_course);
        app.waitFor(AddTmpCourseActivity.class);
        app.click(R.id.rl_select_course);
        // The course is chosen first, since the later room choice is refused until a course is
        // set.
        pick(app, 0);
        app.click(R.id.rl_select_grade);
        app.waitFor(GradeAndClassActivity.class);
        app.waitFor(() -> rowWith(app.view(R.id.recycler_grade), "七年级") != null, "the grades");
        app.click(R.id.ll_top_search);
        app.waitFor(SearchClassActivity.class);
        // "(2)" matches the class name of 七年级(2)班; the search page's list reuses the
        // recycler_teacher id.
        search(app, "(2)");
        tapRow(app, R.id.recycler_teacher, "七年级(2)班");
        app.waitFor(AddTmpCourseActivity.class);
        assertEquals("七年级(2)班", text(app, R.id.tv_select_grade));
        app.click(R.id.rl_select_time);
        // The wheels place the temporary lesson in week 9, where the timetable afterwards shows
        // six cells.
        pick(app, 8, 6, 0);
        app.click(R.id.rl_select_room);
        app.waitFor(AvailableClassRoomActivity.class);
        tapRow(app, R.id.recycler_class, "多媒体教室");
        // The first right action confirms the room and returns to the form; the second submits the
        // whole form.
        app.click(R.id.tvActionBarRight);
        app.waitFor(AddTmpCourseActivity.class);
        app.click(R.id.tvActionBarRight);
        app.waitForToast("添加临时课程成功!");
        backToTimetable(app);
        chooseWeek(app, 9);
        assertEquals(6, cells(app).size());
    }

    @Test
    public void aTemporaryLessonNeedsItsCourseFirst() {
        AppDriver app = hub();
        app.click(R.id.ll_adjust_ic_add_course);
        app.waitFor(AddTmpCourseActivity.class);
        // Submitting an empty form is refused with the course message, and choosing a room before
        // a course is refused too; the page stays open after both.
        app.click(R.id.tvActionBarRight);
        app.waitForToast("上课课程不能为空!");
        app.click(R.id.rl_select_room);
        app.waitForToast("请先选择上课课程!");
        assertTrue(app.activity() instanceof AddTmpCourseActivity);
    }

    @Test
    public void aTeacherStopsTheLessonsOfADay() {
        AppDriver app = hub();
        app.click(R.id.ll_adjust_ic_stop_class);
        app.waitFor(AdjustStopClassActivity.class);
        app.click(R.id.rl_stop_date);
        pickDate(app, monday(9));
        // Rows of the session list show section numbers, so "1" marks the first section of that
        // Monday.
        tapRow(app, R.id.recycler_session, "1");
        app.click(R.id.tvActionBarRight);
        app.waitForToast("停课成功!");
        backToTimetable(app);
        openDetail(app, 9, 0);
        // Stopping the day's first section stops lesson 0 of week 9, so its detail offers to take
        // the stop back.
        assertEquals("撤销停课", text(app, R.id.tv_stop_class));
    }

    @Test
    public void aTeacherSwapsLessonsWithAColleagueOfTheClass() {
        AppDriver app = hub();
        app.click(R.id.ll_adjust_change_course);
        app.waitFor(AdjustmentChangePeopleActivity.class);
        app.click(R.id.rl_old_change_class_date);
        pickDate(app, monday(9));
        app.click(R.id.rl_old_change_class_time);
        pick(app, 0);
        app.click(R.id.rl_select_teacher);
        // The colleague picker's first entry is expected to be 赵强, the teacher who shares the
        // class.
        pick(app, 0);
        assertEquals("赵强", text(app, R.id.tv_teacher));
        app.click(R.id.rl_change_class_date);
        pickDate(app, monday(9));
        app.click(R.id.rl_change_class_time);
        // The new time is Monday's second section, so lesson 0 ends up at 08:55-09:40 with a
        // visible undo for its date; contains is used because tv_time also carries the section
        // label.
        pick(app, 1);
        app.click(R.id.tvActionBarRight);
        app.waitForToast("更换课程成功!");
        backToTimetable(app);
        openDetail(app, 9, 0);
        assertEquals(View.VISIBLE, app.view(R.id.tv_date_undo).getVisibility());
        assertTrue(text(app, R.id.tv_time).contains("08:55-09:40"));
    }

    @Test
    public void aTeacherChangesTheRoomOfALessonOfADay() {
        AppDriver app = hub();
        app.click(R.id.ll_adjust_ic_change_room);
        app.waitFor(AdjustmentChangeRoomActivity.class);
        app.click(R.id.rl_old_change_class_date);
        pickDate(app, monday(9).plusDays(1));
        app.click(R.id.rl_old_change_class_time);
        pick(app, 1);
        // Once the date and section are picked, the form fills in the lesson's current room from
        // the server.
        assertEquals("七(1)班教室", text(app, R.id.tv_old_room));
        app.click(R.id.rl_new_room);
        app.waitFor(AvailableClassRoomActivity.class);
        tapRow(app, R.id.recycler_class, "美术室");
        app.click(R.id.tvActionBarRight);
        app.waitFor(AdjustmentChangeRoomActivity.class);
        app.click(R.id.tvActionBarRight);
        app.waitForToast("更换教室成功");
        backToTimetable(app);
        openDetail(app, 9, 1);
        assertEquals("美术室", text(app, R.id.tv_room));
    }

    @Test
    public void aTeacherMovesALessonOfADayToAnotherTimeAndRoom() {
        AppDriver app = hub();
        app.click(R.id.ll_adjust_ic_change_time);
        app.waitFor(AdjustmentChangeTimeActivity.class);
        app.click(R.id.rl_old_change_class_date);
        pickDate(app, monday(9).plusDays(2));
        app.click(R.id.rl_old_change_class_time);
        pick(app, 2);
        // The new-room field shows only after the old lesson is chosen; waiting on its visibility
        // keeps the later click from hitting a hidden view.
        app.waitFor(() -> app.view(R.id.ll_new_room).getVisibility() == View.VISIBLE, "the room's question");
        app.click(R.id.rl_change_class_date);
        pickDate(app, monday(9).plusDays(3));
        app.click(R.id.rl_change_class_time);
        pick(app, 5);
        app.click(R.id.rl_new_room);
        app.waitFor(AvailableClassRoomActivity.class);
        tapRow(app, R.id.recycler_class, "多媒体教室");
        app.click(R.id.tvActionBarRight);
        app.waitFor(AdjustmentChangeTimeActivity.class);
        app.click(R.id.tvActionBarRight);
        app.waitForToast("更换时间成功");
        backToTimetable(app);
        openDetail(app, 9, 3);
        assertEquals(monday(9).plusDays(3) + "(星期四)", text(app, R.id.tv_date));
        // The lesson moves to Thursday of week 9 and its new room, so it becomes the fourth cell.
        assertEquals("多媒体教室", text(app, R.id.tv_room));
    }

    @Test
    public void aTeacherGetsASubstituteForALessonOfADay() {
        AppDriver app = hub();
        // ll_adjust_change_people opens AdjustmentChangeCourseActivity, and that is the substitute
        // form used here.
        app.click(R.id.ll_adjust_change_people);
        app.waitFor(AdjustmentChangeCourseActivity.class);
        app.click(R.id.rl_old_change_class_date);
        pickDate(app, monday(9).plusDays(3));
        app.click(R.id.rl_old_change_class_time);
        pick(app, 0);
        app.click(R.id.rl_select_teacher);
        app.waitFor(TeacherDisplayActivity.class);
        tapRow(app, R.id.recycler_teacher, "李芳");
        app.click(R.id.tvActionBarRight);
        app.waitFor(AdjustmentChangeCourseActivity.class);
        app.click(R.id.tvActionBarRight);
        app.waitForToast("调代课成功!");
        backToTimetable(app);
        openDetail(app, 9, 3);
        // A substitute set from the hub disables the substitute button on the lesson's detail, the
        // same as one set from the detail page.
        assertFalse(app.view(R.id.ll_substitute).isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private static LocalDate monday(int week) {
        // previousOrSame gives today if today is Monday and otherwise the Monday before it, which
        // is treated as week 8; each week number adds or removes whole weeks, so monday(9) is
        // seven days later and monday(10) fourteen.
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(week - 8);
    }

    /**
     * t1001 opens the timetable icon on the home and lands on week 8; every teacher test starts
     * from here.
     */
    private static AppDriver teacher() {
        AppDriver app = login("t1001", "teach123");
        StudyPages.icon(app, "课程表");
        waitForWeek(app, 8);
        return app;
    }

    /** A user signed in, once the app goes on to the home. */
    private static AppDriver login(String account, String password) {
        AppDriver app = AppDriver.loginAs(account, password);
        // Waiting for the home makes sure the sign-in has finished before a test taps anything.
        app.waitFor(() -> app.atHome(), "the home");
        return app;
    }

    private static AppDriver hub() {
        AppDriver app = teacher();
        // On the teacher timetable the right action opens the adjusting page; hub tests rely on
        // starting there.
        app.click(R.id.tvActionBarRight);
        app.waitFor(AdjustmentClassScheduleActivity.class);
        return app;
    }

    /** From the adjusting page back to the timetable, as the back arrow does. */
    private static void backToTimetable(AppDriver app) {
        // The wait first makes sure the success flow has returned to the adjusting page; only then
        // does the back arrow lead to the timetable.
        app.waitFor(AdjustmentClassScheduleActivity.class);
        app.click(R.id.ivActionBarLeft);
        app.waitFor(TeacherScheduleActivity.class);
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
        // The grid also holds children that are not lessons; only ScheduleCellView children count,
        // in child order, which follows the server's listing.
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
        // Only the day of the month plus "日" is compared, so the header text must be exactly that.
        // The Monday header is child 1 of the header row, and child 0 is skipped. A week with no
        // lessons never matches, because cells must not be empty.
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
        // The week chooser is the application's latest popup, and the first child of its content
        // is the grid of weeks.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // Week numbers start at 1 and grid positions at 0, so week 9 taps position 8. The item
        // view is built through the adapter so that the click reaches the grid's item listener.
        grid.performItemClick(grid.getAdapter().getView(week - 1, null, grid), week - 1, week - 1);
        waitForWeek(app, week);
    }

    /** From the teacher's timetable: a lesson of the week, its detail dialog, then its detail page. */
    private static void openDetail(AppDriver app, int week, int index) {
        app.waitFor(TeacherScheduleActivity.class);
        chooseWeek(app, week);
        cells(app).get(index).performClick();
        // Tapping a cell shows a dialog first; its tv_change_course_class view leads on to the
        // detail page, which counts as loaded once the course name is filled in.
        app.waitFor(() -> dialogWith(R.id.tv_change_course_class) != null, "the lesson");
        dialogWith(R.id.tv_change_course_class).findViewById(R.id.tv_change_course_class).performClick();
        app.settle();
        app.waitFor(TeacherScheduleDetailActivity.class);
        app.waitFor(() -> text(app, R.id.tv_course).length() > 0, "the lesson's detail");
    }

    /** The latest dialog on screen that holds the view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched newest first, and dismissed ones that are still in the shown list
        // are skipped, so an older dialog with the same view is not returned.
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
        // Only direct children are rows; a RecyclerView holds only laid-out rows as children, so a
        // row scrolled off screen is not found and null is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (holds(group.getChildAt(i), text)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        // The whole text of a TextView must equal the given text; a view that merely contains it
        // does not match.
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
        // Retrying inside waitFor covers lists that are still loading; the later lookup repeats
        // the search because rows can be rebound.
        app.waitFor(() -> rowWith(app.view(listId), text) != null, text);
        rowWith(app.view(listId), text).performClick();
        app.settle();
    }

    /** Turns the picker's wheels to the positions, then submits. */
    private static void pick(AppDriver app, int... positions) {
        List<NumberPicker> wheels = new ArrayList<>();
        app.waitFor(() -> {
            // Each poll clears the list before collecting again, so wheels from earlier attempts
            // are not counted twice.
            wheels.clear();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) {
                collect(latest.getWindow().getDecorView(), wheels);
            }
            return !wheels.isEmpty();
        }, "the picker");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Positions go to the wheels in the view tree's depth-first order; more positions than
        // wheels would throw IndexOutOfBoundsException, and fewer leave the remaining wheels
        // unchanged.
        for (int i = 0; i < positions.length; i++) {
            wheels.get(i).setValue(positions[i]);
        }
        // The picker is confirmed through its button text, and settle lets the chosen value reach
        // the page behind it.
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
            // The search stops at the first exact match in depth-first order and returns what
            // performClick reports, which is true only if a click listener ran.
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
        app.waitFor(() -> dialogWith(R.id.calendarView) != null, "the calendar");
        Dialog dialog = dialogWith(R.id.calendarView);
        // Zero-padding the month keeps the string comparison in calendar order, for example "-09"
        // before "-10".
        String month = String.format("%d-%02d", day.getYear(), day.getMonthValue());
        TextView shown = dialog.findViewById(R.id.tv_date);
        while (!shown.getText().toString().equals(month)) {
            // Each click turns the calendar one month toward the target; the loop re-reads the
            // header after every click and ends when it equals the target month.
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
        // Firing IME_ACTION_SEARCH on the box runs the page's search listener without a keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }
}
