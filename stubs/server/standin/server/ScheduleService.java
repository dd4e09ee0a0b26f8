/* Part of the stand-in of the school's servers (see SchoolServer): the timetable service (the teacher and student
 * timetable handlers Service_TeachInfo_Schedule*Mobile.ashx, the ScheduleTeaMobile and ScheduleStuMobile APIs), the
 * current term, the basic web service's system settings and the steward's personal agenda. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

/**
 * The school's weekly lessons (courseschedule_lessons.json) repeat in every week of the term; each
 * week's lesson is one row of the table "courseschedule_schedule" (ScheduleID = lesson id and week),
 * made at start. A change (stop, room, time, teacher, swap, temporary lesson) changes those rows, so
 * every later read shows it. The term is placed so that today is in its week CurrentWeek.
 */
final class ScheduleService {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String TABLE = "courseschedule_schedule";

    private final Store store;
    private final LocalDate termStart;

    private ScheduleService(Store store) {
        this.store = store;
        this.termStart = LocalDate.now().with(TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY))
                .minusWeeks(term().num("CurrentWeek") - 1);
    }

    private Row term() {
        return store.record("courseschedule_term");
    }

    private int totalWeeks() {
        return term().num("TotalWeeks");
    }

    /** The lessons of every week, made from the weekly lessons when the school's data is (re)loaded. */
    private List<Row> schedule() {
        synchronized (store) {
            List<Row> rows = store.table(TABLE);
            if (rows.isEmpty()) {
                for (int week = 1; week <= totalWeeks(); week++) {
                    for (Row lesson : store.table("courseschedule_lessons")) {
                        LocalDate date = monday(week).plusDays(lesson.num("WeekDay") - 1);
                        Row row = new Row(lesson.toJson());
                        row.set("ScheduleID", lesson.str("LessonID") + "-W" + week);
                        if (!lesson.has("CourseClassID")) {
                            row.set("CourseClassID", lesson.str("ClassID"));
                        }
                        row.set("ClassDate", DAY.format(date));
                        rows.add(start(row));
                    }
                }
            }
            return rows;
        }
    }

    static void register(SchoolServer server) {
        ScheduleService s = new ScheduleService(server.store);
        server.route("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx", s::studentAshx);
        server.route("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx", s::teacherAshx);
        server.route("Base/WS/Service_Basic.asmx/WS_G_GetSysConfigInfo", s::sysConfig);
        server.route("BaseApi/SysMgr/Setting/GetCurrentTermInfo", s::termInfo);
        server.route("ScheduleStuMobile/api/GetAllOptionsAndClassScheduleStuMobile", s::classSchedule);
        server.route("ScheduleStuMobile/api/GetClassScheduleStuMobile", s::classSchedule);
        server.route("ScheduleStuMobile/api/GetCourseClassInfo", s::courseClassInfo);
        String api = "ScheduleTeaMobile/api/";
        server.route(api + "CloseTeacherSchedule", s.signedIn(s::closeSchedules));
        server.route(api + "GetTeacherInfoBySubjectIDAndKey", s.signedIn(s::teachersOfSubject));
        server.route(api + "GetClassRoomIsNotBusy", s.signedIn(s::freeRooms));
        server.route(api + "GetWeekInfoByDate", s.signedIn(s::weekOfDate));
        server.route(api + "GetScheduleByClassDate", s.signedIn(s::sessionsOfDay));
        server.route(api + "ExChangeSchedule", s.signedIn(s::exchange));
        server.route(api + "GetSubjectInfoByUserID", s.signedIn(s::subjectsOfTeacher));
        server.route(api + "GetClassInfoBySubjectID", s.signedIn(s::classesOfSubject));
        server.route(api + "AddTempSchedule", s.signedIn(s::addTemporary));
        server.route(api + "GetMonthAndWeekInfo", s.signedIn(s::weeksAndMonths));
        server.route(api + "SetSubstituteTeacher", s.signedIn(s::substitute));
        server.route(api + "GetClassInfoByScheduleID", s.signedIn(s::classOfLesson));
        server.route(api + "GetTeacherInfoByClassID", s.signedIn(s::teachersOfClass));
        server.route(api + "ClassRoomIsUseded", s.signedIn(s::roomUsed));
        server.route("steward/PsnMgr/ScheduleV2/OperateSchedule", s.signedIn(s::operateAgenda));
    }

    /** A route of the token APIs: a BaseResult 401 when the call's token is not valid. */
    private interface UserRoute {
        Reply handle(Call call, Row user) throws Exception;
    }

    private SchoolServer.Route signedIn(UserRoute route) {
        return call -> {
            Row user = call.user();
            return user == null ? Reply.json(LoginService.result(401, "登录已失效，请重新登录", null)) : route.handle(call, user);
        };
    }

    // ------------------------------------------------------------------ the term, its weeks and periods

    private LocalDate monday(int week) {
        return termStart.plusWeeks(week - 1);
    }

    private int weekOf(LocalDate date) {
        return (int) Math.floorDiv(ChronoUnit.DAYS.between(termStart, date), 7) + 1;
    }

    private int currentWeek() {
        return Math.max(1, Math.min(totalWeeks(), weekOf(LocalDate.now())));
    }

    /** A week number of the request: 0 or blank is the current week. */
    private int week(String value) {
        int week = value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
        return week <= 0 ? currentWeek() : week;
    }

    /** The app sends dates as yyyy-MM-dd or, from its calendar, as yyyy-M-d. */
    private static LocalDate date(String value) {
        String[] p = value.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private JsonObject classHour(int no) {
        for (JsonElement e : term().array("ClassHours")) {
            if (e.getAsJsonObject().get("ClassHourNO").getAsInt() == no) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<Map<String, Object>> classHours() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : term().array("ClassHours")) {
            JsonObject h = e.getAsJsonObject();
            list.add(map("ClassHourNO", h.get("ClassHourNO").getAsString(), "ClassHourName", h.get("ClassHourName").getAsString(),
                    "ClassHourType", h.get("ClassHourType").getAsString()));
        }
        return list;
    }

    /** 1 ended, 2 under way, 3 not started. */
    private String scheduleType(Row o) {
        JsonObject hour = classHour(o.num("NowClassHourNO"));
        LocalDate day = date(o.str("NowClassDate"));
        LocalDateTime now = LocalDateTime.now();
        if (now.isAfter(LocalDateTime.of(day, LocalTime.parse(hour.get("EndTime").getAsString())))) {
            return "1";
        }
        return now.isBefore(LocalDateTime.of(day, LocalTime.parse(hour.get("StartTime").getAsString()))) ? "3" : "2";
    }

    // ------------------------------------------------------------------ names

    private String teacherName(String id) {
        Row user = store.find("users", "UserID", id);
        if (user != null) {
            return user.str("UserName");
        }
        Row teacher = store.find("courseschedule_teachers", "TeacherID", id);
        return teacher == null ? "" : teacher.str("TeacherName");
    }

    private String roomName(String id) {
        Row room = store.find("courseschedule_rooms", "ClassRoomID", id);
        return room == null ? "" : room.str("ClassRoomName");
    }

    private String className(String id) {
        Row c = store.find("classes", "ClassID", id);
        return c == null ? "" : c.str("ClassName");
    }

    private String subjectName(String id) {
        Row s = store.find("subjects", "SubjectID", id);
        return s == null ? "" : s.str("SubjectName");
    }

    private String courseName(Row o) {
        return o.has("CourseName") ? o.str("CourseName") : subjectName(o.str("SubjectID"));
    }

    private String courseClassName(Row o) {
        return o.str("CourseClassID").equals(o.str("ClassID")) ? className(o.str("ClassID")) : courseName(o);
    }

    // ------------------------------------------------------------------ the week's lessons

    private Row start(Row o) {
        o.set("NowTeacherID", o.str("TeacherID")).set("NowClassRoomID", o.str("ClassRoomID"))
                .set("NowClassDate", o.str("ClassDate")).set("NowClassHourNO", o.num("ClassHourNO")).set("IsOver", "0")
                .set("ReplaceClassDate", "").set("ReplaceClassHourNO", "").set("ReplaceTeacherID", "")
                .set("ReplaceClassRoomID", "").set("Logs", new JsonArray());
        return o;
    }

    private Row lesson(String scheduleId) {
        for (Row o : schedule()) {
            if (o.str("ScheduleID").equals(scheduleId)) {
                return o;
            }
        }
        return null;
    }

    private List<Row> inWeek(int week) {
        List<Row> list = new ArrayList<>();
        for (Row o : schedule()) {
            if (weekOf(date(o.str("NowClassDate"))) == week) {
                list.add(o);
            }
        }
        list.sort((a, b) -> {
            int byDate = a.str("NowClassDate").compareTo(b.str("NowClassDate"));
            return byDate != 0 ? byDate : Integer.compare(a.num("NowClassHourNO"), b.num("NowClassHourNO"));
        });
        return list;
    }

    private static boolean active(Row o) {
        return "0".equals(o.str("IsOver"));
    }

    private static boolean at(Row o, LocalDate day, int hour) {
        return date(o.str("NowClassDate")).equals(day) && o.num("NowClassHourNO") == hour;
    }

    private static boolean attends(Row o, Row student) {
        if (!o.has("Students")) {
            return o.str("ClassID").equals(student.str("GroupID"));
        }
        for (JsonElement e : o.array("Students")) {
            if (e.getAsString().equals(student.str("UserID"))) {
                return true;
            }
        }
        return false;
    }

    /** The other lessons held at that time that clash with the lesson: its class, its teacher, its room. */
    private boolean classBusy(Row o, LocalDate day, int hour, String... except) {
        for (Row other : schedule()) {
            if (other != o && active(other) && at(other, day, hour) && other.str("ClassID").equals(o.str("ClassID"))
                    && !Arrays.asList(except).contains(other.str("ScheduleID"))) {
                return true;
            }
        }
        return false;
    }

    private boolean teacherBusy(String teacherId, LocalDate day, int hour, String... except) {
        for (Row other : schedule()) {
            if (active(other) && at(other, day, hour) && other.str("NowTeacherID").equals(teacherId)
                    && !Arrays.asList(except).contains(other.str("ScheduleID"))) {
                return true;
            }
        }
        return false;
    }

    private boolean roomBusy(String roomId, LocalDate day, int hour, String... except) {
        for (Row other : schedule()) {
            if (active(other) && at(other, day, hour) && other.str("NowClassRoomID").equals(roomId)
                    && !Arrays.asList(except).contains(other.str("ScheduleID"))) {
                return true;
            }
        }
        return false;
    }

    private void log(Row o, Row user, String type, String typeName, String desc) {
        JsonObject entry = new JsonObject();
        entry.addProperty("OperatorID", user.str("UserID"));
        entry.addProperty("OperatorName", user.str("UserName"));
        entry.addProperty("OperateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        entry.addProperty("OperateType", type);
        entry.addProperty("OperateTypeName", typeName);
        entry.addProperty("OperateDesc", user.str("UserName") + desc);
        o.array("Logs").add(entry);
    }

    private static boolean changed(Row o) {
        return !o.str("ReplaceClassDate").isEmpty() || !o.str("ReplaceClassRoomID").isEmpty()
                || !o.str("ReplaceTeacherID").isEmpty() || o.has("Temp");
    }

    /** A lesson as the timetables show it (StudentCourseInfoCenterBean). */
    private Map<String, Object> cell(Row o) {
        LocalDate day = date(o.str("NowClassDate"));
        JsonObject hour = classHour(o.num("NowClassHourNO"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ScheduleID", o.str("ScheduleID"));
        m.put("WeekNo", String.valueOf(weekOf(day)));
        m.put("OrderNO", o.str("NowClassHourNO"));
        m.put("RowsSpan", "1");
        m.put("NowClassDate", o.str("NowClassDate"));
        m.put("NowWeekday", String.valueOf(day.getDayOfWeek().getValue()));
        m.put("NowClassHourNO", o.str("NowClassHourNO"));
        m.put("NowClassHourName", hour.get("ClassHourName").getAsString());
        m.put("NowClassHourType", hour.get("ClassHourType").getAsString());
        m.put("NowStartDate", hour.get("StartTime").getAsString());
        m.put("NowEndDate", hour.get("EndTime").getAsString());
        m.put("SubjectID", o.str("SubjectID"));
        m.put("SubjectName", courseName(o));
        m.put("CourseName", courseName(o));
        m.put("CourseClassID", o.str("CourseClassID"));
        m.put("CourseClassName", courseClassName(o));
        m.put("NowTeacherID", o.str("NowTeacherID"));
        m.put("NowTeacherName", teacherName(o.str("NowTeacherID")));
        m.put("OriginalTeacherID", o.str("TeacherID"));
        m.put("OriginalTeacherName", teacherName(o.str("TeacherID")));
        m.put("ReplaceTeacherID", o.str("ReplaceTeacherID"));
        m.put("ReplaceTeacherName", teacherName(o.str("ReplaceTeacherID")));
        m.put("NowClassRoomID", o.str("NowClassRoomID"));
        m.put("NowClassRoomName", roomName(o.str("NowClassRoomID")));
        Row room = store.find("courseschedule_rooms", "ClassRoomID", o.str("NowClassRoomID"));
        m.put("NowClassRoomType", room == null ? "" : room.str("ClassRoomTypeID"));
        m.put("IsChange", changed(o) ? "1" : "0");
        m.put("IsOver", o.str("IsOver"));
        m.put("ScheduleType", scheduleType(o));
        return m;
    }

    private Map<String, Object> weekData(int week, List<Map<String, Object>> lessons) {
        return map("nowWeekNO", String.valueOf(week), "countWeek", totalWeeks(), "startDate", DAY.format(monday(week)),
                "itemClassHour", classHours(), "itemSchedule", lessons);
    }

    // ------------------------------------------------------------------ the student's timetable (.ashx)

    /** SchoolID|UserID|CourseClassID|WeekNO → the student's lessons of the week. */
    private Reply studentAshx(Call call) {
        String[] p = params(call);
        Row student = store.find("users", "UserID", p.length > 1 ? p[1] : "");
        if (student == null || !store.record("school").str("SchoolID").equals(p[0])) {
            return ashx(1, map("result", "参数错误"));
        }
        int week = week(p.length > 3 ? p[3] : "");
        String courseClass = p.length > 2 ? p[2] : "";
        List<Map<String, Object>> lessons = new ArrayList<>();
        for (Row o : inWeek(week)) {
            if (active(o) && attends(o, student) && (courseClass.isEmpty() || courseClass.equals(o.str("CourseClassID")))) {
                lessons.add(cell(o));
            }
        }
        return ashx(0, weekData(week, lessons));
    }

    // ------------------------------------------------------------------ the class timetable (moving classes)

    /** SchoolID, ClassID(, WeekNO) → the class's lessons, and where its pupils go to their own course classes. */
    private Reply classSchedule(Call call) {
        String classId = call.param("ClassID");
        if (store.find("classes", "ClassID", classId) == null) {
            return Reply.json(LoginService.result(400, "没有该班级", null));
        }
        int week = week(call.param("WeekNO"));
        List<Map<String, Object>> lessons = new ArrayList<>();
        Map<String, Map<String, Object>> moving = new LinkedHashMap<>();
        for (Row o : inWeek(week)) {
            if (!active(o) || !o.str("ClassID").equals(classId)) {
                continue;
            }
            if (!o.has("Students")) {
                lessons.add(cell(o));
            } else {
                int weekDay = date(o.str("NowClassDate")).getDayOfWeek().getValue();
                moving.put(weekDay + "-" + o.num("NowClassHourNO"), map("ScheduleType", Integer.parseInt(scheduleType(o)),
                        "ClassID", classId, "WeekNO", week, "WeekDayNO", weekDay, "ClassHourNO", o.num("NowClassHourNO")));
            }
        }
        Map<String, Object> data = weekData(week, lessons);
        data.put("CourseClassLocation", new ArrayList<>(moving.values()));
        return Reply.json(LoginService.ok(data));
    }

    /** The course classes that a class's pupils go to at one time: course, teacher, room. */
    private Reply courseClassInfo(Call call) {
        if (call.user() == null) {
            return Reply.json(LoginService.result(401, "登录已失效，请重新登录", null));
        }
        int week = week(call.param("WeekNO"));
        int weekDay = Integer.parseInt(call.param("WeekDay"));
        int hour = Integer.parseInt(call.param("ClassHourNO"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row o : inWeek(week)) {
            if (active(o) && o.has("Students") && o.str("ClassID").equals(call.param("ClassID"))
                    && date(o.str("NowClassDate")).getDayOfWeek().getValue() == weekDay && o.num("NowClassHourNO") == hour) {
                list.add(map("CourseName", courseName(o), "TeacherName", teacherName(o.str("NowTeacherID")),
                        "ClassRoomName", roomName(o.str("NowClassRoomID"))));
            }
        }
        return Reply.json(LoginService.ok(list));
    }

    // ------------------------------------------------------------------ the teacher's timetable (.ashx)

    private Reply teacherAshx(Call call) {
        String[] p = params(call);
        switch (call.param("method")) {
            case "GetAllOptionsAndScheduleWeekTeaMobile":
            case "GetScheduleWeekTeaMobile":
                return teacherWeek(p);
            case "GetScheduleDetailWeekTeaMobile":
                return detail(p);
            default:
                Row user = store.find("users", "UserID", p[0]);
                Row o = p.length > 1 ? lesson(p[1]) : null;
                if (user == null || o == null || !teaches(user, o)) {
                    return ashx(0, map("result", "10"));
                }
                return ashx(0, map("result", String.valueOf(operate(call.param("method"), user, o, p))));
        }
    }

    private static boolean teaches(Row user, Row o) {
        return o.str("TeacherID").equals(user.str("UserID")) || o.str("NowTeacherID").equals(user.str("UserID"));
    }

    /** SchoolID|UserID|CourseClassID(|WeekNO) → the teacher's lessons of the week, stopped ones too. */
    private Reply teacherWeek(String[] p) {
        Row user = store.find("users", "UserID", p.length > 1 ? p[1] : "");
        if (user == null || user.num("UserType") != 1) {
            return ashx(1, map("result", "参数错误"));
        }
        int week = week(p.length > 3 ? p[3] : "");
        String courseClass = p.length > 2 ? p[2] : "";
        List<Map<String, Object>> lessons = new ArrayList<>();
        for (Row o : inWeek(week)) {
            if (teaches(user, o) && (courseClass.isEmpty() || courseClass.equals(o.str("CourseClassID")))) {
                lessons.add(cell(o));
            }
        }
        Map<String, Object> data = weekData(week, lessons);
        data.put("isUpdatePower", term().str("IsUpdatePower"));
        return ashx(0, data);
    }

    /** SchoolID|UserID|ScheduleID|NowClassDate|NowClassHourNO → the lesson, its changes and their log. */
    private Reply detail(String[] p) {
        Row o = p.length > 2 ? lesson(p[2]) : null;
        if (o == null) {
            return ashx(1, map("result", "没有该课程"));
        }
        Map<String, Object> item = cell(o);
        LocalDate day = date(o.str("NowClassDate"));
        item.put("TeacherID", o.str("TeacherID"));
        item.put("ClassRoomID", o.str("ClassRoomID"));
        // the app reads these as the lesson's slot (shown with its times, the rooms free then): where it is now
        item.put("ClassDate", o.str("NowClassDate"));
        item.put("ClassHourNO", o.str("NowClassHourNO"));
        item.put("NowWeekNO", String.valueOf(weekOf(day)));
        item.put("ClassID", o.str("ClassID"));
        item.put("CountStu", String.valueOf(store.where("users", "GroupID", o.str("ClassID")).stream()
                .filter(u -> u.num("UserType") == 2).count()));
        item.put("ReplaceClassDate", o.str("ReplaceClassDate"));
        item.put("ReplaceClassHourNO", o.str("ReplaceClassHourNO"));
        item.put("ReplaceClassRoomID", o.str("ReplaceClassRoomID"));
        item.put("itemScheduleLog", o.array("Logs").deepCopy());
        Map<String, Object> old = map("NowTeacherName", teacherName(o.str("TeacherID")), "NowClassRoomName",
                roomName(o.str("ClassRoomID")), "SubjectName", courseName(o), "CourseName", courseName(o),
                "CourseClassName", courseClassName(o));
        return ashx(0, map("itemSchedule", item, "itemScheduleOld", List.of(old)));
    }

    /**
     * A change of a lesson by its teacher: the result code that the app reads (0 done, 5 stopped, 6 teacher busy,
     * 7 room busy, 8 both, 9 the class has another lesson then, 61 teacher busy, 71 room busy, 82 both, 10 refused).
     */
    private int operate(String method, Row user, Row o, String[] p) {
        switch (method) {
            case "OverScheduleTeaMobile":
                if (!active(o)) {
                    return 5;
                }
                o.set("IsOver", "1");
                log(o, user, "1", "停课", " 停止了这节课");
                return 0;
            case "CancelOverScheduleTeaMobile":
            case "CancelOverScheduleAfterChangeClassRoomTeaMobile": {
                boolean newRoom = method.startsWith("CancelOverScheduleAfter");
                String room = newRoom ? p[2] : o.str("NowClassRoomID");
                LocalDate day = date(o.str("NowClassDate"));
                int hour = o.num("NowClassHourNO");
                if (active(o)) {
                    return 5;
                }
                int clash = clash(o, o.str("NowTeacherID"), room, day, hour);
                if (clash != 0) {
                    return clash == 7 ? 71 : clash == 6 ? 61 : clash == 8 ? 81 : clash;
                }
                o.set("IsOver", "0");
                if (newRoom) {
                    o.set("NowClassRoomID", room).set("ReplaceClassRoomID", room);
                }
                log(o, user, "2", "撤销停课", " 恢复了这节课" + (newRoom ? "，上课教室改为" + roomName(room) : ""));
                return 0;
            }
            case "ChangeClassRoomTeaMobile":
                if (!active(o)) {
                    return 5;
                }
                if (roomBusy(p[2], date(o.str("NowClassDate")), o.num("NowClassHourNO"), o.str("ScheduleID"))) {
                    return 7;
                }
                log(o, user, "3", "换教室", " 将上课教室由" + roomName(o.str("NowClassRoomID")) + "换为" + roomName(p[2]));
                o.set("NowClassRoomID", p[2]).set("ReplaceClassRoomID", p[2]);
                return 0;
            case "CancelChangeClassRoomTeaMobile":
                if (!active(o)) {
                    return 5;
                }
                if (roomBusy(o.str("ClassRoomID"), date(o.str("NowClassDate")), o.num("NowClassHourNO"), o.str("ScheduleID"))) {
                    return 71;
                }
                o.set("NowClassRoomID", o.str("ClassRoomID")).set("ReplaceClassRoomID", "");
                log(o, user, "4", "撤销换教室", " 恢复了原上课教室" + roomName(o.str("ClassRoomID")));
                return 0;
            case "ChangeDateTeaMobile":
            case "ChangeDateAfterChangeClassRoomTeaMobile": {
                boolean newRoom = method.startsWith("ChangeDateAfter");
                String room = newRoom ? p[2] : o.str("NowClassRoomID");
                LocalDate day = date(p[newRoom ? 3 : 2]);
                int hour = Integer.parseInt(p[newRoom ? 4 : 3]);
                if (!active(o)) {
                    return 5;
                }
                int clash = clash(o, o.str("NowTeacherID"), room, day, hour);
                if (clash != 0) {
                    return clash == 7 ? 71 : clash == 6 ? 61 : clash == 8 ? 82 : clash;
                }
                log(o, user, "5", "调时间", " 将上课时间由" + o.str("NowClassDate") + "第" + o.str("NowClassHourNO") + "节调整为"
                        + DAY.format(day) + "第" + hour + "节");
                o.set("NowClassDate", DAY.format(day)).set("NowClassHourNO", hour)
                        .set("ReplaceClassDate", DAY.format(day)).set("ReplaceClassHourNO", String.valueOf(hour));
                if (newRoom) {
                    o.set("NowClassRoomID", room).set("ReplaceClassRoomID", room);
                }
                return 0;
            }
            case "CancelChangeDateTeaMobile": {
                if (!active(o)) {
                    return 5;
                }
                LocalDate day = date(o.str("ClassDate"));
                int clash = clash(o, o.str("NowTeacherID"), o.str("NowClassRoomID"), day, o.num("ClassHourNO"));
                if (clash != 0) {
                    return clash;
                }
                o.set("NowClassDate", o.str("ClassDate")).set("NowClassHourNO", o.num("ClassHourNO"))
                        .set("ReplaceClassDate", "").set("ReplaceClassHourNO", "");
                log(o, user, "6", "撤销调时间", " 恢复了原上课时间" + o.str("ClassDate") + "第" + o.str("ClassHourNO") + "节");
                return 0;
            }
            case "ChangeTeacherTeaMobile": {
                String refused = setTeacher(o, user, p[2]);
                return refused == null ? 0 : active(o) ? 6 : 5;
            }
            default:
                return 10;
        }
    }

    /** 9 when the class has another lesson then, 6 the teacher, 7 the room, 8 both, else 0. */
    private int clash(Row o, String teacherId, String roomId, LocalDate day, int hour) {
        String id = o.str("ScheduleID");
        if (classBusy(o, day, hour, id)) {
            return 9;
        }
        boolean teacher = teacherBusy(teacherId, day, hour, id);
        boolean room = roomBusy(roomId, day, hour, id);
        return teacher && room ? 8 : teacher ? 6 : room ? 7 : 0;
    }

    /** The substitute of a lesson; the reason when refused. */
    private String setTeacher(Row o, Row user, String teacherId) {
        if (!active(o)) {
            return "该课程已停课";
        }
        if (teacherName(teacherId).isEmpty() || teacherId.equals(o.str("NowTeacherID"))) {
            return "请选择其他老师";
        }
        if (teacherBusy(teacherId, date(o.str("NowClassDate")), o.num("NowClassHourNO"))) {
            return teacherName(teacherId) + "该时段已有课程";
        }
        o.set("NowTeacherID", teacherId).set("ReplaceTeacherID", teacherId);
        log(o, user, "7", "调代课", " 请" + teacherName(teacherId) + "代课");
        return null;
    }

    // ------------------------------------------------------------------ ScheduleTeaMobile/api

    /** ScheduleIDs (joined with ",") of the teacher's lessons → all of them stopped. */
    private Reply closeSchedules(Call call, Row user) {
        List<Row> lessons = new ArrayList<>();
        for (String id : call.param("ScheduleIDs").split(",")) {
            Row o = id.isEmpty() ? null : lesson(id);
            if (o != null && active(o) && teaches(user, o)) {
                lessons.add(o);
            }
        }
        if (lessons.isEmpty()) {
            return Reply.json(LoginService.result(400, "所选节次没有可停的课", null));
        }
        for (Row o : lessons) {
            o.set("IsOver", "1");
            log(o, user, "1", "停课", " 停止了这节课");
        }
        return Reply.json(LoginService.ok(""));
    }

    private List<Row> teachers() {
        List<Row> list = new ArrayList<>();
        for (Row user : store.table("users")) {
            if (user.num("UserType") == 1) {
                list.add(new Row().set("TeacherID", user.str("UserID")).set("TeacherName", user.str("UserName"))
                        .set("SubjectID", user.str("SubjectIDs")).set("PhotoPath", user.str("PhotoPath")));
            }
        }
        list.addAll(store.table("courseschedule_teachers"));
        return list;
    }

    /** The other teachers of a subject whose names hold the key. */
    private Reply teachersOfSubject(Call call, Row user) {
        String subject = call.param("SubjectID");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row t : teachers()) {
            if (!t.str("TeacherID").equals(user.str("UserID"))
                    && (subject.isEmpty() || Arrays.asList(t.str("SubjectID").split(",")).contains(subject))
                    && t.str("TeacherName").contains(call.param("Key"))) {
                list.add(map("TeacherID", t.str("TeacherID"), "TeacherName", t.str("TeacherName"),
                        "PhotoPath", t.str("PhotoPath"), "IsSelect", false));
            }
        }
        return Reply.json(LoginService.ok(list));
    }

    /** The rooms that no lesson uses at that date and period. */
    private Reply freeRooms(Call call, Row user) {
        LocalDate day = date(call.param("ClassDate"));
        int hour = Integer.parseInt(call.param("ClassHourNO"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row room : store.table("courseschedule_rooms")) {
            if (!roomBusy(room.str("ClassRoomID"), day, hour)) {
                list.add(map("ClassRoomID", room.str("ClassRoomID"), "ClassRoomName", room.str("ClassRoomName"),
                        "ClassRoomTypeID", room.str("ClassRoomTypeID")));
            }
        }
        return Reply.json(LoginService.ok(list));
    }

    private Reply weekOfDate(Call call, Row user) {
        LocalDate day = date(call.param("ClassDate"));
        int week = weekOf(day);
        if (week < 1 || week > totalWeeks()) {
            return Reply.json(LoginService.result(400, "该日期不在本学期内", null));
        }
        return Reply.json(LoginService.ok(map("WeekNO", week, "WeekDay", day.getDayOfWeek().getValue())));
    }

    /** Every period of the day, with the teacher's lesson of that period where there is one. */
    private Reply sessionsOfDay(Call call, Row user) {
        LocalDate day = date(call.param("ClassDate"));
        String teacherId = call.param("TeacherID");
        if (weekOf(day) < 1 || weekOf(day) > totalWeeks()) {
            return Reply.json(LoginService.result(400, "该日期不在本学期内", null));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : term().array("ClassHours")) {
            JsonObject h = e.getAsJsonObject();
            int hour = h.get("ClassHourNO").getAsInt();
            Map<String, Object> m = map("ClassDate", DAY.format(day), "WeekDay", day.getDayOfWeek().getValue(),
                    "ClassHourNO", hour, "ClassHourName", h.get("ClassHourName").getAsString(),
                    "ClassHourType", h.get("ClassHourType").getAsInt(), "StartTime", h.get("StartTime").getAsString(),
                    "EndTime", h.get("EndTime").getAsString(), "ScheduleID", "", "ScheduleType", 0);
            for (Row o : schedule()) {
                if (active(o) && at(o, day, hour) && o.str("NowTeacherID").equals(teacherId)) {
                    Row c = store.find("classes", "ClassID", o.str("ClassID"));
                    Row grade = c == null ? null : store.find("grades", "GradeID", c.str("GradeID"));
                    m.putAll(map("ScheduleID", o.str("ScheduleID"), "ScheduleType", Integer.parseInt(scheduleType(o)),
                            "TeacherID", teacherId, "TeacherName", teacherName(teacherId), "TeacherPhoto", "",
                            "CourseClassID", o.str("CourseClassID"), "CourseClassName", courseClassName(o),
                            "CourseNO", o.str("LessonID"), "CourseName", courseName(o), "SubjectID", o.str("SubjectID"),
                            "SubjectName", courseName(o), "ClassID", o.str("ClassID"), "ClassName", className(o.str("ClassID")),
                            "GradeID", c == null ? "" : c.str("GradeID"), "GradeName", grade == null ? "" : grade.str("GradeName"),
                            "ClassRoomID", o.str("NowClassRoomID"), "ClassRoomName", roomName(o.str("NowClassRoomID"))));
                }
            }
            list.add(m);
        }
        return Reply.json(LoginService.ok(list));
    }

    /**
     * Two lessons swapped: lessons of one class change times (each teacher takes the other's time); lessons of
     * two classes change teachers.
     */
    private Reply exchange(Call call, Row user) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        Row mine = lesson(str(body, "ScheduleID1"));
        Row other = lesson(str(body, "ScheduleID2"));
        if (mine == null || other == null || mine == other || !teaches(user, mine)) {
            return Reply.json(LoginService.result(400, "请选择要互换的两节课", null));
        }
        if (!active(mine) || !active(other)) {
            return Reply.json(LoginService.result(400, "已停课的课程不能换课", null));
        }
        String a = mine.str("ScheduleID");
        String b = other.str("ScheduleID");
        LocalDate dayA = date(mine.str("NowClassDate"));
        LocalDate dayB = date(other.str("NowClassDate"));
        int hourA = mine.num("NowClassHourNO");
        int hourB = other.num("NowClassHourNO");
        if (mine.str("ClassID").equals(other.str("ClassID"))) {
            if (teacherBusy(mine.str("NowTeacherID"), dayB, hourB, a, b) || teacherBusy(other.str("NowTeacherID"), dayA, hourA, a, b)) {
                return Reply.json(LoginService.result(400, "换课失败，老师在该时段已有课程", null));
            }
            if (roomBusy(mine.str("NowClassRoomID"), dayB, hourB, a, b) || roomBusy(other.str("NowClassRoomID"), dayA, hourA, a, b)) {
                return Reply.json(LoginService.result(400, "换课失败，教室在该时段已被占用", null));
            }
            moveTo(mine, dayB, hourB);
            moveTo(other, dayA, hourA);
            log(mine, user, "8", "换课", " 与" + teacherName(other.str("NowTeacherID")) + "互换了上课时间");
            log(other, user, "8", "换课", " 与" + teacherName(mine.str("NowTeacherID")) + "互换了上课时间");
        } else {
            String teacherA = mine.str("NowTeacherID");
            String teacherB = other.str("NowTeacherID");
            if (teacherBusy(teacherA, dayB, hourB, a, b) || teacherBusy(teacherB, dayA, hourA, a, b)) {
                return Reply.json(LoginService.result(400, "换课失败，老师在该时段已有课程", null));
            }
            mine.set("NowTeacherID", teacherB).set("ReplaceTeacherID", teacherB);
            other.set("NowTeacherID", teacherA).set("ReplaceTeacherID", teacherA);
            log(mine, user, "8", "换课", " 与" + teacherName(teacherB) + "互换了这节课");
            log(other, user, "8", "换课", " 与" + teacherName(teacherB) + "互换了这节课");
        }
        return Reply.json(LoginService.ok(""));
    }

    private static void moveTo(Row o, LocalDate day, int hour) {
        o.set("NowClassDate", DAY.format(day)).set("NowClassHourNO", hour)
                .set("ReplaceClassDate", DAY.format(day)).set("ReplaceClassHourNO", String.valueOf(hour));
    }

    private Reply subjectsOfTeacher(Call call, Row user) {
        Row teacher = store.find("users", "UserID", call.param("TeacherID"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (teacher != null) {
            for (String id : teacher.str("SubjectIDs").split(",")) {
                if (!id.isEmpty()) {
                    list.add(map("SubjectID", id, "SubjectName", subjectName(id)));
                }
            }
        }
        return Reply.json(LoginService.ok(list));
    }

    /** The grades and their classes that have lessons of the subject, by a key in the class name. */
    private Reply classesOfSubject(Call call, Row user) {
        Set<String> classIds = new LinkedHashSet<>();
        for (Row lesson : store.table("courseschedule_lessons")) {
            if (lesson.str("SubjectID").equals(call.param("SubjectID"))) {
                classIds.add(lesson.str("ClassID"));
            }
        }
        List<Map<String, Object>> grades = new ArrayList<>();
        for (Row grade : store.table("grades")) {
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Row c : store.where("classes", "GradeID", grade.str("GradeID"))) {
                if (classIds.contains(c.str("ClassID")) && c.str("ClassName").contains(call.param("key"))) {
                    classes.add(map("ClassID", c.str("ClassID"), "ClassName", c.str("ClassName")));
                }
            }
            if (!classes.isEmpty()) {
                grades.add(map("GradeID", grade.str("GradeID"), "GradeName", grade.str("GradeName"), "IsSelect", false,
                        "ClassList", classes));
            }
        }
        return Reply.json(LoginService.ok(grades));
    }

    /** A temporary lesson: week, weekday (0 Monday … 6 Sunday, as the app's time picker names them), period. */
    private Reply addTemporary(Call call, Row user) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        LocalDate day = weekStart(body.get("WeekNO").getAsInt()).plusDays((body.get("WeeDay").getAsInt() + 1) % 7);
        int hour = body.get("ClassHourNO").getAsInt();
        String classId = str(body, "ClassID");
        if (store.find("classes", "ClassID", classId) == null || classHour(hour) == null) {
            return Reply.json(LoginService.result(400, "参数错误", null));
        }
        Row o = new Row().set("ScheduleID", "T-" + UUID.randomUUID().toString().substring(0, 8))
                .set("LessonID", "T").set("ClassID", classId).set("CourseClassID", classId)
                .set("SubjectID", str(body, "SubjectID")).set("TeacherID", str(body, "TeacherID"))
                .set("ClassRoomID", str(body, "ClassRoomID")).set("ClassDate", DAY.format(day))
                .set("ClassHourNO", hour).set("Temp", true);
        start(o);
        int clash = clash(o, o.str("TeacherID"), o.str("ClassRoomID"), day, hour);
        if (clash == 9) {
            return Reply.json(LoginService.result(400, className(classId) + "该时段已有课程", null));
        }
        if (clash != 0) {
            return Reply.json(LoginService.result(400, clash == 7 ? "教室该时段已被占用" : "老师该时段已有课程", null));
        }
        log(o, user, "9", "临时新增课", " 添加了这节临时课程");
        schedule().add(o);
        return Reply.json(LoginService.ok(o.str("ScheduleID")));
    }

    /** The first day of a week as the app's time pickers read it: its Sunday (they name the first day 星期日). */
    private LocalDate weekStart(int week) {
        return monday(week).minusDays(1);
    }

    /** The term's weeks, each from that Sunday to its Saturday, and the term's months. */
    private Reply weeksAndMonths(Call call, Row user) {
        List<Map<String, Object>> weeks = new ArrayList<>();
        for (int week = 1; week <= totalWeeks(); week++) {
            weeks.add(map("WeekNO", week, "StartDate", DAY.format(weekStart(week)), "EndDate", DAY.format(weekStart(week).plusDays(6)),
                    "StartWeekDay", "星期日", "EndWeekDay", "星期六"));
        }
        List<Map<String, Object>> months = new ArrayList<>();
        for (LocalDate m = monday(1).withDayOfMonth(1); !m.isAfter(monday(totalWeeks())); m = m.plusMonths(1)) {
            months.add(map("YearNo", String.valueOf(m.getYear()), "MonthID", String.valueOf(m.getMonthValue()),
                    "MonthName", m.getMonthValue() + "月"));
        }
        return Reply.json(LoginService.ok(map("ItemWeek", weeks, "ItemMonth", months)));
    }

    private Reply substitute(Call call, Row user) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        Row o = lesson(str(body, "ScheduleID"));
        if (o == null || !teaches(user, o)) {
            return Reply.json(LoginService.result(400, "没有该课程", null));
        }
        String refused = setTeacher(o, user, str(body, "TeacherID"));
        return Reply.json(refused == null ? LoginService.ok("") : LoginService.result(400, refused, null));
    }

    private Reply classOfLesson(Call call, Row user) {
        Row o = lesson(call.param("ScheduleID"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (o != null && o.str("CourseClassID").equals(o.str("ClassID"))) {
            list.add(map("ClassID", o.str("ClassID"), "ClasstName", className(o.str("ClassID"))));
        }
        return Reply.json(LoginService.ok(list));
    }

    /** The other teachers of a class's lessons. */
    private Reply teachersOfClass(Call call, Row user) {
        Set<String> ids = new LinkedHashSet<>();
        for (Row lesson : store.table("courseschedule_lessons")) {
            if (lesson.str("ClassID").equals(call.param("ClassID")) && !lesson.has("Students")
                    && !lesson.str("TeacherID").equals(user.str("UserID"))) {
                ids.add(lesson.str("TeacherID"));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            list.add(map("TeacherID", id, "TeacherName", teacherName(id)));
        }
        return Reply.json(LoginService.ok(list));
    }

    private Reply roomUsed(Call call, Row user) {
        boolean used = roomBusy(call.param("ClassRoomID"), date(call.param("ClassDate")), Integer.parseInt(call.param("ClassHourNO")));
        return Reply.json(LoginService.ok(map("Useded", used ? 1 : 0)));
    }

    // ------------------------------------------------------------------ the term, the system settings, the agenda

    /** The current term, for the app key (appid) whose access token is the reverse MD5 of the key. */
    private Reply termInfo(Call call) {
        if (!call.param("access_token").equals(EncryptUtil.reverseMD5(call.param("appid")))) {
            return Reply.json(LoginService.result(401, "access_token 无效", null));
        }
        Row school = store.record("school");
        if (!school.str("SchoolID").equals(call.param("schoolID"))) {
            return Reply.json(LoginService.result(400, "没有该学校", null));
        }
        return Reply.json(LoginService.ok(map("SchoolID", school.str("SchoolID"), "Term", school.str("Term"),
                "TermStartDate", DAY.format(monday(1)), "TermEndDate", DAY.format(monday(totalWeeks()).plusDays(6)),
                "TermStatus", 1, "CurrentWeek", currentWeek(), "TotalWeeks", totalWeeks())));
    }

    /** The system settings as the basic web service writes them: an ArrayOfString, the environment type first. */
    private Reply sysConfig(Call call) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfString>");
        for (JsonElement e : term().array("SysConfigInfo")) {
            xml.append("<string>").append(e.getAsString()).append("</string>");
        }
        return Reply.xml(xml.append("</ArrayOfString>").toString());
    }

    /** An item of the user's personal agenda on the steward: a new one (empty ScheduleID) or a change of one. */
    private Reply operateAgenda(Call call, Row user) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        if (!str(body, "UserID").equals(user.str("UserID"))) {
            return Reply.json(LoginService.result(403, "不能修改他人的日程", null));
        }
        if (str(body, "ScheduleDate").isEmpty() || str(body, "StartTime").isEmpty()) {
            return Reply.json(LoginService.result(400, "日程时间不能为空", null));
        }
        Row item = str(body, "ScheduleID").isEmpty() ? null : store.find("stewardAgenda", "ScheduleID", str(body, "ScheduleID"));
        if (item == null) {
            item = new Row().set("ScheduleID", UUID.randomUUID().toString());
            store.table("stewardAgenda").add(item);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("ScheduleID") && !e.getKey().equals("Token")) {
                item.set(e.getKey(), e.getValue());
            }
        }
        return Reply.json(LoginService.ok(item.str("ScheduleID")));
    }

    // ------------------------------------------------------------------ helpers

    /** The .ashx methods' parameters, joined with "|". */
    private static String[] params(Call call) {
        return call.param("params").split("\\|", -1);
    }

    /** A .ashx answer: {error, data}, its texts URL-encoded as these services send them. */
    private static Reply ashx(int error, Object data) {
        return Reply.json(map("error", error, "data", encoded(SchoolServer.GSON.toJsonTree(data))));
    }

    private static JsonElement encoded(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(encoded(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, encoded(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                return new JsonPrimitive(URLEncoder.encode(e.getAsString(), "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException x) {
                throw new IllegalStateException(x);
            }
        }
        return e;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
