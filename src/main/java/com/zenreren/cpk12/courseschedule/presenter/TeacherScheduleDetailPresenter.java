/*
 * Presenter for the teacher schedule detail screen; it only keeps the activity it was given.
 */
package com.zenreren.cpk12.courseschedule.presenter;

import android.app.Activity;

/**
 * @Description 教师端课表详情 Presenter
 */
public class TeacherScheduleDetailPresenter {

    private Activity mContext;

    public TeacherScheduleDetailPresenter(Activity mContext) {
        this.mContext = mContext;
    }


}
