/*
 * Gives the recipient picker the teachers of the current subject as users. getUsers ignores its
 * group argument and asks LPSchedule's net API for the teachers of LPSchedule.subjectId in
 * CurrentUser.SchoolID. getGroups returns null.
 */
package com.zenreren.commteach.lessonplan.fragment;

import com.zenreren.commteach.lessonplan.bean.CourseClassBean;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * 邮件对象：本学科的教师
 */
public class ObjTeacherFragment extends ObjSelectBaseFragment {

    @Override
    protected Observable<BaseResult<List<CourseClassBean>>> getGroups() {
        return null;
    }

    @Override
    protected Observable<BaseResult<List<StudentBean>>> getUsers(CourseClassBean group) {
        return LPSchedule.getNetApi().getSubTeacher(LPSchedule.subjectId, CurrentUser.SchoolID);
    }
}
