/*
 * Looks up class and school identifiers through four GetClassByUser, GetClassByUser_Univ,
 * GetCourseClassInfo and GetTeacher_Univ endpoints under DataRoute.BaseUrl. Unlike the IModel
 * classes, it keeps no state: each method sends the caller's map as given, passing false and empty
 * strings where those models pass true, DataRoute.Token and DataRoute.UserID. Each Callback is
 * typed to its result bean, so no decode or decrypt step runs here. The result, or the exception,
 * goes to the supplied LoadingListener.
 */
package com.zenreren.ai.mainframe.model;

import android.util.Log;

import com.zenreren.ai.mainframe.bean.ClassCourseInfo;
import com.zenreren.ai.mainframe.bean.ClassInfo;
import com.zenreren.ai.mainframe.bean.CollegeClassInfo;
import com.zenreren.ai.mainframe.bean.TchCollegeInfo;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;

import java.util.Map;

/**
 * 班级SchoolID  主要数据用户班级ID
 */

public class TchLoadClassInfoModel {
    /**
     * 获取班级SchoolID
     *
     * @param map
     * @param listener
     */
    public void loadingClass(Map<String, Object> map, final LoadingListener listener) {

        // The caller's map is sent directly, so its contents fully define the request; a ClassInfo
        // goes to onSucess.
        OkHttpUtil.get(false, "", "", "2", DataRoute.BaseUrl + "BaseApi/UserMgr/UserInfoMgr/GetClassByUser", map,
                new Callback<ClassInfo>() {
                    @Override
                    public void onSuccess(ClassInfo value) {
                        listener.onSucess(value);
                        Log.e("====loadingClass=", "" + value);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failure is forwarded before logging; if the listener throws, the log
                        // line does not run.
                        listener.onFailure(e);
                        Log.e("====loadingClass=e--", "" + e.getMessage());
                    }
                });
    }

    /**
     * 获取大学班级SchoolID
     * @param map
     * @param listener
     */
    public void loadingCollegeClass(Map<String, Object> map, final LoadingListener listener) {

        // Same flow as loadingClass, but the _Univ route yields a CollegeClassInfo.
        OkHttpUtil.get(false, "", "", "2", DataRoute.BaseUrl + "BaseApi/UserMgr/UserInfoMgr/GetClassByUser_Univ", map,
                new Callback<CollegeClassInfo>() {
                    @Override
                    public void onSuccess(CollegeClassInfo value) {
                        listener.onSucess(value);
                        Log.e("====loadUnivClass=", "" + value);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("====loadiUnivClass=e--", "" + e.getMessage());

                    }
                });
    }

    /**
     * 获取老师班级信息
     * @param map
     * @param listener
     */
    public void loadingCourseClass(Map<String, Object> map, final LoadingListener listener) {

        // Uses the TeachInfoMgr route and delivers a ClassCourseInfo; the listener must expect
        // that type, not ClassInfo.
        OkHttpUtil.get(false, "", "", "2", DataRoute.BaseUrl + "BaseApi/UserMgr/TeachInfoMgr/GetCourseClassInfo", map,
                new Callback<ClassCourseInfo>() {
                    @Override
                    public void onSuccess(ClassCourseInfo value) {
                        listener.onSucess(value);
                        Log.e("====loadingCourseClass=", "" + value);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("====loadingCourseClass=", "" + e.getMessage());

                    }
                });
    }

    /**
     * 获取大学SchoolID
     *
     * @param map
     * @param listener
     */
    public void loadingCollegeID(Map<String, Object> map, final LoadingListener listener) {

        // Delivers a TchCollegeInfo. A null value from the callback is forwarded as is and logged
        // as "null".
        OkHttpUtil.get(false, "", "", "2", DataRoute.BaseUrl + "BaseApi/UserMgr/UserInfoMgr/GetTeacher_Univ", map,
                new Callback<TchCollegeInfo>() {
                    @Override
                    public void onSuccess(TchCollegeInfo value) {
                        listener.onSucess(value);
                        Log.e("====loadingCollegeID=", "" + value);

                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("====loadingCollegeID=", "" + e.getMessage());

                    }
                });
    }

}
