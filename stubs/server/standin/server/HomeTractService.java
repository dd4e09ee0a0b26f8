/* Part of the stand-in of the school's servers (see SchoolServer): the rain platform's teacher side of homework
 * (api/Homework/Teacher/..., the module commteach.hometract): the homework that the teacher published (the rows of
 * lessonplan_tasks that publishing writes), who of its students submitted, their answers (homework_answers, the rows
 * that the students' side, StudyService, writes and reads), grading, comments and recommending them, ending a task,
 * the class's results, and reminders to the students who did not submit (homework_reminds). The task's detail is
 * StudyService's (Teacher/GetTaskDetail, for its teacher as for its students). */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.SchoolServer.Call;
import standin.server.Store.Row;

import static standin.server.StudyService.fail;
import static standin.server.StudyService.inRange;
import static standin.server.StudyService.intParam;
import static standin.server.StudyService.now;
import static standin.server.StudyService.num;
import static standin.server.StudyService.page;
import static standin.server.StudyService.signedIn;

final class HomeTractService {
    private static final String TASKS = "lessonplan_tasks";
    private static final String ANSWERS = "homework_answers";
    private final Store store;

    private HomeTractService(SchoolServer server) {
        this.store = server.store;
    }

    static void register(SchoolServer server) {
        HomeTractService s = new HomeTractService(server);
        String t = "rain/api/Homework/Teacher/";
        server.route(t + "GetTaskList", c -> signedIn(c, u -> s.list(c, u, false)));
        server.route(t + "GetAppletsTaskList", c -> signedIn(c, u -> s.list(c, u, true)));
        server.route(t + "GetTaskProgress", c -> signedIn(c, u -> s.progress(c, u)));
        server.route(t + "GetAnswerForCorrect", c -> signedIn(c, u -> s.answers(c, u, true)));
        server.route(t + "GetAnswerResult", c -> signedIn(c, u -> s.answers(c, u, false)));
        server.route(t + "CorrectTask", c -> signedIn(c, u -> s.correct(c, u)));
        server.route(t + "RecommendAnswerResult", c -> signedIn(c, u -> s.recommend(c, u)));
        server.route(t + "EndTask", c -> signedIn(c, u -> s.end(c, u)));
        server.route(t + "RemindTask", c -> signedIn(c, u -> s.remind(c, u)));
        server.route(t + "GetTaskStatistics", c -> signedIn(c, u -> s.statistics(c, u)));
        server.route(t + "GetStudentFinishDetail", c -> signedIn(c, u -> s.finishDetail(c, u)));
    }

    /** The homework of the teacher (its creator); null for another's or none. */
    private Row task(String id, Row user) {
        Row task = store.find(TASKS, "TaskID", id);
        return task != null && task.str("TaskType").equals("homework")
                && task.str("CreatorID").equalsIgnoreCase(user.str("UserID")) ? task : null;
    }

    /** The teacher's homework (or the mini-program's alone), newest first, by subject, publishing time and name. */
    private Map<String, Object> list(Call call, Row user, boolean applets) {
        String subject = call.param("SubjectID");
        boolean anyTime = applets || call.param("DateFlag").isEmpty() || call.param("DateFlag").equals("1");
        String key = call.param("Keyword").trim().toLowerCase();
        List<Map<String, Object>> items = new ArrayList<>();
        store.table(TASKS).stream()
                .filter(t -> t.str("TaskType").equals("homework") && t.str("CreatorID").equalsIgnoreCase(user.str("UserID")))
                .filter(t -> !applets || num(t, "TaskOrigin", 1) == 2)
                .filter(t -> subject.isEmpty() || t.str("SubjectID").equalsIgnoreCase(subject))
                .filter(t -> anyTime || inRange(call, t.str("CreateTime")))
                .filter(t -> t.str("TaskName").toLowerCase().contains(key))
                .sorted(Comparator.comparing((Row t) -> t.str("CreateTime")).reversed())
                .forEach(t -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String f : new String[]{"TaskID", "TaskName", "PubTarget", "CreateTime", "DeadLine", "AdvancedEndTime"}) {
                        m.put(f, t.str(f));
                    }
                    m.put("AnswerType", num(t, "AnswerType", 2));
                    m.put("CorrectType", num(t, "CorrectType", 3));
                    m.put("QACount", store.where("qaonline_themes", "TaskID", t.str("TaskID")).size());
                    m.put("UnreadCount", QaonlineService.unreadOfTask(store, t, user));
                    int status = StudyService.status(t);
                    m.put("TaskStatus", status);
                    m.put("TaskOrigin", num(t, "TaskOrigin", 1));
                    m.put("IsExpiring", StudyService.expiring(t));
                    items.add(m);
                });
        Map<String, Object> page = page(call, items);
        page.put("IsHaveApplets", store.table(TASKS).stream().anyMatch(t -> t.str("CreatorID").equalsIgnoreCase(user.str("UserID"))
                && num(t, "TaskOrigin", 1) == 2) ? 1 : 0);
        return PlatformService.newOk(page);
    }

    private List<JsonObject> students(Row task) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : task.array("Students")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private Row answer(Row task, String stuId) {
        return store.where(ANSWERS, "TaskID", task.str("TaskID")).stream()
                .filter(a -> a.str("StuID").equalsIgnoreCase(stuId)).findFirst().orElse(null);
    }

    private boolean committed(Row task, String stuId) {
        Row a = answer(task, stuId);
        return a != null && a.num("IsCommit") == 1;
    }

    private Map<String, Object> student(JsonObject s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"StuID", "StuName", "StuClassID", "StuClassName"}) {
            m.put(f, s.get(f).getAsString());
        }
        m.put("StuPhotoUrl", StudyService.photo(store, s.get("StuID").getAsString()));
        return m;
    }

    /** The task's students by (teaching) class, in the order the task lists them. */
    private Map<String, List<JsonObject>> byClass(Row task) {
        return students(task).stream().collect(Collectors.groupingBy(s -> s.get("StuClassID").getAsString(),
                LinkedHashMap::new, Collectors.toList()));
    }

    /** Each class of the task: who submitted and who did not. */
    private Map<String, Object> progress(Call call, Row user) {
        Row t = task(call.param("TaskID"), user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        List<Map<String, Object>> classes = new ArrayList<>();
        byClass(t).forEach((classId, list) -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ClassID", classId);
            c.put("ClassName", list.get(0).get("StuClassName").getAsString());
            c.put("TotalStudent", list.size());
            List<Map<String, Object>> done = list.stream().filter(s -> committed(t, s.get("StuID").getAsString()))
                    .map(this::student).collect(Collectors.toList());
            c.put("CommitedStudent", done.size());
            c.put("CommitedList", done);
            c.put("UnCommitedList", list.stream().filter(s -> !committed(t, s.get("StuID").getAsString()))
                    .map(this::student).collect(Collectors.toList()));
            classes.add(c);
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ClassList", classes);
        return PlatformService.newOk(m);
    }

    private List<Row> submitted(Row t, String classId, String key) {
        String k = key.trim().toLowerCase();
        return store.where(ANSWERS, "TaskID", t.str("TaskID")).stream()
                .filter(a -> a.num("IsCommit") == 1)
                .filter(a -> classId.isEmpty() || a.str("StuClassID").equalsIgnoreCase(classId))
                .filter(a -> a.str("StuName").toLowerCase().contains(k) || a.str("StuID").toLowerCase().contains(k))
                .sorted(Comparator.comparing((Row a) -> a.str("SaveTime")))
                .collect(Collectors.toList());
    }

    private Map<String, Object> answerItem(Row a, int correctType) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"AnswerID", "StuID", "StuName", "StuClassID", "AnswerContent", "AnswerFileUrl",
                "AnswerFileName", "SaveTime", "ScoreOrGrade", "Comments", "CorrectTime", "RecommendedIntro", "RecommendedTime"}) {
            m.put(f, a.str(f));
        }
        m.put("StuPhotoUrl", StudyService.photo(store, a.str("StuID")));
        m.put("CorrectType", correctType);
        m.put("IsRecommended", a.num("IsRecommended"));
        return m;
    }

    /** The submitted answers of the task (of a class, by name or number); to correct: Flag 1 all, 2 not corrected, 3 corrected. */
    private Map<String, Object> answers(Call call, Row user, boolean flagged) {
        Row t = task(call.param("TaskID"), user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        int correctType = num(t, "CorrectType", 3);
        List<Row> all = submitted(t, call.param("ClassID"), call.param("Keyword"));
        long corrected = all.stream().filter(a -> !a.str("CorrectTime").isEmpty()).count();
        int flag = flagged ? intParam(call, "Flag", 1) : 1;
        List<Map<String, Object>> items = all.stream()
                .filter(a -> flag == 1 || (flag == 3) == !a.str("CorrectTime").isEmpty())
                .map(a -> answerItem(a, correctType)).collect(Collectors.toList());
        Map<String, Object> m = page(call, items);
        m.put("IsHaveUncorrect", corrected < all.size() ? 1 : 0);
        m.put("CorrectType", correctType);
        m.put("CommitCount", all.size());
        m.put("CorrectedCount", corrected);
        m.put("UnCorrectedCount", all.size() - corrected);
        return PlatformService.newOk(m);
    }

    private Row submittedAnswer(Row t, String answerId) {
        Row a = store.find(ANSWERS, "AnswerID", answerId);
        return a != null && a.str("TaskID").equals(t.str("TaskID")) && a.num("IsCommit") == 1 ? a : null;
    }

    /**
     * A grade (A-E) or score (0-100) and comment on a submitted answer once the task is closed, signed with the
     * reverse MD5 of TaskID, UserID, SchoolID, StudentID, AnswerID, ScoreOrGrade, Comments; "2" when no answer is
     * left to correct, else "1".
     */
    private Map<String, Object> correct(Call call, Row user) {
        String mark = call.param("ScoreOrGrade");
        if (!EncryptUtil.reverseMD5(call.param("TaskID") + user.str("UserID") + call.param("SchoolID") + call.param("StudentID")
                + call.param("AnswerID") + mark + call.param("Comments")).equalsIgnoreCase(call.param("SecCode"))) {
            return fail("参数校验失败");
        }
        Row t = task(call.param("TaskID"), user);
        Row a = t == null ? null : submittedAnswer(t, call.param("AnswerID"));
        if (a == null || !a.str("StuID").equalsIgnoreCase(call.param("StudentID"))) {
            return fail("该作答不存在");
        }
        if (StudyService.status(t) != 2) {
            return fail(StudyService.status(t) == 1 ? "作业尚未截止，不能批改" : "作业已结束，不能再批改");
        }
        boolean valid = num(t, "CorrectType", 3) == 2 ? mark.matches("[A-E]") : mark.matches("\\d{1,3}") && Integer.parseInt(mark) <= 100;
        if (!valid) {
            return fail("评分或评级不正确");
        }
        a.set("ScoreOrGrade", mark).set("Comments", call.param("Comments")).set("CorrectTime", now());
        boolean left = submitted(t, "", "").stream().anyMatch(x -> x.str("CorrectTime").isEmpty());
        return PlatformService.newOk(left ? "1" : "2");
    }

    /** Recommends an answer (with its reason) or takes the recommendation back, signed as the app signs it. */
    private Map<String, Object> recommend(Call call, Row user) {
        if (!EncryptUtil.reverseMD5(call.param("TaskID") + user.str("UserID") + call.param("AnswerID") + call.param("IsRecommended")
                + call.param("RecommendedIntro") + call.param("SchoolID")).equalsIgnoreCase(call.param("SecCode"))) {
            return fail("参数校验失败");
        }
        Row t = task(call.param("TaskID"), user);
        Row a = t == null ? null : submittedAnswer(t, call.param("AnswerID"));
        if (a == null) {
            return fail("该作答不存在");
        }
        boolean on = call.param("IsRecommended").equals("1");
        a.set("IsRecommended", on ? 1 : 0).set("RecommendedIntro", on ? call.param("RecommendedIntro") : "")
                .set("RecommendedTime", on ? now() : "");
        return PlatformService.newOk("");
    }

    /** Ends the task: its results go to the students. */
    private Map<String, Object> end(Call call, Row user) {
        Row t = task(call.param("TaskID"), user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        if (StudyService.status(t) == 3) {
            return fail("作业已结束");
        }
        t.set("EndTime", now());
        return PlatformService.newOk("");
    }

    /** Reminds the task's students who have not submitted (JSON body: TaskID, TeacherID, StudentIDs "a,b"). */
    private Map<String, Object> remind(Call call, Row user) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        Row t = task(body.get("TaskID").getAsString(), user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        int n = 0;
        for (String id : body.get("StudentIDs").getAsString().split(",")) {
            if (students(t).stream().anyMatch(s -> s.get("StuID").getAsString().equalsIgnoreCase(id)) && !committed(t, id)) {
                store.table("homework_reminds").add(new Row().set("TaskID", t.str("TaskID")).set("StuID", id)
                        .set("TeacherID", user.str("UserID")).set("Time", now()));
                InfoCenterService.addTodo(store, id, "请尽快提交作业：" + t.str("TaskName"),
                        "com.zenreren.cpk12.homework.activity.HomeWorkActivity", t.str("TaskID"), t.str("DeadLine"));
                n++;
            }
        }
        return n == 0 ? fail("没有要催交的学生!") : PlatformService.newOk("");
    }

    /** Each class's submissions and results (as the students' side shows them) once the task ended. */
    private Map<String, Object> statistics(Call call, Row user) {
        Row t = task(call.param("TaskID"), user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        int correctType = num(t, "CorrectType", 3);
        List<Map<String, Object>> classes = new ArrayList<>();
        byClass(t).forEach((classId, list) -> {
            List<Row> answers = submitted(t, classId, "");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ClassID", classId);
            c.put("ClassName", list.get(0).get("StuClassName").getAsString());
            c.put("TotalCount", list.size());
            c.put("CommitedCount", answers.size());
            c.put("Result", StudyService.classResult(answers, correctType));
            classes.add(c);
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CorrectType", correctType);
        m.put("ClassList", classes);
        return PlatformService.newOk(m);
    }

    /** The submitted answers with their marks, sorted by StudentID, CommitTime or Grade (SortFlag 1 up, 2 down). */
    private Map<String, Object> finishDetail(Call call, Row user) {
        Row t = task(call.param("TaskID"), user);
        if (t == null) {
            return fail("该作业不存在或已被删除");
        }
        String field = call.param("SortField");
        Comparator<Row> order = field.equals("StudentID") ? Comparator.comparing((Row a) -> a.str("StuID"))
                : field.equals("Grade") ? Comparator.comparing((Row a) -> a.str("ScoreOrGrade").matches("[\\d.]+")
                ? String.format("%07.2f", Double.parseDouble(a.str("ScoreOrGrade"))) : a.str("ScoreOrGrade"))
                : Comparator.comparing((Row a) -> a.str("SaveTime"));
        List<Row> rows = submitted(t, call.param("ClassID"), call.param("Keyword"));
        if (!field.isEmpty()) {
            rows.sort(call.param("SortFlag").equals("2") ? order.reversed() : order);
        }
        int correctType = num(t, "CorrectType", 3);
        return PlatformService.newOk(page(call, rows.stream().map(a -> answerItem(a, correctType)).collect(Collectors.toList())));
    }
}
