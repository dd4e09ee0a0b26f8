/* Part of the stand-in of the school's servers (see SchoolServer): the rain platform's teacher side of previews
 * (api/PreStudy/Teacher/...: STApi) and recommendations (api/Recommend/Teacher/...: RecomTractApi), read from the
 * tasks that the teacher published (lessonplan_tasks) and what the students did with them, as StudyService keeps it:
 * preview answers and study time (prestudy_learning), difficulties (prestudy_nodus), recommendations' study time
 * (recommend_learning). The preview's detail and the recommendation types are StudyService's, which serves the
 * task's teacher too. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

import static standin.server.StudyService.intParam;
import static standin.server.StudyService.page;

final class TrackingService {
    private static final String TASKS = "lessonplan_tasks";
    private final Store store;

    private TrackingService(SchoolServer server) {
        this.store = server.store;
    }

    static void register(SchoolServer server) {
        TrackingService s = new TrackingService(server);
        String ps = "rain/api/PreStudy/Teacher/";
        server.route(ps + "GetTaskList", c -> s.signedIn(c, u -> s.taskList(c, u, "preview")));
        server.route(ps + "GetTaskStatistics", c -> s.signedIn(c, u -> s.previewStatistics(c, u)));
        server.route(ps + "GetLearnDetail", c -> s.signedIn(c, u -> s.learnDetail(c, u, "preview")));
        server.route(ps + "GetAnswerList", c -> s.signedIn(c, u -> s.answers(c, u)));
        server.route(ps + "GetTaskNodusLists", c -> s.signedIn(c, u -> s.nodus(c, u)));
        String rm = "rain/api/Recommend/Teacher/";
        server.route(rm + "GetRecommendList", c -> s.signedIn(c, u -> s.taskList(c, u, "recommend")));
        server.route(rm + "GetTaskDetail", c -> s.signedIn(c, u -> s.recomDetail(c, u)));
        server.route(rm + "GetLearnSituation", c -> s.signedIn(c, u -> s.learnSituation(c, u)));
        server.route(rm + "GetLearnDetail", c -> s.signedIn(c, u -> s.learnDetail(c, u, "recommend")));
    }

    private interface Handler {
        Object handle(Row user);
    }

    /** The rain platform's answer: ReturnCode 401 when the token is not a session, ResultCode 1 with a text on a failure. */
    private Reply signedIn(Call call, Handler handler) {
        Row user = call.user();
        Map<String, Object> r = PlatformService.newOk(null);
        if (user == null) {
            r.put("ReturnCode", 401);
            r.put("ReturnCode_Msg", "登录已失效，请重新登录");
        } else {
            Object data = handler.handle(user);
            if (data instanceof String) {
                r.put("ResultCode", 1);
                r.put("ResultCode_Msg", data);
            } else {
                r.put("Data", data);
            }
        }
        return Reply.json(r);
    }

    /** The task of the type that the user published. */
    private Row mine(Call call, Row user, String type) {
        Row t = store.find(TASKS, "TaskID", call.param("TaskID"));
        return t != null && t.str("TaskType").equals(type) && t.str("CreatorID").equalsIgnoreCase(user.str("UserID")) ? t : null;
    }

    private static int num(Row row, String field, int absent) {
        return row != null && row.has(field) ? row.num(field) : absent;
    }

    /** The student's row of the task in the table (prestudy_learning, recommend_learning), null when none. */
    private Row learning(String table, Row task, String stuId) {
        for (Row r : store.where(table, "TaskID", task.str("TaskID"))) {
            if (r.str("StuID").equalsIgnoreCase(stuId)) {
                return r;
            }
        }
        return null;
    }

    private static String table(String type) {
        return type.equals("preview") ? "prestudy_learning" : "recommend_learning";
    }

    /** The students that the task went to ({StuID, StuName, StuClassID, StuClassName}), of the class when one is asked. */
    private static List<JsonObject> students(Row task, String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : task.array("Students")) {
            JsonObject s = e.getAsJsonObject();
            if (classId.isEmpty() || s.get("StuClassID").getAsString().equalsIgnoreCase(classId)) {
                list.add(s);
            }
        }
        return list;
    }

    private static String str(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    /** The classes that the task went to, in publishing order, from its students ({ClassID: ClassName}). */
    private static Map<String, String> classes(Row task) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JsonObject s : students(task, "")) {
            m.putIfAbsent(str(s, "StuClassID"), str(s, "StuClassName"));
        }
        return m;
    }

    /** Published in StartDate..EndDate (either may be open), unless DateFlag is 1 (any time). */
    private static boolean inRange(Call call, String time) {
        return call.param("DateFlag").equals("1") || call.param("DateFlag").isEmpty() || StudyService.inRange(call, time);
    }

    // ---- the lists

    /** The teacher's previews or recommendations, newest first, by subject, publishing time, type and name. */
    private Object taskList(Call call, Row user, String type) {
        String subject = call.param("SubjectID"), recoType = call.param("RecoTypeName");
        String key = call.param("Keyword").trim().toLowerCase();
        List<Map<String, Object>> items = new ArrayList<>();
        store.table(TASKS).stream()
                .filter(t -> t.str("TaskType").equals(type) && t.str("CreatorID").equalsIgnoreCase(user.str("UserID")))
                .filter(t -> subject.isEmpty() || t.str("SubjectID").equalsIgnoreCase(subject))
                .filter(t -> recoType.isEmpty() || t.str("RecoTypeName").equals(recoType))
                .filter(t -> t.str("TaskName").toLowerCase().contains(key) && inRange(call, t.str("CreateTime")))
                .sorted(Comparator.comparing((Row t) -> t.str("CreateTime")).reversed())
                .forEach(t -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String f : new String[]{"TaskID", "TaskName", "PubTarget", "CreateTime", "DeadLine", "AdvancedEndTime", "RecoTypeName"}) {
                        m.put(f, t.str(f));
                    }
                    m.put("AnswerType", num(t, "AnswerType", 2));
                    m.put("ReqTimespan", num(t, "ReqTimespan", 0));
                    m.put("TaskStatus", StudyService.status(t) == StudyService.OPEN ? 1 : 2);
                    m.put("IsExpiring", StudyService.expiring(t));
                    m.put("QACount", store.where("qaonline_themes", "TaskID", t.str("TaskID")).size());
                    m.put("UnreadCount", QaonlineService.unreadOfTask(store, t, user));
                    items.add(m);
                });
        return page(call, items);
    }

    // ---- previews

    /** Joined: studied or answered; reached: studied the required time (there is one). */
    private static boolean joined(Row r) {
        return r != null && (num(r, "TotalLearnTimespan", 0) > 0 || num(r, "IsCommit", 0) == 1);
    }

    private static boolean reached(Row task, Row r) {
        int req = num(task, "ReqTimespan", 0);
        return req > 0 && num(r, "TotalLearnTimespan", 0) >= req;
    }

    /** Each class's students, how many joined, answered and reached the study time, and their study time. */
    private Object previewStatistics(Call call, Row user) {
        Row t = mine(call, user, "preview");
        if (t == null) {
            return "该预习任务不存在或已被删除";
        }
        List<Map<String, Object>> list = new ArrayList<>();
        classes(t).forEach((id, name) -> {
            int join = 0, answer = 0, reach = 0, time = 0;
            List<JsonObject> stus = students(t, id);
            for (JsonObject s : stus) {
                Row r = learning("prestudy_learning", t, str(s, "StuID"));
                join += joined(r) ? 1 : 0;
                answer += num(r, "IsCommit", 0);
                reach += reached(t, r) ? 1 : 0;
                time += num(r, "TotalLearnTimespan", 0);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ClassID", id);
            m.put("ClassName", name);
            m.put("TotalCount", stus.size());
            m.put("JoinCount", join);
            m.put("AnswerCount", answer);
            m.put("TimeReachCount", reach);
            m.put("TotalLearnTimespan", time);
            list.add(m);
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AnswerType", num(t, "AnswerType", 2));
        m.put("ReqTimespan", num(t, "ReqTimespan", 0));
        m.put("ClassList", list);
        return m;
    }

    /** The submitted answers of the class's students, by the student's name or number, last submitted first. */
    private Object answers(Call call, Row user) {
        Row t = mine(call, user, "preview");
        if (t == null) {
            return "该预习任务不存在或已被删除";
        }
        String key = call.param("Keyword").trim();
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject s : students(t, call.param("ClassID"))) {
            Row r = learning("prestudy_learning", t, str(s, "StuID"));
            if (num(r, "IsCommit", 0) == 1 && (str(s, "StuName").contains(key) || str(s, "StuID").contains(key))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String f : new String[]{"LearnID", "StuID", "StuName", "AnswerContent", "SaveTime", "AnswerFileName", "AnswerFileUrl"}) {
                    m.put(f, r.str(f));
                }
                m.put("StuPhotoUrl", StudyService.photo(store, r.str("StuID")));
                items.add(m);
            }
        }
        items.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("SaveTime")).reversed());
        return page(call, items);
    }

    /** The difficulties that the students reported, newest first. */
    private Object nodus(Call call, Row user) {
        Row t = mine(call, user, "preview");
        if (t == null) {
            return "该预习任务不存在或已被删除";
        }
        List<Map<String, Object>> items = new ArrayList<>();
        store.where("prestudy_nodus", "TaskID", t.str("TaskID")).stream()
                .sorted(Comparator.comparing((Row r) -> r.str("FeedbackTime")).reversed())
                .forEach(r -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String f : new String[]{"FeedbackTime", "NodusContent", "StuClassID", "StuClassName", "StuID", "StuName", "StuPhotoUrl"}) {
                        m.put(f, r.str(f));
                    }
                    items.add(m);
                });
        return page(call, items);
    }

    // ---- both

    /**
     * Each student of the class (or all) with the study so far: first study, total and average time a study (a
     * study ends with IsEndStudy), the answer and whether the required time was reached; by name or number, sorted
     * by SortField (SortFlag 1 ascending, 2 descending) or in the students' order.
     */
    private Object learnDetail(Call call, Row user, String type) {
        Row t = mine(call, user, type);
        if (t == null) {
            return type.equals("preview") ? "该预习任务不存在或已被删除" : "该推荐不存在或已被删除";
        }
        String key = call.param("Keyword").trim();
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject s : students(t, call.param("ClassID"))) {
            if (!str(s, "StuName").contains(key) && !str(s, "StuID").contains(key)) {
                continue;
            }
            Row r = learning(table(type), t, str(s, "StuID"));
            int total = num(r, "TotalLearnTimespan", 0), count = Math.max(1, num(r, "LearnCount", 1));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : new String[]{"StuID", "StuName", "StuClassID", "StuClassName"}) {
                m.put(f, str(s, f));
            }
            m.put("StuPhotoUrl", StudyService.photo(store, str(s, "StuID")));
            m.put("LearnID", r == null ? "" : r.str("LearnID"));
            m.put("StartLearnTime", total > 0 && r.has("StartLearnTime") ? r.str("StartLearnTime") : "");
            m.put("RecentLearnTime", r == null ? "" : r.str("RecentLearnTime"));
            m.put("TotalLearnCount", total > 0 ? count : 0);
            m.put("TotalLearnTimespan", total);
            m.put("AverageLearnTimespan", total / count);
            m.put("IsCommit", num(r, "IsCommit", 0));
            m.put("IsReached", reached(t, r) ? 1 : 0);
            items.add(m);
        }
        String field = call.param("SortField");
        if (!field.isEmpty()) {
            Function<Map<String, Object>, String> by = m -> field.equals("StartLearnTime") ? (String) m.get(field)
                    : String.format("%012d", (Integer) m.get(field));
            Comparator<Map<String, Object>> order = Comparator.comparing(by);
            items.sort(call.param("SortFlag").equals("1") ? order : order.reversed());
        }
        Map<String, Object> page = page(call, items);
        page.put("ReqTimespan", num(t, "ReqTimespan", 0));
        page.put("AnswerType", num(t, "AnswerType", 2));
        return page;
    }

    // ---- recommendations

    private Object recomDetail(Call call, Row user) {
        Row t = mine(call, user, "recommend");
        if (t == null) {
            return "该推荐不存在或已被删除";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"TaskID", "TaskName", "TaskIntro", "SubjectID", "SubjectName", "CreatorID", "CreatorName",
                "CreateTime", "PubTarget", "RecoTypeName", "RecoTypeID"}) {
            m.put(f, t.str(f));
        }
        m.put("QACount", store.where("qaonline_themes", "TaskID", t.str("TaskID")).size());
        m.put("UnreadCount", QaonlineService.unreadOfTask(store, t, user));
        List<Map<String, Object>> files = new ArrayList<>();
        for (JsonElement e : t.array("FileList")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement f : item.has("Files") ? item.getAsJsonArray("Files") : single(item)) {
                String url = f.getAsJsonObject().get("FileUrl").getAsString();
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("FileName", f.getAsJsonObject().get("FileName").getAsString());
                file.put("FileUrl", url);
                file.put("FileUrl_View", url);
                file.put("Format", url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "");
                files.add(file);
            }
        }
        m.put("FileList", files);
        return m;
    }

    private static com.google.gson.JsonArray single(JsonObject item) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(item);
        return a;
    }

    /** Each class: its students, how many have studied the recommendation, and their study time. */
    private Object learnSituation(Call call, Row user) {
        Row t = mine(call, user, "recommend");
        if (t == null) {
            return "该推荐不存在或已被删除";
        }
        List<Map<String, Object>> list = new ArrayList<>();
        classes(t).forEach((id, name) -> {
            int join = 0;
            long time = 0;
            List<JsonObject> stus = students(t, id);
            for (JsonObject s : stus) {
                int spent = num(learning("recommend_learning", t, str(s, "StuID")), "TotalLearnTimespan", 0);
                join += spent > 0 ? 1 : 0;
                time += spent;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ClassID", id);
            m.put("ClassName", name);
            m.put("TotalStudent", stus.size());
            m.put("JoinStudent", join);
            m.put("TotalLearnTimespan", time);
            list.add(m);
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ClassList", list);
        return m;
    }
}
