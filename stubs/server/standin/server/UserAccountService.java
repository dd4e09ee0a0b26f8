/* Part of the stand-in of the school's servers (see SchoolServer): the personal-settings service
 * (Service_PersonalMgr.ashx: profile, password, security questions and e-mail, third-party accounts), the
 * head-photo upload and the photos, and the devices bound for password-free login. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class UserAccountService {
    /** Devices bound for password-free login: rows of UserID, DeviceID, DeviceName. */
    static final String DEVICES = "useraccount_devices";
    /** The fields of a profile beyond the account's own (users.json), with their first values. */
    private static final String PROFILES = "useraccount_profiles";
    private static final String[] INFO = {"UserID", "UserName", "Gender", "PhotoPath", "SchoolID", "SchoolName",
            "GradeID", "GradeName", "GroupID", "GroupName", "ShortName", "Sign", "Telephone", "Email", "QQ", "Weixin",
            "Weibo", "Renren", "SubjectNames", "StudentID", "StudentName", "PowerNames", "AllowUpLoad", "RoleNames"};
    /** SetUserInfo's params, in order. */
    private static final String[] EDITABLE = {"PhotoPath", "ShortName", "Sign", "Telephone", "Email", "QQ", "Weixin",
            "Weibo", "Renren"};
    private static final int MAX_QUESTIONS = 3;

    private final Store store;

    private UserAccountService(Store store) {
        this.store = store;
    }

    static void register(SchoolServer server) {
        UserAccountService s = new UserAccountService(server.store);
        server.route("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx", s::personalMgr);
        server.route("Upload.ashx", s::upload);
        for (Row user : server.store.table("users")) {
            String id = user.str("UserID");
            server.route(photoFile(id), call -> s.photo(id));
        }
        server.route("UserMgr/PersonalMgr/GetDevicies", s::devices);
        server.route("UserMgr/PersonalMgr/BindDevice", s::bindDevice);
        server.route("UserMgr/PersonalMgr/UnBindDevice", s::unbindDevice);
    }

    /** Whether the account has bound the device for password-free login. */
    static boolean hasDevice(Store store, String userId, String deviceId) {
        for (Row d : store.where(DEVICES, "UserID", userId)) {
            if (!deviceId.isEmpty() && d.str("DeviceID").equalsIgnoreCase(deviceId)) {
                return true;
            }
        }
        return false;
    }

    private static String photoFile(String userId) {
        return "UserInfo/Photo/" + userId + ".jpg";
    }

    private static Reply answer(int error, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", error);
        r.put("data", data);
        return Reply.json(r);
    }

    private static Map<String, Object> result(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        return m;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A profile field: the account's own value, else the profile's first value, else the school's. */
    private String field(Row user, String name) {
        if (user.has(name)) {
            return user.str(name);
        }
        Row profile = store.find(PROFILES, "UserID", user.str("UserID"));
        if (profile != null && profile.has(name)) {
            return profile.str(name);
        }
        Row settings = store.record("useraccount_settings");
        return settings.has(name) ? settings.str(name) : store.record("school").str(name);
    }

    private Reply personalMgr(Call call) {
        Row user = call.user();
        if (user == null) {
            return answer(3, new JsonObject());
        }
        String[] p = call.param("params").split("\\|", -1);
        switch (call.param("method")) {
            case "GetUserInfo":
                return userInfo(p[0]);
            case "SetUserInfo":
                return setUserInfo(user, p);
            case "GetSecInfo":
                return secInfo(user);
            case "UpdatePwd":
                return updatePassword(user, p);
            case "GetSysSecQue":
                return systemQuestions();
            case "SetSecQA":
                return setQuestion(user, p);
            case "SetSecEmail":
                return setEmail(user, p);
            case "OpenBind":
                return openBind(user, p);
            case "UnBindOpen":
                return unbindOpen(user, p);
            default:
                return answer(1, result("unknown method " + call.param("method")));
        }
    }

    /** The asked user's profile, its texts URL-encoded; {} when there is no such user. */
    private Reply userInfo(String userId) {
        Row user = store.find("users", "UserID", userId);
        if (user == null) {
            return answer(0, new JsonObject());
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (String name : INFO) {
            String value = field(user, name);
            if (name.equals("PhotoPath") && value.isEmpty()) {
                value = store.url + photoFile(user.str("UserID"));
            }
            info.put(name, encode(value));
        }
        info.put("UserType", user.num("UserType"));
        info.put("UserClass", user.num("UserClass"));
        return answer(0, info);
    }

    /** photo|short name|sign|telephone|e-mail|QQ|WeChat|Weibo|Renren (each may be URL-encoded) → -1 bad short name, 1 saved. */
    private Reply setUserInfo(Row user, String[] p) {
        if (p.length < EDITABLE.length) {
            return answer(0, result(0));
        }
        String shortName = decode(p[1]).trim();
        if (shortName.isEmpty() || shortName.length() > 20) {
            return answer(0, result(-1));
        }
        for (int i = 0; i < EDITABLE.length; i++) {
            String value = decode(p[i]);
            if (i == 0 && !value.isEmpty() && !value.startsWith("http")) {
                value = store.url + value;
            }
            user.set(EDITABLE[i], value);
        }
        return answer(0, result(1));
    }

    /** A head photo (token, imgtype, imgdata in Base64): kept as the user's photo file, whose path is answered. */
    private Reply upload(Call call) {
        Row user = call.user();
        Map<String, Object> r = new LinkedHashMap<>();
        byte[] data = new byte[0];
        try {
            data = Base64.getDecoder().decode(call.param("imgdata"));
        } catch (IllegalArgumentException ignored) {
            // answered as a failure below
        }
        if (user == null || data.length == 0) {
            r.put("Status", user == null ? 401 : 400);
            r.put("Message", user == null ? "登录信息已失效" : "图片数据为空");
            r.put("Data", "");
        } else {
            user.set("PhotoData", Base64.getEncoder().encodeToString(data));
            r.put("Status", 200);
            r.put("Message", "");
            r.put("Data", photoFile(user.str("UserID")));
        }
        return Reply.json(r);
    }

    private Reply photo(String userId) {
        Row user = store.find("users", "UserID", userId);
        if (user == null || user.str("PhotoData").isEmpty()) {
            return Reply.status(404, "no photo");
        }
        return Reply.bytes("image/jpeg", Base64.getDecoder().decode(user.str("PhotoData")));
    }

    /** PwdState (0 still the first password), SecQue, SecEmail and OpenBinder, texts URL-encoded. */
    private Reply secInfo(Row user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PwdState", Integer.parseInt(field(user, "PwdState").isEmpty() ? "0" : field(user, "PwdState")));
        List<Map<String, Object>> questions = new ArrayList<>();
        for (JsonElement e : user.array("SecQA")) {
            JsonObject qa = e.getAsJsonObject();
            questions.add(que(qa.get("ID").getAsString(), qa.get("Que").getAsString()));
        }
        data.put("SecQue", questions);
        data.put("SecEmail", encode(field(user, "SecEmail")));
        List<Map<String, Object>> binds = new ArrayList<>();
        for (JsonElement e : user.array("OpenBinds")) {
            JsonObject bind = e.getAsJsonObject();
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("OpenType", bind.get("OpenType").getAsString());
            b.put("OpenID", encode(bind.get("OpenID").getAsString()));
            b.put("NickName", encode(bind.has("NickName") ? bind.get("NickName").getAsString() : ""));
            b.put("PhotoPath", encode(bind.has("PhotoPath") ? bind.get("PhotoPath").getAsString() : ""));
            binds.add(b);
        }
        data.put("OpenBinder", binds);
        return answer(0, data);
    }

    private static Map<String, Object> que(String id, String text) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("QueID", id);
        q.put("QueCon", encode(text));
        return q;
    }

    /** MD5 of the old password|MD5 of the new one|ip → -1 wrong old password, 2 the same, 1 changed. */
    private Reply updatePassword(Row user, String[] p) {
        if (p.length < 2 || !p[0].equalsIgnoreCase(user.str("PasswordMD5"))) {
            return answer(0, result(-1));
        }
        if (p[0].equalsIgnoreCase(p[1])) {
            return answer(0, result(2));
        }
        user.set("PasswordMD5", p[1]);
        user.set("PwdState", 1);
        return answer(0, result(1));
    }

    private Reply systemQuestions() {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray texts = store.record("useraccount_settings").array("SysSecQue");
        for (int i = 0; i < texts.size(); i++) {
            list.add(que("S" + (i + 1), texts.get(i).getAsString()));
        }
        return answer(0, list);
    }

    /**
     * type (0 add, 1 change the answer, 2 delete)|question id|question|answer|new answer|MD5 of the login password
     * → -1 wrong password, 4 the question exists, 0 failed, 1 done (with newid when added).
     */
    private Reply setQuestion(Row user, String[] p) {
        if (p.length < 6 || !p[5].equalsIgnoreCase(user.str("PasswordMD5"))) {
            return answer(0, result(-1));
        }
        JsonArray qas = user.array("SecQA");
        String question = decode(p[2]).trim();
        switch (p[0]) {
            case "0": {
                String ans = decode(p[3]).trim();
                if (question.isEmpty() || ans.isEmpty() || qas.size() >= MAX_QUESTIONS) {
                    return answer(0, result(0));
                }
                int max = 0;
                for (JsonElement e : qas) {
                    JsonObject qa = e.getAsJsonObject();
                    if (qa.get("Que").getAsString().equals(question)) {
                        return answer(0, result(4));
                    }
                    max = Math.max(max, Integer.parseInt(qa.get("ID").getAsString()));
                }
                JsonObject qa = new JsonObject();
                qa.addProperty("ID", String.valueOf(max + 1));
                qa.addProperty("Que", question);
                qa.addProperty("Answer", ans);
                qas.add(qa);
                user.set("SecQA", qas);
                Map<String, Object> done = result(1);
                done.put("newid", String.valueOf(max + 1));
                return answer(0, done);
            }
            case "1":
            case "2":
                for (Iterator<JsonElement> it = qas.iterator(); it.hasNext(); ) {
                    JsonObject qa = it.next().getAsJsonObject();
                    if (qa.get("ID").getAsString().equals(p[1])) {
                        String ans = decode(p[4]).trim();
                        if (p[0].equals("2")) {
                            it.remove();
                        } else if (ans.isEmpty()) {
                            return answer(0, result(0));
                        } else {
                            qa.addProperty("Answer", ans);
                        }
                        user.set("SecQA", qas);
                        return answer(0, result(1));
                    }
                }
                return answer(0, result(0));
            default:
                return answer(0, result(0));
        }
    }

    /** 1 when an e-mail is set (0 when none)|the old e-mail|the new e-mail → "true" set, "false" when the old one is wrong. */
    private Reply setEmail(Row user, String[] p) {
        if (p.length < 3 || p[2].trim().isEmpty()
                || (p[0].equals("1") && !p[1].trim().equalsIgnoreCase(field(user, "SecEmail")))) {
            return answer(0, result("false"));
        }
        user.set("SecEmail", p[2].trim());
        return answer(0, result("true"));
    }

    /**
     * type (1 QQ, 2 Weibo, 4 WeChat)|open id|nickname|photo|row → error 0 bound (also when it is this user's already),
     * 2 when another user has that account or this user has another account of that type.
     */
    private Reply openBind(Row user, String[] p) {
        if (p.length < 4 || p[1].isEmpty()) {
            return answer(1, result("false"));
        }
        for (Row other : store.table("users")) {
            for (JsonElement e : other.array("OpenBinds")) {
                JsonObject bind = e.getAsJsonObject();
                if (bind.get("OpenType").getAsString().equals(p[0]) && bind.get("OpenID").getAsString().equals(p[1])) {
                    return answer(other == user ? 0 : 2, result(String.valueOf(other == user)));
                }
                if (other == user && bind.get("OpenType").getAsString().equals(p[0])) {
                    return answer(2, result("false"));
                }
            }
        }
        JsonArray binds = user.array("OpenBinds");
        JsonObject bind = new JsonObject();
        bind.addProperty("OpenType", p[0]);
        bind.addProperty("OpenID", p[1]);
        bind.addProperty("NickName", decode(p[2]));
        bind.addProperty("PhotoPath", decode(p[3]));
        binds.add(bind);
        user.set("OpenBinds", binds);
        return answer(0, result("true"));
    }

    /** type|open id → error 0 unbound, 2 when the user has no such binding. */
    private Reply unbindOpen(Row user, String[] p) {
        JsonArray binds = user.array("OpenBinds");
        for (Iterator<JsonElement> it = binds.iterator(); it.hasNext(); ) {
            JsonObject bind = it.next().getAsJsonObject();
            if (p.length > 1 && bind.get("OpenType").getAsString().equals(p[0]) && bind.get("OpenID").getAsString().equals(p[1])) {
                it.remove();
                user.set("OpenBinds", binds);
                return answer(0, result("true"));
            }
        }
        return answer(2, result("false"));
    }

    /** The signed-in user's own account, or a refusal (a BaseResult) when the token isn't the account's. */
    private Reply refusal(Call call) {
        Row user = call.user();
        if (user == null) {
            return Reply.json(LoginService.result(401, "登录信息已失效，请重新登录", null));
        }
        if (!user.str("UserID").equalsIgnoreCase(call.param("UserId"))) {
            return Reply.json(LoginService.result(403, "无权操作该账号的设备", null));
        }
        return null;
    }

    private Reply devices(Call call) {
        Reply refused = refusal(call);
        if (refused != null) {
            return refused;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row d : store.where(DEVICES, "UserID", call.param("UserId"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("DeviceID", d.str("DeviceID"));
            m.put("DeviceName", d.str("DeviceName"));
            list.add(m);
        }
        return Reply.json(LoginService.ok(list));
    }

    /** ErrCode -2 when the account has bound the device already, -3 when another account has. */
    private Reply bindDevice(Call call) {
        Reply refused = refusal(call);
        if (refused != null) {
            return refused;
        }
        String deviceId = call.param("DeviceId");
        if (deviceId.isEmpty()) {
            return Reply.json(LoginService.result(400, "设备号为空", null));
        }
        Row owner = store.find(DEVICES, "DeviceID", deviceId);
        if (owner != null) {
            boolean mine = owner.str("UserID").equalsIgnoreCase(call.param("UserId"));
            return Reply.json(errCode(mine ? -2 : -3, mine ? "该账号已绑定了该设备" : "该设备已绑定其他账号"));
        }
        store.table(DEVICES).add(new Row().set("UserID", call.param("UserId")).set("DeviceID", deviceId)
                .set("DeviceName", call.param("DeviceName")));
        return Reply.json(LoginService.ok(""));
    }

    /** ErrCode -2 when the account hasn't bound the device. */
    private Reply unbindDevice(Call call) {
        Reply refused = refusal(call);
        if (refused != null) {
            return refused;
        }
        if (!hasDevice(store, call.param("UserId"), call.param("DeviceId"))) {
            return Reply.json(errCode(-2, "您未绑定过该设备"));
        }
        store.table(DEVICES).removeIf(d -> d.str("UserID").equalsIgnoreCase(call.param("UserId"))
                && d.str("DeviceID").equalsIgnoreCase(call.param("DeviceId")));
        return Reply.json(LoginService.ok(""));
    }

    private static Map<String, Object> errCode(int errCode, String msg) {
        Map<String, Object> r = LoginService.result(400, msg, null);
        r.put("ErrCode", errCode);
        return r;
    }
}
