/*
 * Gives the recipient picker the college's teaching-research groups as groups and each group's
 * teachers as users. The groups are reshaped into CourseClassBean so they fit the picker's group
 * type. getUsers then reads the group id back from classID.
 */
package com.zenreren.commteach.lessonplan.fragment;

import com.zenreren.commteach.lessonplan.bean.CourseClassBean;
import com.zenreren.commteach.lessonplan.bean.GroupBean;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 邮件对象（高校）：学院各教研室的教师
 */
public class ObjTeacherUnivFragment extends ObjSelectBaseFragment {

    @Override
    protected Observable<BaseResult<List<CourseClassBean>>> getGroups() {
        // The mapping keeps the reply's status code and message, so the reshaped result reports
        // success or failure exactly as getGroup did.
        return LPSchedule.getNetApi().getGroup(CurrentUser.CollegeID, CurrentUser.SchoolID).map(result -> {
            // 教研室按分组显示
            List<CourseClassBean> groups = new ArrayList<>();
            // Null data gives an empty group list rather than a null one, with the status still
            // copied.
            if (result.getData() != null) {
                for (GroupBean group : result.getData()) {
                    CourseClassBean bean = new CourseClassBean();
                    // A group's id is stored as classID, and its name as the class name. For
                    // example, group "G1" named "物理组" becomes a bean with classID "G1", and
                    // getUsers later sends "G1" to getGroTeacher.
                    bean.setClassID(group.getGroupID());
                    bean.setCourseClassName(group.getGroupName());
                    groups.add(bean);
                }
            }
            BaseResult<List<CourseClassBean>> groupResult = new BaseResult<>();
            groupResult.setStatusCode(result.getStatusCode());
            groupResult.setMsg(result.getMsg());
            groupResult.setData(groups);
            return groupResult;
        });
    }

    @Override
    protected Observable<BaseResult<List<StudentBean>>> getUsers(CourseClassBean group) {
        return LPSchedule.getNetApi().getGroTeacher(group.getClassID(), CurrentUser.SchoolID);
    }
}
