/* Part of the stand-in of the school's servers (see SchoolServer): the rain platform's student side of homework
 * (api/Homework/...), previews (api/PreStudy/...) and recommendations (api/Recommend/...): the tasks that teachers
 * published to the student (lessonplan_tasks, the rows that publishing writes), the student's answers and their
 * corrections (homework_answers), preview answers, study time and difficulties (prestudy_learning, prestudy_nodus),
 * and the study time of recommendations (recommend_learning). The pictures of answers go to the resource server's
 * Homework/UploadFiles.ashx (NoteService). */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class StudyService {
    private static final String RAIN = "rain/api/";
    private static final String TASKS = "lessonplan_tasks";
    private static final String HW_ANSWERS = "homework_answers";
    private static final String PS_LEARNING = "prestudy_learning";
    private static final String PS_NODUS = "prestudy_nodus";
    private static final String RM_LEARNING = "recommend_learning";
    private static final String RECOM_TYPES = "lessonplan_recomtypes";
    /** Homework: open for answers; closed (past the deadline or ended early), being corrected; ended with results. */
    static final int OPEN = 1, CLOSED = 2, ENDED = 3;

    private final Store store;

    private StudyService(SchoolServer server) {
        this.store = server.store;
    }

    static void register(SchoolServer server) {
        StudyService s = new StudyService(server);
        String hw = RAIN + "Homework/";
        server.route(hw + "Student/GetTaskList", c -> s.signedIn(c, u -> s.homeworkList(c, u, false)));
        server.route(hw + "Student/GetAppletsTaskList", c -> s.signedIn(c, u -> s.homeworkList(c, u, true)));
        server.route(hw + "Student/GetAllSubjectList", c -> s.signedIn(c, u -> s.subjects(u, "homework")));
        server.route(hw + "Teacher/GetTaskDetail", c -> s.signedIn(c, u -> s.homeworkDetail(c, u)));
        server.route(hw + "Student/SaveAnswer", c -> s.signedIn(c, u -> s.saveHomework(c, u)));
        server.route(hw + "Student/GetAnswerOrCorrectResult", c -> s.signedIn(c, u -> s.correctResult(c, u)));
        server.route(hw + "Student/RetractAnswer", c -> s.signedIn(c, u -> s.retractHomework(c, u)));
        server.route(hw + "Student/GetRecommendAnswer", c -> s.signedIn(c, u -> s.recommendedAnswers(c, u)));
        String ps = RAIN + "PreStudy/";
        server.route(ps + "Teacher/GetTaskDetail", c -> s.signedIn(c, u -> s.previewDetail(c, u)));
        server.route(ps + "Student/GetAnswerDetail", c -> s.signedIn(c, u -> s.previewAnswer(c, u)));
        server.route(ps + "Student/SaveAnswer", c -> s.signedIn(c, u -> s.savePreview(c, u)));
        server.route(ps + "Student/UpdateLearnTimespan", c -> s.signedIn(c, u -> s.previewTime(c, u)));
        server.route(ps + "Student/RetractAnswer", c -> s.signedIn(c, u -> s.retractPreview(c, u)));
        server.route(ps + "Student/TaskNodusFeedback", c -> s.signedIn(c, u -> s.nodus(c, u)));
        String rm = RAIN + "Recommend/";
        server.route(rm + "Teacher/GetRecommendTypeList", c -> s.signedIn(c, u -> s.recomTypes(u)));
        server.route(rm + "Student/GetRecommendList", c -> s.signedIn(c, u -> s.recomList(c, u, false)));
        server.route(rm + "Student/GetHistoryLearnList", c -> s.signedIn(c, u -> s.recomList(c, u, true)));
        server.route(rm + "Student/GetAllSubjectList", c -> s.signedIn(c, u -> s.subjects(u, "recommend")));
        server.route(rm + "Student/UpdateLearnTimespan", c -> s.signedIn(c, u -> s.recomTime(c, u)));
        server.route(rm + "Student/GetTaskDetail", c -> s.signedIn(c, u -> s.recomDetail(c, u)));
    }

    // ---- envelopes

    interface Handler {
        Map<String, Object> handle(Row user) throws Exception;
    }

    /** The rain platform's answer; ReturnCode 401 when the call's token is not a session. */
    static Reply signedIn(Call call, Handler handler) throws Exception {
        Row user = call.user();
        if (user == null) {
            Map<String, Object> r = PlatformService.newOk(null);
            r.put("ReturnCode", 401);
            r.put("ReturnCode_Msg", "登录已失效，请重新登录");
            return Reply.json(r);
        }
        return Reply.json(handler.handle(user));
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> r = PlatformService.newOk(null);
        r.put("ResultCode", 1);
        r.put("ResultCode_Msg", msg);
        return r;
    }

    private static Map<String, Object> ok(Object data) {
        return PlatformService.newOk(data);
    }

    /** The head photo of the student's profile. */
    static String photo(Store store, String stuId) {
        Row stu = store.find("users", "UserID", stuId);
        return stu == null ? "" : stu.str("PhotoPath");
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static boolean signed(Call call, String fields) {
        return EncryptUtil.reverseMD5(fields).equalsIgnoreCase(call.param("SecCode"));
    }

    // ---- tasks

    /** The task of the type that the user may see: a student it was published to, or its teacher. */
    private Row task(String id, String type, Row user) {
        Row task = store.find(TASKS, "TaskID", id);
        return task != null && task.str("TaskType").equals(type) && (isTarget(task, user)
                || task.str("CreatorID").equalsIgnoreCase(user.str("UserID"))) ? task : null;
    }

    /** Published to the student (StudentIDs holds each student it went to, of whole classes too). */
    private static boolean isTarget(Row task, Row user) {
        return contains(task.array("StudentIDs"), user.str("UserID"));
    }

    /** The (teaching) class that the task reached the student in. */
    private static String classOf(Row task, Row user) {
        for (JsonElement e : task.array("Students")) {
            if (e.getAsJsonObject().get("StuID").getAsString().equalsIgnoreCase(user.str("UserID"))) {
                return e.getAsJsonObject().get("StuClassID").getAsString();
            }
        }
        return user.str("GroupID");
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private List<Row> tasksOf(Row user, String type) {
        List<Row> list = new ArrayList<>();
        for (Row task : store.table(TASKS)) {
            if (task.str("TaskType").equals(type) && isTarget(task, user)) {
                list.add(task);
            }
        }
        return list;
    }

    /** Open until the deadline or an early end; ended once the teacher ended it (EndTime). */
    static int status(Row task) {
        if (!task.str("EndTime").isEmpty()) {
            return ENDED;
        }
        if (!task.str("AdvancedEndTime").isEmpty() || task.str("DeadLine").compareTo(now()) <= 0) {
            return CLOSED;
        }
        return OPEN;
    }

    /** Open and due within a day. */
    static int expiring(Row task) {
        return status(task) == OPEN && task.str("DeadLine").compareTo(LocalDateTime.now().plusDays(1)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))) < 0 ? 1 : 0;
    }

    static int num(Row row, String field, int absent) {
        return row.has(field) ? row.num(field) : absent;
    }

    /** The task's files, whether published as plans with their files or as single files. */
    private static List<Map<String, Object>> files(Row task) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : task.array("FileList")) {
            JsonObject item = e.getAsJsonObject();
            JsonArray inner = item.has("Files") ? item.getAsJsonArray("Files") : null;
            for (JsonElement f : inner != null ? inner : single(item)) {
                JsonObject file = f.getAsJsonObject();
                String url = file.get("FileUrl").getAsString();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("FileName", file.get("FileName").getAsString());
                m.put("FileUrl", url);
                m.put("FileUrl_View", url);
                m.put("Format", url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "");
                list.add(m);
            }
        }
        return list;
    }

    private static JsonArray single(JsonObject item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    /** The subjects of the tasks, then the courses (the university edition's tasks are of a course number). */
    private List<Map<String, Object>> subjectsOf(List<Row> tasks) {
        Map<String, String> names = new LinkedHashMap<>();
        for (Row subject : store.table("subjects")) {
            names.put(subject.str("SubjectID"), subject.str("SubjectName"));
        }
        for (Row task : tasks) {
            names.putIfAbsent(task.str("SubjectID"), task.str("SubjectName"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        names.forEach((id, name) -> {
            if (tasks.stream().anyMatch(t -> t.str("SubjectID").equals(id))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("No", list.size() + 1);
                m.put("SubjectID", id);
                m.put("SubjectName", name);
                list.add(m);
            }
        });
        return list;
    }

    /** The subjects that the user has tasks of the type in. */
    private Map<String, Object> subjects(Row user, String type) {
        return ok(subjectsOf(tasksOf(user, type)));
    }

    /** A day of the app's date fields: 2026-9-1 and 2026-09-01 alike; null when empty. */
    static LocalDate day(String text) {
        if (text.isEmpty()) {
            return null;
        }
        String[] p = text.trim().split("[- ]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** The time's day lies in StartDate..EndDate (either may be open). */
    static boolean inRange(Call call, String time) {
        LocalDate start = day(call.param("StartDate"));
        LocalDate end = day(call.param("EndDate"));
        LocalDate d = day(time);
        return d != null && (start == null || !d.isBefore(start)) && (end == null || !d.isAfter(end));
    }

    static int intParam(Call call, String name, int absent) {
        String v = call.param(name);
        return v.isEmpty() ? absent : Integer.parseInt(v);
    }

    /** One page of the items: {TotalCount, PageIndex, ServerTime, List}. */
    static Map<String, Object> page(Call call, List<Map<String, Object>> items) {
        int index = intParam(call, "PageIndex", 1);
        int size = intParam(call, "PageSize", 10);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            items.get(i).put("No", i + 1);
            list.add(items.get(i));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ServerTime", now());
        m.put("TotalCount", items.size());
        m.put("PageIndex", index);
        m.put("List", list);
        return m;
    }

    private static Predicate<Row> keyword(Call call) {
        String key = call.param("Keyword").trim().toLowerCase();
        return t -> t.str("TaskName").toLowerCase().contains(key);
    }

    private static final Comparator<Row> NEWEST = Comparator.comparing((Row t) -> t.str("CreateTime")).reversed();

    // ---- homework

    private Row homeworkAnswer(String taskId, String userId) {
        for (Row a : store.table(HW_ANSWERS)) {
            if (a.str("TaskID").equals(taskId) && a.str("StuID").equalsIgnoreCase(userId)) {
                return a;
            }
        }
        return null;
    }

    private boolean committed(Row answer) {
        return answer != null && answer.num("IsCommit") == 1;
    }

    /** The student's homework (or the mini-program's alone), newest first, by subject, time and name. */
    private Map<String, Object> homeworkList(Call call, Row user, boolean applets) {
        String subject = call.param("SubjectID");
        boolean anyTime = call.param("DateFlag").equals("1") || call.param("DateFlag").isEmpty();
        List<Map<String, Object>> items = new ArrayList<>();
        tasksOf(user, "homework").stream()
                .filter(t -> !applets || num(t, "TaskOrigin", 1) == 2)
                .filter(t -> subject.isEmpty() || t.str("SubjectID").equalsIgnoreCase(subject))
                .filter(t -> anyTime || inRange(call, t.str("CreateTime")))
                .filter(keyword(call))
                .sorted(NEWEST)
                .forEach(t -> {
                    Row answer = homeworkAnswer(t.str("TaskID"), user.str("UserID"));
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("IsHaveApplets", num(t, "TaskOrigin", 1) == 2 ? 1 : 0);
                    m.put("AdvancedEndTime", t.str("AdvancedEndTime"));
                    m.put("TaskOrigin", num(t, "TaskOrigin", 1));
                    m.put("TaskID", t.str("TaskID"));
                    m.put("TaskName", t.str("TaskName"));
                    m.put("SubjectID", t.str("SubjectID"));
                    m.put("SubjectName", t.str("SubjectName"));
                    m.put("TeacherID", t.str("CreatorID"));
                    m.put("TeacherName", t.str("CreatorName"));
                    m.put("CreateTime", t.str("CreateTime"));
                    m.put("DeadLine", t.str("DeadLine"));
                    m.put("AnswerType", num(t, "AnswerType", 2));
                    m.put("CorrectType", num(t, "CorrectType", 3));
                    m.put("TaskStatus", status(t));
                    m.put("IsCommit", committed(answer) ? 1 : 0);
                    m.put("IsExpiring", expiring(t));
                    items.add(m);
                });
        Map<String, Object> page = page(call, items);
        boolean appletsServer = false;
        for (JsonElement e : store.record("school").array("SubSystems")) {
            appletsServer |= e.getAsJsonObject().get("SysID").getAsString().equals("E43");
        }
        page.put("IsHaveApplets", appletsServer ? 1 : 0);
        return ok(page);
    }

    private Map<String, Object> homeworkDetail(Call call, Row user) {
        Row t = task(call.param("TaskID"), "homework", user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        Row answer = homeworkAnswer(t.str("TaskID"), user.str("UserID"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AdvancedEndTime", t.str("AdvancedEndTime"));
        m.put("TaskOrigin", num(t, "TaskOrigin", 1));
        m.put("IsExpiring", expiring(t));
        m.put("ServerTime", now());
        for (String field : new String[]{"TaskID", "TaskName", "TaskIntro", "SubjectID", "SubjectName", "CreatorID",
                "CreatorName", "CreateTime", "PubTarget", "DeadLine", "ReferenceFileUrl"}) {
            m.put(field, t.str(field));
        }
        m.put("AnswerType", num(t, "AnswerType", 2));
        m.put("IsCommit", committed(answer) ? 1 : 0);
        m.put("CorrectType", num(t, "CorrectType", 3));
        m.put("QACount", store.where("qaonline_themes", "TaskID", t.str("TaskID")).size());
        m.put("UnreadCount", QaonlineService.unreadOfTask(store, t, user));
        m.put("TaskStatus", status(t));
        m.put("FileList", files(t));
        return ok(m);
    }

    /**
     * A draft (CommitFlag 0) or the answer (1) of a task that is open and asks for an online answer, signed with
     * the reverse MD5 of AnswerID, TaskID, UserID, SchoolID, the content, file names and addresses, CommitFlag.
     */
    private Map<String, Object> saveHomework(Call call, Row user) {
        if (!signed(call, call.param("AnswerID") + call.param("TaskID") + user.str("UserID") + call.param("SchoolID")
                + call.param("AnswerContent") + call.param("AnswerFileName") + call.param("AnswerFileUrl") + call.param("CommitFlag"))) {
            return fail("参数校验失败");
        }
        Row t = task(call.param("TaskID"), "homework", user);
        if (t == null || !isTarget(t, user)) {
            return fail("该作业不存在或已被删除");
        }
        if (status(t) != OPEN) {
            return fail("作业已截止，不能再提交作答");
        }
        if (num(t, "AnswerType", 2) == 1) {
            return fail("该作业不需要在线作答");
        }
        if (call.param("AnswerContent").trim().isEmpty()) {
            return fail("作答内容不能为空");
        }
        Row answer = homeworkAnswer(t.str("TaskID"), user.str("UserID"));
        if (committed(answer)) {
            return fail("您已提交过作答");
        }
        if (answer == null) {
            answer = new Row().set("AnswerID", "A-" + UUID.randomUUID().toString().substring(0, 8)).set("TaskID", t.str("TaskID"))
                    .set("StuID", user.str("UserID")).set("StuName", user.str("UserName")).set("StuClassID", classOf(t, user))
                    .set("ScoreOrGrade", "").set("Comments", "").set("CorrectTime", "").set("IsRecommended", 0)
                    .set("RecommendedIntro", "").set("RecommendedTime", "");
            store.table(HW_ANSWERS).add(answer);
        }
        answer.set("AnswerContent", call.param("AnswerContent")).set("AnswerFileName", call.param("AnswerFileName"))
                .set("AnswerFileUrl", call.param("AnswerFileUrl")).set("IsCommit", Integer.parseInt(call.param("CommitFlag")))
                .set("SaveTime", now());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AnswerID", answer.str("AnswerID"));
        return ok(m);
    }

    /**
     * The student's answer (a draft only while the task is open), its correction, and once the task has ended the
     * class's results: the count of each grade (A:n,B:n,C:n,D:n) or the highest, lowest and average score.
     */
    private Map<String, Object> correctResult(Call call, Row user) {
        Row t = task(call.param("TaskID"), "homework", user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        Row answer = homeworkAnswer(t.str("TaskID"), user.str("UserID"));
        boolean shown = committed(answer) || (answer != null && status(t) == OPEN);
        int correctType = num(t, "CorrectType", 3);
        List<Row> answers = store.where(HW_ANSWERS, "TaskID", t.str("TaskID"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RecommendCount", answers.stream().filter(a -> a.num("IsRecommended") == 1).count());
        m.put("IsRecommended", shown ? answer.num("IsRecommended") : 0);
        m.put("RecommendedIntro", shown ? answer.str("RecommendedIntro") : "");
        m.put("RecommendedTime", shown ? answer.str("RecommendedTime") : "");
        m.put("ReferenceFileUrl", t.str("ReferenceFileUrl"));
        for (String field : new String[]{"AnswerID", "AnswerContent", "AnswerFileName", "AnswerFileUrl", "ScoreOrGrade", "Comments"}) {
            m.put(field, shown ? answer.str(field) : "");
        }
        m.put("IsCommit", committed(answer) ? 1 : 0);
        m.put("CorrectType", correctType);
        m.put("Result", status(t) == ENDED ? classResult(answers, correctType) : "");
        return ok(m);
    }

    static String classResult(List<Row> answers, int correctType) {
        List<String> marks = new ArrayList<>();
        for (Row a : answers) {
            if (a.num("IsCommit") == 1 && !a.str("ScoreOrGrade").isEmpty()) {
                marks.add(a.str("ScoreOrGrade"));
            }
        }
        if (marks.isEmpty()) {
            return "";
        }
        if (correctType == 2) {
            StringBuilder sb = new StringBuilder();
            for (String grade : new String[]{"A", "B", "C", "D"}) {
                sb.append(sb.length() > 0 ? "," : "").append(grade).append(':').append(marks.stream().filter(grade::equals).count());
            }
            return sb.toString();
        }
        double max = marks.stream().mapToDouble(Double::parseDouble).max().getAsDouble();
        double min = marks.stream().mapToDouble(Double::parseDouble).min().getAsDouble();
        double avg = marks.stream().mapToDouble(Double::parseDouble).average().getAsDouble();
        return "最高分:" + max + ",最低分:" + min + ",平均分:" + avg;
    }

    /** Takes a submitted answer back (it stays as a draft) while the task is open and the answer not corrected. */
    private Map<String, Object> retractHomework(Call call, Row user) {
        Row t = task(call.param("TaskID"), "homework", user);
        Row answer = t == null ? null : homeworkAnswer(t.str("TaskID"), user.str("UserID"));
        if (!committed(answer)) {
            return fail("您还没有提交作答");
        }
        if (status(t) != OPEN) {
            return fail("作业已截止，不能撤回作答");
        }
        if (!answer.str("CorrectTime").isEmpty()) {
            return fail("作答已批阅，不能撤回");
        }
        answer.set("IsCommit", 0);
        return ok("");
    }

    /** The answers of the task that the teacher recommended, latest recommendation first. */
    private Map<String, Object> recommendedAnswers(Call call, Row user) {
        Row t = task(call.param("TaskID"), "homework", user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        store.where(HW_ANSWERS, "TaskID", t.str("TaskID")).stream()
                .filter(a -> a.num("IsRecommended") == 1)
                .sorted(Comparator.comparing((Row a) -> a.str("RecommendedTime")).reversed())
                .forEach(a -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String field : new String[]{"AnswerID", "StuID", "StuName", "StuClassID", "AnswerContent", "AnswerFileName",
                            "AnswerFileUrl", "SaveTime", "ScoreOrGrade", "Comments", "CorrectTime", "RecommendedIntro", "RecommendedTime"}) {
                        m.put(field, a.str(field));
                    }
                    m.put("StuPhotoUrl", photo(store, a.str("StuID")));
                    m.put("IsRecommended", 1);
                    items.add(m);
                });
        return ok(page(call, items));
    }

    // ---- previews

    private Row learning(String table, String taskId, String userId) {
        for (Row r : store.table(table)) {
            if (r.str("TaskID").equals(taskId) && r.str("StuID").equalsIgnoreCase(userId)) {
                return r;
            }
        }
        return null;
    }

    /** The student's row of a preview, made on first use. */
    private Row previewRow(Row task, Row user) {
        Row r = learning(PS_LEARNING, task.str("TaskID"), user.str("UserID"));
        if (r == null) {
            r = new Row().set("LearnID", "L-" + UUID.randomUUID().toString().substring(0, 8)).set("TaskID", task.str("TaskID"))
                    .set("StuID", user.str("UserID")).set("StuName", user.str("UserName")).set("StuClassID", classOf(task, user))
                    .set("AnswerContent", "").set("AnswerFileName", "").set("AnswerFileUrl", "").set("IsCommit", 0)
                    .set("SaveTime", "").set("TotalLearnTimespan", 0).set("StartLearnTime", now());
            store.table(PS_LEARNING).add(r);
        }
        return r;
    }

    /** A preview is open until its deadline (TaskStatus 1), then ended (2). */
    private static int previewStatus(Row task) {
        return status(task) == OPEN ? 1 : 2;
    }

    private Map<String, Object> previewDetail(Call call, Row user) {
        Row t = task(call.param("TaskID"), "preview", user);
        if (t == null) {
            return fail("该预习任务不存在或已被删除");
        }
        Row mine = learning(PS_LEARNING, t.str("TaskID"), user.str("UserID"));
        Map<String, Object> m = new LinkedHashMap<>();
        for (String field : new String[]{"TaskID", "TaskName", "TaskIntro", "SubjectID", "SubjectName", "CreatorID",
                "CreatorName", "CreateTime", "PubTarget", "DeadLine", "ReferenceFileUrl", "AdvancedEndTime"}) {
            m.put(field, t.str(field));
        }
        m.put("AnswerType", num(t, "AnswerType", 2));
        m.put("ReqTimespan", num(t, "ReqTimespan", 0));
        m.put("TotalLearnTimespan", mine == null ? 0 : mine.num("TotalLearnTimespan"));
        m.put("QACount", store.where("qaonline_themes", "TaskID", t.str("TaskID")).size());
        m.put("UnreadCount", QaonlineService.unreadOfTask(store, t, user));
        m.put("TaskStatus", previewStatus(t));
        m.put("IsExpiring", expiring(t));
        m.put("ServerTime", now());
        m.put("FileList", files(t));
        return ok(m);
    }

    private Map<String, Object> previewAnswer(Call call, Row user) {
        Row t = task(call.param("TaskID"), "preview", user);
        if (t == null) {
            return fail("该预习任务不存在或已被删除");
        }
        Row r = learning(PS_LEARNING, t.str("TaskID"), user.str("UserID"));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String field : new String[]{"LearnID", "TaskID", "StuID", "StuName", "StuClassID", "AnswerContent",
                "AnswerFileName", "AnswerFileUrl", "SaveTime"}) {
            d.put(field, r == null ? "" : r.str(field));
        }
        d.put("TaskID", t.str("TaskID"));
        d.put("StuPhotoUrl", user.str("PhotoPath"));
        d.put("IsCommit", r == null ? 0 : r.num("IsCommit"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Detail", d);
        return ok(m);
    }

    /** Signed with the reverse MD5 of LearnID, TaskID, UserID, SchoolID, the content, file names and addresses, CommitFlag. */
    private Map<String, Object> savePreview(Call call, Row user) {
        if (!signed(call, call.param("LearnID") + call.param("TaskID") + user.str("UserID") + call.param("SchoolID")
                + call.param("AnswerContent") + call.param("AnswerFileName") + call.param("AnswerFileUrl") + call.param("CommitFlag"))) {
            return fail("参数校验失败");
        }
        Row t = task(call.param("TaskID"), "preview", user);
        if (t == null || !isTarget(t, user)) {
            return fail("该预习任务不存在或已被删除");
        }
        if (previewStatus(t) != 1) {
            return fail("预习已截止，不能再提交作答");
        }
        if (call.param("AnswerContent").trim().isEmpty()) {
            return fail("作答内容不能为空");
        }
        Row r = previewRow(t, user);
        if (r.num("IsCommit") == 1) {
            return fail("您已提交过作答");
        }
        r.set("AnswerContent", call.param("AnswerContent")).set("AnswerFileName", call.param("AnswerFileName"))
                .set("AnswerFileUrl", call.param("AnswerFileUrl")).set("IsCommit", Integer.parseInt(call.param("CommitFlag")))
                .set("SaveTime", now());
        return ok(r.str("LearnID"));
    }

    /** The study time so far (it only grows), signed with the reverse MD5 of TaskID, UserID, SchoolID, the time, the end flag. */
    private Map<String, Object> previewTime(Call call, Row user) {
        if (!signed(call, call.param("TaskID") + user.str("UserID") + call.param("SchoolID")
                + call.param("TotalLearnTimespan") + call.param("IsEndStudy"))) {
            return fail("参数校验失败");
        }
        Row t = task(call.param("TaskID"), "preview", user);
        if (t == null || !isTarget(t, user)) {
            return fail("该预习任务不存在或已被删除");
        }
        Row r = previewRow(t, user);
        r.set("TotalLearnTimespan", Math.max(r.num("TotalLearnTimespan"), Integer.parseInt(call.param("TotalLearnTimespan"))));
        r.set("LearnCount", num(r, "LearnCount", 0) + (call.param("IsEndStudy").equals("1") ? 1 : 0));
        return ok("");
    }

    private Map<String, Object> retractPreview(Call call, Row user) {
        Row t = task(call.param("TaskID"), "preview", user);
        Row r = t == null ? null : learning(PS_LEARNING, t.str("TaskID"), user.str("UserID"));
        if (r == null || r.num("IsCommit") != 1) {
            return fail("您还没有提交作答");
        }
        if (previewStatus(t) != 1) {
            return fail("预习已截止，不能撤回作答");
        }
        r.set("IsCommit", 0);
        return ok("");
    }

    /** A difficulty that the student met, for the teacher; signed with the reverse MD5 of the fields in order. */
    private Map<String, Object> nodus(Call call, Row user) {
        String[] fields = {"TaskID", "StuID", "StuName", "StuClassID", "StuClassName", "StuPhotoUrl", "SchoolID", "NodusContent"};
        StringBuilder sign = new StringBuilder();
        for (String f : fields) {
            sign.append(call.param(f));
        }
        if (!signed(call, sign.toString())) {
            return fail("参数校验失败");
        }
        Row t = task(call.param("TaskID"), "preview", user);
        if (t == null || !isTarget(t, user)) {
            return fail("该预习任务不存在或已被删除");
        }
        if (call.param("NodusContent").trim().isEmpty()) {
            return fail("疑难点内容不能为空");
        }
        Row row = new Row().set("NodusID", "N-" + UUID.randomUUID().toString().substring(0, 8)).set("FeedbackTime", now());
        for (String f : fields) {
            row.set(f, call.param(f));
        }
        store.table(PS_NODUS).add(row);
        return ok("");
    }

    // ---- recommendations

    /** The default types and those of the recommendations that the user has. */
    private Map<String, Object> recomTypes(Row user) {
        List<Row> mine = tasksOf(user, "recommend");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row type : store.table(RECOM_TYPES)) {
            if (type.num("IsDefaultType") == 1 || type.str("TeacherID").equalsIgnoreCase(user.str("UserID"))
                    || mine.stream().anyMatch(t -> t.str("RecoTypeID").equals(type.str("RecoTypeID")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("RecoTypeID", type.str("RecoTypeID"));
                m.put("RecoTypeName", type.str("RecoTypeName"));
                list.add(m);
            }
        }
        return ok(list);
    }

    /**
     * The student's recommendations, newest first, by subject, type, name and publishing time; or (history) those
     * studied, last studied first, by the day of the last study: today (DateFlag 1) or StartDate..EndDate.
     */
    private Map<String, Object> recomList(Call call, Row user, boolean history) {
        String subject = call.param("SubjectID");
        String type = call.param("RecoTypeName");
        boolean anyTime = call.param("DateFlag").equals("1") || call.param("DateFlag").isEmpty();
        String today = LocalDate.now().toString();
        List<Map<String, Object>> items = new ArrayList<>();
        tasksOf(user, "recommend").stream()
                .filter(t -> subject.isEmpty() || t.str("SubjectID").equalsIgnoreCase(subject))
                .filter(t -> type.isEmpty() || t.str("RecoTypeName").equals(type))
                .filter(keyword(call))
                .map(t -> new Row[]{t, learning(RM_LEARNING, t.str("TaskID"), user.str("UserID"))})
                .filter(p -> !history ? anyTime || inRange(call, p[0].str("CreateTime"))
                        : p[1] != null && (anyTime ? p[1].str("RecentLearnTime").startsWith(today) : inRange(call, p[1].str("RecentLearnTime"))))
                .sorted(history ? Comparator.comparing((Row[] p) -> p[1].str("RecentLearnTime")).reversed()
                        : Comparator.comparing((Row[] p) -> p[0].str("CreateTime")).reversed())
                .forEach(p -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String field : new String[]{"TaskID", "TaskName", "RecoTypeName", "CreateTime", "SubjectID", "SubjectName"}) {
                        m.put(field, p[0].str(field));
                    }
                    m.put("TeacherID", p[0].str("CreatorID"));
                    m.put("TeacherName", p[0].str("CreatorName"));
                    m.put("StartLearnTime", p[1] == null ? "" : p[1].str("StartLearnTime"));
                    m.put("RecentLearnTime", p[1] == null ? "" : p[1].str("RecentLearnTime"));
                    items.add(m);
                });
        return ok(page(call, items));
    }

    /** The student's study record of a recommendation, begun now when there is none. */
    private Row recomRow(Row task, Row user) {
        Row r = learning(RM_LEARNING, task.str("TaskID"), user.str("UserID"));
        if (r == null) {
            r = new Row().set("TaskID", task.str("TaskID")).set("StuID", user.str("UserID")).set("TotalLearnTimespan", 0)
                    .set("StartLearnTime", now()).set("RecentLearnTime", now());
            store.table(RM_LEARNING).add(r);
        }
        return r;
    }

    /** How many of the recommendation's other students have studied it for less time than the user. */
    private int exceeded(Row task, Row mine) {
        int count = 0;
        for (JsonElement e : task.array("StudentIDs")) {
            String id = e.getAsString();
            Row r = learning(RM_LEARNING, task.str("TaskID"), id);
            if (!id.equalsIgnoreCase(mine.str("StuID")) && (r == null ? 0 : r.num("TotalLearnTimespan")) < mine.num("TotalLearnTimespan")) {
                count++;
            }
        }
        return count;
    }

    /** The study time so far (it only grows), signed as the preview's; answers how many classmates it exceeds. */
    private Map<String, Object> recomTime(Call call, Row user) {
        if (!signed(call, call.param("TaskID") + user.str("UserID") + call.param("SchoolID")
                + call.param("TotalLearnTimespan") + call.param("IsEndStudy"))) {
            return fail("参数校验失败");
        }
        Row t = task(call.param("TaskID"), "recommend", user);
        if (t == null || !isTarget(t, user)) {
            return fail("该推荐不存在或已被删除");
        }
        Row r = recomRow(t, user);
        r.set("TotalLearnTimespan", Math.max(r.num("TotalLearnTimespan"), Integer.parseInt(call.param("TotalLearnTimespan"))))
                .set("RecentLearnTime", now())
                .set("LearnCount", num(r, "LearnCount", 0) + (call.param("IsEndStudy").equals("1") ? 1 : 0));
        return ok(String.valueOf(exceeded(t, r)));
    }

    /** The recommendation with the student's study so far; opening it counts as studying it now. */
    private Map<String, Object> recomDetail(Call call, Row user) {
        Row t = task(call.param("TaskID"), "recommend", user);
        if (t == null || !isTarget(t, user)) {
            return fail("该推荐不存在或已被删除");
        }
        Row r = recomRow(t, user).set("RecentLearnTime", now());
        Map<String, Object> m = new LinkedHashMap<>();
        for (String field : new String[]{"TaskID", "TaskName", "TaskIntro", "SubjectID", "SubjectName", "CreatorID",
                "CreatorName", "CreateTime", "RecoTypeName"}) {
            m.put(field, t.str(field));
        }
        m.put("TotalLearnTimespan", r.num("TotalLearnTimespan"));
        m.put("TotalStudentCount", t.array("StudentIDs").size());
        m.put("ExceedCount", exceeded(t, r));
        m.put("QACount", store.where("qaonline_themes", "TaskID", t.str("TaskID")).size());
        m.put("UnreadCount", QaonlineService.unreadOfTask(store, t, user));
        m.put("FileList", files(t));
        return ok(m);
    }
}
