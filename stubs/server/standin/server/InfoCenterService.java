/* Part of the stand-in of the school's servers (see SchoolServer): the message centre. On the public-info
 * sub-system (pubinfo/): notices, news and the chat block list; on the steward sub-system (steward/): system
 * messages, to-dos, unread counts and the message receive settings. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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

final class InfoCenterService {
    private static final String PUB = "pubinfo/";
    private static final String STEWARD = "steward/PsnMgr/InfoCentre/";
    /** The modules whose reading RecordLastReadTime records (the app's ModuleID). */
    private static final String TODO = "1";
    private static final String NOTICE = "2";
    private static final String MESSAGE = "4";
    private static final String NEWS = "5";

    private final Store store;

    InfoCenterService(Store store) {
        this.store = store;
    }

    static void register(SchoolServer server) {
        InfoCenterService s = new InfoCenterService(server.store);
        server.route(PUB + "Notice/ReceiveNotice/GetNoticeList", s::noticeList);
        server.route(PUB + "Notice/ReceiveNotice/GetNoticeContent", s::noticeContent);
        server.route(PUB + "WebPage/iosHtml/Notice.html", s::noticePage);
        server.route(PUB + "News/ReceiveNewsMgr/GetReceiveNewsTypeList", s::newsTypes);
        server.route(PUB + "News/ReceiveNewsMgr/GetReceiveNewsList", s::newsList);
        server.route(PUB + "News/ReceiveNewsMgr/GetReceiveNewsContent", s::newsContent);
        server.route(PUB + "Chat/GetShieldList", s::shieldList);
        server.route(PUB + "Chat/CancelShieldUser", s::cancelShield);
        server.route(STEWARD + "GetNewRemindCount", s::remindCount);
        server.route(STEWARD + "GetMessageList", call -> s.messages(call, "message"));
        server.route(STEWARD + "GetTodoList", call -> s.messages(call, "todo"));
        server.route(STEWARD + "OperateMessage", s::operateMessage);
        server.route(STEWARD + "RecordLastReadTime", s::recordRead);
        server.route(STEWARD + "GetMessageSettingList", s::settingList);
        server.route(STEWARD + "ReceiveSetting", s::receiveSetting);
        // the attachments of notices and news, at the relative addresses that their rows give
        for (String table : new String[]{"infocenter_notices", "infocenter_news"}) {
            for (Row row : s.store.table(table)) {
                String url = row.str("AttachmentUrl");
                if (!url.isEmpty()) {
                    server.route(PUB + url.substring(1), call -> Reply.text(s.store.find(table, "AttachmentUrl", url).str("AttachmentText")));
                }
            }
        }
    }

    /** A failed BaseResult: the status and message in the body, as the platform answers. */
    private static Reply fail(int status, String msg) {
        return Reply.json(LoginService.result(status, msg, null));
    }

    private static Reply ok(Object data) {
        return Reply.json(LoginService.ok(data));
    }

    /**
     * The signed-in user of the call, who must be the user that the call names (when it names one);
     * null after answering the call with the refusal.
     */
    private static Row me(Call call, String userParam, Reply[] refusal) {
        Row user = call.user();
        if (user == null) {
            refusal[0] = fail(401, "登录已失效，请重新登录");
            return null;
        }
        if (userParam != null && !call.param(userParam).isEmpty() && !call.param(userParam).equalsIgnoreCase(user.str("UserID"))) {
            refusal[0] = fail(403, "无权访问其他用户的消息");
            return null;
        }
        return user;
    }

    private static JsonObject body(Call call) {
        String text = call.bodyText();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One page (PageIndex from 1) of the rows. */
    private static <T> List<T> page(Call call, List<T> rows) {
        int size = Math.max(1, num(call.param("PageSize"), 10));
        int from = (Math.max(1, num(call.param("PageIndex"), 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * A to-do of the rain platform's tasks for the user, as the seeded ones are: the app's page that it opens
     * (JumpUtil) with its data, until the time it expires at ("" for none).
     */
    static void addTodo(Store store, String userId, String content, String activity, String data, String expireTime) {
        Row todo = new Row().set("InfoID", "T-" + UUID.randomUUID()).set("UserID", userId).set("Kind", "todo")
                .set("SortID", "101").set("InfoSourceID", "S1").set("InfoSourceName", "作业").set("InfoContent", content)
                .set("SysID", "300").set("AndroidLink", "com.zenreren.commteach%@%" + activity + "%@%" + data)
                .set("IOSLink", "").set("PCLink", "").set("PCLinkType", 0).set("SendTime", now()).set("RemindTime", "")
                .set("ExpireTime", expireTime).set("ScheduleContent", "").set("AddScheduleID", "");
        synchronized (store) {
            store.table("infocenter_messages").add(todo);
        }
    }

    // ------------------------------------------------------------------ notices

    /** The notices that reach the user (all, the user's type, the user's class), newest first; withdrawn ones not. */
    private List<Row> notices(Row user) {
        List<Row> list = new ArrayList<>();
        for (Row n : store.table("infocenter_notices")) {
            int type = n.num("ToUserType");
            boolean reaches = (type == 0 || type == user.num("UserType"))
                    && (n.str("ToClassID").isEmpty() || n.str("ToClassID").equalsIgnoreCase(user.str("GroupID")));
            if (reaches && !n.str("Withdrawn").equals("true")) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing((Row n) -> n.str("EffectTime")).reversed());
        return list;
    }

    private boolean isRead(Row user, String noticeId) {
        for (Row r : store.where("infocenter_noticeReads", "UserID", user.str("UserID"))) {
            if (r.str("NoticeID").equals(noticeId)) {
                return true;
            }
        }
        return false;
    }

    private static String attachmentSize(Row row) {
        return String.valueOf(row.str("AttachmentText").getBytes(StandardCharsets.UTF_8).length);
    }

    private Reply noticeList(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        if (user == null) {
            return refusal[0];
        }
        List<Row> all = notices(user);
        int unread = 0;
        for (Row n : all) {
            unread += isRead(user, n.str("NoticeID")) ? 0 : 1;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row n : page(call, all)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("EffectTime", n.str("EffectTime"));
            m.put("IsHaveAttachment", n.str("AttachmentUrl").isEmpty() ? 0 : 1);
            m.put("IsRead", isRead(user, n.str("NoticeID")) ? 1 : 0);
            m.put("NoticeID", n.str("NoticeID"));
            m.put("NoticeTitle", n.str("NoticeTitle"));
            m.put("PublisherName", n.str("PublisherName"));
            m.put("URL", "");
            list.add(m);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("UnReadCount", unread);
        item.put("Total", all.size());
        item.put("NoticeList", list);
        return ok(Map.of("Item", item));
    }

    /** The notice the user may read, or null after answering why not. */
    private Row notice(Row user, String noticeId, Reply[] refusal) {
        Row n = store.find("infocenter_notices", "NoticeID", noticeId);
        if (n != null && n.str("Withdrawn").equals("true")) {
            refusal[0] = fail(400, "该通知已撤回");
            return null;
        }
        if (n == null || !notices(user).contains(n)) {
            refusal[0] = fail(400, "该通知不存在");
            return null;
        }
        return n;
    }

    /** A notice's content; the user has read it from now on. */
    private Reply noticeContent(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        Row n = user == null ? null : notice(user, call.param("NoticeID"), refusal);
        if (n == null) {
            return refusal[0];
        }
        synchronized (store) {
            if (!isRead(user, n.str("NoticeID"))) {
                store.table("infocenter_noticeReads").add(new Row().set("UserID", user.str("UserID")).set("NoticeID", n.str("NoticeID")));
            }
        }
        Map<String, Object> main = new LinkedHashMap<>();
        for (String f : new String[]{"AttachmentID", "AttachmentUrl", "AttachmentName", "EffectTime", "NoticeContent",
                "NoticeID", "NoticeTitle", "PublisherName"}) {
            main.put(f, n.str(f));
        }
        main.put("AttachmentSize", attachmentSize(n));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Item", Map.of("NoticeMain", main));
        data.put("BackCode", 0);
        return ok(data);
    }

    /** The page that the notice detail shows: the notice's title and content, for the user of the token. */
    private Reply noticePage(Call call) {
        Row user = call.user();
        Reply[] refusal = new Reply[1];
        Row n = user == null ? null : notice(user, call.param("NoticeID"), refusal);
        String body = n == null ? "<p>无法查看该通知</p>"
                : "<h3>" + n.str("NoticeTitle") + "</h3><p>" + n.str("PublisherName") + " " + n.str("EffectTime") + "</p>"
                + n.str("NoticeContent");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    // ------------------------------------------------------------------ news

    /** The news for the user's type, newest first, of one type ("" for all). */
    private List<Row> news(Row user, String typeName) {
        List<Row> list = new ArrayList<>();
        for (Row n : store.table("infocenter_news")) {
            int type = n.num("ToUserType");
            if ((type == 0 || type == user.num("UserType")) && (typeName.isEmpty() || typeName.equals(n.str("NewsTypeName")))) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing((Row n) -> n.str("PublishTime")).reversed());
        return list;
    }

    private Reply newsTypes(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, null, refusal);
        if (user == null) {
            return refusal[0];
        }
        Set<String> types = new LinkedHashSet<>();
        for (Row n : news(user, "")) {
            types.add(n.str("NewsTypeName"));
        }
        return ok(Map.of("NewsTypeList", new ArrayList<>(types)));
    }

    private Reply newsList(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        if (user == null) {
            return refusal[0];
        }
        List<Row> all = news(user, call.param("NewsTypeName"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row n : page(call, all)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : new String[]{"NewsID", "NewsTitle", "NewsCoverPath", "NewsAbstract", "NewsTypeName", "PublishTime"}) {
                m.put(f, n.str(f));
            }
            m.put("ReadCount", n.num("ReadCount"));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Total", all.size());
        data.put("NewsList", list);
        return ok(data);
    }

    /** A news item's content; reading it counts one more reading. */
    private Reply newsContent(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        if (user == null) {
            return refusal[0];
        }
        Row n = store.find("infocenter_news", "NewsID", call.param("NewsID"));
        if (n == null || !news(user, "").contains(n)) {
            return fail(400, "该新闻不存在");
        }
        synchronized (store) {
            n.set("ReadCount", n.num("ReadCount") + 1);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (String f : new String[]{"NewsID", "NewsTitle", "NewsContent", "NewsTypeName", "PublishTime", "AttachmentID",
                "AttachmentName", "AttachmentUrl"}) {
            info.put(f, n.str(f));
        }
        info.put("ReadCount", n.num("ReadCount"));
        info.put("AttachmentSize", attachmentSize(n));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("NewsInfo", info);
        data.put("BackCode", 0);
        return ok(data);
    }

    // ------------------------------------------------------------------ chat block list

    private Reply shieldList(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        if (user == null) {
            return refusal[0];
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row r : store.where("infocenter_shields", "UserID", user.str("UserID"))) {
            Row other = store.find("users", "UserID", r.str("ShieldUserID"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("UserID", r.str("ShieldUserID"));
            m.put("UserName", other == null ? "" : other.str("UserName"));
            list.add(m);
        }
        return ok(Map.of("UserList", list));
    }

    private Reply cancelShield(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "SenderID", refusal);
        if (user == null) {
            return refusal[0];
        }
        String other = call.param("CancelShieldUserID");
        boolean removed;
        synchronized (store) {
            removed = store.table("infocenter_shields").removeIf(r -> r.str("UserID").equalsIgnoreCase(user.str("UserID"))
                    && r.str("ShieldUserID").equalsIgnoreCase(other));
        }
        return removed ? ok("") : fail(400, "该用户不在屏蔽列表中");
    }

    // ------------------------------------------------------------------ system messages and to-dos

    /** The user's sorts (SortID) whose messages the user does not receive. */
    private Set<String> blockedSorts(Row user) {
        Set<String> blocked = new LinkedHashSet<>();
        for (Row r : store.where("infocenter_unpush", "UserID", user.str("UserID"))) {
            if (r.num("IsUnPush") == 1) {
                blocked.add(r.str("SortID"));
            }
        }
        return blocked;
    }

    /** The user's system messages (not of a blocked sort) or to-dos, newest first. */
    private List<Row> items(Row user, String kind) {
        Set<String> blocked = kind.equals("message") ? blockedSorts(user) : Set.of();
        List<Row> list = new ArrayList<>();
        for (Row r : store.where("infocenter_messages", "UserID", user.str("UserID"))) {
            if (r.str("Kind").equals(kind) && !blocked.contains(r.str("SortID"))) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((Row r) -> r.str("SendTime")).reversed());
        return list;
    }

    private Reply messages(Call call, String kind) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        if (user == null) {
            return refusal[0];
        }
        List<Row> all = items(user, kind);
        List<JsonObject> children = new ArrayList<>();
        for (Row r : page(call, all)) {
            JsonObject child = r.toJson();
            child.remove("UserID");
            child.remove("Kind");
            children.add(child);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ServerTime", now());
        data.put("TotalCount", all.size());
        data.put("Children", children);
        return ok(data);
    }

    /** OperateFlag -1 deletes one of the user's system messages (InfoID), -2 all of them. */
    private Reply operateMessage(Call call) {
        JsonObject body = body(call);
        Reply[] refusal = new Reply[1];
        Row user = me(call, null, refusal);
        if (user == null) {
            return refusal[0];
        }
        int flag = num(str(body, "OperateFlag"), 0);
        String infoId = str(body, "InfoID");
        if (flag != -1 && flag != -2) {
            return fail(400, "不支持的操作");
        }
        int before;
        int after;
        synchronized (store) {
            List<Row> rows = store.table("infocenter_messages");
            before = rows.size();
            rows.removeIf(r -> r.str("UserID").equals(user.str("UserID")) && r.str("Kind").equals("message")
                    && (flag == -2 || r.str("InfoID").equals(infoId)));
            after = rows.size();
        }
        if (flag == -1 && before == after) {
            return fail(400, "该消息不存在");
        }
        return ok(before - after);
    }

    /** The ids of what the module shows the user now. */
    private List<String> shown(Row user, String module) {
        List<String> ids = new ArrayList<>();
        switch (module) {
            case TODO:
            case MESSAGE:
                for (Row r : items(user, module.equals(TODO) ? "todo" : "message")) {
                    ids.add(r.str("InfoID"));
                }
                break;
            case NOTICE:
                for (Row n : notices(user)) {
                    ids.add(n.str("NoticeID"));
                }
                break;
            case NEWS:
                for (Row n : news(user, "")) {
                    ids.add(n.str("NewsID"));
                }
                break;
            default:
                break;
        }
        return ids;
    }

    /** How many of the module's items came after the user last read it. */
    private int unseen(Row user, String module) {
        Set<String> seen = new LinkedHashSet<>();
        for (Row r : store.where("infocenter_seen", "UserID", user.str("UserID"))) {
            if (r.str("ModuleID").equals(module)) {
                seen.add(r.str("ItemID"));
            }
        }
        int count = 0;
        for (String id : shown(user, module)) {
            count += seen.contains(id) ? 0 : 1;
        }
        return count;
    }

    /** The user has read the module: what it shows now is no longer new. */
    private Reply recordRead(Call call) {
        JsonObject body = body(call);
        Reply[] refusal = new Reply[1];
        Row user = me(call, null, refusal);
        if (user == null) {
            return refusal[0];
        }
        if (!str(body, "UserID").equalsIgnoreCase(user.str("UserID"))) {
            return fail(403, "无权访问其他用户的消息");
        }
        String module = str(body, "ModuleID");
        synchronized (store) {
            List<String> seen = new ArrayList<>();
            for (Row r : store.where("infocenter_seen", "UserID", user.str("UserID"))) {
                if (r.str("ModuleID").equals(module)) {
                    seen.add(r.str("ItemID"));
                }
            }
            for (String id : shown(user, module)) {
                if (!seen.contains(id)) {
                    store.table("infocenter_seen").add(new Row().set("UserID", user.str("UserID")).set("ModuleID", module).set("ItemID", id));
                }
            }
        }
        return ok(1);
    }

    private Reply remindCount(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        if (user == null) {
            return refusal[0];
        }
        return ok(counts(user));
    }

    /** The user's unread counts by kind, as GetNewRemindCount and the steward's pushes give them. */
    Map<String, Object> counts(Row user) {
        Map<String, Object> counts = new LinkedHashMap<>();
        int todo = unseen(user, TODO);
        int message = unseen(user, MESSAGE);
        int notice = unseen(user, NOTICE);
        int news = unseen(user, NEWS);
        counts.put("TotalCount", todo + message + notice + news);
        counts.put("MessageCount", message);
        counts.put("TodoListCount", todo);
        counts.put("NoticeCount", notice);
        counts.put("NewsCount", news);
        counts.put("ChatCount", 0);
        return counts;
    }

    // ------------------------------------------------------------------ receive settings

    /** The message sources of the user's type. */
    private List<Row> sources(Row user) {
        List<Row> list = new ArrayList<>();
        for (Row s : store.table("infocenter_settings")) {
            for (JsonElement t : s.array("UserTypes")) {
                if (t.getAsInt() == user.num("UserType")) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    private Reply settingList(Call call) {
        Reply[] refusal = new Reply[1];
        Row user = me(call, "UserID", refusal);
        if (user == null) {
            return refusal[0];
        }
        Set<String> blocked = blockedSorts(user);
        List<JsonObject> list = new ArrayList<>();
        for (Row s : sources(user)) {
            JsonObject source = s.toJson();
            source.remove("UserTypes");
            for (JsonElement c : source.getAsJsonArray("Children")) {
                JsonObject child = c.getAsJsonObject();
                child.addProperty("IsUnPush", blocked.contains(child.get("SortID").getAsString()) ? 1 : 0);
            }
            list.add(source);
        }
        return ok(list);
    }

    /** SortIDStr "101,102" with FlagStr "0,1": each sort received (0) or not (1). */
    private Reply receiveSetting(Call call) {
        JsonObject body = body(call);
        Reply[] refusal = new Reply[1];
        Row user = me(call, null, refusal);
        if (user == null) {
            return refusal[0];
        }
        String[] sorts = str(body, "SortIDStr").split(",");
        String[] flags = str(body, "FlagStr").split(",");
        Set<String> own = new LinkedHashSet<>();
        for (Row s : sources(user)) {
            for (JsonElement c : s.array("Children")) {
                own.add(c.getAsJsonObject().get("SortID").getAsString());
            }
        }
        if (sorts.length != flags.length) {
            return fail(400, "参数有误");
        }
        for (int i = 0; i < sorts.length; i++) {
            if (!own.contains(sorts[i]) || !(flags[i].equals("0") || flags[i].equals("1"))) {
                return fail(400, "参数有误");
            }
        }
        synchronized (store) {
            for (int i = 0; i < sorts.length; i++) {
                String sort = sorts[i];
                store.table("infocenter_unpush").removeIf(r -> r.str("UserID").equals(user.str("UserID")) && r.str("SortID").equals(sort));
                store.table("infocenter_unpush").add(new Row().set("UserID", user.str("UserID")).set("SortID", sort)
                        .set("IsUnPush", Integer.parseInt(flags[i])));
            }
        }
        return ok(sorts.length);
    }
}
