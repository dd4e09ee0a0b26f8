/* Part of the stand-in of the school's servers (see SchoolServer): what the homes ask for (cpk12.index) — the
 * sub-systems' states, the tiles of the user's home (the rain platform's entrances) and the user's arrangement of
 * them (the desk-top customisation), the footprint of recent visits (behaviour records), the big-data exit
 * record. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class HomeService {
    private static final String TILES = "index_tiles", DESKTOPS = "index_desktops", RECORDS = "index_records";
    private final Store store;

    private HomeService(Store store) {
        this.store = store;
    }

    static void register(SchoolServer server) {
        HomeService s = new HomeService(server.store);
        server.route("BaseApi/Global/GetSubSystemsState", s::subSystemsState);
        server.route("rain/api/Basic/GetPlatformEntranceInfo", s::entrances);
        server.route("SubjectInfoMgr/DeskTop/Student/getCustomsizeInfo", s::desktop);
        server.route("SubjectInfoMgr/DeskTop/Student/CustomsizeDeskTop", s::customise);
        server.route("rain/api/Basic/BehaviorRecord/GetUserRecentOptRecord", s::records);
        server.route("rain/api/Basic/BehaviorRecord/SaveBusinessOptRecord", s::saveBusiness);
        server.route("rain/api/Basic/BehaviorRecord/SaveEntranceAccessBehaviorRecord", s::saveEntrance);
        server.route("bigdata/api/v1/DataCol/DataDeliver", s::deliver);
    }

    /** The asked sub-systems with their state (1 open), for the home's message icon. */
    private Reply subSystemsState(Call call) {
        if (!EncryptUtil.reverseMD5(call.param("appid")).equals(call.param("access_token"))) {
            return Reply.json(LoginService.result(403, "无效的访问令牌", null));
        }
        List<String> ids = Arrays.asList(call.param("sysIDs").split(","));
        List<Map<String, Object>> states = new ArrayList<>();
        for (JsonElement e : store.record("school").array("SubSystems")) {
            JsonObject sys = e.getAsJsonObject();
            if (ids.contains(sys.get("SysID").getAsString())) {
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("SysID", sys.get("SysID").getAsString());
                state.put("SysState", sys.has("SysState") ? sys.get("SysState").getAsInt() : 1);
                states.add(state);
            }
        }
        return Reply.json(LoginService.ok(states));
    }

    /** The user's tiles: those of the user's type, in the user's own arrangement when there is one. */
    private List<Row> tiles(Row user) {
        List<Row> tiles = new ArrayList<>(store.where(TILES, "UserType", user.str("UserType")));
        tiles.sort(Comparator.comparingInt(t -> t.num("OrderNO")));
        Row desktop = store.find(DESKTOPS, "UserID", user.str("UserID"));
        if (desktop != null) {
            List<String> order = new ArrayList<>();
            desktop.array("Modules").forEach(m -> order.add(m.getAsString()));
            tiles.removeIf(t -> !order.contains(t.str("EntranceID")));
            tiles.sort(Comparator.comparingInt(t -> order.indexOf(t.str("EntranceID"))));
        }
        return tiles;
    }

    private Reply entrances(Call call) {
        Row user = store.find("users", "UserID", call.param("UserID"));
        if (user == null || !user.str("UserType").equals(call.param("UserType"))) {
            return Reply.json(PlatformService.newOk(null));
        }
        JsonArray list = new JsonArray();
        for (Row tile : tiles(user)) {
            JsonObject t = tile.toJson();
            t.remove("UserType");
            t.remove("OrderNO");
            t.addProperty("AllAccessParams", tile.str("AccessParam"));
            t.addProperty("EntranceImage", "");
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("SystemList", list);
        return Reply.json(PlatformService.newOk(data));
    }

    /** Every tile of the user's type: those on the home first, in their order (Added), then the rest. */
    private Reply desktop(Call call) {
        Row user = call.user();
        if (user == null || !user.str("UserID").equalsIgnoreCase(call.param("UserID"))) {
            return Reply.json(LoginService.result(401, "登录已失效，请重新登录", null));
        }
        List<Row> added = tiles(user);
        List<Row> all = new ArrayList<>(added);
        for (Row t : store.where(TILES, "UserType", user.str("UserType"))) {
            if (!all.contains(t)) {
                all.add(t);
            }
        }
        List<Map<String, Object>> modules = new ArrayList<>();
        for (Row t : all) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ModuleID", t.str("EntranceID"));
            m.put("ModuleName", t.str("EntranceName"));
            m.put("ModuleImage", "");
            m.put("OrderNO", added.indexOf(t) + 1);
            m.put("Added", added.contains(t));
            modules.add(m);
        }
        return Reply.json(LoginService.ok(modules));
    }

    /** The user's arrangement: the tiles on the home, by their OrderNO. */
    private Reply customise(Call call) {
        Row user = call.user();
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        if (user == null || !user.str("UserID").equalsIgnoreCase(body.get("UserID").getAsString())) {
            return Reply.json(LoginService.result(401, "登录已失效，请重新登录", null));
        }
        List<JsonObject> modules = new ArrayList<>();
        body.getAsJsonArray("Modules").forEach(m -> modules.add(m.getAsJsonObject()));
        modules.sort(Comparator.comparingInt(m -> Integer.parseInt(m.get("OrderNO").getAsString())));
        JsonArray order = new JsonArray();
        for (JsonObject m : modules) {
            String id = m.get("ModuleID").getAsString();
            Row tile = store.find(TILES, "EntranceID", id);
            if (tile == null || !tile.str("UserType").equals(user.str("UserType"))) {
                return Reply.json(LoginService.result(400, "无效的应用：" + id, null));
            }
            order.add(id);
        }
        Row desktop = store.find(DESKTOPS, "UserID", user.str("UserID"));
        if (desktop == null) {
            desktop = new Row().set("UserID", user.str("UserID"));
            store.table(DESKTOPS).add(desktop);
        }
        desktop.set("DeviceType", body.get("DeviceType").getAsString()).set("Modules", order);
        return Reply.json(LoginService.ok("1"));
    }

    /** The user's recent visits, the latest first. */
    private Reply records(Call call) {
        List<Row> rows = new ArrayList<>(store.where(RECORDS, "UserID", call.param("UserID")));
        rows.sort(Comparator.comparing((Row r) -> r.str("OptTime")).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (Row r : rows) {
            JsonObject o = r.toJson();
            o.remove("UserID");
            list.add(o);
        }
        return Reply.json(PlatformService.newOk(list));
    }

    /** A visit of the user, kept once by its id (a later one moves it up). */
    private Row record(String userId, String optId) {
        for (Row r : store.where(RECORDS, "UserID", userId)) {
            if (r.str("OptID").equals(optId)) {
                return r;
            }
        }
        Row r = new Row().set("UserID", userId).set("OptID", optId);
        store.table(RECORDS).add(r);
        return r;
    }

    private Reply saveBusiness(Call call) {
        if (store.find("users", "UserID", call.param("UserID")) == null || call.param("OptID").isEmpty()) {
            return Reply.json(StudyService.fail("参数错误"));
        }
        record(call.param("UserID"), call.param("OptID")).set("ShowText", call.param("ShowParams"))
                .set("PCAccessParam", call.param("PCAccessParam")).set("AndroidAccesParam", call.param("AndroidAccessParam"))
                .set("IOSAccessParam", call.param("IOSAccessParam")).set("SubjectID", call.param("SubjectID"))
                .set("SubjectName", call.param("SubjectName")).set("OptTime", call.param("OptTime"));
        return Reply.json(PlatformService.newOk("1"));
    }

    /** A tile opened from a home: signed with the MD5 of AppID, SubjectID, UserID, DeviceType, AccessParam, SchoolID. */
    private Reply saveEntrance(Call call) {
        JsonObject b = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        String[] f = new String[6];
        String[] names = {"AppID", "SubjectID", "UserID", "DeviceType", "AccessParam", "SchoolID"};
        for (int i = 0; i < f.length; i++) {
            f[i] = b.has(names[i]) && !b.get(names[i]).isJsonNull() ? b.get(names[i]).getAsString() : "null";
        }
        if (!EncryptUtil.MD5(String.join("", f)).equals(b.get("SecCode").getAsString())
                || store.find("users", "UserID", f[2]) == null) {
            return Reply.json(StudyService.fail("校验失败"));
        }
        record(f[2], f[0]).set("ShowText", b.get("EntranceName").getAsString()).set("AndroidAccesParam", f[4])
                .set("PCAccessParam", "").set("IOSAccessParam", "").set("SubjectID", f[1].equals("null") ? "" : f[1])
                .set("SubjectName", b.has("SubjectName") ? b.get("SubjectName").getAsString() : "")
                .set("OptTime", StudyService.now());
        return Reply.json(PlatformService.newOk("1"));
    }

    /** The big-data events (a home's login and exit times), kept as they come. */
    private Reply deliver(Call call) {
        if (call.user() == null) {
            return Reply.status(401, "token");
        }
        JsonObject b = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        store.table("index_bigdata").add(new Row(b));
        return Reply.text("1");
    }
}
