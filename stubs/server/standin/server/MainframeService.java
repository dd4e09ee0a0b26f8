/* Part of the stand-in of the school's servers (see SchoolServer): the AI campus-behaviour service (sub-system
 * 860, under <server>aidata/) with the basic web service's SOAP face that tells its address, and the base platform's
 * class, course and (university) teacher look-ups. It keeps each student's and teacher's weekly figures
 * (mainframe_students.json, mainframe_teachers.json) and the alerts (mainframe_warnings.json), and computes every reply
 * from them and the query. Queries come encrypted with the caller's token, replies go back encrypted with the app's
 * DECODE_KEY, both with the app's own cipher and Base64 helper. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class MainframeService {
    private static final String API = "aidata/api/v1/";
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final int[] STUDENT_TYPES = {0, 1, 2, 3, 4, 5, 6, 8, 9};
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM.dd");
    /** The alerts' rules (the app's texts say them): online minutes a day over, hours at school under. */
    private static final int ONLINE_LIMIT = 120;
    private static final double SCHOOL_HOURS = 6;

    private final Store store;

    private MainframeService(Store store) {
        this.store = store;
    }

    /** A call that the service refuses: its HTTP status and message. */
    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An encrypted api/v1 call: the decrypted query and the signed-in user. */
    private interface Api {
        Object handle(Map<String, String> q, Row user) throws Refused;
    }

    static void register(SchoolServer server) {
        MainframeService s = new MainframeService(server.store);
        server.route("Base/WS/Service_Basic.asmx", s::soap);
        server.route("BaseApi/UserMgr/UserInfoMgr/GetClassByUser", s::classByUser);
        server.route("BaseApi/UserMgr/UserInfoMgr/GetClassByUser_Univ", s::classByUser);
        server.route("BaseApi/UserMgr/UserInfoMgr/GetTeacher_Univ", s::univTeachers);
        server.route("BaseApi/UserMgr/TeachInfoMgr/GetCourseClassInfo", s::courseClassInfo);
        server.route("BaseApi/UserMgr/TeachInfoMgr/GetCourseInfo", s::courseInfo);
        server.route(API + "Common/Version", c -> s.plain(c, () -> Reply.text(s.version())));
        server.route(API + "Common/Time", c -> s.plain(c, () -> Reply.json(map("Date", s.calendar().str("Now")))));
        s.api(server, "Student/Active/Class/One", s::studentActs);
        s.api(server, "Student/Active/Attendance/Class/One", s::attendance);
        s.api(server, "Student/Active/Dinner/Class/One", s::dinner);
        s.api(server, "Student/Active/Homework/Class/One", s::homework);
        s.api(server, "Student/Active/InSchool/Class/One", s::inSchool);
        s.api(server, "Student/Active/Leave/Class/One", s::leave);
        s.api(server, "Student/Active/Note/Class/One", s::notes);
        s.api(server, "Student/Active/Online/Class/One", s::online);
        s.api(server, "Student/Active/Sport/Class/One", s::sport);
        s.api(server, "Student/Active/Class", s::classActs);
        s.api(server, "Student/Warning/Class/One/List", s::studentWarnings);
        s.api(server, "Student/Warning/Class/One/Detail", s::warningDetail);
        s.api(server, "Student/Warning/Class/One", s::classWarningsOfType);
        s.api(server, "Student/Warning/Class", s::classWarnings);
        s.api(server, "Student/Warning", s::handleWarning);
        s.api(server, "Teacher/Active/Group/One", s::teacherActs);
        s.api(server, "Teacher/Active/Attendance/Group/One", s::teacherAttendance);
        s.api(server, "Teacher/Active/Prepare/Group/One", (q, u) -> s.teacherMinutes(q, u, "Prepare", "PrepareDetail"));
        s.api(server, "Teacher/Active/Online/Group/One", (q, u) -> s.teacherMinutes(q, u, "Online", "OnlineDayDetail"));
        s.api(server, "Teacher/Active/ClassActive/Group/One", s::teacherClassActive);
        s.api(server, "Teacher/Active/FineCourse/Group/One", s::teacherFineCourses);
        s.api(server, "Teacher/Active/Leave/Group/One", s::teacherLeave);
        s.api(server, "Teacher/Active/ResourceUpload/Group/One", s::teacherUploads);
        s.api(server, "Teacher/Active/Homework/Group/One", s::teacherHomework);
        s.api(server, "Teacher/Active/InSchool/Group/One", s::teacherInSchool);
    }

    // ---- the protocol ----

    private void api(SchoolServer server, String path, Api api) {
        server.route(API + path, call -> {
            try {
                Row user = caller(call);
                Map<String, String> q = "GET".equals(call.method) ? decrypt(call.header("Lg_MgrCenter_Token"), query(call)) : new HashMap<>();
                if (!"GET".equals(call.method)) {
                    q.put("body", decryptText(call.header("Lg_MgrCenter_Token"), call.bodyText()));
                }
                return encrypted(api.handle(q, user));
            } catch (Refused r) {
                return Reply.status(r.status, r.getMessage());
            }
        });
    }

    private interface Plain {
        Reply get() throws Refused;
    }

    /** A call whose reply is not encrypted (the time and the school's version): the caller must be signed in. */
    private Reply plain(Call call, Plain plain) {
        try {
            caller(call);
            decrypt(call.header("Lg_MgrCenter_Token"), query(call));
            return plain.get();
        } catch (Refused r) {
            return Reply.status(r.status, r.getMessage());
        }
    }

    private Row caller(Call call) throws Refused {
        Row user = store.userOfToken(call.header("Lg_MgrCenter_Token"));
        if (user == null || !user.str("UserID").equalsIgnoreCase(call.header("Lg_MgrCenter_UserId"))) {
            throw new Refused(401, "token invalid");
        }
        return user;
    }

    /** The raw query after "?": the Base64 text, with only its line breaks escaped. */
    private static String query(Call call) throws Refused {
        String raw = call.rawQuery;
        try {
            return raw == null ? "" : URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            throw new Refused(400, "bad query");
        }
    }

    private static String decryptText(String key, String base64) throws Refused {
        String inner = Base64DecoderUtil.decode(base64, "UTF-8");
        if (inner == null) {
            throw new Refused(400, "not encoded");
        }
        try {
            return EncryptUtil.DecryptCode(key, inner);
        } catch (RuntimeException e) {
            throw new Refused(400, "not encrypted with the token");
        }
    }

    /** The query "k=v&k=v" that the app encrypts with the token (the values are not escaped). */
    private static Map<String, String> decrypt(String key, String base64) throws Refused {
        String text = decryptText(key, base64);
        Map<String, String> q = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq).toLowerCase(), pair.substring(eq + 1));
            }
        }
        if (!q.containsKey("timestamp")) {
            throw new Refused(400, "not encrypted with the token");
        }
        return q;
    }

    /** The reply as the app reads it: JSON, encrypted with DECODE_KEY, zipped and Base64-encoded, as a JSON string. */
    private static Reply encrypted(Object value) {
        String json = value == null ? "" : SchoolServer.GSON.toJson(value);
        String base64 = Base64DecoderUtil.ecode(EncryptUtil.EncryptCode(DataRoute.DECODE_KEY, json), "UTF-8");
        return Reply.json("\"" + base64.replace("\n", "") + "\"");
    }

    private static String p(Map<String, String> q, String name) {
        String v = q.get(name.toLowerCase());
        return v == null || "null".equals(v) ? "" : v;
    }

    private static boolean flag(Map<String, String> q, String name) {
        return "true".equalsIgnoreCase(p(q, name));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    // ---- SOAP: the basic web service's sub-system addresses ----

    /** WS_G_GetSubSystemServerInfoForAllSubject as a SOAP 1.1 call (POST, SOAPAction ns+method). */
    private Reply soap(Call call) throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(call.bodyText()));
        String method = null;
        String ns = "";
        Map<String, String> args = new HashMap<>();
        int depth = 0;
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG) {
                depth++;
                if (depth == 3) {
                    method = parser.getName();
                    ns = parser.getNamespace();
                } else if (depth == 4) {
                    args.put(parser.getName(), parser.nextText());
                    depth--;
                }
            } else if (e == XmlPullParser.END_TAG) {
                depth--;
            }
        }
        if (!"WS_G_GetSubSystemServerInfoForAllSubject".equals(method)) {
            return soapFault("no such method: " + method);
        }
        List<String> ids = Arrays.asList(args.getOrDefault("sysID", "").split(","));
        StringBuilder items = new StringBuilder();
        for (JsonElement el : store.record("school").array("SubSystems")) {
            JsonObject sys = el.getAsJsonObject();
            if (ids.contains(sys.get("SysID").getAsString())) {
                items.append("<anyType xsi:type=\"SubSystemServerInfo\">");
                for (String field : new String[]{"SysID", "SubjectID", "WebSvrAddr", "WsSvrAddr"}) {
                    String v = sys.get(field).getAsString();
                    items.append(v.isEmpty() ? "<" + field + " />" : "<" + field + ">" + esc(v) + "</" + field + ">");
                }
                items.append("</anyType>");
            }
        }
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + ns + "\"><" + method + "Result>" + items + "</" + method + "Result></"
                + method + "Response></soap:Body></soap:Envelope>");
    }

    private static Reply soapFault(String message) {
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- the base platform's class look-ups ----

    private static Map<String, Object> baseResult(Object data, int status, String msg) {
        return map("StatusCode", status, "ErrCode", status == 200 ? 0 : status, "Msg", msg, "Data", data);
    }

    private boolean signed(Call call) {
        return !call.param("appid").isEmpty() && EncryptUtil.reverseMD5(call.param("appid")).equals(call.param("access_token"));
    }

    /**
     * The administrative classes a teacher teaches; for the university edition (GetClassByUser_Univ) also with the
     * teacher's college.
     */
    private Reply classByUser(Call call) {
        if (!signed(call)) {
            return Reply.json(baseResult(null, 401, "access_token 无效"));
        }
        Row teacher = store.find("users", "UserID", call.param("teacherID"));
        List<Object> data = new ArrayList<>();
        for (Row t : store.where("mainframe_teaching", "TeacherID", call.param("teacherID"))) {
            Row c = store.find("classes", "ClassID", t.str("ClassID"));
            Row g = store.find("grades", "GradeID", c.str("GradeID"));
            data.add(map("ClassID", c.str("ClassID"), "ClassName", c.str("ClassName"), "GradeID", c.str("GradeID"),
                    "GradeName", g == null ? "" : g.str("GradeName"), "GlobalGrade", c.str("GradeID"), "OrderNo", data.size() + 1,
                    "CollegeID", teacher == null ? "" : teacher.str("CollegeID"),
                    "CollegeName", teacher == null ? "" : teacher.str("CollegeName"),
                    "SchoolID", store.record("school").str("SchoolID"), "UpdateTime", ""));
        }
        return Reply.json(baseResult(data, 200, ""));
    }

    /** The university's teachers with their colleges. */
    private Reply univTeachers(Call call) {
        if (!signed(call)) {
            return Reply.json(baseResult(null, 401, "access_token 无效"));
        }
        List<Object> data = new ArrayList<>();
        for (Row u : store.table("users")) {
            if (u.num("UserType") == 1) {
                data.add(map("UserID", u.str("UserID"), "UserName", u.str("UserName"), "ShortName", u.str("ShortName"),
                        "SubjectIDs", u.str("SubjectIDs"), "SubjectNames", u.str("SubjectNames"), "CollegeID", u.str("CollegeID"),
                        "CollegeName", u.str("CollegeName"), "SchoolID", store.record("school").str("SchoolID")));
            }
        }
        return Reply.json(baseResult(data, 200, ""));
    }

    /** The course classes of a user: those a teacher teaches (of the grade, when asked) or a student belongs to. */
    private Reply courseClassInfo(Call call) {
        if (!signed(call)) {
            return Reply.json(baseResult(null, 401, "access_token 无效"));
        }
        String userId = call.param("userID");
        String grade = call.param("gradeID");
        List<Object> data = new ArrayList<>();
        for (Row cc : store.table("mainframe_courseclasses")) {
            boolean mine = cc.str("TeacherID").equalsIgnoreCase(userId) || members(cc).contains(userId);
            if (mine && (grade.isEmpty() || grade.equalsIgnoreCase(cc.str("GradeID")))) {
                Row teacher = store.find("users", "UserID", cc.str("TeacherID"));
                data.add(map("CourseClassID", cc.str("CourseClassID"), "CourseClassName", cc.str("CourseClassName"),
                        "CourseNO", cc.str("CourseNO"), "CourseName", cc.str("CourseName"), "SubjectID", cc.str("SubjectID"),
                        "SubjectName", cc.str("SubjectName"), "SchoolID", store.record("school").str("SchoolID"),
                        "TeacherID", cc.str("TeacherID"), "TeacherName", teacher == null ? "" : teacher.str("UserName"),
                        "GlobalGrade", cc.str("GradeID"), "GradeID", cc.str("GradeID"),
                        // a teaching class of its own (no administrative class) is addressed by its id
                        "ClassID", cc.has("ClassID") ? cc.str("ClassID") : cc.str("CourseClassID"), "CountStu", members(cc).size()));
            }
        }
        return Reply.json(baseResult(data, 200, ""));
    }

    /** The courses of a teacher's course classes (the university edition's subjects of the teacher home), once each. */
    private Reply courseInfo(Call call) {
        if (!signed(call)) {
            return Reply.json(baseResult(null, 401, "access_token 无效"));
        }
        Map<String, Object> courses = new LinkedHashMap<>();
        for (Row cc : store.where("mainframe_courseclasses", "TeacherID", call.param("userID"))) {
            courses.putIfAbsent(cc.str("CourseNO"), map("SubjectID", cc.str("SubjectID"), "SubjectName", cc.str("SubjectName"),
                    "SchoolID", store.record("school").str("SchoolID"), "CourseNO", cc.str("CourseNO"),
                    "CourseName", cc.str("CourseName"), "DefaultCourseNO", cc.str("CourseNO"), "UpdateTime", ""));
        }
        return Reply.json(baseResult(new ArrayList<>(courses.values()), 200, ""));
    }

    private static List<String> members(Row courseClass) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : courseClass.array("Students")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** "College" for a university edition (ProductUseRange 1, 2, 6, 7, 9), "MiddleSchool" otherwise. */
    private String version() {
        int range = store.record("school").num("ProductUseRange");
        return Arrays.asList(1, 2, 6, 7, 9).contains(range) ? "College" : "MiddleSchool";
    }

    // ---- the calendar ----

    private Row calendar() {
        return store.record("mainframe_calendar");
    }

    private LocalDateTime now() {
        return LocalDateTime.parse(calendar().str("Now"));
    }

    private LocalDate weekBegin(int week) {
        for (JsonElement e : calendar().array("Weeks")) {
            if (e.getAsJsonObject().get("Index").getAsInt() == week) {
                return LocalDate.parse(e.getAsJsonObject().get("Begin").getAsString());
            }
        }
        return null;
    }

    /** The weeks of the term so far (up to the current one). */
    private List<Integer> weeks() {
        List<Integer> weeks = new ArrayList<>();
        for (JsonElement e : calendar().array("Weeks")) {
            if (!LocalDate.parse(e.getAsJsonObject().get("Begin").getAsString()).isAfter(now().toLocalDate())) {
                weeks.add(e.getAsJsonObject().get("Index").getAsInt());
            }
        }
        return weeks;
    }

    private int currentWeek() {
        List<Integer> weeks = weeks();
        return weeks.get(weeks.size() - 1);
    }

    /** The asked week: WeekNo, or the current week when it is 0 or absent. */
    private int week(Map<String, String> q) throws Refused {
        String no = p(q, "WeekNo");
        int week = no.isEmpty() || "0".equals(no) ? currentWeek() : Integer.parseInt(no);
        if (!weeks().contains(week)) {
            throw new Refused(400, "no such week: " + no);
        }
        return week;
    }

    private static String at(LocalDate date) {
        return date + "T00:00:00";
    }

    /** The day's time "HH:mm" as a date and time. */
    private static String at(LocalDate date, String time) {
        return date + "T" + time + ":00";
    }

    private LocalDate date(int week, int day) {
        return weekBegin(week).plusDays(day - 1);
    }

    private List<Object> weekDetail() {
        List<Object> list = new ArrayList<>();
        for (int w : weeks()) {
            LocalDate begin = weekBegin(w);
            LocalDate end = begin.plusDays(6);
            list.add(map("Index", w, "BeginDate", at(begin), "EndDate", at(end), "DateRange", begin.format(MD) + "-" + end.format(MD),
                    "IsCurrentWeek", w == currentWeek()));
        }
        return list;
    }

    /** The week's seven days; Saturday and Sunday are days without school (Status 1). */
    private List<Object> dayDetail(int week) {
        List<Object> list = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            LocalDate date = date(week, d);
            list.add(map("Date", at(date), "DayInWeek", d, "Text", DAYS[d - 1] + "(" + date.format(MD) + ")",
                    "Status", d <= 5 ? 0 : 1, "IsToday", date.equals(now().toLocalDate())));
        }
        return list;
    }

    private List<Object> lessonDetail() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : calendar().array("Lessons")) {
            JsonObject l = e.getAsJsonObject();
            list.add(map("LessonIndex", l.get("LessonIndex").getAsInt(), "Text", l.get("Text").getAsString(),
                    "BeginTime", l.get("BeginTime").getAsString(), "EndTime", l.get("EndTime").getAsString(),
                    "Comment", l.get("BeginTime").getAsString() + "-" + l.get("EndTime").getAsString()));
        }
        return list;
    }

    private String period(int lesson) {
        JsonObject l = calendar().array("Lessons").get(lesson - 1).getAsJsonObject();
        return l.get("BeginTime").getAsString() + "-" + l.get("EndTime").getAsString();
    }

    private String subjectName(String subjectId) {
        Row s = store.find("subjects", "SubjectID", subjectId);
        return s == null ? subjectId : s.str("SubjectName");
    }

    // ---- classes and students ----

    /** A class of the query: an administrative class, or a course class (IsCourseClass) with its subject. */
    private final class Group {
        final String id;
        final String name;
        final String subject;
        final String gradeId;
        final List<Row> students = new ArrayList<>();

        Group(String classId, boolean course) throws Refused {
            id = classId;
            if (course) {
                Row cc = store.find("mainframe_courseclasses", "CourseClassID", classId);
                if (cc == null) {
                    throw new Refused(400, "no such course class: " + classId);
                }
                name = cc.str("CourseClassName");
                subject = cc.str("SubjectID");
                gradeId = cc.str("GradeID");
                for (String s : members(cc)) {
                    students.add(store.find("users", "UserID", s));
                }
            } else {
                Row c = store.find("classes", "ClassID", classId);
                if (c == null) {
                    throw new Refused(400, "no such class: " + classId);
                }
                name = c.str("ClassName");
                subject = "";
                gradeId = c.str("GradeID");
                for (Row u : store.where("users", "GroupID", classId)) {
                    if (u.num("UserType") == 2) {
                        students.add(u);
                    }
                }
            }
        }

        List<String> ids() {
            List<String> ids = new ArrayList<>();
            for (Row s : students) {
                ids.add(s.str("UserID"));
            }
            return ids;
        }
    }

    private Group group(Map<String, String> q, Row user) throws Refused {
        Group g = new Group(p(q, "ClassId").isEmpty() ? user.str("GroupID") : p(q, "ClassId"), flag(q, "IsCourseClass"));
        if (user.num("UserType") == 2 && !g.ids().contains(user.str("UserID"))) {
            throw new Refused(403, "not your class");
        }
        return g;
    }

    /** The student of the query: a student sees only themself, a teacher the students of the class. */
    private String student(Map<String, String> q, Row user, Group g) throws Refused {
        String id = p(q, "StudentId");
        if (user.num("UserType") == 2 && !id.equalsIgnoreCase(user.str("UserID"))) {
            throw new Refused(403, "not your figures");
        }
        if (!g.ids().contains(id)) {
            throw new Refused(400, "not in the class: " + id);
        }
        return id;
    }

    private Row studentWeek(String id, int week) {
        for (Row r : store.where("mainframe_students", "UserID", id)) {
            if (r.num("WeekNo") == week) {
                return r;
            }
        }
        return null;
    }

    private String userName(String id) {
        Row u = store.find("users", "UserID", id);
        return u == null ? "" : u.str("UserName");
    }

    // ---- one student's week: the figures ----

    /** A student's week as the figures see it, limited to a course class's subject when there is one. */
    private final class StudentWeek {
        final Row row;
        final String subject;
        final int week;
        final String classId;

        StudentWeek(Row row, String subject, String classId) {
            this.row = row;
            this.subject = subject;
            this.week = row.num("WeekNo");
            this.classId = classId;
        }

        int days() {
            return row.array("Attendance").size();
        }

        /** The lesson's subject in the class's timetable (the student's own class). */
        String lessonSubject(int day, int lesson) {
            JsonObject tt = calendar().json.getAsJsonObject("Timetable");
            String cls = store.find("users", "UserID", row.str("UserID")).str("GroupID");
            JsonArray days = tt.has(cls) ? tt.getAsJsonArray(cls) : null;
            return days == null ? "" : days.get(day - 1).getAsJsonArray().get(lesson - 1).getAsString();
        }

        /** Each recorded lesson as {day, lesson, status}. */
        List<int[]> lessons() {
            List<int[]> list = new ArrayList<>();
            JsonArray att = row.array("Attendance");
            for (int d = 1; d <= att.size(); d++) {
                String codes = att.get(d - 1).getAsString();
                for (int l = 1; l <= codes.length(); l++) {
                    if (codes.charAt(l - 1) != '-' && (subject.isEmpty() || subject.equals(lessonSubject(d, l)))) {
                        list.add(new int[]{d, l, codes.charAt(l - 1) - '0'});
                    }
                }
            }
            return list;
        }

        double attendanceRate() {
            List<int[]> lessons = lessons();
            long normal = lessons.stream().filter(l -> l[2] == 1).count();
            return lessons.isEmpty() ? 0 : round(normal * 100.0 / lessons.size());
        }

        int leaves() {
            return row.array("Leaves").size();
        }

        double[] perDay(String field) {
            JsonArray days = row.array(field);
            double[] sums = new double[days.size()];
            for (int d = 0; d < days.size(); d++) {
                for (JsonElement v : days.get(d).getAsJsonArray()) {
                    sums[d] += v.getAsDouble();
                }
            }
            return sums;
        }

        double sportPerDay() {
            return days() == 0 ? 0 : round(Arrays.stream(perDay("Sport")).sum() / days());
        }

        double[] onlineDays() {
            double[] sums = new double[days()];
            for (Map.Entry<String, JsonElement> e : row.json.getAsJsonObject("Online").entrySet()) {
                JsonArray a = e.getValue().getAsJsonArray();
                for (int d = 0; d < a.size(); d++) {
                    sums[d] += a.get(d).getAsDouble();
                }
            }
            return sums;
        }

        double onlinePerDay() {
            return days() == 0 ? 0 : round(Arrays.stream(onlineDays()).sum() / days());
        }

        /** {done, set} of the homework (of the course's subject). */
        int[] homework() {
            int[] r = new int[2];
            for (Map.Entry<String, JsonElement> e : row.json.getAsJsonObject("Homework").entrySet()) {
                if (subject.isEmpty() || subject.equals(e.getKey())) {
                    for (char c : e.getValue().getAsString().toCharArray()) {
                        r[0] += c == '1' ? 1 : 0;
                        r[1] += c == '-' ? 0 : 1;
                    }
                }
            }
            return r;
        }

        double homeworkRate() {
            int[] h = homework();
            return h[1] == 0 ? 0 : round(h[0] * 100.0 / h[1]);
        }

        double[] schoolHours() {
            return hours(row.array("InSchool"));
        }

        double inSchoolPerDay() {
            double[] h = schoolHours();
            return h.length == 0 ? 0 : round(Arrays.stream(h).sum() / h.length);
        }

        int meals() {
            int n = 0;
            for (JsonElement day : row.array("Dinner")) {
                for (JsonElement m : day.getAsJsonArray()) {
                    n += m.getAsDouble() > 0 ? 1 : 0;
                }
            }
            return n;
        }

        int notes() {
            int n = 0;
            for (Map.Entry<String, JsonElement> e : row.json.getAsJsonObject("Notes").entrySet()) {
                if (subject.isEmpty() || subject.equals(e.getKey())) {
                    for (JsonElement c : e.getValue().getAsJsonArray()) {
                        n += c.getAsInt();
                    }
                }
            }
            return n;
        }

        /** The week's total of a time figure (sport and online minutes, hours at school), else the figure. */
        double total(int type) {
            switch (type) {
                case 3: return round(Arrays.stream(perDay("Sport")).sum());
                case 5: return round(Arrays.stream(onlineDays()).sum());
                case 6: return value(0);
                default: return value(type);
            }
        }

        double value(int type) {
            switch (type) {
                case 0: return round(Arrays.stream(schoolHours()).sum());
                case 1: return attendanceRate();
                case 2: return leaves();
                case 3: return sportPerDay();
                case 4: return homeworkRate();
                case 5: return onlinePerDay();
                case 6: return inSchoolPerDay();
                case 8: return meals();
                case 9: return notes();
                default: return 0;
            }
        }
    }

    /** Hours between each day's [in, out] (0 for a day with no record). */
    private static double[] hours(JsonArray days) {
        double[] h = new double[days.size()];
        for (int d = 0; d < days.size(); d++) {
            if (days.get(d).isJsonArray()) {
                JsonArray io = days.get(d).getAsJsonArray();
                h[d] = (LocalTime.parse(io.get(1).getAsString()).toSecondOfDay() - LocalTime.parse(io.get(0).getAsString()).toSecondOfDay()) / 3600.0;
            }
        }
        return h;
    }

    /** The figures of the class's students that have the week: the student's own one first looked up by id. */
    private Map<String, StudentWeek> classWeek(Group g, int week) {
        Map<String, StudentWeek> map = new LinkedHashMap<>();
        for (String id : g.ids()) {
            Row r = studentWeek(id, week);
            if (r != null) {
                map.put(id, new StudentWeek(r, g.subject, g.id));
            }
        }
        return map;
    }

    /** 1 + how many do better (fewer is better for leave counts and alerts). */
    private static <T> int rank(T me, Iterable<T> all, ToDoubleFunction<T> value, boolean fewerIsBetter) {
        double mine = value.applyAsDouble(me);
        int rank = 1;
        for (T other : all) {
            double v = value.applyAsDouble(other);
            if (fewerIsBetter ? v < mine : v > mine) {
                rank++;
            }
        }
        return rank;
    }

    private static <T> double avg(Iterable<T> all, ToDoubleFunction<T> value) {
        double sum = 0;
        int n = 0;
        for (T t : all) {
            sum += value.applyAsDouble(t);
            n++;
        }
        return n == 0 ? 0 : round(sum / n);
    }

    /** The student's figures of the week, with the class's average and the student's rank; null with no record. */
    private final class Figures {
        final StudentWeek me;
        final Map<String, StudentWeek> all;

        Figures(Map<String, String> q, Row user) throws Refused {
            Group g = group(q, user);
            String id = student(q, user, g);
            all = classWeek(g, week(q));
            me = all.get(id);
        }

        int rank(ToDoubleFunction<StudentWeek> value, boolean fewerIsBetter) {
            return MainframeService.rank(me, all.values(), value, fewerIsBetter);
        }

        double avg(ToDoubleFunction<StudentWeek> value) {
            return MainframeService.avg(all.values(), value);
        }

        Map<String, Object> bean(Object... kv) {
            Map<String, Object> m = map(kv);
            m.put("WeekDetail", weekDetail());
            m.put("DayDetail", dayDetail(me.week));
            return m;
        }
    }

    // ---- the student's main activities and their details ----

    private Map<String, Object> actDetail(StudentWeek sw, Map<String, StudentWeek> all, int type) {
        return map("StudentId", sw.row.str("UserID"), "StudentName", userName(sw.row.str("UserID")), "Type", type,
                "Value", sw.value(type), "AvgClass", avg(all.values(), s -> s.value(type)),
                "Rank", rank(sw, all.values(), s -> s.value(type), type == 2), "TimeLengthTotal", String.valueOf(sw.total(type)));
    }

    /** One student's figures of the current week (ActiveType 0: all of them), or every student's of one type. */
    private Object studentActs(Map<String, String> q, Row user) throws Refused {
        Group g = group(q, user);
        Map<String, StudentWeek> all = classWeek(g, currentWeek());
        int type = p(q, "ActiveType").isEmpty() ? 0 : Integer.parseInt(p(q, "ActiveType"));
        List<String> ids = p(q, "StudentId").isEmpty() && user.num("UserType") == 1 ? g.ids()
                : java.util.Collections.singletonList(student(q, user, g));
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            StudentWeek sw = all.get(id);
            if (sw == null) {
                continue;
            }
            List<Object> acts = new ArrayList<>();
            for (int t : STUDENT_TYPES) {
                if (type == 0 || t == type) {
                    acts.add(actDetail(sw, all, t));
                }
            }
            list.add(map("StudentId", id, "StudentName", userName(id), "ActiveList", acts));
        }
        return list;
    }

    private Object attendance(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        List<Object> details = new ArrayList<>();
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int[] l : f.me.lessons()) {
            details.add(map("Date", at(date(f.me.week, l[0])), "DayInWeek", l[0], "LessonIndex", l[1], "Status", l[2], "Period", period(l[1])));
            counts.merge(l[2], 1, Integer::sum);
        }
        List<Object> count = new ArrayList<>();
        counts.forEach((k, v) -> count.add(map("Type", k, "Value", v)));
        return f.bean("AttendanceRate", f.me.attendanceRate(), "AvgAttendanceRate", f.avg(StudentWeek::attendanceRate),
                "Rank", f.rank(StudentWeek::attendanceRate, false), "LessonDetail", lessonDetail(), "AttendanceCount", count,
                "AttendanceDetail", details);
    }

    private Object dinner(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        List<Object> detail = new ArrayList<>();
        double money = 0;
        JsonArray days = f.me.row.array("Dinner");
        for (int d = 1; d <= days.size(); d++) {
            JsonArray meals = days.get(d - 1).getAsJsonArray();
            for (int t = 1; t <= meals.size(); t++) {
                double m = meals.get(t - 1).getAsDouble();
                if (m > 0) {
                    detail.add(map("DayInWeek", d, "Type", t, "Money", m));
                    money += m;
                }
            }
        }
        double spent = money;
        return f.bean("Rank", f.rank(StudentWeek::meals, false), "Count", f.me.meals(), "AvgCount", round(f.me.meals() / (double) days.size()),
                "AvgClassCount", f.avg(StudentWeek::meals), "Money", round(spent), "AvgMoney", round(spent / days.size()), "Detail", detail);
    }

    private List<Object> subjectDetail(StudentWeek sw, String field) {
        List<Object> list = new ArrayList<>();
        for (String s : sw.row.json.getAsJsonObject(field).keySet()) {
            if (sw.subject.isEmpty() || sw.subject.equals(s)) {
                list.add(map("SubjectId", s, "SubjectName", subjectName(s)));
            }
        }
        return list;
    }

    private Object homework(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : f.me.row.json.getAsJsonObject("Homework").entrySet()) {
            if (f.me.subject.isEmpty() || f.me.subject.equals(e.getKey())) {
                String days = e.getValue().getAsString();
                for (int d = 1; d <= days.length(); d++) {
                    if (days.charAt(d - 1) != '-') {
                        detail.add(map("Date", at(date(f.me.week, d)), "DayInWeek", d, "SubjectId", e.getKey(), "Status", days.charAt(d - 1) - '0'));
                    }
                }
            }
        }
        return f.bean("Rank", f.rank(StudentWeek::homeworkRate, false), "FinishedRate", f.me.homeworkRate(),
                "AvgFinishedRate", f.avg(StudentWeek::homeworkRate), "HomeworkDetail", detail, "SubjectDetail", subjectDetail(f.me, "Homework"));
    }

    private List<Object> accessDetail(JsonArray days) {
        List<Object> list = new ArrayList<>();
        double[] h = hours(days);
        for (int d = 1; d <= days.size(); d++) {
            JsonElement io = days.get(d - 1);
            boolean in = io.isJsonArray();
            list.add(map("DayInWeek", d, "Begin", in ? io.getAsJsonArray().get(0).getAsString() : "",
                    "End", in ? io.getAsJsonArray().get(1).getAsString() : "", "Length", in ? String.valueOf(round(h[d - 1])) : "",
                    "IsAccessSchool", in));
        }
        return list;
    }

    private Object inSchool(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        double[] h = f.me.schoolHours();
        return f.bean("AllLength", round(Arrays.stream(h).sum()), "AvgLength", f.me.inSchoolPerDay(),
                "Highest", round(Arrays.stream(h).max().orElse(0)), "Lowest", round(Arrays.stream(h).min().orElse(0)),
                "Rank", f.rank(StudentWeek::inSchoolPerDay, false), "InSchoolDetail", accessDetail(f.me.row.array("InSchool")));
    }

    private Object leave(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        List<Object> lessons = new ArrayList<>();
        for (int[] l : f.me.lessons()) {
            if (l[2] == 5) {
                lessons.add(map("DayInWeek", l[0], "LessonIndex", l[1], "Status", l[2]));
            }
        }
        List<Object> leaves = new ArrayList<>();
        for (JsonElement e : f.me.row.array("Leaves")) {
            JsonObject l = e.getAsJsonObject();
            LocalDate day = date(f.me.week, l.get("Day").getAsInt());
            leaves.add(map("Date", day.toString(), "DateRange", day.format(MD) + " " + l.get("Begin").getAsString() + "-" + l.get("End").getAsString(),
                    "Description", l.get("Description").getAsString(), "UserName", l.get("UserName").getAsString()));
        }
        return f.bean("Rank", f.rank(StudentWeek::leaves, true), "AllLeaveCount", f.me.leaves(),
                "AvgClassLeaveCount", f.avg(StudentWeek::leaves), "LessonDetail", lessonDetail(), "Detail", lessons, "LeaveDetail", leaves);
    }

    private Object notes(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : f.me.row.json.getAsJsonObject("Notes").entrySet()) {
            if (f.me.subject.isEmpty() || f.me.subject.equals(e.getKey())) {
                JsonArray counts = e.getValue().getAsJsonArray();
                for (int d = 1; d <= counts.size(); d++) {
                    detail.add(map("Date", at(date(f.me.week, d)), "DayInWeek", d, "SubjectId", e.getKey(), "Count", counts.get(d - 1).getAsInt()));
                }
            }
        }
        return f.bean("NoteCount", f.me.notes(), "AvgNoteCount", round(f.me.notes() / (double) f.me.days()),
                "AvgClassNoteCount", f.avg(StudentWeek::notes), "Rank", f.rank(StudentWeek::notes, false),
                "SubjectDetail", subjectDetail(f.me, "Notes"), "Detail", detail);
    }

    private Object online(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        List<Object> platforms = new ArrayList<>();
        for (JsonElement e : calendar().array("Platforms")) {
            platforms.add(map("Name", e.getAsJsonObject().get("Name").getAsString(), "Id", e.getAsJsonObject().get("Id").getAsString()));
        }
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : f.me.row.json.getAsJsonObject("Online").entrySet()) {
            JsonArray mins = e.getValue().getAsJsonArray();
            for (int d = 1; d <= mins.size(); d++) {
                detail.add(map("DayInWeek", d, "PlatformId", e.getKey(), "Value", String.valueOf(mins.get(d - 1).getAsInt())));
            }
        }
        double[] days = f.me.onlineDays();
        return f.bean("AllLength", round(Arrays.stream(days).sum()), "AvgLength", f.me.onlinePerDay(),
                "Highest", round(Arrays.stream(days).max().orElse(0)), "Lowest", round(Arrays.stream(days).min().orElse(0)),
                "Rank", f.rank(StudentWeek::onlinePerDay, false), "PlatformDetail", platforms, "OnlineDayDetail", detail,
                "ClassAvgLength", f.avg(StudentWeek::onlinePerDay));
    }

    private Object sport(Map<String, String> q, Row user) throws Refused {
        Figures f = new Figures(q, user);
        if (f.me == null) {
            return null;
        }
        List<Object> periods = new ArrayList<>();
        for (JsonElement e : calendar().array("Periods")) {
            JsonObject p = e.getAsJsonObject();
            periods.add(map("TimePeriodIndex", p.get("TimePeriodIndex").getAsInt(), "Text", p.get("Text").getAsString(), "Comment", p.get("Comment").getAsString()));
        }
        List<Object> detail = new ArrayList<>();
        JsonArray days = f.me.row.array("Sport");
        for (int d = 1; d <= days.size(); d++) {
            JsonArray mins = days.get(d - 1).getAsJsonArray();
            for (int t = 1; t <= mins.size(); t++) {
                detail.add(map("DayInWeek", d, "TimePeriodIndex", t, "Value", String.valueOf(mins.get(t - 1).getAsInt())));
            }
        }
        double[] perDay = f.me.perDay("Sport");
        return f.bean("TimeLengthTotal", round(Arrays.stream(perDay).sum()), "AvgTimeLength", f.me.sportPerDay(),
                "ClassAvgTimeLength", f.avg(StudentWeek::sportPerDay), "HighestLength", (int) Arrays.stream(perDay).max().orElse(0),
                "LowestLength", (int) Arrays.stream(perDay).min().orElse(0), "Rank", f.rank(StudentWeek::sportPerDay, false),
                "TimePeriodDetail", periods, "Detail", detail);
    }

    /** The class's averages of the current week, with the grade's average and the class's rank in its grade. */
    private Object classActs(Map<String, String> q, Row user) throws Refused {
        Group g = group(q, user);
        Map<String, Map<String, StudentWeek>> grade = new LinkedHashMap<>();
        if (flag(q, "IsCourseClass")) {
            grade.put(g.id, classWeek(g, currentWeek()));
        } else {
            for (Row c : store.where("classes", "GradeID", g.gradeId)) {
                grade.put(c.str("ClassID"), classWeek(new Group(c.str("ClassID"), false), currentWeek()));
            }
        }
        if (grade.get(g.id).isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Map<String, StudentWeek>> withData = new LinkedHashMap<>();
        grade.forEach((k, v) -> {
            if (!v.isEmpty()) {
                withData.put(k, v);
            }
        });
        List<Object> acts = new ArrayList<>();
        for (int type : STUDENT_TYPES) {
            if (type == 0) {
                continue;
            }
            Function<Map<String, StudentWeek>, Double> classAvg = c -> avg(c.values(), s -> s.value(type));
            acts.add(map("Type", type, "Value", classAvg.apply(grade.get(g.id)), "AvgGrade", avg(withData.values(), classAvg::apply),
                    "Rank", rank(grade.get(g.id), withData.values(), classAvg::apply, type == 2)));
        }
        return java.util.Collections.singletonList(map("ClassId", g.id, "ClassName", g.name, "ActiveList", acts));
    }

    // ---- alerts ----

    private List<Row> warnings(String studentId) {
        return store.where("mainframe_warnings", "StudentId", studentId);
    }

    private Object studentWarnings(Map<String, String> q, Row user) throws Refused {
        Group g = group(q, user);
        String id = student(q, user, g);
        List<Object> list = new ArrayList<>();
        int fresh = 0;
        for (Row w : warnings(id)) {
            list.add(map("WarningType", w.num("WarningType"), "Description", w.str("Description"), "WarningDate", w.str("Date"),
                    "WarningId", w.str("WarningId"), "Status", w.num("Status")));
            fresh += w.num("WeekNo") == currentWeek() ? 1 : 0;
        }
        return map("AllCount", list.size(), "NewCount", fresh, "Rank", rank(id, g.ids(), s -> warnings(s).size(), true), "WarningList", list);
    }

    /** One student's alerts of a type (or the one asked for), each with the records of its week that set it off. */
    private Object warningDetail(Map<String, String> q, Row user) throws Refused {
        String classId = p(q, "ClassId").isEmpty() ? p(q, "mClassID") : p(q, "ClassId");
        Map<String, String> g = new HashMap<>(q);
        g.put("classid", classId);
        Group group = group(g, user);
        String id = student(q, user, group);
        int type = Integer.parseInt(p(q, "WarningType"));
        List<Object> list = new ArrayList<>();
        for (Row w : warnings(id)) {
            if (w.num("WarningType") == type && (p(q, "WarningId").isEmpty() || p(q, "WarningId").equals(w.str("WarningId")))) {
                Row week = studentWeek(id, w.num("WeekNo"));
                LocalDate begin = weekBegin(w.num("WeekNo"));
                Map<String, Object> item = map("DateRange", begin.format(MD) + "-" + begin.plusDays(6).format(MD),
                        "Description", w.str("Description"), "WarningId", w.str("WarningId"), "IsSolved", w.num("Status") == 1);
                if (week != null) {
                    records(item, new StudentWeek(week, group.subject, group.id), type);
                }
                list.add(item);
            }
        }
        return java.util.Collections.singletonList(map("WarningType", type, "Count", list.size(), "WarningList", list));
    }

    /** The week's records behind an alert of the type. */
    private void records(Map<String, Object> item, StudentWeek sw, int type) {
        List<Object> r = new ArrayList<>();
        int week = sw.week;
        switch (type) {
            case 1:
                for (int[] l : sw.lessons()) {
                    if (l[2] >= 2 && l[2] <= 4) {
                        r.add(map("Date", at(date(week, l[0])), "SubjectName", subjectName(sw.lessonSubject(l[0], l[1])), "Status", l[2]));
                    }
                }
                item.put("AttendanceDetail", r);
                break;
            case 2:
                for (JsonElement e : sw.row.array("Leaves")) {
                    JsonObject l = e.getAsJsonObject();
                    int d = l.get("Day").getAsInt();
                    r.add(map("WeekNo", week, "DayInWeek", d, "LeaveTime", at(date(week, d)), "Begin", at(date(week, d), l.get("Begin").getAsString()),
                            "End", at(date(week, d), l.get("End").getAsString()), "Description", l.get("Description").getAsString(), "UserName", l.get("UserName").getAsString()));
                }
                item.put("LeaveDetail", r);
                break;
            case 3:
                int sessions = 0;
                for (double m : sw.perDay("Sport")) {
                    sessions += m > 0 ? 1 : 0;
                }
                LocalDate begin = weekBegin(week);
                r.add(map("DateRange", begin.format(MD) + "-" + begin.plusDays(6).format(MD), "TimeLength", (int) Arrays.stream(sw.perDay("Sport")).sum(), "Count", sessions));
                item.put("SportDetail", r);
                break;
            case 4:
                for (Map.Entry<String, JsonElement> e : sw.row.json.getAsJsonObject("Homework").entrySet()) {
                    String days = e.getValue().getAsString();
                    for (int d = 1; d <= days.length(); d++) {
                        if (days.charAt(d - 1) == '0' && (sw.subject.isEmpty() || sw.subject.equals(e.getKey()))) {
                            r.add(map("Date", at(date(week, d)), "SubjectName", subjectName(e.getKey()), "Status", 0));
                        }
                    }
                }
                item.put("HomeworkDetail", r);
                break;
            case 5:
                JsonObject online = sw.row.json.getAsJsonObject("Online");
                double[] total = sw.onlineDays();
                for (int d = 1; d <= total.length; d++) {
                    if (total[d - 1] <= ONLINE_LIMIT) {
                        continue;
                    }
                    r.add(map("Date", at(date(week, d)), "TimeLengthTotal", String.valueOf((int) total[d - 1]),
                            "PlatformLengt", String.valueOf(online.getAsJsonArray("300").get(d - 1).getAsInt()),
                            "RecordLength", String.valueOf(online.getAsJsonArray("C10").get(d - 1).getAsInt()),
                            "ElectronLibLength", String.valueOf(online.getAsJsonArray("D21").get(d - 1).getAsInt())));
                }
                item.put("OnlineDetail", r);
                break;
            case 6:
                JsonArray io = sw.row.array("InSchool");
                double[] h = hours(io);
                for (int d = 1; d <= io.size(); d++) {
                    if (io.get(d - 1).isJsonArray() && h[d - 1] < SCHOOL_HOURS) {
                        r.add(map("Date", at(date(week, d)), "WeekNo", week, "DayInWeek", d, "InSchoolTime", at(date(week, d), io.get(d - 1).getAsJsonArray().get(0).getAsString()),
                                "OutSchoolTime", at(date(week, d), io.get(d - 1).getAsJsonArray().get(1).getAsString()), "TimeLength", String.valueOf(round(h[d - 1]))));
                    }
                }
                item.put("InSchoolDetail", r);
                break;
            case 7:
                for (JsonElement e : sw.row.array("LateBack")) {
                    JsonObject l = e.getAsJsonObject();
                    int d = l.get("Day").getAsInt();
                    r.add(map("Date", at(date(week, d)), "WeekNo", week, "DayInWeek", d, "BackTime", at(date(week, d), l.get("BackTime").getAsString()),
                            "Description", l.get("Description").getAsString()));
                }
                item.put("LateBackDetail", r);
                break;
            case 8:
                JsonArray days = sw.row.array("Dinner");
                for (int d = 1; d <= days.size(); d++) {
                    JsonArray meals = days.get(d - 1).getAsJsonArray();
                    for (int t = 1; t <= meals.size(); t++) {
                        if (meals.get(t - 1).getAsDouble() == 0) {
                            r.add(map("Date", at(date(week, d)), "Type", t, "WeekNo", week, "DayInWeek", d, "Value", "未就餐"));
                        }
                    }
                }
                item.put("DinnerDetail", r);
                break;
            default:
                break;
        }
    }

    /** A teacher marks a student's alert handled; later reads show it handled. */
    private Object handleWarning(Map<String, String> q, Row user) throws Refused {
        if (user.num("UserType") != 1) {
            throw new Refused(403, "only a teacher handles alerts");
        }
        JsonObject body = JsonParser.parseString(q.get("body")).getAsJsonObject();
        Row w = store.find("mainframe_warnings", "WarningId", body.get("WarningId").getAsString());
        if (w == null || !w.str("StudentId").equalsIgnoreCase(body.get("StudentId").getAsString())) {
            throw new Refused(400, "no such alert");
        }
        synchronized (store) {
            w.set("Status", body.get("Status").getAsInt());
        }
        return map("WarningId", w.str("WarningId"), "Status", w.num("Status"));
    }

    private Map<String, Object> warningFigures(int type, List<Row> list, List<Map<String, List<Row>>> grade, Map<String, List<Row>> mine) {
        ToDoubleFunction<Map<String, List<Row>>> count = c -> c.values().stream().mapToLong(ws -> ws.stream()
                .filter(w -> type == 0 || w.num("WarningType") == type).count()).sum();
        int solved = (int) list.stream().filter(w -> w.num("Status") == 1).count();
        return map("WarningType", type, "AllCount", list.size(),
                "NewCount", (int) list.stream().filter(w -> w.num("WeekNo") == currentWeek()).count(),
                "Unsolved", list.size() - solved, "Solved", solved, "Rank", rank(mine, grade, count, true));
    }

    /** The class's alerts by type (type 0: all), with the class's rank in its grade (fewer is better). */
    private Object classWarnings(Map<String, String> q, Row user) throws Refused {
        Group g = group(q, user);
        List<Map<String, List<Row>>> grade = new ArrayList<>();
        Map<String, List<Row>> mine = alertsOf(g);
        grade.add(mine);
        if (!flag(q, "IsCourseClass")) {
            for (Row c : store.where("classes", "GradeID", g.gradeId)) {
                if (!c.str("ClassID").equals(g.id)) {
                    grade.add(alertsOf(new Group(c.str("ClassID"), false)));
                }
            }
        }
        List<Row> all = new ArrayList<>();
        mine.values().forEach(all::addAll);
        if (g.students.isEmpty()) {
            return new ArrayList<>();
        }
        List<Object> details = new ArrayList<>();
        details.add(warningFigures(0, all, grade, mine));
        for (int type = 1; type <= 8; type++) {
            int t = type;
            List<Row> ofType = new ArrayList<>();
            all.stream().filter(w -> w.num("WarningType") == t).forEach(ofType::add);
            details.add(warningFigures(type, ofType, grade, mine));
        }
        return java.util.Collections.singletonList(map("ClassId", g.id, "ClassName", g.name, "WarningDetail", details));
    }

    private Map<String, List<Row>> alertsOf(Group g) {
        Map<String, List<Row>> m = new LinkedHashMap<>();
        for (String id : g.ids()) {
            m.put(id, warnings(id));
        }
        return m;
    }

    /** The class's students with alerts of a type: how many, the latest one, whether all are handled. */
    private Object classWarningsOfType(Map<String, String> q, Row user) throws Refused {
        Group g = group(q, user);
        int type = Integer.parseInt(p(q, "WarningType"));
        List<Object> list = new ArrayList<>();
        for (String id : g.ids()) {
            List<Row> ws = new ArrayList<>();
            warnings(id).stream().filter(w -> w.num("WarningType") == type).sorted(Comparator.comparing((Row w) -> w.str("Date")).reversed()).forEach(ws::add);
            if (!ws.isEmpty()) {
                int solved = (int) ws.stream().filter(w -> w.num("Status") == 1).count();
                list.add(map("StudentId", id, "StudentName", userName(id), "WarningDetail", java.util.Collections.singletonList(
                        map("WarningType", type, "AllCount", ws.size(), "Description", ws.get(0).str("Description"),
                                "Status", solved == ws.size() ? 1 : 0, "Solved", solved))));
            }
        }
        return list;
    }

    // ---- the teacher's own figures ----

    private Row teacherWeek(String id, int week) {
        for (Row r : store.where("mainframe_teachers", "UserID", id)) {
            if (r.num("WeekNo") == week) {
                return r;
            }
        }
        return null;
    }

    /** The teachers of the subject group (GroupId: a subject) that have the week's figures. */
    private List<Row> teacherGroup(String subject, int week) {
        List<Row> rows = new ArrayList<>();
        for (Row u : store.table("users")) {
            if (u.num("UserType") == 1 && (subject.isEmpty() || Arrays.asList(u.str("SubjectIDs").split(",")).contains(subject))) {
                Row r = teacherWeek(u.str("UserID"), week);
                if (r != null) {
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    private Row teacher(Map<String, String> q, Row user) throws Refused {
        if (user.num("UserType") != 1 || !p(q, "TeacherId").equalsIgnoreCase(user.str("UserID"))) {
            throw new Refused(403, "not your figures");
        }
        return user;
    }

    private static int taught(Row tw) {
        int n = 0;
        for (JsonElement d : tw.array("Attendance")) {
            n += d.getAsString().replace("-", "").length();
        }
        return n;
    }

    private static double teacherValue(Row tw, int type) {
        int days = tw.array("Attendance").size();
        switch (type) {
            case 0: return round(Arrays.stream(hours(tw.array("InSchool"))).sum());
            case 1:
                long normal = 0;
                for (JsonElement d : tw.array("Attendance")) {
                    normal += d.getAsString().chars().filter(c -> c == '1').count();
                }
                return taught(tw) == 0 ? 0 : round(normal * 100.0 / taught(tw));
            case 2: return tw.array("Leaves").size();
            case 3: return round(sum(tw.array("Online")) / days);
            case 4: return round(sum(tw.array("Prepare")) / days);
            case 5: return round(Arrays.stream(hours(tw.array("InSchool"))).sum() / days);
            case 6: return tw.array("Homework").size();
            case 7: return tw.array("Uploads").size();
            case 8: return tw.array("FineCourse").size();
            case 9: return classActiveRate(tw);
            default: return 0;
        }
    }

    private static double sum(JsonArray a) {
        double s = 0;
        for (JsonElement e : a) {
            s += e.getAsDouble();
        }
        return s;
    }

    private static double classActiveRate(Row tw) {
        double s = 0;
        int n = 0;
        for (JsonElement d : tw.array("ClassActive")) {
            for (JsonElement v : d.getAsJsonArray()) {
                if (v.getAsDouble() > 0) {
                    s += v.getAsDouble();
                    n++;
                }
            }
        }
        return n == 0 ? 0 : round(s / n);
    }

    /** The teacher's week with the group's figures. */
    private final class TeacherFigures {
        final Row me;
        final List<Row> group;
        final int week;

        TeacherFigures(Map<String, String> q, Row user, int week) throws Refused {
            Row t = teacher(q, user);
            this.week = week;
            me = teacherWeek(t.str("UserID"), week);
            group = teacherGroup(p(q, "GroupId"), week);
            if (me != null && !group.contains(me)) {
                group.add(me);
            }
        }

        int rank(int type) {
            return MainframeService.rank(me, group, r -> teacherValue(r, type), type == 2);
        }

        double avg(int type) {
            return MainframeService.avg(group, r -> teacherValue(r, type));
        }

        Map<String, Object> bean(Object... kv) {
            Map<String, Object> m = map(kv);
            m.put("WeekDetail", weekDetail());
            m.put("DayDetail", dayDetail(week));
            return m;
        }
    }

    private Object teacherActs(Map<String, String> q, Row user) throws Refused {
        TeacherFigures f = new TeacherFigures(q, user, currentWeek());
        if (f.me == null) {
            return new ArrayList<>();
        }
        int only = p(q, "ActiveType").isEmpty() ? 0 : Integer.parseInt(p(q, "ActiveType"));
        List<Object> acts = new ArrayList<>();
        for (int type = 0; type <= 9; type++) {
            if (only == 0 || only == type) {
                acts.add(map("Type", type, "Value", teacherValue(f.me, type), "AvgValue", f.avg(type), "Rank", f.rank(type)));
            }
        }
        return java.util.Collections.singletonList(map("TeacherId", user.str("UserID"), "TeacherName", user.str("UserName"), "ActiveList", acts));
    }

    private Object teacherAttendance(Map<String, String> q, Row user) throws Refused {
        TeacherFigures f = new TeacherFigures(q, user, week(q));
        if (f.me == null) {
            return null;
        }
        List<Object> details = new ArrayList<>();
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        JsonArray att = f.me.array("Attendance");
        for (int d = 1; d <= att.size(); d++) {
            String codes = att.get(d - 1).getAsString();
            for (int l = 1; l <= codes.length(); l++) {
                if (codes.charAt(l - 1) != '-') {
                    int status = codes.charAt(l - 1) - '0';
                    details.add(map("Date", at(date(f.week, d)), "DayInWeek", d, "LessonIndex", l,
                            "Status", java.util.Collections.singletonList(status), "Period", period(l)));
                    counts.merge(status, 1, Integer::sum);
                }
            }
        }
        List<Object> count = new ArrayList<>();
        counts.forEach((k, v) -> count.add(map("Type", k, "Value", v)));
        return f.bean("AttendanceRate", teacherValue(f.me, 1), "AvgAttendanceRate", f.avg(1), "Rank", f.rank(1),
                "AttendanceDetail", details, "LessonDetail", lessonDetail(), "AttendanceCount", count);
    }

    /** Lesson-prep (Prepare) or online-work (Online) minutes per day. */
    private Object teacherMinutes(Map<String, String> q, Row user, String field, String detailName) throws Refused {
        TeacherFigures f = new TeacherFigures(q, user, week(q));
        if (f.me == null) {
            return null;
        }
        int type = "Prepare".equals(field) ? 4 : 3;
        JsonArray mins = f.me.array(field);
        List<Object> detail = new ArrayList<>();
        for (int d = 1; d <= mins.size(); d++) {
            detail.add(map("DayInWeek", d, "Value", String.valueOf(mins.get(d - 1).getAsInt())));
        }
        return f.bean("Rank", f.rank(type), "AllLength", String.valueOf((int) sum(mins)), "AvgDayLength", String.valueOf(teacherValue(f.me, type)),
                "AvgGroupLength", String.valueOf(f.avg(type)), detailName, detail);
    }

    private Object teacherClassActive(Map<String, String> q, Row user) throws Refused {
        TeacherFigures f = new TeacherFigures(q, user, week(q));
        if (f.me == null) {
            return null;
        }
        List<Object> detail = new ArrayList<>();
        JsonArray days = f.me.array("ClassActive");
        for (int d = 1; d <= days.size(); d++) {
            JsonArray lessons = days.get(d - 1).getAsJsonArray();
            for (int l = 1; l <= lessons.size(); l++) {
                if (lessons.get(l - 1).getAsDouble() > 0) {
                    detail.add(map("DayInWeek", d, "LessonIndex", l, "Value", lessons.get(l - 1).getAsDouble()));
                }
            }
        }
        return f.bean("ActiveRate", teacherValue(f.me, 9), "AvgActiveRate", f.avg(9), "Rank", f.rank(9),
                "LessonDetail", lessonDetail(), "ActiveDetail", detail);
    }

    /** A list of the week's records (fine courses, uploads, homework) with the count, per day and the group's average. */
    private Object teacherRecords(Map<String, String> q, Row user, int type, String field, String detailName,
                                  Function<JsonObject, Map<String, Object>> record, boolean weeks) throws Refused {
        TeacherFigures f = new TeacherFigures(q, user, week(q));
        if (f.me == null) {
            return null;
        }
        List<Object> detail = new ArrayList<>();
        for (JsonElement e : f.me.array(field)) {
            Map<String, Object> r = map("Date", at(date(f.week, e.getAsJsonObject().get("Day").getAsInt())));
            r.putAll(record.apply(e.getAsJsonObject()));
            detail.add(r);
        }
        int days = f.me.array("Attendance").size();
        Map<String, Object> bean = map("Rank", f.rank(type), "AllCount", String.valueOf((int) teacherValue(f.me, type)),
                "AvgDayCount", String.valueOf(round(teacherValue(f.me, type) / days)), "AvgGroupCount", String.valueOf(f.avg(type)), detailName, detail);
        if (weeks) {
            bean.put("WeekDetail", weekDetail());
        }
        return bean;
    }

    private Object teacherFineCourses(Map<String, String> q, Row user) throws Refused {
        return teacherRecords(q, user, 8, "FineCourse", "CourseDetail",
                c -> map("CourseName", c.get("CourseName").getAsString(), "ViewNumber", c.get("ViewNumber").getAsInt()), false);
    }

    private Object teacherUploads(Map<String, String> q, Row user) throws Refused {
        return teacherRecords(q, user, 7, "Uploads", "UploadDetail",
                c -> map("ResourceName", c.get("ResourceName").getAsString(), "ResourceSize", c.get("ResourceSize").getAsString()), true);
    }

    private Object teacherHomework(Map<String, String> q, Row user) throws Refused {
        return teacherRecords(q, user, 6, "Homework", "TeaHomeworkDetail",
                c -> map("HomeworkName", c.get("HomeworkName").getAsString(), "ToObject", c.get("ToObject").getAsString(),
                        "IsNeedFinished", c.get("IsNeedFinished").getAsBoolean(), "FinishedRate", c.get("FinishedRate").getAsDouble()), true);
    }

    /** The teacher's leaves of the whole term so far. */
    private Object teacherLeave(Map<String, String> q, Row user) throws Refused {
        TeacherFigures f = new TeacherFigures(q, user, currentWeek());
        List<Object> detail = new ArrayList<>();
        int weeks = 0;
        for (int w : weeks()) {
            Row tw = teacherWeek(user.str("UserID"), w);
            if (tw == null) {
                continue;
            }
            weeks++;
            for (JsonElement e : tw.array("Leaves")) {
                JsonObject l = e.getAsJsonObject();
                LocalDate day = date(w, l.get("Day").getAsInt());
                detail.add(map("Date", day.toString(), "BeginDate", at(day, l.get("Begin").getAsString()),
                        "EndDate", at(day, l.get("End").getAsString()),
                        "DateRange", day.format(MD) + " " + l.get("Begin").getAsString() + "-" + l.get("End").getAsString(),
                        "Description", l.get("Description").getAsString()));
            }
        }
        if (weeks == 0) {
            return null;
        }
        return map("Rank", f.me == null ? 1 : f.rank(2), "AllLeaveCount", detail.size(), "AvgLeaveCount", round(detail.size() / (double) weeks),
                "LeaveDetail", detail);
    }

    private Object teacherInSchool(Map<String, String> q, Row user) throws Refused {
        TeacherFigures f = new TeacherFigures(q, user, week(q));
        if (f.me == null) {
            return null;
        }
        double[] h = hours(f.me.array("InSchool"));
        return f.bean("Rank", f.rank(5), "AllLength", String.valueOf(round(Arrays.stream(h).sum())), "AvgLength", String.valueOf(teacherValue(f.me, 5)),
                "AvgAllLength", String.valueOf(f.avg(5)), "Highest", String.valueOf(round(Arrays.stream(h).max().orElse(0))),
                "Lowest", String.valueOf(round(Arrays.stream(h).min().orElse(0))), "InSchoolDetail", accessDetail(f.me.array("InSchool")));
    }
}
