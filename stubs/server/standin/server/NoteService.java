/* Part of the stand-in of the school's servers (see SchoolServer): the study notes of the rain platform
 * (api/StudyNote/Student/…, each student's notes by subject and textbook catalog), the textbooks' catalogs,
 * and the resource server's file upload (Homework/UploadFiles.ashx), whose files it then serves. The course
 * classes and the current term that the notes' pages also ask come from MainframeService and ScheduleService. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class NoteService {
    private static final String NOTES = "cpnotetool_notes";
    private final SchoolServer server;
    private final Store store;

    private NoteService(SchoolServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(SchoolServer server) {
        NoteService s = new NoteService(server);
        String api = "rain/api/StudyNote/Student/";
        server.route(api + "GetAllSubjectList", s::subjects);
        server.route(api + "GetNoteList", s::noteList);
        server.route(api + "GetNoteDetail", s::noteDetail);
        server.route(api + "AddStudyNote", s::addNote);
        server.route(api + "DeleteNote", s::deleteNote);
        server.route("rain/api/Basic/TextBookMgr/GetSchoolTextBookList", s::textBooks);
        server.route("res/Homework/UploadFiles.ashx", s::upload);
    }

    private static Reply fail(int code, String msg) {
        Map<String, Object> r = PlatformService.newOk(null);
        r.put("ResultCode", code);
        r.put("ResultCode_Msg", msg);
        return Reply.json(r);
    }

    private static Reply noToken() {
        Map<String, Object> r = PlatformService.newOk(null);
        r.put("ReturnCode", 401);
        r.put("ReturnCode_Msg", "登录已失效，请重新登录");
        return Reply.json(r);
    }

    /** The signed-in student of the call, when the call is about that student's own notes. */
    private Row student(Call call) {
        Row user = call.user();
        return user != null && user.str("UserID").equalsIgnoreCase(call.param("UserID")) ? user : null;
    }

    /** The student's subjects (users.json SubjectIDs), as the subjects table has them. */
    private List<JsonObject> subjectsOf(Row user) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : user.str("SubjectIDs").split(",")) {
            Row subject = store.find("subjects", "SubjectID", id.trim());
            if (subject != null) {
                list.add(subject.toJson());
            }
        }
        return list;
    }

    private Reply subjects(Call call) {
        Row user = student(call);
        return user == null ? noToken() : Reply.json(PlatformService.newOk(subjectsOf(user)));
    }

    private static JsonObject noteJson(Row note, int no, Row user) {
        JsonObject o = new JsonObject();
        o.addProperty("No", no);
        for (String f : new String[]{"NoteID", "NoteTitle", "NoteContent", "Catalog", "CreateTime", "SubjectID", "SubjectName"}) {
            o.addProperty(f, note.str(f));
        }
        o.addProperty("CreatorID", note.str("UserID"));
        o.addProperty("CreatorName", user == null ? "" : user.str("UserName"));
        o.addProperty("IsImportant", note.num("IsImportant"));
        return o;
    }

    /**
     * The Catalog of the list as the app asks it: "all" every note, "" the notes tied to no textbook
     * catalog, "link" those tied to one, "unit@name" a unit's, "unit@name,chapter@name" a chapter's.
     */
    private static boolean catalogMatches(String wanted, String catalog) {
        if ("all".equalsIgnoreCase(wanted)) {
            return true;
        }
        if (wanted.isEmpty()) {
            return catalog.isEmpty();
        }
        if ("link".equalsIgnoreCase(wanted)) {
            return !catalog.isEmpty();
        }
        String[] want = wanted.split(",");
        String[] have = catalog.split(",");
        for (int i = 0; i < want.length; i++) {
            if (i >= have.length || !want[i].split("@")[0].equalsIgnoreCase(have[i].split("@")[0])) {
                return false;
            }
        }
        return true;
    }

    private Reply noteList(Call call) {
        Row user = student(call);
        if (user == null) {
            return noToken();
        }
        String subject = call.param("SubjectID");
        String keyword = call.param("Keyword").trim();
        boolean important = "1".equals(call.param("IsImportant"));
        List<Row> found = new ArrayList<>();
        for (Row note : store.where(NOTES, "UserID", user.str("UserID"))) {
            if ((subject.isEmpty() || subject.equalsIgnoreCase(note.str("SubjectID")))
                    && (keyword.isEmpty() || note.str("NoteTitle").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
                    && (!important || note.num("IsImportant") == 1)
                    && catalogMatches(call.param("Catalog"), note.str("Catalog"))) {
                found.add(note);
            }
        }
        found.sort((a, b) -> b.str("CreateTime").compareTo(a.str("CreateTime")));
        int size = Math.max(1, parse(call.param("PageSize"), 10));
        int index = Math.max(1, parse(call.param("PageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
            page.add(noteJson(found.get(i), i + 1, user));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ServerTime", now());
        data.addProperty("TotalCount", found.size());
        data.addProperty("PageIndex", index);
        data.add("List", page);
        return Reply.json(PlatformService.newOk(data));
    }

    private Row ownNote(Row user, String noteId) {
        Row note = store.find(NOTES, "NoteID", noteId);
        return note != null && note.str("UserID").equalsIgnoreCase(user.str("UserID")) ? note : null;
    }

    private Reply noteDetail(Call call) {
        Row user = student(call);
        if (user == null) {
            return noToken();
        }
        Row note = ownNote(user, call.param("NoteID"));
        return Reply.json(PlatformService.newOk(note == null ? null : noteJson(note, 1, user)));
    }

    /** Adds a note (no NoteID) or changes the student's note; SecCode signs the fields as the app does. */
    private Reply addNote(Call call) {
        Row user = student(call);
        if (user == null) {
            return noToken();
        }
        String[] signed = {"NoteID", "NoteTitle", "NoteContent", "UserID", "UserName", "SubjectID", "SubjectName",
                "Catalog", "IsImportant", "SchoolID"};
        StringBuilder span = new StringBuilder();
        for (String f : signed) {
            span.append(call.param(f));
        }
        if (!EncryptUtil.reverseMD5(span.toString()).equals(call.param("SecCode"))) {
            return fail(1, "参数校验失败");
        }
        if (call.param("NoteTitle").trim().isEmpty() || call.param("SubjectID").isEmpty()) {
            return fail(2, "笔记标题和学科不能为空");
        }
        Row note;
        if (call.param("NoteID").isEmpty()) {
            note = new Row().set("NoteID", UUID.randomUUID().toString()).set("UserID", user.str("UserID"))
                    .set("CreateTime", now());
            synchronized (store) {
                store.table(NOTES).add(note);
            }
        } else {
            note = ownNote(user, call.param("NoteID"));
            if (note == null) {
                return fail(3, "当前笔记不存在");
            }
        }
        for (String f : new String[]{"NoteTitle", "NoteContent", "SubjectID", "SubjectName", "Catalog"}) {
            note.set(f, call.param(f));
        }
        note.set("IsImportant", parse(call.param("IsImportant"), 0));
        return Reply.json(PlatformService.newOk(note.str("NoteID")));
    }

    private Reply deleteNote(Call call) {
        Row user = student(call);
        if (user == null) {
            return noToken();
        }
        Row note = ownNote(user, call.param("NoteID"));
        if (note == null) {
            return fail(3, "当前笔记不存在");
        }
        synchronized (store) {
            store.table(NOTES).remove(note);
        }
        return Reply.json(PlatformService.newOk(note.str("NoteID")));
    }

    /**
     * The school's textbooks of the subject for the grades and term (1 or 2) asked. The app sends the
     * last character of the current term (GetCurrentTermInfo), which ends in its number.
     */
    private Reply textBooks(Call call) {
        if (call.user() == null) {
            return noToken();
        }
        String term = call.param("Term");
        List<String> grades = Arrays.asList(call.param("GradeIDs").split(","));
        JsonArray books = new JsonArray();
        for (Row book : store.where("cpnotetool_textbooks", "SubjectID", call.param("SubjectID"))) {
            if (grades.contains(book.str("GradeID")) && book.str("Term").equals(term)) {
                books.add(book.toJson());
            }
        }
        return Reply.json(PlatformService.newOk(books));
    }

    /**
     * The resource server's upload: the multipart's files are kept under the uploader's folder and
     * served from then on at res/ + its path; FileUrl hands back the paths, comma-separated (the answers of homework
     * and previews send several pictures at once).
     */
    private Reply upload(Call call) {
        Row user = call.user();
        if (user == null) {
            return Reply.json(LoginService.result(401, "登录已失效", null));
        }
        String type = call.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            return Reply.json(LoginService.result(400, "没有上传文件", null));
        }
        List<String> fileUrls = new ArrayList<>();
        for (Part part : Part.parse(call.body, type.substring(b + "boundary=".length()).replace("\"", ""))) {
            if (part.fileName != null && part.data.length > 0) {
                String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
                String path = "Upload/" + user.str("UserID") + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
                byte[] data = part.data;
                String mime = part.contentType == null ? "application/octet-stream" : part.contentType;
                server.route("res/" + path, c -> Reply.bytes(mime, data));
                fileUrls.add(path);
            }
        }
        if (fileUrls.isEmpty()) {
            return Reply.json(LoginService.result(400, "没有上传文件", null));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FileUrl", String.join(",", fileUrls));
        return Reply.json(LoginService.ok(data));
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String fileName;
        String contentType;
        byte[] data;

        static List<Part> parse(byte[] body, String boundary) {
            List<Part> parts = new ArrayList<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headersEnd < 0 || headersEnd > next) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                part.data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                parts.add(part);
                at = next;
            }
            return parts;
        }

        private static String attribute(String header, String name) {
            String key = name + "=\"";
            int i = header.indexOf("; " + key);
            if (i < 0) {
                return null;
            }
            int from = i + 2 + key.length();
            int to = header.indexOf('"', from);
            return to < 0 ? null : header.substring(from, to);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
