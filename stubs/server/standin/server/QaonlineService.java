/* Part of the stand-in of the school's servers (see SchoolServer): the rain platform's online Q&A
 * (api/QAOnline/...): questions (themes) by class, subject and task, their answers and comments, who has read
 * them; the files uploaded to the resource server (QAOnline/UploadFiles.ashx). A question is asked in course
 * classes, the school's table that MainframeService answers BaseApi/UserMgr/TeachInfoMgr/GetCourseClassInfo from. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

import static standin.server.StudyService.fail;
import static standin.server.StudyService.now;
import static standin.server.StudyService.signedIn;

final class QaonlineService {
    private static final String QA = "rain/api/QAOnline/";
    /** ThemeFlag of the lists: 1 no answer yet, 2 answered by students only, 3 answered by a teacher. */
    private static final int UNSOLVED = 1, PENDING = 2, SOLVED = 3;

    private final SchoolServer server;
    private final Store store;

    private QaonlineService(SchoolServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(SchoolServer server) {
        QaonlineService s = new QaonlineService(server);
        server.route(QA + "Teacher/GetThemeList", c -> signedIn(c, u -> s.themeList(c, u, false)));
        server.route(QA + "Teacher/GetTaskThemeList", c -> signedIn(c, u -> s.themeList(c, u, true)));
        server.route(QA + "Teacher/GetReplyList", c -> signedIn(c, u -> s.replyList(c, u)));
        server.route(QA + "Teacher/PostReply", c -> signedIn(c, u -> s.postReply(c, u)));
        server.route(QA + "Student/GetAllSubjectList", c -> signedIn(c, s::subjects));
        server.route(QA + "Teacher/GetAllClassInfoList", c -> signedIn(c, u -> s.classes(c, u)));
        server.route(QA + "Teacher/GetNewReplyCount", c -> signedIn(c, u -> PlatformService.newOk(s.newReplies(u))));
        server.route(QA + "Teacher/IgnoreNewReplyMsg", c -> signedIn(c, s::ignoreNewReplies));
        server.route(QA + "Teacher/ReleaseTheme", c -> signedIn(c, u -> s.release(c, u, false)));
        server.route(QA + "Teacher/ReleaseTaskTheme", c -> signedIn(c, u -> s.release(c, u, true)));
        server.route(QA + "Student/FollowTheme", c -> signedIn(c, u -> s.follow(c, u)));
        server.route("res/QAOnline/UploadFiles.ashx", s::upload);
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    // ---- course classes: which classes a question goes to, who sees it

    /** The course classes that the user teaches or learns in. */
    private List<Row> courseClasses(Row user) {
        List<Row> mine = new ArrayList<>();
        for (Row cc : store.table("mainframe_courseclasses")) {
            if (cc.str("TeacherID").equals(user.str("UserID")) || strings(cc.array("Students")).contains(user.str("UserID"))) {
                mine.add(cc);
            }
        }
        return mine;
    }

    private Set<String> courseClassIds(Row user) {
        Set<String> ids = new LinkedHashSet<>();
        for (Row cc : courseClasses(user)) {
            ids.add(cc.str("CourseClassID"));
        }
        return ids;
    }

    /** A question shows to its asker and to the teachers and students of a class it was asked in. */
    private boolean visible(Row theme, Row user, Set<String> classes) {
        if (theme.str("UserID").equals(user.str("UserID"))) {
            return true;
        }
        for (String id : strings(theme.array("ClassIDs"))) {
            if (classes.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** The subjects of the student's course classes, to pick in the list's filter. */
    private Map<String, Object> subjects(Row user) {
        Map<String, Map<String, Object>> subjects = new LinkedHashMap<>();
        for (Row cc : courseClasses(user)) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("No", subjects.size() + 1);
            s.put("SubjectID", cc.str("SubjectID"));
            s.put("SubjectName", cc.str("SubjectName"));
            subjects.putIfAbsent(cc.str("SubjectID"), s);
        }
        return PlatformService.newOk(new ArrayList<>(subjects.values()));
    }

    /** The teacher's classes of the subject, to pick in the list's filter. */
    private Map<String, Object> classes(Call call, Row user) {
        List<Object> list = new ArrayList<>();
        for (Row cc : courseClasses(user)) {
            if (cc.str("TeacherID").equals(user.str("UserID")) && cc.str("SubjectID").equalsIgnoreCase(call.param("SubjectID"))) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("ClassID", cc.str("CourseClassID"));
                c.put("CourseName", cc.str("CourseClassName"));
                list.add(c);
            }
        }
        return PlatformService.newOk(list);
    }

    // ---- questions

    private static List<Row> replies(Store store, Row theme) {
        return store.where("qaonline_replies", "ThemeID", theme.str("ThemeID"));
    }

    private int flag(Row theme) {
        List<Row> replies = replies(store, theme);
        if (replies.isEmpty()) {
            return UNSOLVED;
        }
        for (Row r : replies) {
            if (r.num("UserType") == 1) {
                return SOLVED;
            }
        }
        return PENDING;
    }

    /**
     * Answers and comments that the user has not read, on a question the user asked or answered
     * (their own ones aside).
     */
    private static int unread(Store store, Row theme, Row user) {
        String id = user.str("UserID");
        List<Row> replies = replies(store, theme);
        boolean involved = theme.str("UserID").equals(id);
        for (Row r : replies) {
            involved |= r.str("UserID").equals(id);
        }
        int count = 0;
        for (Row r : replies) {
            if (involved && !r.str("UserID").equals(id) && !strings(r.array("ReadBy")).contains(id)) {
                count++;
            }
        }
        return count;
    }

    /** What the user has not read on the task's questions: the unread mark of the task in the tasks' lists. */
    static int unreadOfTask(Store store, Row task, Row user) {
        int count = 0;
        for (Row theme : store.where("qaonline_themes", "TaskID", task.str("TaskID"))) {
            count += unread(store, theme, user);
        }
        return count;
    }

    private List<Row> visibleThemes(Row user) {
        Set<String> classes = courseClassIds(user);
        List<Row> list = new ArrayList<>();
        for (Row theme : store.table("qaonline_themes")) {
            if (visible(theme, user, classes)) {
                list.add(theme);
            }
        }
        return list;
    }

    private Map<String, Object> themeList(Call call, Row user, boolean byTask) {
        String keyword = call.param("Keyword");
        int themeFlag = call.param("ThemeFlag").isEmpty() ? 0 : Integer.parseInt(call.param("ThemeFlag"));
        boolean onlyNew = "1".equals(call.param("IsShowNewReply"));
        List<Row> found = new ArrayList<>();
        for (Row theme : visibleThemes(user)) {
            boolean match;
            if (byTask) {
                match = theme.str("TaskID").equalsIgnoreCase(call.param("TaskID"));
            } else {
                match = (call.param("SubjectID").isEmpty() || theme.str("SubjectID").equalsIgnoreCase(call.param("SubjectID")))
                        && (call.param("ClassID").isEmpty() || strings(theme.array("ClassIDs")).contains(call.param("ClassID")));
            }
            match &= keyword.isEmpty() || theme.str("ThemeContent").contains(keyword);
            match &= themeFlag == 0 || flag(theme) == themeFlag;
            match &= !onlyNew || unread(store, theme, user) > 0;
            if (match) {
                found.add(theme);
            }
        }
        // set on top first, then the newest
        found.sort(Comparator.comparing((Row t) -> t.num("IsSetTop")).thenComparing(t -> t.str("CreateTime")).reversed());
        int size = Integer.parseInt(call.param("PageSize"));
        int index = Integer.parseInt(call.param("PageIndex"));
        List<Object> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
            Row theme = found.get(i);
            JsonObject bean = themeBean(theme, user);
            bean.addProperty("No", i + 1);
            bean.addProperty("UnreadCount", unread(store, theme, user));
            page.add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalCount", found.size());
        data.put("PageIndex", index);
        data.put("List", page);
        return PlatformService.newOk(data);
    }

    private JsonObject themeBean(Row theme, Row user) {
        JsonObject bean = theme.toJson();
        bean.remove("ClassIDs");
        bean.remove("Followers");
        bean.addProperty("ReplyCount", replies(store, theme).size());
        bean.addProperty("IsFollowTheme", strings(theme.array("Followers")).contains(user.str("UserID")) ? 1 : 0);
        return bean;
    }

    private Map<String, Object> release(Call call, Row user, boolean byTask) {
        String[] signed = byTask
                ? new String[]{"TaskID", "TaskName", "TaskType", "UserID", "UserName", "UserType", "PhotoUrl", "ThemeContent",
                "ImageUrl", "ClassInfo", "SubjectID", "SubjectName", "SchoolID"}
                : new String[]{"UserID", "UserName", "UserType", "PhotoUrl", "ThemeContent", "ImageUrl", "ClassInfo",
                "SubjectID", "SubjectName", "SchoolID"};
        StringBuilder params = new StringBuilder();
        for (String name : signed) {
            params.append(call.param(name));
        }
        if (!EncryptUtil.reverseMD5(params.toString()).equals(call.param("SecCode"))) {
            return fail("安全验证失败");
        }
        if (!call.param("UserID").equals(user.str("UserID"))) {
            return fail("用户信息不符");
        }
        if (call.param("ThemeContent").trim().isEmpty()) {
            return fail("提问内容不能为空");
        }
        JsonArray classIds = new JsonArray();
        for (String target : call.param("ClassInfo").split(",")) {
            if (!target.isEmpty()) {
                classIds.add(target.split("@")[0]);
            }
        }
        // a task's question that names no class goes to the task's classes
        Row task = store.find("lessonplan_tasks", "TaskID", call.param("TaskID"));
        if (classIds.size() == 0 && task != null) {
            classIds = task.array("ClassIDs").deepCopy();
        }
        Row theme = new Row()
                .set("ThemeID", UUID.randomUUID().toString())
                .set("ThemeContent", call.param("ThemeContent"))
                .set("ImageUrl", call.param("ImageUrl"))
                .set("UserID", user.str("UserID"))
                .set("UserName", user.str("UserName"))
                .set("UserType", user.num("UserType"))
                .set("PhotoUrl", call.param("PhotoUrl"))
                .set("CreateTime", now())
                .set("SubjectID", call.param("SubjectID"))
                .set("SubjectName", call.param("SubjectName"))
                .set("ClassIDs", classIds)
                .set("TaskID", call.param("TaskID"))
                .set("TaskName", call.param("TaskName"))
                .set("IsSetTop", 0)
                .set("IsRecommend", 0)
                .set("Followers", new JsonArray());
        store.table("qaonline_themes").add(theme);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Result", 1);
        return PlatformService.newOk(result);
    }

    /** Follows (IsFollow 1) or no longer follows (0) a question. */
    private Map<String, Object> follow(Call call, Row user) {
        String params = call.param("ThemeID") + call.param("UserID") + call.param("UserName") + call.param("PhotoUrl")
                + call.param("SchoolID") + call.param("IsFollow");
        if (!EncryptUtil.reverseMD5(params).equals(call.param("SecCode"))) {
            return fail("安全验证失败");
        }
        Row theme = store.find("qaonline_themes", "ThemeID", call.param("ThemeID"));
        if (theme == null || !visible(theme, user, courseClassIds(user))) {
            return fail("该问题不存在或已被删除");
        }
        JsonArray followers = new JsonArray();
        for (String id : strings(theme.array("Followers"))) {
            if (!id.equals(user.str("UserID"))) {
                followers.add(id);
            }
        }
        if ("1".equals(call.param("IsFollow"))) {
            followers.add(user.str("UserID"));
        }
        theme.set("Followers", followers);
        return PlatformService.newOk("");
    }

    // ---- answers and comments

    private Row reply(String id) {
        return store.find("qaonline_replies", "ReplyID", id);
    }

    /** The answer that a reply is (TargetID the question) or that it comments on, at any depth. */
    private Row answerOf(Row reply) {
        while (!reply.str("TargetID").equals(reply.str("ThemeID"))) {
            reply = reply(reply.str("TargetID"));
        }
        return reply;
    }

    /** The question with a page of its answers (oldest first), each with its comments; all read by the user now. */
    private Map<String, Object> replyList(Call call, Row user) {
        Row theme = store.find("qaonline_themes", "ThemeID", call.param("themeID"));
        if (theme == null || !visible(theme, user, courseClassIds(user))) {
            return fail("该问题不存在或已被删除");
        }
        List<Row> all = replies(store, theme);
        all.sort(Comparator.comparing(r -> r.str("CreateTime")));
        List<Row> answers = new ArrayList<>();
        for (Row r : all) {
            if (r.str("TargetID").equals(theme.str("ThemeID"))) {
                answers.add(r);
            }
        }
        int size = Integer.parseInt(call.param("pageSize"));
        int index = Integer.parseInt(call.param("pageIndex"));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(answers.size(), index * size); i++) {
            Row answer = answers.get(i);
            JsonObject bean = replyBean(answer);
            JsonArray comments = new JsonArray();
            for (Row r : all) {
                if (r != answer && answerOf(r) == answer) {
                    comments.add(replyBean(r));
                }
            }
            bean.add("ReplyList", comments);
            page.add(bean);
        }
        for (Row r : all) {
            JsonArray readBy = r.array("ReadBy");
            if (!strings(readBy).contains(user.str("UserID"))) {
                readBy.add(user.str("UserID"));
                r.set("ReadBy", readBy);
            }
        }
        JsonObject data = themeBean(theme, user);
        data.add("ReplyList", page);
        return PlatformService.newOk(data);
    }

    private JsonObject replyBean(Row reply) {
        JsonObject bean = reply.toJson();
        bean.remove("ReadBy");
        Row target = reply(reply.str("TargetID"));
        if (target != null) {
            bean.addProperty("TargetUserID", target.str("UserID"));
            bean.addProperty("TargetUserName", target.str("UserName"));
            bean.addProperty("TargetUserType", target.num("UserType"));
            bean.addProperty("TargetUserPhotoUrl", target.str("PhotoUrl"));
        }
        return bean;
    }

    /** An answer (TargetID the question) or a comment (TargetID an answer or comment), from a JSON body. */
    private Map<String, Object> postReply(Call call, Row user) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        String themeId = str(body, "ThemeID");
        String targetId = str(body, "TargetID");
        Row theme = store.find("qaonline_themes", "ThemeID", themeId);
        if (theme == null || !visible(theme, user, courseClassIds(user))) {
            return fail("该问题不存在或已被删除");
        }
        Row target = reply(targetId);
        if (!targetId.equals(themeId) && (target == null || !target.str("ThemeID").equals(themeId))) {
            return fail("回复的内容不存在或已被删除");
        }
        if (str(body, "ReplyContent").trim().isEmpty()) {
            return fail("回复内容不能为空");
        }
        JsonArray readBy = new JsonArray();
        readBy.add(user.str("UserID"));
        store.table("qaonline_replies").add(new Row()
                .set("ReplyID", UUID.randomUUID().toString())
                .set("ThemeID", themeId)
                .set("TargetID", targetId)
                .set("ReplyContent", str(body, "ReplyContent"))
                .set("ImageUrl", str(body, "ImageUrl"))
                .set("UserID", user.str("UserID"))
                .set("UserName", user.str("UserName"))
                .set("UserType", user.num("UserType"))
                .set("PhotoUrl", str(body, "PhotoUrl"))
                .set("CreateTime", now())
                .set("ReadBy", readBy));
        return PlatformService.newOk("");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private int newReplies(Row user) {
        int count = 0;
        for (Row theme : visibleThemes(user)) {
            count += unread(store, theme, user);
        }
        return count;
    }

    private Map<String, Object> ignoreNewReplies(Row user) {
        for (Row theme : visibleThemes(user)) {
            for (Row r : replies(store, theme)) {
                JsonArray readBy = r.array("ReadBy");
                if (!strings(readBy).contains(user.str("UserID"))) {
                    readBy.add(user.str("UserID"));
                    r.set("ReadBy", readBy);
                }
            }
        }
        return PlatformService.newOk("");
    }

    // ---- files

    /**
     * The multipart upload of the resource server: each "file" part is kept and served at its own
     * address; FileUrl lists their paths (relative to the resource root), comma-separated.
     */
    private Reply upload(Call call) {
        if (call.user() == null) {
            return Reply.json(LoginService.result(401, "登录已失效，请重新登录", null));
        }
        String type = call.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps each byte as one char, so the files' bytes survive the split
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int name = head.indexOf("filename=\"");
            if (name < 0) {
                continue;
            }
            String fileName = head.substring(name + 10, head.indexOf('"', name + 10));
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
            byte[] bytes = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String path = "QAOnline/Files/" + UUID.randomUUID().toString().replace("-", "") + ext;
            String contentType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            String served = contentType;
            server.route("res/" + path, c -> Reply.bytes(served, bytes));
            urls.add(path);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FileUrl", String.join(",", urls));
        return Reply.json(LoginService.ok(data));
    }
}
