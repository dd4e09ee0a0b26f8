/* Part of the stand-in of the school's servers (see SchoolServer): the login server (Login.ashx and its
 * family), the school list of the master server, and self-registration. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.SchoolServer.Call;
import standin.server.SchoolServer.Reply;
import standin.server.Store.Row;

final class LoginService {
    /** The key of the login server's encrypted settings and security answers. */
    private static final String KEY = "UserMgr_Login";
    /** Fields of GetUserInfo that the server sends URL-encoded. */
    private static final String[] INFO = {"UserID", "UserName", "Gender", "GradeID", "GradeName", "GroupID", "GroupName",
            "SubjectIDs", "SubjectNames", "PhotoPath", "PreLoginTime", "PreLoginIP", "ShortName", "Sign", "SchoolID",
            "UpdateTime", "LoginInfo", "SchoolName", "GlobalGrade", "StudyLevel", "CollegeID", "CollegeName"};

    private final Store store;

    private LoginService(Store store) {
        this.store = store;
    }

    static void register(SchoolServer server) {
        LoginService s = new LoginService(server.store);
        server.route("UserMgr/Login/API/Login.ashx", s::loginAshx);
        server.route("GetAllSchoolInfo", s::allSchools);
        server.route("getSchoolInfoByKeyword", s::schoolsByKeyword);
        server.route("Global/GetBaseInfoForPages", call -> Reply.json(ok(s.productInfo())));
        server.route("UserMgr/Mobile/GeSchoolInfo", call -> Reply.json(ok(s.schools())));
        server.route("UserMgr/Mobile/GetGradeClassTree", s::gradeClassTree);
        server.route("UserMgr/UserInfoMgr/GetSubjectForMobile", call -> Reply.json(ok(s.rows("subjects"))));
        server.route("UserMgr/UserInfoMgr/StudentSignUp", s::studentSignUp);
        server.route("UserMgr/UserInfoMgr/TeacherSignUp", s::teacherSignUp);
        server.route("UserMgr/UserInfoMgr/GeSchoolInfo_univ", call -> Reply.json(ok(s.schools())));
        server.route("UserMgr/UserInfoMgr/GetTree_Univ", s::collegeTree);
        server.route("UserMgr/UserInfoMgr/GetCollegeGroup_Univ", s::collegeGroups);
        server.route("UserMgr/UserInfoMgr/StudentSignUp_univ", s::univStudentSignUp);
        server.route("UserMgr/UserInfoMgr/TeacherSignUp_univ", s::univTeacherSignUp);
    }

    /** A BaseResult: {StatusCode, Msg, ErrCode, Data}. */
    static Map<String, Object> ok(Object data) {
        return result(200, "", data);
    }

    static Map<String, Object> result(int status, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("StatusCode", status);
        r.put("Msg", msg);
        r.put("ErrCode", status == 200 ? 0 : status);
        r.put("Data", data);
        return r;
    }

    /** A Login.ashx answer: {error, data}. */
    private static Reply answer(int error, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", error);
        r.put("data", data);
        return Reply.json(r);
    }

    private static Map<String, Object> data(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (Row row : store.table(table)) {
            list.add(row.toJson());
        }
        return list;
    }

    private Reply loginAshx(Call call) {
        String method = call.param("method");
        // the password-free login adds "&datatype=json" inside its params
        String[] p = call.param("params").replaceFirst("&datatype=json$", "").split("\\|", -1);
        switch (method) {
            case "":
                return answer(0, data("result", "Login.ashx"));
            case "Login":
                return login(p);
            case "GetUserInfo":
                return userInfo(call.user());
            case "TokenCheck":
                return answer(0, data("result", String.valueOf(call.user() != null)));
            case "Logout":
                store.signOut(call.token());
                return answer(0, data("result", "true"));
            case "IsOnline":
                return isOnline(p);
            case "OpenLogin":
                return openLogin(p);
            case "ValidateByMobileDevice":
                return byDevice(p);
            case "GetOpenSetInfo":
                return answer(0, openSetInfo());
            case "GetOpenSetInfoAndSignPower":
                Row school = store.record("school");
                return answer(0, data("OpenSetInfo", openSetInfo(), "ShowGetPwdBack", school.str("ShowGetPwdBack").equals("true"),
                        "ShowStuSignPower", school.str("ShowStuSignPower").equals("true")));
            case "GetIsGetPwdBack":
                return answer(0, data("result", store.record("school").str("ShowGetPwdBack")));
            case "GetSecQue":
                return securityQuestions(p[0]);
            case "CheckSecQA":
                return answer(0, data("result", String.valueOf(answerMatches(p[0], p[1], p[3]))));
            case "ResetPwd":
                return resetPassword(p);
            default:
                return answer(1, data("result", "unknown method " + method));
        }
    }

    /** account, reverse MD5 of the password, system type, … → 1 signed in, 2 no account, 3 wrong password. */
    private Reply login(String[] p) {
        Row user = store.find("users", "UserID", p[0]);
        if (user == null) {
            return answer(0, data("result", 2, "token", ""));
        }
        if (!new StringBuilder(user.str("PasswordMD5")).reverse().toString().equalsIgnoreCase(p[1])) {
            return answer(0, data("result", 3, "token", ""));
        }
        return answer(0, data("result", 1, "token", store.signIn(user)));
    }

    private Reply userInfo(Row user) {
        if (user == null) {
            return answer(1, data("result", "token invalid"));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        Row school = store.record("school");
        for (String field : INFO) {
            String value = user.has(field) ? user.str(field) : school.str(field);
            info.put(field, encode(value));
        }
        info.put("UserType", user.num("UserType"));
        info.put("UserClass", user.num("UserClass"));
        info.put("LockerState", "1");
        return answer(0, info);
    }

    /** ids joined with "|" → "id,1" for an online user, "id,0" otherwise, joined with "|". */
    private Reply isOnline(String[] ids) {
        List<String> states = new ArrayList<>();
        for (String id : ids) {
            states.add(id + "," + (store.hasSession(id) ? 1 : 0));
        }
        return answer(0, data("result", String.join("|", states)));
    }

    /** open id, open type, … → 1 signed in as the account bound to it, 3 not bound yet. */
    private Reply openLogin(String[] p) {
        for (Row user : store.table("users")) {
            for (JsonElement e : user.array("OpenBinds")) {
                JsonObject bind = e.getAsJsonObject();
                if (bind.get("OpenID").getAsString().equals(p[0]) && bind.get("OpenType").getAsString().equals(p[1])) {
                    return answer(0, data("result", 1, "token", store.signIn(user)));
                }
            }
        }
        return answer(0, data("result", 3, "token", ""));
    }

    /** account, device id, … → 1 when the account has bound this device (UserAccountService's devices). */
    private Reply byDevice(String[] p) {
        Row user = store.find("users", "UserID", p[0]);
        if (user != null && UserAccountService.hasDevice(store, p[0], p[1])) {
            return answer(0, data("result", "1", "token", store.signIn(user)));
        }
        return answer(0, data("result", "0", "token", ""));
    }

    /** The third-party sign-in settings: each service's ids, encrypted, joined with ",". */
    private List<Map<String, Object>> openSetInfo() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : store.record("school").array("OpenSet")) {
            JsonObject set = e.getAsJsonObject();
            List<String> infos = new ArrayList<>();
            for (JsonElement info : set.getAsJsonArray("Info")) {
                infos.add(EncryptUtil.EncryptCode(KEY, info.getAsString()));
            }
            list.add(data("OpenType", set.get("OpenType").getAsInt(), "SetInfo", String.join(",", infos)));
        }
        return list;
    }

    /** error -1 when there is no such account to recover, else its security questions (none, if it set none). */
    private Reply securityQuestions(String account) {
        Row user = store.find("users", "UserID", account);
        if (user == null) {
            return answer(-1, new JsonArray());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : user.array("SecQA")) {
            JsonObject qa = e.getAsJsonObject();
            list.add(data("ID", qa.get("ID").getAsString(), "Que", encode(qa.get("Que").getAsString())));
        }
        return answer(0, list);
    }

    private boolean answerMatches(String account, String questionId, String answer) {
        Row user = store.find("users", "UserID", account);
        if (user == null) {
            return false;
        }
        for (JsonElement e : user.array("SecQA")) {
            JsonObject qa = e.getAsJsonObject();
            if (qa.get("ID").getAsString().equals(questionId)) {
                return qa.get("Answer").getAsString().equals(answer);
            }
        }
        return false;
    }

    /** account, MD5 of the new password, ip, encrypted "question,answer": the answer proves the user. */
    private Reply resetPassword(String[] p) {
        String[] qa = p[3].split(",");
        String question = EncryptUtil.DecryptCode(KEY, qa[0]);
        String ans = EncryptUtil.DecryptCode(KEY, qa[1]);
        Row user = store.find("users", "UserID", p[0]);
        boolean ok = false;
        if (user != null) {
            for (JsonElement e : user.array("SecQA")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("Que").getAsString().equals(question) && q.get("Answer").getAsString().equals(ans)) {
                    user.set("PasswordMD5", p[1]);
                    store.signOut(user);
                    ok = true;
                }
            }
        }
        return answer(0, data("result", String.valueOf(ok)));
    }

    private Map<String, Object> productInfo() {
        Row school = store.record("school");
        return data("ProductType", school.num("ProductType"), "ProductName", school.str("ProductName"),
                "ProductUseRange", school.num("ProductUseRange"), "WebRootUrl", store.url, "ResHttpRootUrl", store.url,
                "WebIndexUrl", store.url, "ProVersion", school.str("ProVersion"));
    }

    private List<Map<String, Object>> schools() {
        Row school = store.record("school");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(data("SchoolID", school.str("SchoolID"), "SchoolName", school.str("SchoolName")));
        return list;
    }

    private Reply gradeClassTree(Call call) {
        List<Map<String, Object>> grades = new ArrayList<>();
        for (Row grade : store.table("grades")) {
            grades.add(data("GradeID", grade.str("GradeID"), "GradeName", grade.str("GradeName"),
                    "Classes", rowsOf(store.where("classes", "GradeID", grade.str("GradeID")))));
        }
        return Reply.json(ok(data("Grades", grades)));
    }

    private static List<JsonObject> rowsOf(List<Row> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (Row row : rows) {
            list.add(row.toJson());
        }
        return list;
    }

    /** 2 registered (the school takes new users without review), 1 waiting for review. */
    private int signUpResult() {
        return store.record("school").str("SignUpNeedsReview").equals("true") ? 1 : 2;
    }

    private Reply studentSignUp(Call call) {
        if (store.find("users", "UserID", call.param("UserID")) != null) {
            return Reply.json(result(400, "该账号已存在", 0));
        }
        Row classRow = store.find("classes", "ClassID", call.param("ClassID"));
        Row grade = store.find("grades", "GradeID", call.param("GradeID"));
        Row user = newUser(call, 2).set("GradeID", call.param("GradeID")).set("GradeName", grade == null ? "" : grade.str("GradeName"))
                .set("GroupID", call.param("ClassID")).set("GroupName", classRow == null ? "" : classRow.str("ClassName"));
        store.addUser(user, signUpResult() == 2);
        return Reply.json(result(200, "", signUpResult()));
    }

    private Reply teacherSignUp(Call call) {
        if (store.find("users", "UserID", call.param("UserID")) != null) {
            return Reply.json(result(400, "该账号已存在", 0));
        }
        store.addUser(newTeacher(call), signUpResult() == 2);
        return Reply.json(result(200, "", signUpResult()));
    }

    private Row newTeacher(Call call) {
        List<String> names = new ArrayList<>();
        for (String id : call.param("SubjectIDs").split(",")) {
            Row subject = store.find("subjects", "SubjectID", id);
            if (subject != null) {
                names.add(subject.str("SubjectName"));
            }
        }
        return newUser(call, 1).set("SubjectIDs", call.param("SubjectIDs")).set("SubjectNames", String.join(",", names));
    }

    /** The university's colleges of the school asked for (colleges.json), each with its majors, grades and classes. */
    private List<Row> colleges(String schoolId) {
        return schoolId.equals(store.record("school").str("SchoolID")) ? store.table("colleges") : new ArrayList<>();
    }

    private Reply collegeTree(Call call) {
        return Reply.json(ok(rowsOf(colleges(call.param("schoolID")))));
    }

    /** The colleges (all of them, or the one asked for) with their teaching-research groups (lessonplan_groups). */
    private Reply collegeGroups(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row college : colleges(call.param("schoolID"))) {
            String id = college.str("CollegeID");
            if (call.param("collegeID").isEmpty() || call.param("collegeID").equals(id)) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Row group : store.where("lessonplan_groups", "CollegeID", id)) {
                    groups.add(data("GroupID", group.str("GroupID"), "GroupName", group.str("GroupName")));
                }
                list.add(data("CollegeID", id, "CollegeName", college.str("CollegeName"), "GroupList", groups));
            }
        }
        return Reply.json(ok(list));
    }

    /** The element of the array whose field has the value, or null. */
    private static JsonObject named(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A student of a class of a grade of a major of a college, all of which must be the university's. */
    private Reply univStudentSignUp(Call call) {
        if (store.find("users", "UserID", call.param("UserID")) != null) {
            return Reply.json(result(400, "该账号已存在", 0));
        }
        Row college = store.find("colleges", "CollegeID", call.param("CollegeID"));
        JsonObject major = college == null ? null : named(college.array("Majors"), "MajorID", call.param("MajorID"));
        JsonObject grade = major == null ? null : named(major.getAsJsonArray("Grades"), "GradeID", call.param("GradeID"));
        JsonObject classRow = grade == null ? null : named(grade.getAsJsonArray("Classes"), "ClassID", call.param("ClassID"));
        if (classRow == null) {
            return Reply.json(result(400, "班级不存在", 0));
        }
        Row user = newUser(call, 2).set("CollegeID", college.str("CollegeID")).set("CollegeName", college.str("CollegeName"))
                .set("GradeID", grade.get("GradeID").getAsString()).set("GradeName", grade.get("GradeName").getAsString())
                .set("GroupID", classRow.get("ClassID").getAsString()).set("GroupName", classRow.get("ClassName").getAsString());
        store.addUser(user, signUpResult() == 2);
        return Reply.json(result(200, "", signUpResult()));
    }

    /** A teacher of a college's teaching-research group, who joins the group's teachers. */
    private Reply univTeacherSignUp(Call call) {
        if (store.find("users", "UserID", call.param("UserID")) != null) {
            return Reply.json(result(400, "该账号已存在", 0));
        }
        Row college = store.find("colleges", "CollegeID", call.param("CollegeID"));
        Row group = store.find("lessonplan_groups", "GroupID", call.param("GroupID"));
        if (college == null || group == null || !group.str("CollegeID").equals(college.str("CollegeID"))) {
            return Reply.json(result(400, "教研室不存在", 0));
        }
        Row user = newTeacher(call).set("CollegeID", college.str("CollegeID")).set("CollegeName", college.str("CollegeName"));
        store.addUser(user, signUpResult() == 2);
        JsonArray teachers = group.array("TeacherIDs");
        teachers.add(user.str("UserID"));
        group.set("TeacherIDs", teachers);
        return Reply.json(result(200, "", signUpResult()));
    }

    private Row newUser(Call call, int userType) {
        return new Row().set("UserID", call.param("UserID")).set("UserName", call.param("UserName"))
                .set("Gender", call.param("Gender")).set("UserType", userType).set("UserClass", 0)
                .set("PasswordMD5", call.param("Pwd"));
    }

    private Reply allSchools(Call call) {
        if (!EncryptUtil.reverseMD5("all").equals(call.param("secCode"))) {
            return Reply.json(data("Code", 0, "Msg", "secCode error", "SchoolList", new JsonArray()));
        }
        return Reply.json(data("Code", 1, "Msg", "", "SchoolList", schoolList("")));
    }

    private Reply schoolsByKeyword(Call call) {
        String keyword = call.param("keyword");
        if (!EncryptUtil.reverseMD5(keyword).equals(call.param("secCode"))) {
            return Reply.json(data("Code", 0, "Msg", "secCode error", "SchoolList", new JsonArray()));
        }
        return Reply.json(data("Code", 1, "Msg", "", "SchoolList", schoolList(keyword)));
    }

    /** The master server's schools whose name holds the keyword; their addresses encrypted as it sends them. */
    private List<Map<String, Object>> schoolList(String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row school : store.table("schools")) {
            if (school.str("SchoolName").contains(keyword)) {
                list.add(data("SchoolCode", school.str("SchoolCode"), "SchoolName", school.str("SchoolName"),
                        "SchoolMainSvrAddr", EncryptUtil.EncryptCode("LgMgr_Param", school.str("Address"))));
            }
        }
        return list;
    }
}
