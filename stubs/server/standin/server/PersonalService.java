/* Part of the stand-in of the school's servers (see SchoolServer): the personal-information service
 * (Service_PersonalMgr.ashx): the signed-in user's own account. */
package standin.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class PersonalService {
    private final Store store;

    private PersonalService(Store store) {
        this.store = store;
    }

    static void register(SchoolServer server) {
        PersonalService s = new PersonalService(server.store);
        server.route("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx", s::personalAshx);
    }

    /** A Service_PersonalMgr answer: {error, data}; error 3 when the token is not valid. */
    static Reply answer(int error, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", error);
        r.put("data", data);
        return Reply.json(r);
    }

    private Reply personalAshx(Call call) {
        Row user = call.user();
        if (user == null) {
            return answer(3, "token invalid");
        }
        String[] p = call.param("params").split("\\|", -1);
        switch (call.param("method")) {
            case "OpenBind":
                return openBind(user, p);
            default:
                return answer(1, "unknown method " + call.param("method"));
        }
    }

    /** open type, open id, nickname, photo, …: binds the third-party account to the user (error 2 when another user has it). */
    private Reply openBind(Row user, String[] p) {
        for (Row other : store.table("users")) {
            for (com.google.gson.JsonElement e : other.array("OpenBinds")) {
                JsonObject bind = e.getAsJsonObject();
                if (bind.get("OpenType").getAsString().equals(p[0]) && bind.get("OpenID").getAsString().equals(p[1])) {
                    return answer(other == user ? 0 : 2, "");
                }
            }
        }
        JsonObject bind = new JsonObject();
        bind.addProperty("OpenType", p[0]);
        bind.addProperty("OpenID", p[1]);
        bind.addProperty("NickName", p[2]);
        bind.addProperty("PhotoPath", p[3]);
        com.google.gson.JsonArray binds = user.array("OpenBinds");
        binds.add(bind);
        user.set("OpenBinds", binds);
        return answer(0, "");
    }
}
