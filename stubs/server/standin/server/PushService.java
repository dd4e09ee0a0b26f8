/* Part of the stand-in of the school's servers (see SchoolServer): the steward's push (sub-system 200, steward/).
 * The devices that take pushes, by their push service's device token (AddMobileAccessRecord,
 * DeleteMobileAccessRecord, kept per user in the Store's table push_devices), the address of the steward's
 * WebSocket (GetWebSocketInfo), and that WebSocket: a Java-WebSocket server on 127.0.0.1 (port: the system
 * property server.wsport, else the HTTP port + 1) that registers a user's connection, answers its heartbeats and
 * pushes frames with the user's unread counts to it. */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

public final class PushService extends WebSocketServer {
    private static final String STEWARD = "steward/PsnMgr/InfoCentre/";

    private final Store store;
    private final InfoCenterService infoCenter;
    /** The registered connections: the user of each and the heartbeats it sent. */
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final Map<WebSocket, Integer> beats = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private PushService(Store store, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        this.infoCenter = new InfoCenterService(store);
        setReuseAddr(true);
    }

    static PushService register(SchoolServer server, int wsPort) {
        PushService s = new PushService(server.store, wsPort);
        server.route(STEWARD + "AddMobileAccessRecord", s::addDevice);
        server.route(STEWARD + "DeleteMobileAccessRecord", s::deleteDevices);
        server.route(STEWARD + "GetWebSocketInfo", s::webSocketInfo);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("steward WebSocket not listening on " + wsPort);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    private static Reply result(int status, String msg, Object data) {
        return Reply.json(LoginService.result(status, msg, data));
    }

    private static JsonObject body(Call call) {
        return JsonParser.parseString(call.bodyText().isEmpty() ? "{}" : call.bodyText()).getAsJsonObject();
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The signed-in user's device token: it takes the user's pushes from now on (a device has one user). */
    private Reply addDevice(Call call) {
        Row user = call.user();
        if (user == null) {
            return result(401, "登录已失效，请重新登录", 0);
        }
        JsonObject b = body(call);
        if (!str(b, "UserID").equalsIgnoreCase(user.str("UserID"))) {
            return result(403, "无权为其他用户添加设备", 0);
        }
        String token = str(b, "SessionID");
        if (token.isEmpty()) {
            return result(400, "设备标识不能为空", 0);
        }
        List<Row> devices = store.table("push_devices");
        devices.removeIf(d -> d.str("SessionID").equals(token));
        devices.add(new Row().set("SessionID", token).set("UserID", user.str("UserID"))
                .set("ClientType", str(b, "ClientType")).set("UserType", str(b, "UserType")));
        return result(200, "", 1);
    }

    /** The user's devices of the client type no longer take pushes (the app logs out). */
    private Reply deleteDevices(Call call) {
        JsonObject b = body(call);
        String userId = str(b, "UserID");
        if (userId.isEmpty()) {
            return result(400, "用户ID不能为空", 0);
        }
        List<Row> devices = store.table("push_devices");
        int before = devices.size();
        devices.removeIf(d -> d.str("UserID").equalsIgnoreCase(userId) && d.str("ClientType").equals(str(b, "ClientType")));
        return result(200, "", before - devices.size());
    }

    private Reply webSocketInfo(Call call) {
        if (call.user() == null) {
            return result(401, "登录已失效，请重新登录", null);
        }
        return result(200, "", "ws://127.0.0.1:" + getPort() + "/");
    }

    /** The device tokens that take the user's pushes. */
    public List<String> devices(String userId) {
        List<String> tokens = new ArrayList<>();
        for (Row d : store.where("push_devices", "UserID", userId)) {
            tokens.add(d.str("SessionID"));
        }
        return tokens;
    }

    /** The heartbeats of the user's registered connections; -1 when none is registered. */
    public int beats(String userId) {
        int n = -1;
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equalsIgnoreCase(userId)) {
                n = Math.max(0, n) + beats.getOrDefault(e.getKey(), 0);
            }
        }
        return n;
    }

    /** The server ends the user's connections (as when it restarts). */
    public void drop(String userId) {
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equalsIgnoreCase(userId)) {
                e.getKey().close();
            }
        }
    }

    /**
     * Pushes a message (pushtype 1 notice, 2 chat, 3 system, 4 to-do, 5 agenda) with the link of its screen to
     * the user's registered connections, with the user's unread counts; how many it reached.
     */
    public int push(String userId, String pushType, String content, String androidLink) {
        Map<String, Object> data;
        synchronized (store) {
            Row user = store.find("users", "UserID", userId);
            data = new LinkedHashMap<>(infoCenter.counts(user));
        }
        data.put("MessageContent", content);
        data.put("InfoID", UUID.randomUUID().toString());
        data.put("SysID", "200");
        data.put("AndroidLink", androidLink);
        data.put("IOSLink", "");
        Map<String, Object> frame = frame(1004, "推送消息");
        frame.put("pushtype", pushType);
        frame.put("msgdata", data);
        String text = SchoolServer.GSON.toJson(frame);
        int sent = 0;
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equalsIgnoreCase(userId) && e.getKey().isOpen()) {
                e.getKey().send(text);
                sent++;
            }
        }
        return sent;
    }

    private static Map<String, Object> frame(int code, String message) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("code", code);
        f.put("message", message);
        return f;
    }

    private static void answer(WebSocket conn, int code, String message) {
        conn.send(SchoolServer.GSON.toJson(frame(code, message)));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        answer(conn, 1001, "连接成功");
    }

    /** MessageType 1 registers the connection for its user; 2 is a heartbeat of a registered connection. */
    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject req;
        try {
            req = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(conn, 4001, "参数格式错误");
            return;
        }
        String userId = str(req, "ClientUserID");
        String type = str(req, "MessageType");
        boolean known;
        synchronized (store) {
            known = !userId.isEmpty() && store.find("users", "UserID", userId) != null;
        }
        if (!known || !(type.equals("1") || type.equals("2"))) {
            answer(conn, 4002, "参数错误");
        } else if (type.equals("1")) {
            users.put(conn, userId);
            beats.put(conn, 0);
            answer(conn, 1002, "服务器连接成功");
        } else if (userId.equalsIgnoreCase(users.get(conn))) {
            beats.merge(conn, 1, Integer::sum);
            answer(conn, 1003, "心跳检测成功");
        } else {
            answer(conn, 4003, "服务器连接失败");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
        beats.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
