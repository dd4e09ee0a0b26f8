/* Part of the stand-in of the school's servers (see SchoolServer): the basic web service that tells each
 * sub-system's address (all of them parts of this server), and the rain platform's base information. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class PlatformService {
    private final Store store;

    private PlatformService(Store store) {
        this.store = store;
    }

    static void register(SchoolServer server) {
        PlatformService s = new PlatformService(server.store);
        server.route("Base/WS/Service_Basic.asmx/WS_G_GetSubSystemServerInfoForAllSubject", s::allSubSystems);
        server.route("Base/WS/Service_Basic.asmx/WS_G_GetSubSystemServerInfo", s::subSystem);
        server.route("rain/Global/GetBaseInfo", s::rainBaseInfo);
    }

    /** A BaseNewResult: {ReturnCode, ReturnCode_Msg, ResultCode, ResultCode_Msg, Data}. */
    static Map<String, Object> newOk(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ReturnCode", 200);
        r.put("ReturnCode_Msg", "");
        r.put("ResultCode", 0);
        r.put("ResultCode_Msg", "");
        r.put("Data", data);
        return r;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The asked sub-systems (sysID=200,300,…), as the .NET web service writes an ArrayOfAnyType. */
    private Reply allSubSystems(Call call) {
        List<String> ids = Arrays.asList(call.param("sysID").split(","));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfAnyType"
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n");
        for (JsonElement e : store.record("school").array("SubSystems")) {
            JsonObject sys = e.getAsJsonObject();
            if (ids.contains(sys.get("SysID").getAsString())) {
                xml.append("  <anyType xsi:type=\"SubSystemServerInfo\">");
                for (String field : new String[]{"SysID", "SubjectID", "WebSvrAddr", "WsSvrAddr"}) {
                    xml.append('<').append(field).append('>').append(esc(sys.get(field).getAsString()))
                            .append("</").append(field).append('>');
                }
                xml.append("</anyType>\n");
            }
        }
        return Reply.xml(xml.append("</ArrayOfAnyType>").toString());
    }

    /** One sub-system's settings as an ArrayOfString: its name, then its web and service addresses. */
    private Reply subSystem(Call call) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfString>");
        for (JsonElement e : store.record("school").array("SubSystems")) {
            JsonObject sys = e.getAsJsonObject();
            if (sys.get("SysID").getAsString().equals(call.param("sysID"))) {
                xml.append("<string>").append(esc(sys.get("SysID").getAsString())).append("</string>")
                        .append("<string>").append(esc(sys.get("WebSvrAddr").getAsString())).append("</string>")
                        .append("<string>").append(esc(sys.get("WsSvrAddr").getAsString())).append("</string>");
            }
        }
        return Reply.xml(xml.append("</ArrayOfString>").toString());
    }

    private Reply rainBaseInfo(Call call) {
        Row school = store.record("school");
        JsonObject info = school.json.getAsJsonObject("RainBaseInfo").deepCopy();
        info.addProperty("ProductUseRange", school.num("ProductUseRange"));
        info.addProperty("Term", school.str("Term"));
        return Reply.json(newOk(info));
    }
}
