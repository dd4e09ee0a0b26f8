/*
 * Runs app startup after login. It stores user data in process-wide static fields, asks the base
 * platform for sub-system server addresses, then routes by user type. Type 2 opens the student
 * main screen at once. Type 1 asks for the grade version, loads administrative and course classes
 * into the shared FilterSort.classInfo list, fetches the college ID for colleges, and then opens
 * the teacher main screen. Each step starts the next from its success callback, so the order is
 * strict, and each failure path reports to the InitLoadingListener.
 */
package com.zenreren.ai.mainframe.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenreren.ai.mainframe.activity.StuMainFrameActivity;
import com.zenreren.ai.mainframe.activity.TchMainFrameActivity;
import com.zenreren.ai.mainframe.bean.ClassCourseInfo;
import com.zenreren.ai.mainframe.bean.ClassInfo;
import com.zenreren.ai.mainframe.bean.CollegeClassInfo;
import com.zenreren.ai.mainframe.bean.FilterSort;
import com.zenreren.ai.mainframe.bean.FilterSubject;
import com.zenreren.ai.mainframe.bean.TchCollegeInfo;
import com.zenreren.ai.mainframe.bean.parse.SubSystemInfo;
import com.zenreren.ai.mainframe.bean.parse.SysInfoParse;
import com.zenreren.ai.mainframe.contract.InitLoadingListener;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.presenter.GradeVersionPresenter;
import com.zenreren.ai.mainframe.presenter.TchClassInfoPresenter;
import com.zenreren.ai.mainframe.utils.ToastUtil;
import com.zenreren.ai.mainframe.utils.WServiceUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 入口数据处理
 */
public class DataRoute {

    /**
     * 数据相关
     */
    public static String Token = "";
    /**
     * Kept equal to Token, because both setUserInfo and setToken write the two fields together.
     */
    public static String KEY = "";
    public static String UserID = "";
    public static String UserName = "";
    public static String ClassID = "";
    public static String GradeId = "";
    /**
     * For colleges, GroupId comes from the GroupIDColl argument; otherwise it comes from the first
     * selected subject. setGroupID may later overwrite it with the first college ID.
     */
    public static String GroupId = "";
    /**
     * Set by gradeVersion and read by setUserInfo, so the GroupId that setUserInfo picks depends
     * on whether the grade check has already run.
     */
    public static boolean IsCollege = false;
    /**
     * setUserInfo resets this to false; nothing else in this class sets it.
     */
    public static boolean IsCourseClass = false;

    // 基础平台
    public static String BaseUrl = "http://192.168.1.12:10103/";
    // 基础平台系统服务器 sysId
    public static final String SYS_ID = "860";
    public static final String WS_NAME_SPACE_BASE = "http://LGCPWS_Basic.org/";
    /**
     * Overwritten at runtime with the WsSvrAddr of the first record that matches SYS_ID.
     */
    public static String API_BASE_URL = "http://192.168.129.71:8088/";
    public static String DECODE_KEY = "DECODE_KEY_PLACEHOLDER";

    private Context mContext;
    private GradeVersionPresenter mGradeVersionPresenter;
    private TchClassInfoPresenter mClassInfoPresenter;
    /**
     * One dialog, shown in startAction and dismissed on each path that ends the chain.
     */
    final LoadingDialog loadingDialog;

    /**
     * The context hosts the loading dialog, shows toasts and starts the main-screen activities.
     * The two presenters are created once and reused by every step of the chain.
     */
    public DataRoute(Context context) {
        mContext = context;
        loadingDialog = new LoadingDialog(context);
        mClassInfoPresenter  = new TchClassInfoPresenter();
        mGradeVersionPresenter = new GradeVersionPresenter();
    }

    /**
     * setUserInfo reads FilterSubject.getSubjects, so call this first for a non-college user to
     * get a GroupId.
     */
    public void setSubjects(String subjectIDs, String subjectName) {
        FilterSubject.setSubjects(subjectIDs, subjectName);
    }

    /**
     * Copies login data into the static fields. If the user is not a college user and no subjects
     * are set, GroupId keeps its previous value.
     */
    public void setUserInfo(String token, String userName, String uid, String classId, String gradeId, String GroupIDColl) {
        Token = token;
        KEY = token;
        UserName = userName;
        UserID = uid;
        ClassID = classId;
        GradeId = gradeId;
        if(IsCollege){
            GroupId = GroupIDColl;
        } else if (!FilterSubject.getSubjects().isEmpty()){
            GroupId = FilterSubject.getSubjects().get(0).getSubjectID();
        }
        IsCourseClass = false;
    }

    /**
     * baseUrl is prefixed directly to "Base/WS/Service_Basic.asmx", so it must end with a slash.
     * Only userType 1 and 2 lead anywhere after the address lookup; any other value just stores
     * API_BASE_URL.
     */
    public void startAction(String baseUrl, int userType, final InitLoadingListener listener) {
        if (TextUtils.isEmpty(baseUrl)) {
            // An empty URL fails at once with a null exception, before the dialog is shown.
            listener.onFailure(null);
            ToastUtil.show(mContext, "加载基础平台服务器地址出错~");
            return;
        }

        loadingDialog.show();
        BaseUrl = baseUrl;

        // Capacity 1 matches the single sysID parameter.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("sysID", SYS_ID);
        WServiceUtils.getInstance(mContext).getWSData(
                "WS_G_GetSubSystemServerInfoForAllSubject", WS_NAME_SPACE_BASE, BaseUrl + "Base/WS/Service_Basic.asmx",
                params, new Callback() {

                    @Override
                    public void onSuccess(Object result) {
                        // Success is reported with the raw SOAP result before parsing. The
                        // listener may therefore see onSucess and later onFailure from the same
                        // call when no matching record exists.
                        listener.onSucess(result);

                        // Replaces the record list shared by the whole process, so later lookups
                        // see only this response.
                        SubSystemInfo.setSubSystemInfos(SysInfoParse.parseObject(result));
                        Log.e("====SYS_ID=", API_BASE_URL);
                        // The first record whose SysID equals SYS_ID wins, and its WsSvrAddr
                        // becomes the base address for later API calls.
                        if (!SubSystemInfo.getSubSystemInfos(SYS_ID).isEmpty() &&
                                SubSystemInfo.getSubSystemInfos(SYS_ID).get(0) != null) {
                            API_BASE_URL =
                                    SubSystemInfo.getSubSystemInfos(SYS_ID).get(0).getWsSvrAddr();

                            // userType 1 goes on to more loading and ends at the teacher main
                            // screen; 2 opens the student main screen right away.
                            if (userType == 1){

                                gradeVersion(listener);
                            } else if (userType == 2){
                                loadingDialog.dismiss();
                                // The student path does not call listener.startAction.
                                mContext.startActivity(new Intent(mContext, StuMainFrameActivity.class));
                            }
                        } else {
                            loadingDialog.dismiss();
                            listener.onFailure(null);
                            ToastUtil.show(mContext, "系统服务器地址为空~");
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // The dialog is dismissed before the failure is reported, matching every
                        // other terminal path.
                        loadingDialog.dismiss();
                        listener.onFailure(exception);
                        ToastUtil.show(mContext, "获取系统服务器地址失败~");
                        Log.e("====SYS_ID=", API_BASE_URL);
                    }
                });
    }

    /**
     * Expects the presenter to deliver a String. "College" and "MiddleSchool" set IsCollege and
     * choose the class-loading branch; any other value, null included, counts as failure.
     */
    private void gradeVersion(final InitLoadingListener listener) {
        mGradeVersionPresenter.gradeVersion(new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                String type = (String) data;
                if("College".equals(type)){
                    IsCollege = true;
                    loadCollegeClassInfo(listener);
                } else if ("MiddleSchool".equals(type)){
                    IsCollege = false;
                    loadClassInfo(listener);
                } else {
                    ToastUtil.show(mContext, "获取年级信息为null~");
                    listener.onFailure(null);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                ToastUtil.show(mContext, "获取年级信息失败~");
                loadingDialog.dismiss();
                listener.onFailure(exception);
            }
        });
    }

    /**
     * Last step on the college path. It overwrites GroupId with the first returned college ID, or
     * keeps the old value when none comes back. It then opens the teacher screen only if classInfo
     * has entries.
     */
    private void setGroupID(final InitLoadingListener listener){
        mClassInfoPresenter.loadCollegeID(new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                // Dismissed before the result is examined, so the dialog is closed on every
                // outcome below.
                loadingDialog.dismiss();
                TchCollegeInfo tchCollegeInfo = (TchCollegeInfo) data;
                if(tchCollegeInfo != null){
                    List<TchCollegeInfo.TchCollegeData> list = tchCollegeInfo.getData();
                    if(list != null && !list.isEmpty()){
                        GroupId = list.get(0).getCollegeID();

                        Log.e("LauncherA--DataRoute", "cause by:GroupIDColl=" + GroupId);
                    }
                }

                Log.e("========", "======" + FilterSort.classInfo);
                // Still empty after both class loads means the user has no classes, which is
                // reported as failure with a null exception.
                if(FilterSort.classInfo.isEmpty()){
                    listener.onFailure(null);
                    ToastUtil.show(mContext, "班级信息为空~");
                } else {
                    // startAction is signalled just before the teacher screen opens, not at the
                    // start of the chain.
                    listener.startAction();
                    mContext.startActivity(new Intent(mContext, TchMainFrameActivity.class));
                }
            }

            @Override
            public void onFailure(Exception exception) {
                ToastUtil.show(mContext, "获取学院信息失败~");
                loadingDialog.dismiss();
                listener.onFailure(exception);
            }
        });
    }

    /**
     * College branch: rebuilds classInfo from administrative classes, each with an empty course
     * number and the course flag false. It then continues to course classes with isCollege true,
     * even when this list is empty or null.
     */
    private void loadCollegeClassInfo(final InitLoadingListener listener) {
        // Cleared before the request so repeated startups don't pile up entries; course classes
        // are appended to this same list later.
        FilterSort.classInfo.clear();
        mClassInfoPresenter.loadCollegeClassInfo(new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                CollegeClassInfo collegeClassInfo = (CollegeClassInfo) data;

                if(collegeClassInfo != null){
                    List<CollegeClassInfo.CollegeClassData> list = collegeClassInfo.getData();
                    if(list != null && !list.isEmpty()){
                        for (int i=0; i<list.size(); i++){
                            FilterSort filterSort = new FilterSort();
                            CollegeClassInfo.CollegeClassData classData = list.get(i);
                            filterSort.setClassName(classData.getClassName());
                            filterSort.setClassID(classData.getClassID());
                            filterSort.setCourseNo("");
                            filterSort.setGradeID(classData.getGradeID());
                            filterSort.setCourseClass(false);
                            FilterSort.classInfo.add(filterSort);
                        }
                    }
                }

                loadCourseClassInfo(listener, true);
            }

            @Override
            public void onFailure(Exception exception) {
                ToastUtil.show(mContext, "获取班级信息失败~");
                loadingDialog.dismiss();
                listener.onFailure(exception);
            }
        });
    }

    /**
     * Middle-school counterpart of loadCollegeClassInfo, with the same mapping; it continues to
     * course classes with isCollege false.
     */
    private void loadClassInfo(final InitLoadingListener listener) {
        FilterSort.classInfo.clear();
        mClassInfoPresenter.loadClassInfo(new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                ClassInfo classInfo = (ClassInfo) data;

                if(classInfo != null){
                    List<ClassInfo.ClassData> list = classInfo.getData();
                    if(list != null && !list.isEmpty()){
                        for (int i=0; i<list.size(); i++){
                            FilterSort filterSort = new FilterSort();
                            ClassInfo.ClassData classData = list.get(i);
                            filterSort.setClassName(classData.getClassName());
                            filterSort.setClassID(classData.getClassID());
                            filterSort.setCourseNo("");
                            filterSort.setGradeID(classData.getGradeID());
                            filterSort.setCourseClass(false);
                            FilterSort.classInfo.add(filterSort);
                        }
                    }
                }

                loadCourseClassInfo(listener, false);
            }

            @Override
            public void onFailure(Exception exception) {
                ToastUtil.show(mContext, "获取班级信息失败~");
                loadingDialog.dismiss();
                listener.onFailure(exception);
            }
        });
    }

    /**
     * Appends course classes to classInfo with an empty grade ID and the course flag true, so
     * administrative classes come first. Example: 3 classes and 2 course classes give 5 entries,
     * and only the last 2 have courseClass true.
     */
    private void loadCourseClassInfo(final InitLoadingListener listener, final boolean isCollege) {
        mClassInfoPresenter.loadCourseClassInfo(new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                ClassCourseInfo classCourseInfo = (ClassCourseInfo) data;

                if(classCourseInfo != null){
                    List<ClassCourseInfo.ClassCourseData> list = classCourseInfo.getData();
                    if(list != null && !list.isEmpty()){
                        for (int i=0; i<list.size(); i++){
                            FilterSort filterSort = new FilterSort();
                            ClassCourseInfo.ClassCourseData classData = list.get(i);
                            filterSort.setClassName(classData.getCourseClassName());
                            filterSort.setClassID(classData.getCourseClassID());
                            filterSort.setCourseNo(classData.getCourseNO());
                            filterSort.setGradeID("");
                            filterSort.setCourseClass(true);
                            FilterSort.classInfo.add(filterSort);
                        }
                    }
                }

                // College users need one more request for the college ID; middle-school users
                // finish here.
                if(isCollege){
                    setGroupID(listener);
                } else {
                    Log.e("========", "======" + FilterSort.classInfo);
                    loadingDialog.dismiss();
                    if(FilterSort.classInfo.isEmpty()){
                        listener.onFailure(null);
                        ToastUtil.show(mContext, "班级信息为空~");
                    } else {
                        listener.startAction();
                        mContext.startActivity(new Intent(mContext, TchMainFrameActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                ToastUtil.show(mContext, "获取班级信息失败~");
                loadingDialog.dismiss();
                listener.onFailure(exception);
            }
        });
    }

    // Set get
    public void setToken(String token) {
        // The fields are static, so writing through this changes the values seen by every
        // DataRoute instance and the whole process.
        this.Token = token;
        this.KEY = token;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setClassID(String classID) {
        this.ClassID = classID;
    }

    public void setGradeId(String gradeId) {
        this.GradeId = gradeId;
    }
}
