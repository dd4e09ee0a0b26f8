/*
 * Finds the teachers a scheduled lesson can be swapped with, in two chained requests. First it
 * loads the classes tied to a schedule id, then the teachers of the first of those classes. The
 * list is passed back through `OnTeacherListListener`; failures show a toast, and the listener is
 * then not called.
 */
package com.zenreren.cpk12.courseschedule.presenter;

import android.annotation.SuppressLint;

import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.ClassBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.TeacherBean;

import java.util.List;

import retrofit2.Retrofit;

public class AdjustmentChangePeoplePresenter {

    private BaseActivity mActivity;


    public AdjustmentChangePeoplePresenter(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Treats `dataFromNet` as the schedule id. The client is built with `Schedule.token`, and the
     * class list from the first request is passed to `handleClassList`.
     */
    @SuppressLint("CheckResult")
    public void getTeacherDataFromNet(String dataFromNet, OnTeacherListListener onTeacherListListener) {
        //首先调通过结果值，去获取班级信息。然后在通过班级Id去获取老师。
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        teacherScheduleLoader.getClassInfoByScheduleID(dataFromNet)
                .subscribe(new BaseObserver<BaseResult<List<ClassBean>>>(mActivity) {
                    @Override
                    public void onSuccess(BaseResult<List<ClassBean>> classBeanListBaseResult) {
                        List<ClassBean> data = classBeanListBaseResult.getData();
                        handleClassList(data, onTeacherListListener);
                    }

                    @Override
                    public void onError(String s) {
                        mActivity.loadToastError(s);
                    }
                });
    }

    /**
     * 获取老师列表
     *
     * @param data
     */
    @SuppressLint("CheckResult")
    private void handleClassList(List<ClassBean> data, OnTeacherListListener onTeacherListListener) {
        // A null or empty class list stops the chain with a toast, so no teacher request is made
        // and the listener is never called.
        if (data != null && data.size() > 0) {
            //将班级列表的第一个传进去，去请求老师列表。
            ClassBean classBean = data.get(0);
            Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
            TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);

            loader.getTeacherInfoByClassID(classBean.getClassID()).subscribe(new BaseObserver<BaseResult<List<TeacherBean>>>(mActivity) {
                @Override
                public void onSuccess(BaseResult<List<TeacherBean>> listBaseResult) {
                    // Hands the server's teacher list straight to the caller, on the observer's
                    // callback.
                    onTeacherListListener.teachers(listBaseResult.getData());
                }

                @Override
                public void onError(String s) {
                    mActivity.loadToastError(s);
                }
            });
        } else {
            ToastUtil.toast(mActivity, "该班级不可进行教师换课!");
        }
    }

    /**
     * 回调接口
     */
    public interface OnTeacherListListener {
        /**
         * Receives the teacher list from the second request.
         */
        void teachers(List<TeacherBean> data);
    }
}
