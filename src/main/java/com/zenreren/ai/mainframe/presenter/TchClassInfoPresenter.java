/*
 * Loads class and college information for the current user through TchLoadClassInfoModel. Each
 * public method builds its own request map with an appid and an access_token derived from that
 * appid, adds the IDs that request needs from DataRoute, and hands it to one model method along
 * with the caller's listener. The presenter keeps no request state between calls apart from the
 * model.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.TchLoadClassInfoModel;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TchClassInfoPresenter {
    private TchLoadClassInfoModel mModel;

    public TchClassInfoPresenter() {
        mModel = new TchLoadClassInfoModel();
    }

    public void loadCourseClassInfo(LoadingListener loadingListener) {
        String appID = "YOUR_APP_ID";
        // A new map is built on every call, so parameters from one request never carry over into
        // another.
        Map<String, Object> maps = new HashMap<>();
        maps.put("appid", appID);
        // The token is computed from appID by EncryptUtil.getReverseMD5 each time, so it changes
        // only if appID changes.
        maps.put("access_token", EncryptUtil.getReverseMD5(appID));
        // gradeID and userID are read from DataRoute when the call is made, not at construction,
        // so they reflect the current values.
        maps.put("gradeID", DataRoute.GradeId);
        maps.put("userID", DataRoute.UserID);
        mModel.loadingCourseClass(maps, loadingListener);
    }

    public void loadClassInfo(LoadingListener loadingListener) {
        String appID = "YOUR_APP_ID";
        Map<String, Object> maps = new HashMap<>();
        maps.put("appid", appID);
        maps.put("access_token", EncryptUtil.getReverseMD5(appID));
        maps.put("teacherID", DataRoute.UserID);
        mModel.loadingClass(maps, loadingListener);
    }

    public void loadCollegeClassInfo(LoadingListener loadingListener) {
        String appID = "YOUR_APP_ID";
        Map<String, Object> maps = new HashMap<>();
        maps.put("appid", appID);
        maps.put("access_token", EncryptUtil.getReverseMD5(appID));
        maps.put("teacherID", DataRoute.UserID);
        mModel.loadingCollegeClass(maps, loadingListener);
    }

    public void loadCollegeID(LoadingListener loadingListener) {
        String appID = "YOUR_APP_ID";
        Map<String, Object> maps = new HashMap<>();
        maps.put("appid", appID);
        maps.put("access_token", EncryptUtil.getReverseMD5(appID));
        // This request carries only the appid and token. No user, grade or teacher ID is added.
        mModel.loadingCollegeID(maps, loadingListener);
    }
}
