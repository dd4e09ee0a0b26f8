/* Part of the stand-in of the school's servers (see SchoolServer): the school's data in memory. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every stubs/server/data/<name>.json: an array is a table of rows, an object a single row. The
 * text "{server}" in a value stands for this server's address. Users' passwords are kept as their
 * MD5, as the platform keeps them.
 */
public final class Store {
    final String url;
    private final Map<String, List<Row>> tables = new HashMap<>();
    private final Map<String, Row> records = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private final Path dir;

    Store(Path dir, String url) throws IOException {
        this.dir = dir;
        this.url = url;
        reload();
    }

    /**
     * The data as the files have it, and no one signed in: the school as it was at the start.
     */
    synchronized void reload() throws IOException {
        tables.clear();
        records.clear();
        tokens.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replace(".json", "");
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{server}", url);
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonArray()) {
                    List<Row> rows = new ArrayList<>();
                    for (JsonElement e : json.getAsJsonArray()) {
                        rows.add(new Row(e.getAsJsonObject()));
                    }
                    tables.put(name, rows);
                } else {
                    records.put(name, new Row(json.getAsJsonObject()));
                }
            }
        }
        for (Row user : table("users")) {
            user.set("PasswordMD5", EncryptUtil.MD5(user.str("Password")));
            user.json.remove("Password");
        }
    }

    /** A file that the data ships for the resource server (data/res/ and its path under the resource root), or null. */
    public Path resource(String path) {
        Path root = dir.resolve("res");
        Path file = root.resolve(path).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
    }

    public synchronized List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Row record(String name) {
        return records.get(name);
    }

    public synchronized Row find(String table, String field, String value) {
        for (Row row : table(table)) {
            if (value.equalsIgnoreCase(row.str(field))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<Row> where(String table, String field, String value) {
        List<Row> rows = new ArrayList<>();
        for (Row row : table(table)) {
            if (value.equalsIgnoreCase(row.str(field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Signs the user in: a new token, and the user's earlier token no longer counts (one session
     * per user).
     */
    public synchronized String signIn(Row user) {
        signOut(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.str("UserID"));
        return token;
    }

    public synchronized void signOut(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the user. */
    public synchronized void signOut(Row user) {
        tokens.values().removeIf(id -> id.equals(user.str("UserID")));
    }

    public synchronized boolean hasSession(String userId) {
        return tokens.containsValue(userId);
    }

    /**
     * A user who registered: one who can sign in at once, or one waiting for the school's review.
     */
    public synchronized void addUser(Row user, boolean active) {
        table(active ? "users" : "pendingUsers").add(user);
    }

    public synchronized Row userOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("users", "UserID", id);
    }

    /**
     * A row of a table: a JSON object.
     */
    public static final class Row {
        final JsonObject json;

        Row(JsonObject json) {
            this.json = json;
        }

        public Row() {
            this(new JsonObject());
        }

        public String str(String field) {
            JsonElement e = json.get(field);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String field) {
            String s = str(field);
            return s.isEmpty() ? 0 : Integer.parseInt(s);
        }

        public boolean has(String field) {
            return json.has(field);
        }

        public JsonArray array(String field) {
            JsonElement e = json.get(field);
            return e == null ? new JsonArray() : e.getAsJsonArray();
        }

        public Row set(String field, Object value) {
            if (value instanceof Number) {
                json.add(field, new JsonPrimitive((Number) value));
            } else if (value instanceof Boolean) {
                json.add(field, new JsonPrimitive((Boolean) value));
            } else if (value instanceof JsonElement) {
                json.add(field, (JsonElement) value);
            } else {
                json.add(field, value == null ? null : new JsonPrimitive(String.valueOf(value)));
            }
            return this;
        }

        /**
         * The row's fields as a JSON object of its own.
         */
        public JsonObject toJson() {
            return json.deepCopy();
        }
    }
}
