/*
 * Gives the mail-recipient picker the teacher's course classes as groups and each class's students
 * as users. The groups come from getCourseClassInfo on the server at AddressOperater's base
 * address. That call sends appId, EncryptUtil.reverseMD5 of appId and CurrentUser.UserID. The
 * students come from LPSchedule's net API.
 */
package com.zenreren.commteach.lessonplan.fragment;

import com.zenreren.commteach.lessonplan.bean.CourseClassBean;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import java.util.List;

import io.reactivex.Observable;

/**
 * 邮件对象：任教班级的学生
 */
public class ObjStudentFragment extends ObjSelectBaseFragment {

    @Override
    protected Observable<BaseResult<List<CourseClassBean>>> getGroups() {
        String appId = "300";
        return RSManager.getGsonService(LessonPlanApi.class, new AddressOperater(getContext()).getBaseAddress())
                .getCourseClassInfo(appId, EncryptUtil.reverseMD5(appId), CurrentUser.UserID);
    }

    @Override
    protected Observable<BaseResult<List<StudentBean>>> getUsers(CourseClassBean group) {
        // The class id of the chosen group picks the class, scoped to CurrentUser.SchoolID.
        return LPSchedule.getNetApi().getClassStudent(group.getClassID(), CurrentUser.SchoolID);
    }
}
