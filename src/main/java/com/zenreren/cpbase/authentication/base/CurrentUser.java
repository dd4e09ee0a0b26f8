/*
 * Holds the logged-in user's profile as public static fields, which FileManager.read() fills and
 * clearMemory() empties. Each field is initialized in declaration order by a private getter. The
 * getter first asks FileManager to load the saved account file when Token is still empty, then
 * returns the field's current value. Because Token comes first, later getters skip reloading once
 * a load has filled it. Since each getter returns the field itself, a value that load already set
 * survives the field's own initializer. The private constructor keeps the class static-only.
 */
package com.zenreren.cpbase.authentication.base;

import android.text.TextUtils;

public class CurrentUser {
    /**
     * During class setup Token is still null at this point, so getToken always triggers a load;
     * FileManager only assigns these fields once a file name has been set and the file holds a
     * non-empty object.
     */
    public static String Token = getToken();
    public static String UserID = getUserID();
    public static String UserName = getUserName();
    public static String Gender= getGender();
    public static String GradeID= getGradeID();
    public static String GradeName = getGradeName();
    public static String GlobalGrade = getGlobalGrade();
    public static String GroupID = getGroupID();
    public static String GroupName = getGroupName();
    public static String SubjectIDs = getSubjectIDs();
    public static String SubjectNames = getSubjectNames();
    /**
     * Ints default to 0 until a load sets them; clearMemory uses -1 instead.
     */
    public static int UserType = getUserType();
    public static int UserClass = getUserClass();
    public static String PhotoPath = getPhotoPath();
    public static String PreLoginTime = getPreLoginTime();
    public static String PreLoginIP = getPreLoginIP();
    public static String ShortName = getShortName();
    public static String Sign = getSign();
    public static String SchoolID = getSchoolID();
    public static String SchoolName = getSchoolName();
    public static String UpdateTime = getUpdateTime();
    public static String LoginInfo = getLoginInfo();
    /**
     * A successful load sets StudyLevel, SchoolName, GlobalGrade, CollegeID and CollegeName to ""
     * when the file lacks them; without a load they stay null.
     */
    public static String StudyLevel = getStudyLevel();
    public static String DeviceId = getDeviceId();
    public static String CollegeID = getCollegeID();
    public static String CollegeName = getCollegeName();

    /**
     * getInstence() already rereads while the last load has not succeeded, and read() then runs
     * once more.
     */
    private static String getToken(){
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return Token;
    }

    private static String getUserID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserID;
    }

    private static String getUserName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserName;
    }

    private static String getGender() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return Gender;
    }

    private static String getGradeID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GradeID;
    }

    private static String getGradeName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GradeName;
    }

    private static String getGlobalGrade() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GlobalGrade;
    }

    private static String getGroupID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GroupID;
    }

    private static String getGroupName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GroupName;
    }

    private static String getSubjectIDs() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return SubjectIDs;
    }

    private static String getSubjectNames() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return SubjectNames;
    }

    private static int getUserType() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserType;
    }

    private static int getUserClass() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserClass;
    }

    private static String getPhotoPath() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return PhotoPath;
    }

    private static String getPreLoginTime() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return PreLoginTime;
    }

    private static String getPreLoginIP() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return PreLoginIP;
    }

    private static String getShortName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return ShortName;
    }

    private static String getSign() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return Sign;
    }

    private static String getSchoolID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return SchoolID;
    }

    private static String getSchoolName() {
        // Unlike the other getters this one tests SchoolName, so an empty school name triggers a
        // reload even when Token is set.
        if (TextUtils.isEmpty(SchoolName)) {
            FileManager.getInstence().read();
        }
        return SchoolName;
    }

    private static String getUpdateTime() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UpdateTime;
    }

    private static String getLoginInfo() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return LoginInfo;
    }

    private static String getStudyLevel() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return StudyLevel;
    }

    private static String getDeviceId() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return DeviceId;
    }

    private static String getCollegeID(){
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return CollegeID;
    }

    private static String getCollegeName(){
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return CollegeName;
    }

    /**
     * Never instantiated; all state is static.
     */
    private CurrentUser(){

    }
}
