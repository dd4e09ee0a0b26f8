/* Part of the stand-in of the school's servers (see SchoolServer): the teaching-plan server (textbooks, their units
 * and chapters, each teacher's plans, folders and packages with their files, the shared-plan library, where plans
 * were used, mail), the rain platform's publishing of homework, previews and recommendations to classes and
 * students, and the online preview of files. The teaching classes are those of MainframeService's GetCourseClassInfo. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class LessonPlanService {
    private static final String TP = "resmgr/TeachingPlan/";
    private static final String BOOKS = "lessonplan_books";
    private static final String PLANS = "lessonplan_plans";
    private static final String SHARES = "lessonplan_shares";
    private static final String APPLIES = "lessonplan_applies";
    private static final String TASKS = "lessonplan_tasks";
    private static final String RECOM_TYPES = "lessonplan_recomtypes";
    /** A published task's to-do for its students by type: the words before its name, the page that opens it. */
    private static final Map<String, String[]> TODOS = Map.of(
            "homework", new String[]{"完成作业：", "com.zenreren.cpk12.homework.activity.HomeWorkActivity"},
            "preview", new String[]{"完成预习：", "com.zenreren.prestudy.activity.PreStudyDetailActivity"},
            "recommend", new String[]{"查看推荐：", "com.zenreren.cpk12.recommend.activity.RecommendDetailActivity"});
    /** A plan of one file, a package of files, a folder. */
    private static final int PLAN = 0, PACKAGE = 1, FOLDER = 3;
    /** The file formats of the filter (FormatTypeID 1-5; 6 is any other). */
    private static final List<List<String>> FORMATS = Arrays.asList(
            Arrays.asList("txt", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf"),
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp"),
            Arrays.asList("mp3", "aac", "wav", "wma"),
            Arrays.asList("mp4", "avi", "flv", "wmv", "mov", "mkv", "rmvb"),
            Arrays.asList("swf", "fla"));

    private final Store store;
    private final AtomicInteger ids = new AtomicInteger(1);

    private LessonPlanService(Store store) {
        this.store = store;
    }

    static void register(SchoolServer server) {
        LessonPlanService s = new LessonPlanService(server.store);
        // textbooks and the teacher's own plans
        server.route(TP + "GetTextbookList", s.signedIn((c, u) -> s.textbookList(c.param("subjectId"))));
        server.route(TP + "GetTextbookList_Univ", s.signedIn((c, u) -> Reply.json(PlatformService.newOk(s.textbooks(c.param("CourseNO"))))));
        server.route(TP + "GetBookInfo", s.signedIn(s::bookInfo));
        server.route(TP + "SearchFloderOrTeachingPlanList", s.signedIn(s::planList));
        server.route(TP + "GetFileList", s.signedIn(s::planDetail));
        server.route(TP + "DeleteTeachingPlan", s.signedIn(s::deletePlan));
        server.route(TP + "ModifyTeachingPlan", s.signedIn(s::modifyPlan));
        server.route(TP + "ModifyTeachingPlanFile", s.signedIn(s::modifyFile));
        server.route(TP + "DeleteTeachingPlanFile", s.signedIn(s::deleteFile));
        server.route(TP + "GetCatalogAndPackageInfo", s.signedIn(s::catalogTree));
        server.route(TP + "ResourceTypeMgr/GetResourceTypeInfo", s.signedIn((c, u) -> ok(s.resourceTypes(u.str("UserID")))));
        server.route(TP + "GetApplyDetail", s.signedIn(s::applyDetail));
        server.route(TP + "AddApplyInfo_V32", s.signedIn(s::addApply));
        server.route(TP + "ForwardShare/PostMail", s.signedIn(s::postMail));
        // the shared-plan library
        server.route(TP + "ShareTpMgr/GetCanVisBookList", s.signedIn((c, u) -> s.textbookList(c.param("SubjectID"))));
        server.route(TP + "ShareTpMgr/GetBookCatalogInfo", s.signedIn(s::shareCatalog));
        server.route(TP + "ShareTpMgr/GetResourceTypeInfo", s.signedIn((c, u) -> ok(s.resourceTypes(""))));
        server.route(TP + "ShareTpMgr/GetShareTpList", s.signedIn((c, u) -> ok(s.shareList(c, false))));
        server.route(TP + "ShareTpMgr/GetShareTpList_Univ", s.signedIn((c, u) -> Reply.json(PlatformService.newOk(s.shareList(c, true)))));
        server.route(TP + "ShareTpMgr/GetFileList", s.signedIn(s::shareDetail));
        server.route(TP + "ShareTpMgr/ShareTeachPlan", s.signedIn((c, u) -> s.share(c, u, false)));
        server.route(TP + "ShareTpMgr/ShareTeachPlan_Univ", s.signedIn((c, u) -> s.share(c, u, true)));
        server.route(TP + "ShareTpMgr/AddTeachingPlan", s.signedIn(s::saveShare));
        server.route(TP + "ShareTpMgr/CancelShare", s.signedIn(s::cancelShare));
        // people to publish or mail to
        server.route(TP + "ApiTransfer/GetClassStudent", s.signedIn((c, u) -> ok(s.classStudents(c.param("ClassID")))));
        server.route(TP + "ApiTransfer/GetSubTeacher", s.signedIn((c, u) -> ok(s.people("UserType", "1", "SubjectIDs", c.param("SubjectID")))));
        server.route(TP + "ApiTransfer/GetGroup", s.signedIn(s::groups));
        server.route(TP + "ApiTransfer/GetGroTeacher", s.signedIn(s::groupTeachers));
        // publishing (rain platform)
        server.route("rain/api/Homework/Teacher/ReleaseTask", s.signedIn((c, u) -> s.release(c, u, "homework")));
        server.route("rain/api/PreStudy/Teacher/ReleaseTask", s.signedIn((c, u) -> s.release(c, u, "preview")));
        server.route("rain/api/Recommend/Teacher/AddRecommendTask", s.signedIn((c, u) -> s.release(c, u, "recommend")));
        server.route("rain/api/Recommend/Teacher/GetAllRecommendType", s.signedIn(s::recomTypes));
        server.route("rain/api/Recommend/Teacher/AddRecommendType", s.signedIn(s::addRecomType));
        // the basic platform's web API (signed with appid and access_token)
        server.route("BaseApi/UserMgr/UserInfoMgr/GetGrade_Univ", s.baseApi(c -> ok(s.grades())));
        // the online preview of a file under the resource root
        server.route("preview/onlinePreview", s::preview);
    }

    // ---- envelopes and checks

    static Reply ok(Object data) {
        return Reply.json(LoginService.ok(data));
    }

    static Reply fail(String msg) {
        return Reply.json(LoginService.result(400, msg, null));
    }

    private static Reply newFail(String msg) {
        Map<String, Object> r = PlatformService.newOk(null);
        r.put("ResultCode", 1);
        r.put("ResultCode_Msg", msg);
        return Reply.json(r);
    }

    private interface UserRoute {
        Reply handle(Call call, Row user) throws Exception;
    }

    /** A call that needs the signed-in user: 401 when its token is not valid. */
    private SchoolServer.Route signedIn(UserRoute route) {
        return call -> {
            Row user = call.user();
            return user == null ? Reply.json(LoginService.result(401, "登录已失效，请重新登录", null)) : route.handle(call, user);
        };
    }

    /** A call of the basic web API: its access_token is the reversed MD5 of its appid. */
    private SchoolServer.Route baseApi(SchoolServer.Route route) {
        return call -> {
            String appId = call.param("appid");
            if (appId.isEmpty() || !EncryptUtil.reverseMD5(appId).equals(call.param("access_token"))) {
                return Reply.json(LoginService.result(403, "无效的访问令牌", null));
            }
            return route.handle(call);
        };
    }

    private static JsonObject body(Call call) {
        String text = call.bodyText();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String schoolId() {
        return store.record("school").str("SchoolID");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private String newId(String prefix) {
        return prefix + "-" + System.currentTimeMillis() % 100000 + "-" + ids.getAndIncrement();
    }

    private static int page(Call call, String field, int fallback) {
        String v = call.param(field);
        return v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    private static <T> List<T> pageOf(List<T> all, Call call) {
        int index = Math.max(1, page(call, "CurrentIndex", 1));
        int size = Math.max(1, page(call, "PageSize", 10));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- textbooks and their catalogue

    private Map<String, Object> textbooks(String subjectId) {
        List<Map<String, Object>> list = new ArrayList<>();
        String current = "";
        for (Row book : store.table(BOOKS)) {
            if (!book.str("SubjectID").equalsIgnoreCase(subjectId)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : new String[]{"BookId", "BookName", "GlobalGrade", "GradeId", "OriginalBookId"}) {
                m.put(f, book.str(f));
            }
            m.put("BookNodeId", book.str("BookId"));
            m.put("IsCurrentTermBook", book.json.get("IsCurrentTermBook").getAsBoolean());
            m.put("Term", book.num("Term"));
            list.add(m);
            if (current.isEmpty() && book.json.get("IsCurrentTermBook").getAsBoolean()) {
                current = book.str("BookId");
            }
        }
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("ActiveFloderIndex", "");
        log.put("ActiveNodeIndex", "");
        log.put("CurrentTextBookIndex", current);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("LogInfo", log);
        data.put("List", list);
        return data;
    }

    /** The textbooks of a subject; with none, the message that the pages show after the subject's name. */
    private Reply textbookList(String subjectId) {
        Map<String, Object> data = textbooks(subjectId);
        boolean none = ((List<?>) data.get("List")).isEmpty();
        return Reply.json(LoginService.result(200, none ? "学科下暂无可用的教材，请前往PC端个人教案库添加教材" : "", data));
    }

    private Row book(String bookId) {
        return store.find(BOOKS, "BookId", bookId);
    }

    /** A unit or chapter: its book, id, name, level (1 unit, 2 chapter) and unit. */
    private static final class Node {
        Row book;
        String id, name, unitId, unitName;
        int level;
    }

    private Node node(String id) {
        for (Row book : store.table(BOOKS)) {
            for (JsonElement u : book.array("Units")) {
                JsonObject unit = u.getAsJsonObject();
                if (str(unit, "UnionId").equalsIgnoreCase(id)) {
                    return node(book, unit, null);
                }
                for (JsonElement c : unit.getAsJsonArray("Chapters")) {
                    if (str(c.getAsJsonObject(), "UnionId").equalsIgnoreCase(id)) {
                        return node(book, unit, c.getAsJsonObject());
                    }
                }
            }
        }
        return null;
    }

    private static Node node(Row book, JsonObject unit, JsonObject chapter) {
        Node n = new Node();
        n.book = book;
        n.unitId = str(unit, "UnionId");
        n.unitName = str(unit, "UnionName");
        n.id = chapter == null ? n.unitId : str(chapter, "UnionId");
        n.name = chapter == null ? n.unitName : str(chapter, "UnionName");
        n.level = chapter == null ? 1 : 2;
        return n;
    }

    private Reply bookInfo(Call call, Row user) {
        Row book = book(call.param("bookId"));
        List<Map<String, Object>> units = new ArrayList<>();
        if (book != null) {
            int u = 0;
            for (JsonElement e : book.array("Units")) {
                JsonObject unit = e.getAsJsonObject();
                List<Map<String, Object>> chapters = new ArrayList<>();
                int c = 0;
                for (JsonElement ce : unit.getAsJsonArray("Chapters")) {
                    chapters.add(union(ce.getAsJsonObject(), ++c, 2));
                }
                Map<String, Object> m = union(unit, ++u, 1);
                m.put("chapters", chapters);
                units.add(m);
            }
        }
        return ok(units);
    }

    private static Map<String, Object> union(JsonObject o, int order, int level) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UnionId", str(o, "UnionId"));
        m.put("UnionName", str(o, "UnionName"));
        m.put("OrderNO", order);
        m.put("Unionlevel", level);
        return m;
    }

    private Reply shareCatalog(Call call, Row user) {
        Row book = book(call.param("BookID"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (book != null) {
            int u = 0;
            for (JsonElement e : book.array("Units")) {
                JsonObject unit = e.getAsJsonObject();
                List<Map<String, Object>> children = new ArrayList<>();
                int c = 0;
                for (JsonElement ce : unit.getAsJsonArray("Chapters")) {
                    children.add(catalog(ce.getAsJsonObject(), ++c, 2));
                }
                Map<String, Object> m = catalog(unit, ++u, 1);
                m.put("ChildCatalog", children);
                list.add(m);
            }
        }
        return ok(list);
    }

    private static Map<String, Object> catalog(JsonObject o, int order, int level) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CatalogID", str(o, "UnionId"));
        m.put("CatalogLevel", level);
        m.put("CatalogName", str(o, "UnionName"));
        m.put("OrderNo", order);
        m.put("isSelect", false);
        return m;
    }

    private List<Map<String, Object>> resourceTypes(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row t : store.table("lessonplan_resourcetypes")) {
            if (t.str("CreatorID").isEmpty() || t.str("CreatorID").equalsIgnoreCase(userId)) {
                list.add(t.toJson().entrySet().stream().collect(LinkedHashMap::new,
                        (m, e) -> m.put(e.getKey(), e.getValue().getAsString()), Map::putAll));
            }
        }
        return list;
    }

    private String resourceTypeName(String id) {
        Row t = id.isEmpty() ? null : store.find("lessonplan_resourcetypes", "ResourceTypeID", id);
        return t == null ? "" : t.str("ResourceTypeName");
    }

    // ---- the teacher's plans

    private Row plan(String id) {
        return id.isEmpty() ? null : store.find(PLANS, "ID", id);
    }

    private Row ownPlan(String id, Row user) {
        Row plan = plan(id);
        return plan != null && plan.str("CreatorID").equalsIgnoreCase(user.str("UserID")) ? plan : null;
    }

    /** Where a plan or folder sits: ids and names from its unit down to its parent, and its parent's level. */
    private static final class Place {
        final List<String> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        int level;
        String upName = "";
    }

    private Place place(Row row) {
        Place p = new Place();
        String up = row.str("UpNodeID");
        List<Row> folders = new ArrayList<>();
        Row folder = plan(up);
        while (folder != null && folder.num("Type") == FOLDER) {
            folders.add(0, folder);
            folder = plan(folder.str("UpNodeID"));
        }
        Node n = node(folders.isEmpty() ? up : folders.get(0).str("UpNodeID"));
        if (n != null) {
            p.ids.add(n.unitId);
            p.names.add(n.unitName);
            if (n.level == 2) {
                p.ids.add(n.id);
                p.names.add(n.name);
            }
            p.level = n.level;
            p.upName = n.name;
        }
        for (Row f : folders) {
            p.ids.add(f.str("ID"));
            p.names.add(f.str("Name"));
            p.level = 3;
            p.upName = f.str("Name");
        }
        return p;
    }

    private int applyTimes(String planId) {
        return store.where(APPLIES, "PlanID", planId).size();
    }

    private long size(Row plan) {
        long size = 0;
        for (JsonElement f : plan.array("Files")) {
            size += f.getAsJsonObject().get("FileSize").getAsLong();
        }
        return size;
    }

    private Map<String, Object> planItem(Row plan) {
        Place p = place(plan);
        Row book = book(plan.str("BookID"));
        Row subject = book == null ? null : store.find("subjects", "SubjectID", book.str("SubjectID"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("FloderOrTeachPlanID", plan.str("ID"));
        m.put("FloderOrTeachPlanName", plan.str("Name"));
        m.put("FloderOrTeachPlanType", plan.num("Type"));
        m.put("FileSize", size(plan));
        m.put("CreateTime", plan.str("CreateTime"));
        m.put("UpdateTime", plan.str("UpdateTime"));
        m.put("ApplyTimes", applyTimes(plan.str("ID")));
        m.put("FileQuantity", plan.array("Files").size());
        m.put("DownloadUrl", "");
        m.put("BookID", plan.str("BookID"));
        m.put("BookName", book == null ? "" : book.str("BookName"));
        m.put("SubjectID", subject == null ? "" : subject.str("SubjectID"));
        m.put("SubjectName", subject == null ? "" : subject.str("SubjectName"));
        m.put("Path", String.join(",", p.ids));
        m.put("PathName", String.join(",", p.names));
        m.put("UpNodeID", plan.str("UpNodeID"));
        m.put("UpNodeName", p.upName);
        m.put("FileType", "file");
        m.put("GradeID", book == null ? "" : book.str("GradeId"));
        m.put("ResourceTypeID", plan.str("ResourceTypeID"));
        m.put("ResourceTypeName", resourceTypeName(plan.str("ResourceTypeID")));
        m.put("UpNodeLevel", p.level);
        return m;
    }

    private static boolean hasFormat(JsonArray files, String format) {
        int f = Integer.parseInt(format);
        for (JsonElement e : files) {
            String name = str(e.getAsJsonObject(), "FileName");
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            boolean known = FORMATS.stream().anyMatch(l -> l.contains(ext));
            if (f >= 1 && f <= FORMATS.size() ? FORMATS.get(f - 1).contains(ext) : !known) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's plans and folders in a book: those right under a unit or chapter ("0": the whole book), under the
     * node (a unit takes its chapters in), or in a folder; with a keyword, every plan and folder whose name has it.
     */
    private Reply planList(Call call, Row user) {
        String bookId = call.param("BookNodeID");
        String nodeId = call.param("NodeID");
        String keyword = call.param("Keyword");
        String type = call.param("ResourceTypeID");
        String format = call.param("FormatTypeID");
        Node node = node(nodeId);
        List<Row> rows = new ArrayList<>();
        for (Row plan : store.where(PLANS, "CreatorID", user.str("UserID"))) {
            if (!plan.str("BookID").equalsIgnoreCase(bookId)) {
                continue;
            }
            String up = plan.str("UpNodeID");
            Node parent = node(up);
            boolean in;
            if (!keyword.isEmpty()) {
                in = plan.str("Name").contains(keyword);
            } else if (nodeId.isEmpty() || nodeId.equals("0")) {
                in = parent != null;
            } else if (node != null) {
                in = parent != null && (parent.id.equalsIgnoreCase(nodeId) || node.level == 1 && parent.unitId.equalsIgnoreCase(nodeId));
            } else {
                in = up.equalsIgnoreCase(nodeId);
            }
            boolean folder = plan.num("Type") == FOLDER;
            if (in && !type.isEmpty()) {
                in = !folder && plan.str("ResourceTypeID").equalsIgnoreCase(type);
            }
            if (in && !format.isEmpty()) {
                in = !folder && hasFormat(plan.array("Files"), format);
            }
            if (in) {
                rows.add(plan);
            }
        }
        rows.sort(Comparator.comparing((Row r) -> r.num("Type") == FOLDER ? 0 : 1)
                .thenComparing(r -> r.str("UpdateTime"), Comparator.reverseOrder()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row r : pageOf(rows, call)) {
            list.add(planItem(r));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalCount", rows.size());
        data.put("List", list);
        return ok(data);
    }

    private List<Map<String, Object>> files(Row plan) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : plan.array("Files")) {
            JsonObject f = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CreateTime", plan.str("CreateTime"));
            m.put("DownloadUrl", store.url + "res/" + str(f, "FileUrl"));
            m.put("FileFormat", 0);
            m.put("FileID", str(f, "FileID"));
            m.put("FileName", str(f, "FileName"));
            m.put("FileSize", f.get("FileSize").getAsLong());
            m.put("FileType", "file");
            m.put("FileUrl", str(f, "FileUrl"));
            m.put("OrderNo", f.get("OrderNo").getAsInt());
            list.add(m);
        }
        return list;
    }

    /** A plan's detail with its files, as the plan page and the publish pages show it. */
    private Reply planDetail(Call call, Row user) {
        Row plan = ownPlan(call.param("planId"), user);
        if (plan == null || plan.num("Type") == FOLDER) {
            return ok(null);
        }
        Map<String, Object> item = planItem(plan);
        Row book = book(plan.str("BookID"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ApplyTimes", item.get("ApplyTimes"));
        m.put("BookId", plan.str("BookID"));
        m.put("BookName", item.get("BookName"));
        m.put("CreateTime", plan.str("CreateTime"));
        m.put("CreatorID", plan.str("CreatorID"));
        m.put("CreatorName", user.str("UserName"));
        m.put("FileQuantity", item.get("FileQuantity"));
        m.put("FileSize", item.get("FileSize"));
        m.put("GlobalGrade", book == null ? "" : book.str("GlobalGrade"));
        m.put("GradeId", item.get("GradeID"));
        m.put("IsCurrentTermBook", book != null && book.json.get("IsCurrentTermBook").getAsBoolean());
        m.put("IsDerictory", plan.num("Type") == PACKAGE);
        m.put("OriginalBookId", book == null ? "" : book.str("OriginalBookId"));
        m.put("Path", item.get("Path"));
        m.put("PathName", item.get("PathName"));
        m.put("PlanId", plan.str("ID"));
        m.put("PlanName", plan.str("Name"));
        m.put("ResourceTypeID", item.get("ResourceTypeID"));
        m.put("ResourceTypeName", item.get("ResourceTypeName"));
        m.put("SchoolID", schoolId());
        m.put("SubjectId", item.get("SubjectID"));
        m.put("SubjectName", item.get("SubjectName"));
        m.put("UpId", plan.str("UpNodeID"));
        m.put("UpLevel", item.get("UpNodeLevel"));
        m.put("UpName", item.get("UpNodeName"));
        m.put("UpdateTime", plan.str("UpdateTime"));
        m.put("List", files(plan));
        return ok(m);
    }

    private Reply deletePlan(Call call, Row user) {
        Row plan = ownPlan(call.param("planId"), user);
        if (plan == null) {
            return fail("教学方案不存在");
        }
        remove(plan);
        return ok("删除成功");
    }

    /** Removes a plan, or a folder with everything in it. */
    private void remove(Row plan) {
        for (Row child : store.where(PLANS, "UpNodeID", plan.str("ID"))) {
            remove(child);
        }
        synchronized (store) {
            store.table(PLANS).remove(plan);
        }
    }

    /** Whether the node is the row itself or lies inside it (a folder's sub-folders). */
    private boolean inside(String nodeId, Row row) {
        for (Row n = plan(nodeId); n != null; n = plan(n.str("UpNodeID"))) {
            if (n == row) {
                return true;
            }
        }
        return false;
    }

    /** A place that a plan or file can move to in the book: a unit, chapter, folder or package. */
    private String checkTarget(String target, String bookId, Row user) {
        Node n = node(target);
        if (n != null) {
            return n.book.str("BookId").equalsIgnoreCase(bookId) ? null : "只能移动到本教材的目录下";
        }
        Row t = ownPlan(target, user);
        if (t == null || t.num("Type") == PLAN || !t.str("BookID").equalsIgnoreCase(bookId)) {
            return "移动位置不存在";
        }
        return null;
    }

    /** Renames a plan, sets its resource type, or moves it to another unit, chapter, folder or package. */
    private Reply modifyPlan(Call call, Row user) {
        Row plan = ownPlan(call.param("PlanId"), user);
        if (plan == null) {
            return fail("教学方案不存在");
        }
        String name = call.param("PlanName").trim();
        if (name.isEmpty()) {
            return fail("名称不能为空");
        }
        String target = call.param("UpId");
        if (!target.isEmpty() && !target.equalsIgnoreCase(plan.str("UpNodeID"))) {
            String error = inside(target, plan) ? "不能移动到自身或其子文件夹" : checkTarget(target, plan.str("BookID"), user);
            if (error != null) {
                return fail(error);
            }
            Row into = plan(target);
            if (into != null && into.num("Type") == PACKAGE) {
                if (plan.num("Type") != PLAN) {
                    return fail("只有单个资料可以移入资料包");
                }
                // a plan moved into a package becomes one of its files
                for (JsonElement f : plan.array("Files")) {
                    JsonObject file = f.getAsJsonObject().deepCopy();
                    file.addProperty("OrderNo", into.array("Files").size() + 1);
                    into.array("Files").add(file);
                }
                into.set("UpdateTime", now());
                remove(plan);
                return ok("移动成功");
            }
            plan.set("UpNodeID", target);
        }
        plan.set("Name", name);
        if (call.param("ResourceTypeID").length() > 0) {
            String type = call.param("ResourceTypeID");
            plan.set("ResourceTypeID", type.equals("0") ? "" : type);
        }
        plan.set("UpdateTime", now());
        return ok("修改成功");
    }

    private static void renumber(JsonArray files) {
        for (int i = 0; i < files.size(); i++) {
            files.get(i).getAsJsonObject().addProperty("OrderNo", i + 1);
        }
    }

    private static JsonArray sorted(Row plan) {
        List<JsonElement> list = new ArrayList<>();
        plan.array("Files").forEach(list::add);
        list.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("OrderNo").getAsInt()));
        JsonArray files = new JsonArray();
        list.forEach(files::add);
        plan.set("Files", files);
        return files;
    }

    /** The user's plan that holds the file (the plan id is not always sent). */
    private Row planOfFile(String planId, String fileId, Row user) {
        for (Row plan : store.where(PLANS, "CreatorID", user.str("UserID"))) {
            if (!planId.isEmpty() && !plan.str("ID").equalsIgnoreCase(planId)) {
                continue;
            }
            for (JsonElement f : plan.array("Files")) {
                if (str(f.getAsJsonObject(), "FileID").equalsIgnoreCase(fileId)) {
                    return plan;
                }
            }
        }
        return null;
    }

    private static JsonObject file(Row plan, String fileId) {
        for (JsonElement f : plan.array("Files")) {
            if (str(f.getAsJsonObject(), "FileID").equalsIgnoreCase(fileId)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A file of a plan: renamed, put at another place in the plan's order (the files after it move down), or moved
     * to another package or, as a plan of its own, to a unit, chapter or folder.
     */
    private Reply modifyFile(Call call, Row user) {
        String fileId = call.param("FileId");
        Row plan = planOfFile(call.param("PlanId"), fileId, user);
        if (plan == null) {
            return fail("文件不存在");
        }
        JsonArray files = sorted(plan);
        JsonObject file = file(plan, fileId);
        String target = call.param("MoveToNodeID");
        if (!target.isEmpty()) {
            if (files.size() <= 1) {
                return fail("仅剩一个文件，暂不支持移动");
            }
            String error = target.equalsIgnoreCase(plan.str("ID")) ? "文件已在该资料包中" : checkTarget(target, plan.str("BookID"), user);
            if (error != null) {
                return fail(error);
            }
            files.remove(file);
            renumber(files);
            plan.set("UpdateTime", now());
            Row into = plan(target);
            if (into != null && into.num("Type") == PACKAGE) {
                file.addProperty("OrderNo", into.array("Files").size() + 1);
                into.array("Files").add(file);
                into.set("UpdateTime", now());
            } else {
                file.addProperty("OrderNo", 1);
                JsonArray own = new JsonArray();
                own.add(file);
                Row moved = new Row().set("ID", newId("P")).set("Type", PLAN).set("Name", str(file, "FileName"))
                        .set("CreatorID", user.str("UserID")).set("BookID", plan.str("BookID")).set("UpNodeID", target)
                        .set("ResourceTypeID", plan.str("ResourceTypeID")).set("CreateTime", now()).set("UpdateTime", now())
                        .set("Files", own);
                synchronized (store) {
                    store.table(PLANS).add(moved);
                }
            }
            return ok("移动成功");
        }
        String name = call.param("FileName").trim();
        if (name.isEmpty()) {
            return fail("名称不能为空");
        }
        file.addProperty("FileName", name);
        int order = page(call, "OrderNo", file.get("OrderNo").getAsInt());
        int to = -1;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getAsJsonObject().get("OrderNo").getAsInt() == order) {
                to = i;
            }
        }
        if (to >= 0) {
            files.remove(file);
            List<JsonElement> list = new ArrayList<>();
            files.forEach(list::add);
            list.add(Math.min(to, list.size()), file);
            JsonArray reordered = new JsonArray();
            list.forEach(reordered::add);
            renumber(reordered);
            plan.set("Files", reordered);
        }
        plan.set("UpdateTime", now());
        return ok("修改成功");
    }

    private Reply deleteFile(Call call, Row user) {
        Row plan = planOfFile(call.param("PlanId"), call.param("fileId"), user);
        if (plan == null) {
            return fail("文件不存在");
        }
        JsonArray files = sorted(plan);
        if (files.size() <= 1) {
            return fail("仅剩一个文件，暂不支持删除");
        }
        files.remove(file(plan, call.param("fileId")));
        renumber(files);
        plan.set("UpdateTime", now());
        return ok("删除成功");
    }

    /**
     * The book's units and chapters with the user's folders in them, and their packages too when the thing moved
     * can go into a package (OperationType 1: a plan or a file; 2: a package).
     */
    private Reply catalogTree(Call call, Row user) {
        Row book = book(call.param("BookID"));
        boolean packages = page(call, "OperationType", 1) == 1;
        List<Map<String, Object>> units = new ArrayList<>();
        if (book != null) {
            for (JsonElement e : book.array("Units")) {
                JsonObject unit = e.getAsJsonObject();
                List<Map<String, Object>> children = new ArrayList<>();
                for (JsonElement c : unit.getAsJsonArray("Chapters")) {
                    String id = str(c.getAsJsonObject(), "UnionId");
                    children.add(treeNode(id, str(c.getAsJsonObject(), "UnionName"), 2, user, packages));
                }
                Map<String, Object> u = treeNode(str(unit, "UnionId"), str(unit, "UnionName"), 1, user, packages);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> own = (List<Map<String, Object>>) u.get("NodeInfoList");
                children.addAll(own);
                u.put("NodeInfoList", children);
                units.add(u);
            }
        }
        return ok(units);
    }

    private Map<String, Object> treeNode(String id, String name, int type, Row user, boolean packages) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Row row : store.where(PLANS, "UpNodeID", id)) {
            if (!row.str("CreatorID").equalsIgnoreCase(user.str("UserID"))) {
                continue;
            }
            if (row.num("Type") == FOLDER) {
                children.add(treeNode(row.str("ID"), row.str("Name"), 3, user, packages));
            } else if (row.num("Type") == PACKAGE && packages) {
                children.add(treeNode(row.str("ID"), row.str("Name"), 4, user, packages));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("NodeID", id);
        m.put("NodeName", name);
        m.put("NodeType", type);
        m.put("NodeInfoList", children);
        m.put("isSelect", false);
        return m;
    }

    // ---- where plans were used

    private Reply applyDetail(Call call, Row user) {
        List<JsonObject> list = new ArrayList<>();
        for (Row a : store.where(APPLIES, "PlanID", call.param("PlanId"))) {
            JsonObject o = a.toJson();
            o.addProperty("ApplyStatus", "1");
            o.addProperty("TranceUrl", "");
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")).reversed());
        return ok(list);
    }

    private void apply(String planId, Row user, int type, String name, String targetId, String targetName,
                       String classIds, String classNames) {
        JsonArray grades = new JsonArray();
        String[] ids = classIds.isEmpty() ? new String[0] : classIds.split(",");
        String[] names = classNames.split(",");
        for (int i = 0; i < ids.length; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("GradeID", ids[i]);
            g.addProperty("GradeName", i < names.length ? names[i] : "");
            grades.add(g);
        }
        Row row = new Row().set("ApplyID", newId("A")).set("PlanID", planId).set("UserID", user.str("UserID"))
                .set("ApplyType", type).set("ApplyName", name).set("TargetID", targetId).set("TargetName", targetName)
                .set("CreateTime", now()).set("GradeList", grades);
        synchronized (store) {
            store.table(APPLIES).add(row);
        }
    }

    /** Records that the plans were used: published as a task, or shared to WeChat or QQ. */
    private Reply addApply(Call call, Row user) {
        JsonObject b = body(call);
        JsonArray plans = b.has("PlanList") && b.get("PlanList").isJsonArray() ? b.getAsJsonArray("PlanList") : new JsonArray();
        if (plans.size() == 0 || str(b, "ApplyName").isEmpty()) {
            return fail("应用信息不完整");
        }
        for (JsonElement e : plans) {
            String planId = str(e.getAsJsonObject(), "PlanID");
            if (plan(planId) == null) {
                return fail("教学方案不存在");
            }
            apply(planId, user, b.get("ApplyType").getAsInt(), str(b, "ApplyName"), str(b, "TargetID"),
                    str(b, "TargetName"), str(b, "ClassIDs"), str(b, "ClassNames"));
        }
        return ok("");
    }

    /** Forwards a plan by mail to teachers and students; it counts as a use of the plan. */
    private Reply postMail(Call call, Row user) {
        JsonObject b = body(call);
        JsonArray to = b.has("ReceiverList") && b.get("ReceiverList").isJsonArray() ? b.getAsJsonArray("ReceiverList") : new JsonArray();
        if (to.size() == 0) {
            return fail("收件人不能为空");
        }
        if (str(b, "Title").isEmpty()) {
            return fail("邮件主题不能为空");
        }
        Row plan = ownPlan(str(b, "PlanID"), user);
        if (plan == null) {
            return fail("教学方案不存在");
        }
        for (JsonElement e : to) {
            if (store.find("users", "UserID", str(e.getAsJsonObject(), "UserID")) == null) {
                return fail("收件人不存在");
            }
        }
        Row mail = new Row(b.deepCopy()).set("MailID", newId("M")).set("SendTime", now());
        synchronized (store) {
            store.table("lessonplan_mails").add(mail);
        }
        apply(plan.str("ID"), user, 7, "邮件转发", "", str(b, "Title"), "", "");
        return ok("发送成功");
    }

    // ---- the shared-plan library

    private Map<String, Object> shareItem(Row s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"CreateTime", "OriginalResID", "ResID", "ResName", "ResourceTypeID", "SharerID", "SharerName"}) {
            m.put(f, s.str(f));
        }
        m.put("ResType", s.num("ResType"));
        m.put("ResFileSize", (int) size(s));
        m.put("ResourceTypeName", resourceTypeName(s.str("ResourceTypeID")));
        m.put("UpId", s.str("SecondCatalogID").isEmpty() ? s.str("FirstCatalogID") : s.str("SecondCatalogID"));
        Node n = node((String) m.get("UpId"));
        m.put("UpName", n == null ? "" : n.name);
        m.put("UseCount", s.num("UseCount"));
        m.put("DownloadUrl", "");
        return m;
    }

    /** The shared plans of a book (K12: by unit or chapter) or of a course (university: by grade and term). */
    private Map<String, Object> shareList(Call call, boolean univ) {
        String keyword = call.param("Keyword");
        String type = call.param("ResourceTypeID");
        String format = call.param("FormatTypeID");
        List<Row> rows = new ArrayList<>();
        for (Row s : store.table(SHARES)) {
            boolean in;
            if (univ) {
                String grade = call.param("GlobalGrade");
                String term = call.param("Term");
                in = s.str("SubjectID").equalsIgnoreCase(call.param("CourseNO"))
                        && (grade.isEmpty() || s.str("GlobalGrade").equalsIgnoreCase(grade))
                        && (term.isEmpty() || s.str("Term").equals(term));
            } else {
                String catalog = call.param("CatalogID");
                int level = page(call, "CatalogLevel", 0);
                in = s.str("BookID").equalsIgnoreCase(call.param("BookID"))
                        && (level == 0 || catalog.isEmpty()
                        || s.str(level == 1 ? "FirstCatalogID" : "SecondCatalogID").equalsIgnoreCase(catalog));
            }
            in = in && (keyword.isEmpty() || s.str("ResName").contains(keyword))
                    && (type.isEmpty() || s.str("ResourceTypeID").equalsIgnoreCase(type))
                    && (format.isEmpty() || hasFormat(s.array("Files"), format));
            if (in) {
                rows.add(s);
            }
        }
        rows.sort(Comparator.comparing((Row r) -> r.str("CreateTime")).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row r : pageOf(rows, call)) {
            list.add(shareItem(r));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalCount", rows.size());
        data.put("List", list);
        return data;
    }

    private Reply shareDetail(Call call, Row user) {
        Row s = store.find(SHARES, "ResID", call.param("ResID"));
        if (s == null) {
            return ok(null);
        }
        Row subject = store.find("subjects", "SubjectID", s.str("SubjectID"));
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : new String[]{s.str("FirstCatalogID"), s.str("SecondCatalogID")}) {
            Node n = node(id);
            if (n != null) {
                ids.add(n.id);
                names.add(n.name);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PlanId", s.str("ResID"));
        m.put("PlanName", s.str("ResName"));
        m.put("CreatorID", s.str("SharerID"));
        m.put("CreatorName", s.str("SharerName"));
        m.put("CreateTime", s.str("CreateTime"));
        m.put("BookId", s.str("BookID"));
        m.put("IsDerictory", s.num("ResType") == PACKAGE);
        m.put("Path", String.join(",", ids));
        m.put("PathName", String.join(",", names));
        m.put("ResourceTypeID", s.str("ResourceTypeID"));
        m.put("ResourceTypeName", resourceTypeName(s.str("ResourceTypeID")));
        m.put("SubjectId", s.str("SubjectID"));
        m.put("SubjectName", subject == null ? "" : subject.str("SubjectName"));
        m.put("CourseNO", s.str("SubjectID"));
        m.put("CourseName", subject == null ? "" : subject.str("SubjectName"));
        m.put("GlobalGrade", s.str("GlobalGrade"));
        m.put("FileQuantity", s.array("Files").size());
        m.put("List", files(s));
        return ok(m);
    }

    /** Shares one of the user's plans to the school's library, under a unit or chapter (or a grade and term). */
    private Reply share(Call call, Row user, boolean univ) {
        JsonObject b = body(call);
        Row plan = ownPlan(str(b, "TeachPlanID"), user);
        if (plan == null || plan.num("Type") == FOLDER) {
            return univ ? newFail("教学方案不存在") : fail("教学方案不存在");
        }
        String first = str(b, "FirstCatalogID");
        if (!univ && node(first) == null) {
            return fail("转存目录不能为空");
        }
        for (Row s : store.where(SHARES, "OriginalResID", plan.str("ID"))) {
            if (s.str("SharerID").equalsIgnoreCase(user.str("UserID"))) {
                return univ ? newFail("该教学方案已分享过") : fail("该教学方案已分享过");
            }
        }
        Row book = book(plan.str("BookID"));
        Row s = new Row().set("ResID", newId("S")).set("ResName", plan.str("Name")).set("ResType", plan.num("Type"))
                .set("SubjectID", univ ? str(b, "CourseNO") : book.str("SubjectID")).set("BookID", plan.str("BookID"))
                .set("FirstCatalogID", first).set("SecondCatalogID", str(b, "SecondCatalogID"))
                .set("GlobalGrade", univ ? str(b, "GlobalGrade") : book.str("GlobalGrade"))
                .set("Term", univ ? str(b, "Term") : book.str("Term"))
                .set("SharerID", user.str("UserID")).set("SharerName", user.str("UserName"))
                .set("ResourceTypeID", str(b, "ResourceTypeID")).set("CreateTime", now()).set("UseCount", 0)
                .set("OriginalResID", plan.str("ID")).set("Files", plan.array("Files").deepCopy());
        synchronized (store) {
            store.table(SHARES).add(s);
        }
        return univ ? Reply.json(PlatformService.newOk(s.str("ResID"))) : ok(s.str("ResID"));
    }

    /** Saves a copy of a shared plan in the user's own library, under a unit or chapter of one of the books. */
    private Reply saveShare(Call call, Row user) {
        JsonObject b = body(call);
        Row s = store.find(SHARES, "ResID", str(b, "TeachPlanID"));
        if (s == null) {
            return fail("共享资料不存在");
        }
        Node n = node(str(b, "NodeID"));
        if (n == null) {
            return fail("转存目录不能为空!");
        }
        Row copy = new Row().set("ID", newId("P")).set("Type", s.num("ResType") == PACKAGE ? PACKAGE : PLAN)
                .set("Name", s.str("ResName")).set("CreatorID", user.str("UserID")).set("BookID", n.book.str("BookId"))
                .set("UpNodeID", n.id).set("ResourceTypeID", s.str("ResourceTypeID")).set("CreateTime", now())
                .set("UpdateTime", now()).set("Files", s.array("Files").deepCopy());
        synchronized (store) {
            store.table(PLANS).add(copy);
        }
        s.set("UseCount", s.num("UseCount") + 1);
        return ok(copy.str("ID"));
    }

    private Reply cancelShare(Call call, Row user) {
        JsonObject b = body(call);
        Row s = store.find(SHARES, "ResID", str(b, "TeachPlanID"));
        if (s == null || !s.str("SharerID").equalsIgnoreCase(user.str("UserID"))) {
            return fail("只能取消自己的分享");
        }
        synchronized (store) {
            store.table(SHARES).remove(s);
        }
        return ok("取消分享成功");
    }

    // ---- people

    /** Users (as the mail and publish pages list them) of a type whose field holds the value. */
    private List<Map<String, Object>> people(String typeField, String type, String field, String value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row u : store.table("users")) {
            if (u.str(typeField).equals(type) && Arrays.asList(u.str(field).split(",")).contains(value)) {
                list.add(person(u));
            }
        }
        return list;
    }

    private static Map<String, Object> person(Row u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UserID", u.str("UserID"));
        m.put("UserName", u.str("UserName"));
        m.put("UserType", u.num("UserType"));
        m.put("Mail", u.str("Email"));
        m.put("PhotoPath", u.str("PhotoPath"));
        return m;
    }

    private Reply groups(Call call, Row user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row g : store.table("lessonplan_groups")) {
            if (call.param("CollegeID").isEmpty() || g.str("CollegeID").equalsIgnoreCase(call.param("CollegeID"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("GroupID", g.str("GroupID"));
                m.put("GroupName", g.str("GroupName"));
                m.put("CollegeID", g.str("CollegeID"));
                list.add(m);
            }
        }
        return ok(list);
    }

    private Reply groupTeachers(Call call, Row user) {
        List<Map<String, Object>> list = new ArrayList<>();
        Row g = store.find("lessonplan_groups", "GroupID", call.param("GroupID"));
        if (g != null) {
            for (JsonElement id : g.array("TeacherIDs")) {
                Row u = store.find("users", "UserID", id.getAsString());
                if (u != null) {
                    list.add(person(u));
                }
            }
        }
        return ok(list);
    }

    /** A teaching class (mainframe_courseclasses, as GetCourseClassInfo lists it) with its id, if it is one. */
    private Row courseClass(String classId) {
        return classId.isEmpty() ? null : store.find("mainframe_courseclasses", "CourseClassID", classId);
    }

    /** The students of an administrative class, or the members of a teaching class of its own. */
    private List<Map<String, Object>> classStudents(String classId) {
        Row cc = courseClass(classId);
        if (cc == null) {
            return people("UserType", "2", "GroupID", classId);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement id : cc.array("Students")) {
            Row u = store.find("users", "UserID", id.getAsString());
            if (u != null) {
                list.add(person(u));
            }
        }
        return list;
    }

    /** Whether the student is in the class and the teacher teaches that class. */
    private boolean teaches(Row teacher, String classId, Row student) {
        for (Row cc : store.table("mainframe_courseclasses")) {
            if (!cc.str("TeacherID").equalsIgnoreCase(teacher.str("UserID"))) {
                continue;
            }
            if (cc.str("CourseClassID").equalsIgnoreCase(classId)
                    && cc.array("Students").contains(new JsonPrimitive(student.str("UserID")))) {
                return true;
            }
            if (cc.str("ClassID").equalsIgnoreCase(classId) && student.str("GroupID").equalsIgnoreCase(classId)) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> grades() {
        List<Map<String, Object>> list = new ArrayList<>();
        int order = 0;
        for (Row g : store.table("grades")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("GradeID", g.str("GradeID"));
            m.put("GradeName", g.str("GradeName"));
            m.put("GlobalGrade", g.str("GlobalGrade"));
            m.put("OrderNo", ++order);
            m.put("SchoolID", store.record("school").str("SchoolID"));
            list.add(m);
        }
        return list;
    }

    // ---- publishing to classes and students (rain platform)

    /**
     * Publishes a homework, preview or recommendation to whole classes and single students. The task is kept in
     * lessonplan_tasks (TaskType, ClassIDs, StudentIDs, Students, FileList …), where the students' lists read it.
     */
    private Reply release(Call call, Row user, String taskType) {
        JsonObject b = body(call);
        String name = str(b, "TaskName").trim();
        if (name.isEmpty()) {
            return newFail("名称不能为空");
        }
        if (taskType.equals("recommend") && store.find(RECOM_TYPES, "RecoTypeID", str(b, "RecoTypeID")) == null) {
            return newFail("推荐类别不存在");
        }
        if (!taskType.equals("recommend") && str(b, "DeadLine").compareTo(now()) <= 0) {
            return newFail("截止时间不能早于当前时间");
        }
        JsonArray students = b.has("StuList") && b.get("StuList").isJsonArray() ? b.getAsJsonArray("StuList") : new JsonArray();
        if (students.size() == 0) {
            return newFail("请选择发布对象");
        }
        JsonArray studentIds = new JsonArray();
        JsonArray classIds = new JsonArray();
        JsonArray stored = new JsonArray();
        for (JsonElement e : students) {
            JsonObject stu = e.getAsJsonObject();
            Row u = store.find("users", "UserID", str(stu, "StuID"));
            String classId = str(stu, "StuClassID");
            if (u == null || !teaches(user, classId, u)) {
                return newFail("发布对象不是您任教班级的学生");
            }
            studentIds.add(u.str("UserID"));
            if (!classIds.contains(new JsonPrimitive(classId))) {
                classIds.add(classId);
            }
            JsonObject s = new JsonObject();
            s.addProperty("StuID", u.str("UserID"));
            s.addProperty("StuName", u.str("UserName"));
            s.addProperty("StuClassID", classId);
            s.addProperty("StuClassName", str(stu, "StuClassName"));
            stored.add(s);
        }
        JsonArray whole = new JsonArray();
        List<String> wholeTargets = new ArrayList<>();
        List<String> partTargets = new ArrayList<>();
        JsonArray classes = b.has("ClassList") && b.get("ClassList").isJsonArray() ? b.getAsJsonArray("ClassList") : new JsonArray();
        for (JsonElement e : classes) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("ClassType").getAsInt() == 1) {
                whole.add(str(c, "ClassID"));
                wholeTargets.add(str(c, "ClassID") + "@" + str(c, "ClassName"));
            }
        }
        for (JsonElement e : stored) {
            JsonObject s = e.getAsJsonObject();
            if (!whole.contains(s.get("StuClassID"))) {
                partTargets.add(str(s, "StuID") + "@" + str(s, "StuName"));
            }
        }
        // as the teachers' lists show it: the whole classes, then the single students and how many objects there are
        String pubTarget = partTargets.isEmpty() ? String.join(",", wholeTargets)
                : String.join(",", wholeTargets) + "|" + String.join(",", partTargets) + "|" + (wholeTargets.size() + partTargets.size());
        Row recoType = store.find(RECOM_TYPES, "RecoTypeID", str(b, "RecoTypeID"));
        Row task = new Row().set("TaskID", newId("T")).set("TaskType", taskType).set("TaskName", name)
                .set("TaskIntro", str(b, "TaskIntro")).set("SubjectID", str(b, "SubjectID")).set("SubjectName", str(b, "SubjectName"))
                .set("SchoolID", schoolId()).set("CreatorID", user.str("UserID")).set("CreatorName", user.str("UserName"))
                .set("CreateTime", now()).set("DeadLine", str(b, "DeadLine"))
                .set("RecoTypeID", str(b, "RecoTypeID")).set("RecoTypeName", recoType == null ? "" : recoType.str("RecoTypeName"))
                .set("ClassIDs", classIds).set("WholeClassIDs", whole).set("StudentIDs", studentIds).set("Students", stored)
                .set("PubTarget", pubTarget)
                .set("FileList", b.has("FileList") && b.get("FileList").isJsonArray() ? b.getAsJsonArray("FileList") : new JsonArray());
        synchronized (store) {
            store.table(TASKS).add(task);
        }
        // each student hears of it in the message centre's to-dos
        String[] todo = TODOS.get(taskType);
        for (JsonElement id : studentIds) {
            InfoCenterService.addTodo(store, id.getAsString(), todo[0] + name, todo[1], task.str("TaskID"), task.str("DeadLine"));
        }
        return Reply.json(PlatformService.newOk(task.str("TaskID")));
    }

    private Reply recomTypes(Call call, Row user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row t : store.table(RECOM_TYPES)) {
            if (t.num("IsDefaultType") == 1 || t.str("TeacherID").equalsIgnoreCase(user.str("UserID"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("RecoTypeID", t.str("RecoTypeID"));
                m.put("RecoTypeName", t.str("RecoTypeName"));
                m.put("IsDefaultType", t.num("IsDefaultType"));
                list.add(m);
            }
        }
        return Reply.json(PlatformService.newOk(list));
    }

    /** A teacher's own recommendation type; SecCode is the MD5 of the name, teacher, subject and school. */
    private Reply addRecomType(Call call, Row user) {
        String name = call.param("RecoTypeName").trim();
        String teacher = call.param("TeacherID");
        if (!EncryptUtil.MD5(call.param("RecoTypeName") + teacher + call.param("SubjectID") + call.param("SchoolID"))
                .equalsIgnoreCase(call.param("SecCode"))) {
            return newFail("参数校验失败");
        }
        if (name.isEmpty()) {
            return newFail("类别名称不能为空");
        }
        for (Row t : store.table(RECOM_TYPES)) {
            if (t.str("RecoTypeName").equals(name) && (t.num("IsDefaultType") == 1 || t.str("TeacherID").equalsIgnoreCase(teacher))) {
                return newFail("该类别已存在");
            }
        }
        Row type = new Row().set("RecoTypeID", newId("RC")).set("RecoTypeName", name).set("IsDefaultType", 0)
                .set("TeacherID", user.str("UserID")).set("SubjectID", call.param("SubjectID"));
        synchronized (store) {
            store.table(RECOM_TYPES).add(type);
        }
        return Reply.json(PlatformService.newOk(type.str("RecoTypeID")));
    }

    // ---- the online preview

    /** A page naming the file of the url (a file under the resource root) and its size, as text. */
    private Reply preview(Call call) throws IOException {
        String url = call.param("url");
        String res = store.url + "res/";
        String path = url.startsWith(res) ? url.substring(res.length()) : url;
        for (String table : new String[]{PLANS, SHARES}) {
            for (Row row : store.table(table)) {
                for (JsonElement e : row.array("Files")) {
                    JsonObject f = e.getAsJsonObject();
                    if (str(f, "FileUrl").equals(path)) {
                        return Reply.text(str(f, "FileName") + "（" + f.get("FileSize").getAsLong() / 1024 + " KB）");
                    }
                }
            }
        }
        Path file = store.resource(path);
        if (file != null) {
            return Reply.text(file.getFileName() + "（" + Files.size(file) / 1024 + " KB）");
        }
        return Reply.status(404, "文件不存在");
    }
}
