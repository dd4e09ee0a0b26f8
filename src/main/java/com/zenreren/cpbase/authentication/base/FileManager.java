/*
 * Keeps the saved account in one lazily created FileManager and mirrors it between memory and a
 * JSON file reached through FileUtil. The file holds two objects: authenInfo, with credentials,
 * third-party login data, device id, user id, short name and token, and basicInfo, with the
 * profile. read() copies them into this object and into CurrentUser's static fields, and write()
 * builds the same layout back from them. Nothing touches disk until setFileName supplies a
 * FileUtil. Until a read succeeds, getInstence() and several accessors call read() again.
 */
package com.zenreren.cpbase.authentication.base;

import android.util.Log;

import com.zenreren.cpbase.authentication.utils.FileUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;

import org.json.JSONObject;

/** 在内存和磁盘中存取原始账号（account），密码（password），第三方登录状态（loginThird），设置提醒状态（setInfo），第三方登录唯一标识（openId）, UserID，
 *  SchoolID , SchoolName, ShortName, Token
 */

public class FileManager {

    private static FileManager fileManager;

    private String account = "";
    private String password = "";
    private String loginThird = "";
    private String setInfo = "";
    private String openId = "";
    private String deviceId = "";
    /**
     * Held only in memory; neither read() nor write() includes it.
     */
    private String address;

    /**
     * Load state: 1 loaded, 0 nothing loaded (no FileUtil, readAuthenFile returned null, or reset
     * after a parse error), -1 the file held an empty JSON object.
     */
    private int read = 0;
    private String fileName = "";
    private FileUtil fileUtil;
    public static final String TOKEN = "token";
    public static final String DEVICEID = "deviceId";
    public static final String ACCOUNT = "account";// 原始账号
    public static final String PASSWORD = "password"; // 原始密码
    public static final String NAME_THIRD = "name"; // 第三方登陆状态 1：qq，2：sina,3:renren,4wechat
    public static final String SET_INFO = "setInfo"; // 设置提醒
    public static final String OPENID = "openId"; // 第三方登录唯一标识

    public static final String USER_ID = "UserID";
    public static final String USER_NAME = "UserName";
    public static final String GENDER = "Gender";
    public static final String GRADE_ID = "GradeID";
    public static final String GRADE_NAME = "GradeName";
    public static final String GlobalGrade = "GlobalGrade";
    public static final String GROUP_ID = "GroupID";
    public static final String GROUP_NAME = "GroupName";
    public static final String SUBJECT_IDS = "SubjectIDs";
    public static final String SUBJECT_NAMES = "SubjectNames";
    public static final String USER_TYPE = "UserType";
    public static final String USER_CLASS = "UserClass";
    public static final String PHOTOPATH = "PhotoPath";
    public static final String PRE_LOGIN_TIME = "PreLoginTime";
    public static final String PRE_LOGIN_IP = "PreLoginIP";
    public static final String SHORT_NAME = "ShortName";
    public static final String SIGN = "Sign";
    public static final String SCHOOL_ID = "SchoolID";
    public static final String SCHOOL_NAME = "SchoolName";
    public static final String UPDATE_TIME = "UpdateTime";
    public static final String LOGIN_INFO = "LoginInfo";
    public static final String StudyLevel = "StudyLevel";
    public static final String LOCKERSTATE = "LockerState";
    public static final String CollegeID = "CollegeID";
    public static final String CollegeName = "CollegeName";

    /**
     * Top-level keys splitting the file into credentials and profile.
     */
    private final String AUTHRN_INFO = "authenInfo";
    private final String BASIC_INFO = "basicInfo";

    /**
     * fileUtil is still null here, so this read() returns 0 without touching disk.
     */
    private FileManager() {
        read = read();
    }

    public int getReadState() {
        return read;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Reloads first while the last load has not succeeded, so the password returned may come
     * straight from disk.
     */
    public String getPassword() {
        judjeReadState();
        return password;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The reload here never touches address, and address is never saved to the file.
     */
    public void setAddress(String address) {
        judjeReadState();
        this.address = address;
    }

    public String getLoginThird() {
        judjeReadState();
        return loginThird;
    }

    /**
     * Reloading before assigning keeps a load from overwriting the new value.
     */
    public void setLoginThird(String loginThird) {
        judjeReadState();
        this.loginThird = loginThird;
    }

    public String getSetInfo() {
        judjeReadState();
        return setInfo;
    }

    public void setSetInfo(String setInfo) {
        this.setInfo = setInfo;
    }

    public String getOpenId() {
        judjeReadState();
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Swaps in a FileUtil for the new name but leaves read unchanged, so when read is already 1
     * the new file is not loaded until read() is called directly.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
        this.fileUtil = new FileUtil(fileName);
    }

    /**
     * Creates the instance on first use; while read is not 1, every call re-parses the file.
     */
    public static FileManager getInstence() {
        if (fileManager == null) {
            fileManager = new FileManager();
        }

        // Runs even right after construction, so the first call with a file name set already
        // performs a second read.
        fileManager.judjeReadState();

        return fileManager;
    }

    private void judjeReadState() {
        if (read != 1) {
            read();
        }
    }

    /**
     * Returns the new state and also stores it. Required keys use getString/getInt, so a missing
     * one throws. Fields assigned before that point keep their new values, and the catch block
     * asks fileUtil to reset the file.
     */
    public int read() {
        if(fileUtil == null){
            return 0;
        }
        try {
            JSONObject jsonObj = fileUtil.readAuthenFile();
            // With no file data read becomes 0; an empty object {} gives -1, and both leave memory
            // as it was.
            if (jsonObj == null) {
                read = 0;
            } else if (jsonObj.length() == 0) {
                read = -1;
            } else {
                JSONObject authenInfo = jsonObj.getJSONObject(AUTHRN_INFO);
                account = authenInfo.getString(ACCOUNT);
                password = authenInfo.getString(PASSWORD);
                loginThird = authenInfo.getString(NAME_THIRD);
                setInfo = authenInfo.getString(SET_INFO);
                openId = authenInfo.getString(OPENID);
                deviceId = authenInfo.getString(DEVICEID);
                CurrentUser.UserID = authenInfo.getString(USER_ID);
                CurrentUser.ShortName = authenInfo.getString(SHORT_NAME);
                CurrentUser.Token = authenInfo.getString(TOKEN);

                JSONObject basicInfo = jsonObj.getJSONObject(BASIC_INFO);
                CurrentUser.UserName = basicInfo.getString(USER_NAME);
                CurrentUser.Gender = basicInfo.getString(GENDER);
                CurrentUser.GradeID = basicInfo.getString(GRADE_ID);
                CurrentUser.GradeName = basicInfo.getString(GRADE_NAME);
                CurrentUser.GroupID = basicInfo.getString(GROUP_ID);
                CurrentUser.GroupName = basicInfo.getString(GROUP_NAME);
                CurrentUser.SubjectIDs = basicInfo.getString(SUBJECT_IDS);
                CurrentUser.SubjectNames = basicInfo.getString(SUBJECT_NAMES);
                CurrentUser.UserType = basicInfo.getInt(USER_TYPE);
                CurrentUser.UserClass = basicInfo.getInt(USER_CLASS);
                CurrentUser.PhotoPath = basicInfo.getString(PHOTOPATH);
                CurrentUser.PreLoginTime = basicInfo.getString(PRE_LOGIN_TIME);
                CurrentUser.PreLoginIP = basicInfo.getString(PRE_LOGIN_IP);
                CurrentUser.Sign = basicInfo.getString(SIGN);
                CurrentUser.SchoolID = basicInfo.getString(SCHOOL_ID);
                CurrentUser.UpdateTime = basicInfo.getString(UPDATE_TIME);
                CurrentUser.LoginInfo = basicInfo.getString(LOGIN_INFO);
                // isNull is true for an absent key or a JSON null, so these five profile fields
                // are optional and fall back to "".
                if (!basicInfo.isNull(StudyLevel)) {
                    CurrentUser.StudyLevel = basicInfo.getString(StudyLevel);
                } else {
                    Log.e("FileManager", "cause by:");
                    CurrentUser.StudyLevel = "";
                }

                /** 获取不到该字段时将其置为 “” */
                if (!basicInfo.isNull(SCHOOL_NAME)) {
                    CurrentUser.SchoolName = basicInfo.getString(SCHOOL_NAME);
                } else {
                    LogUtil.e("未获取到SchoolName信息，将其置为空");
                    CurrentUser.SchoolName = "";
                }

                /** 获取不到该字段时将其置为 “” */
                if (!basicInfo.isNull(GlobalGrade)) {
                    CurrentUser.GlobalGrade = basicInfo.getString(GlobalGrade);
                } else {
                    LogUtil.e("未获取到GlobalGrade信息，将其置为空");
                    CurrentUser.GlobalGrade = "";
                }

                /** 学院Id，获取不到时将其置为空 */
                if (!basicInfo.isNull(CollegeID)) {
                    CurrentUser.CollegeID = basicInfo.getString(CollegeID);
                } else {
                    LogUtil.e("未获取到GlobalGrade信息，将其置为空");
                    CurrentUser.CollegeID = "";
                }

                if (!basicInfo.isNull(CollegeName)) {
                    CurrentUser.CollegeName = basicInfo.getString(CollegeName);
                } else {
                    LogUtil.e("未获取到GlobalGrade信息，将其置为空");
                    CurrentUser.CollegeName = "";
                }

                // Set only after every required key parsed, which stops further automatic reloads.
                read = 1;
            }
        } catch (Exception e) {
            System.out.println("-------read--Exception-------");
            e.printStackTrace();
            // What resetting does to the file is up to FileUtil; if it returns false, read keeps
            // its previous value.
            if (fileUtil.resetFile()) {
                read = 0;
            }
        }

        return read;
    }

    /**
     * Mirrors read()'s layout; returns false when no file name has been set or when building or
     * writing throws, otherwise FileUtil's own result.
     */
    public boolean write() {
        JSONObject jsonObj = new JSONObject();
        try {
            JSONObject authenJsonObj = new JSONObject();
            authenJsonObj.put(ACCOUNT, account);
            authenJsonObj.put(PASSWORD, password);
            authenJsonObj.put(USER_ID, CurrentUser.UserID);
            authenJsonObj.put(SHORT_NAME, CurrentUser.ShortName);
            // JSONObject.put with a null value removes the key, so a null CurrentUser field is
            // written as absent; read() accepts that only for its five optional fields.
            authenJsonObj.put(TOKEN, CurrentUser.Token);
            authenJsonObj.put(NAME_THIRD, loginThird);
            authenJsonObj.put(SET_INFO, setInfo);
            authenJsonObj.put(OPENID, openId);
            authenJsonObj.put(DEVICEID, deviceId);

            JSONObject basicJsonObj = new JSONObject();
            basicJsonObj.put(USER_NAME, CurrentUser.UserName);
            basicJsonObj.put(GENDER, CurrentUser.Gender);
            basicJsonObj.put(GRADE_ID, CurrentUser.GradeID);
            basicJsonObj.put(GRADE_NAME, CurrentUser.GradeName);
            basicJsonObj.put(GlobalGrade, CurrentUser.GlobalGrade);
            basicJsonObj.put(GROUP_ID, CurrentUser.GroupID);
            basicJsonObj.put(GROUP_NAME, CurrentUser.GroupName);
            basicJsonObj.put(SUBJECT_IDS, CurrentUser.SubjectIDs);
            basicJsonObj.put(SUBJECT_NAMES, CurrentUser.SubjectNames);
            basicJsonObj.put(USER_TYPE, CurrentUser.UserType);
            basicJsonObj.put(USER_CLASS, CurrentUser.UserClass);
            basicJsonObj.put(PHOTOPATH, CurrentUser.PhotoPath);
            basicJsonObj.put(PRE_LOGIN_TIME, CurrentUser.PreLoginTime);
            basicJsonObj.put(PRE_LOGIN_IP, CurrentUser.PreLoginIP);
            basicJsonObj.put(SIGN, CurrentUser.Sign);
            basicJsonObj.put(SCHOOL_ID, CurrentUser.SchoolID);
            basicJsonObj.put(SCHOOL_NAME, CurrentUser.SchoolName);
            basicJsonObj.put(UPDATE_TIME, CurrentUser.UpdateTime);
            basicJsonObj.put(LOGIN_INFO, CurrentUser.LoginInfo);
            // The literal equals the StudyLevel key, so read() finds it.
            basicJsonObj.put("StudyLevel", CurrentUser.StudyLevel);
            basicJsonObj.put(CollegeID, CurrentUser.CollegeID);
            basicJsonObj.put(CollegeName, CurrentUser.CollegeName);

            jsonObj.put(AUTHRN_INFO, authenJsonObj);
            jsonObj.put(BASIC_INFO, basicJsonObj);

            // 通过util写入文件
            if(fileUtil == null){
                return false;
            }
            return fileUtil.writeAuthenFile(jsonObj.toString());
        } catch (Exception e) {
            System.out.println("-------write--Exception-------");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears memory before saving, so the file keeps account but every other field is emptied;
     * address stays in memory.
     */
    public boolean writeExit() {
        clearMemory();
        return write();
    }

    /**
     * Returns false when no file name has been set.
     */
    public boolean resetFile(){
        if(fileUtil != null){
            return fileUtil.resetFile();
        }else {
            return false;
        }
    }

    /**
     * Leaves account and address untouched; ints become -1 and strings become empty.
     */
    public void clearMemory(){
        password = "";
        loginThird = "";
        setInfo = "";
        deviceId = "";
        openId = "";
        CurrentUser.Token = "";
        CurrentUser.UserID = "";
        CurrentUser.UserName = "";
        CurrentUser.Gender = "";
        CurrentUser.GradeID = "";
        CurrentUser.GradeName = "";
        CurrentUser.GroupID = "";
        CurrentUser.GroupName = "";
        CurrentUser.SubjectIDs = "";
        CurrentUser.SubjectNames = "";
        CurrentUser.UserType = -1;
        CurrentUser.UserClass = -1;
        CurrentUser.PhotoPath = "";
        CurrentUser.PreLoginTime = "";
        CurrentUser.PreLoginIP = "";
        CurrentUser.ShortName = "";
        CurrentUser.Sign = "";
        CurrentUser.SchoolID = "";
        CurrentUser.SchoolName = "";
        CurrentUser.UpdateTime = "";
        CurrentUser.LoginInfo = "";
        CurrentUser.GlobalGrade = "";
        CurrentUser.StudyLevel = "";

        CurrentUser.CollegeID = "";
        CurrentUser.CollegeName = "";
    }
}
