/*
 * Holds the schedule module's shared constants and session state: JSON key names for reading
 * responses, the server method names sent by the teacher-side week-schedule actions, a storage
 * path for head photos, and static copies of the logged-in user's school, user, token, group and
 * base address. The session fields stay null until refreshAddress runs, so any request built from
 * them must be made after that call. They are global and mutable, so each refresh overwrites them
 * for every caller at once.
 */
package com.zenreren.cpk12.courseschedule.base;

import android.content.Context;
import android.os.Environment;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;

import java.io.File;

public class Schedule {
    /**
     * Two sets of response key names differ only in case (Data versus DATA) and are distinct
     * strings, so the set used must match the response being read.
     */
    public static final String Status = "Status";
    public static final String StatusCode = "StatusCode";
    public static final String Msg = "Msg";
    public static final String Data = "Data";
    public static final String RESULT = "result";
    public static final String ERROR = "error";
    public static final String DATA = "data";

    public static final String GetScheduleStuMobile = "GetScheduleStuMobile";
    public static final String GetAllOptionsAndScheduleStuMobile = "GetAllOptionsAndScheduleStuMobile";
    public static final String GetAllOptionsAndScheduleStuMobileByWeekNO = "GetAllOptionsAndScheduleStuMobileByWeekNO";

    /**
     * Built once when the class loads, from the external storage root plus nested folders; it ends
     * with a separator, so a file name can be appended directly.
     */
    public static final String PHOTOPATH = Environment.getExternalStorageDirectory() + File.separator + "zenreren" + File.separator + "manager" + File.separator + "head" + File.separator;
    /**
     * Static and mutable, so a change made by one screen is seen by every other; it starts at 1.
     */
    public static int isUpdatePower = 1;//是否弹出修改查课内容  0，，1

    /**
     * These five fields are a snapshot taken by refreshAddress, not live views, so they keep old
     * values until it is called again.
     */
    public static String SchoolID;//当前用户所属学校
    public static String userid;
    public static String token;
    public static String GroupID;
    public static String addreess;//基础地址

    /**
     * Copies the current school, user, token and group values out of CurrentUser and asks an
     * AddressOperater built on the given context for the base address. If the login changes later,
     * call this again, or requests keep the old token and address.
     */
    public static void refreshAddress(Context context) {
        SchoolID = CurrentUser.SchoolID;
        userid = CurrentUser.UserID;
        token = CurrentUser.Token;
        GroupID = CurrentUser.GroupID;
        addreess = new AddressOperater(context).getBaseAddress();
    }

    //初始化界面-周课表
    public static final String Method_InitWeek = "GetAllOptionsAndScheduleWeekTeaMobile";
    //切换周信息-周课表
    public static final String Method_SwitchWeek = "GetScheduleWeekTeaMobile";
    //查看本周某一天详细信息-周课表
    public static final String Method_GetWeekDetail = "GetScheduleDetailWeekTeaMobile";

    //登网教师更换老师时-获取可用老师
    public static final String Method_GetUseableTeacher = "GetTeacherForChangeScheduleMobile";
    //登网教师提交修改老师信息
    public static final String Method_ChangeTeacher = "ChangeTeacherTeaMobile";
    //登网教师撤销修改老师
    public static final String Method_UndoChangeTeacher = "CancelChangeTeacherTeaMobile";

    //登网教师输入关键字时-搜索老师
    public static final String Method_SearchTeacher = "GetTeacherForChangeScheduleByKeyMobile";

    //登网教师修改教室-获取可用教室
    public static final String Method_GetUseableClassRoom = "GetClassRoomForChangeScheduleMobile";
    //登网教师提交修改教室信息
    public static final String Method_ChangeClassRoom = "ChangeClassRoomTeaMobile";
    //登网教师撤销修改教室信息
    public static final String Method_UndoChangeClassRoom = "CancelChangeClassRoomTeaMobile";
    //登网教师输入关键字时-搜索教室
    public static final String Method_SearchClassRoom = "GetClassRoomForChangeScheduleByKeyMobile";

    //登网教师停课
    public static final String Method_StopClass = "OverScheduleTeaMobile";
    //登网教师停课后撤销
    public static final String Method_UndoStopClass = "CancelOverScheduleTeaMobile";

    //登网教师修改上课时间-获取可用上课时间
    public static final String Method_getOptionTime = "GetDateForChangeScheduleMobile";

    //登网教师提交选择的修改时间
    public static final String Method_ChangeTime = "ChangeDateTeaMobile";
    //登网教师停课后再调班调时间
    public static final String Method_ChangeTimeAfterChangeClassRoom = "ChangeDateAfterChangeClassRoomTeaMobile";
    //登网教师撤销修改上课时间
    public static final String Method_undoChangeTime = "CancelChangeDateTeaMobile";

    //登网教师修改教室课程后再重新停课
    public static final String Method_undoStopClassAfterChangeClassRoom = "CancelOverScheduleAfterChangeClassRoomTeaMobile";
}
