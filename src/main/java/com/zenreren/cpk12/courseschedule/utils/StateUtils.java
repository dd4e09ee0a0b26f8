package com.zenreren.cpk12.courseschedule.utils;

import android.text.TextUtils;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.courseschedule.base.Schedule;

/**
 * 权限判断工具类
 */
public class StateUtils {

    /**
     * Written by isStopClassUsable (false for codes 21, true for 11) and never read by the code
     * shown; codes 22 and 12 leave it unchanged.
     */
    private static boolean FLAG_STOP_CLASS = true;  //停止上课

    /**
     * 调代课是否可用
     * 1.选择上课或者已上课
     * 2.自由课
     * 3.原任课老师和调代课老师相同
     *
     * @param status         是否已上课
     * @param calssType      课程类型
     * @param TokenID        原任课老师
     * @param changedCellUid 调代课老师
     * @return 是否可用
     */
    public static boolean isChangeTeacherUsable(int status, int calssType, String TokenID, String changedCellUid) {
        // Every check in this class first returns its "unusable" result when the edit permission
        // is 0, before looking at status or teacher.
        if (Schedule.isUpdatePower == 0) {
            return false; //任课老师是否可编辑课程表，权限关闭返回false
        }
        // An empty teacher on either side counts as "no substitution", so the check short-circuits
        // before equals and never dereferences a null id.
        if ((status == 2 || status == 3) && calssType == 0 //课程进行中或者已完成，课程类型为自由课
                && (TextUtils.isEmpty(TokenID) || TextUtils.isEmpty(changedCellUid) ||
                TokenID.equals(changedCellUid))) {
            return true;
        }
        return false;
    }

    /**
     * 撤销调代课是否可用
     * 1.选择上课或者已上课
     * 2.自由课
     * 3.原任课老师和调代课老师不同
     * 4.原任课老师是本人
     *
     * @param status         是否已上课
     * @param calssType      课程类型
     * @param TokenID        原任课老师
     * @param changedCellUid 调代课老师
     * @return 是否可用
     */
    public static boolean isUndoChangeTeacherUsable(int status, int calssType, String TokenID, String changedCellUid) {
        if (Schedule.isUpdatePower == 0) {
            return false; //任课老师是否可编辑课程表，权限关闭返回false
        }
        // Undo needs two different non-empty teachers, and the original teacher must be the
        // current user; empty ids always give false.
        if ((status == 2 || status == 3) && calssType == 0 //课程进行中或者已完成，课程类型为自由课
                && !TextUtils.isEmpty(TokenID)
                && !TextUtils.isEmpty(changedCellUid)
                && !TokenID.equals(changedCellUid)
                && TokenID.equals(CurrentUser.UserID)) {
            return true;
        }
        return false;
    }

    /**
     * 调课是否可用
     * 1.选择上课或者已上课
     * 2.自由课
     * 3.原任课老师和调代课老师相同
     *
     * @param status         是否已上课
     * @param calssType      课程类型
     * @param TokenID        原任课老师
     * @param changedCellUid 调代课老师
     * @return 是否可用
     */
    public static boolean isChangeTimeUsable(int status, int calssType, String TokenID, String changedCellUid) {
        if (Schedule.isUpdatePower == 0) {
            return false; //任课老师是否可编辑课程表，权限关闭返回false

        }
        // Same rule as isChangeTeacherUsable: only in status 2 or 3, for type 0 courses with no
        // substitute teacher set.
        if ((status == 2 || status == 3)  //课程进行中或者已完成
                && calssType == 0   //课程类型为自由课
                && (TextUtils.isEmpty(TokenID) || TextUtils.isEmpty(changedCellUid) ||
                TokenID.equals(changedCellUid))) {
            return true;
        }
        return false;
    }

    /**
     * 调换教室是否可用
     * 1.选择上课或者已上课
     *
     * @param status    是否已上课
     * @param calssType 课程类型
     * @param TokenID   任课老师
     * @param uid       调代课老师
     * @return 是否可用
     */
    public static boolean isChangeClassRoomUsable(int status, int calssType, String TokenID, String uid) {
        if (Schedule.isUpdatePower == 0) {
            return false; //任课老师是否可编辑课程表，权限关闭返回false

        }
        if ((status == 2 || status == 3)  //课程进行中或者已完成
                && calssType == 0   //课程类型为自由课
                ) {
            // With no substitute, anyone who passes the permission check may change the room;
            // otherwise only the substitute teacher (uid) may.
            if (TextUtils.isEmpty(TokenID) || TextUtils.isEmpty(uid) ||
                    TokenID.equals(uid)) {
                return true;//任课老师和调代课老师相同时可用
            } else if (uid.equals(CurrentUser.UserID)) {
                return true;//调代课老师是本人时可用
            }
        }
        return false;
    }

    /**
     * 撤销调换教室是否可用
     * 1.选择上课或者已上课
     *
     * @param status         是否已上课
     * @param calssType      课程类型
     * @param TokenID        任课老师
     * @param changedCellUid 调代课老师
     * @param originRoomID   原教室ID
     * @param changedRoomID  更换后的教室ID
     * @return 是否可用
     */
    public static boolean isUndoChangeClassRoomUsable(int status, int calssType, String TokenID, String changedCellUid,
                                                      String originRoomID, String changedRoomID) {
        if (Schedule.isUpdatePower == 0) {
            return false; //任课老师是否可编辑课程表，权限关闭返回false
        }
        /*课程进行中或者已完成*/
        if ((status == 2 || status == 3) &&
                calssType == 0 //课程类型为自由课
                && !TextUtils.isEmpty(changedRoomID) && !changedRoomID.equals(originRoomID)
                ) {
            // Reached only when a non-empty changed room differs from the original, so there is a
            // room change to undo.
            if (TextUtils.isEmpty(TokenID) || TextUtils.isEmpty(changedCellUid) ||
                    TokenID.equals(changedCellUid)) {
                //任课老师和调代课老师相同时
                return true;
            } else if (changedCellUid.equals(CurrentUser.UserID)) {
                //调代课老师是本人时可用
                return true;
            }
        }
        return false;
    }

    /**
     * 停止上课是否可用
     * 1.选择上课或者已上课
     *
     * @param status    是否已上课
     * @param calssType 课程类型
     * @param TokenID   任课老师
     * @param uid       调代课老师
     * @return 状态码，权限关闭或不满足条件时为10
     */
    public static int isStopClassUsable(int status, int calssType, String TokenID, String uid) {
        if (Schedule.isUpdatePower == 0) {
            return 10; //任课老师是否可编辑课程表，权限关闭返回10
        }
        /*课程进行中或者已完成*/
        if (status == 2 || status == 3) {
            // Codes: 10 not usable, 11 and 12 for type 0, 21 and 22 for type 1. The second digit
            // is 2 only when the current user is the substitute teacher.
            if (calssType == 1) {
                //课程类型为行政班课
                if (TextUtils.isEmpty(TokenID) || TextUtils.isEmpty(uid) ||
                        TokenID.equals(uid)) {
                    //任课老师和调代课老师相同时
                    FLAG_STOP_CLASS = false;
                    // Codes 21 and 11 cover both "no substitute" and "substitute is someone else";
                    // callers cannot tell these two cases apart.
                    return 21;
                } else if (uid.equals(CurrentUser.UserID)) {
                    //调代课老师是本人时可用
                    return 22; //停课
                } else {
                    FLAG_STOP_CLASS = false;
                    return 21;
                }
            } else {
                //课程类型为自由课
                if (TextUtils.isEmpty(TokenID) || TextUtils.isEmpty(uid) ||
                        TokenID.equals(uid)) {
                    //任课老师和调代课老师相同时
                    FLAG_STOP_CLASS = true;
                    return 11;
                } else if (uid.equals(CurrentUser.UserID)) {
                    //调代课老师是本人时可用
                    return 12;
                } else {
                    FLAG_STOP_CLASS = true;
                    return 11;
                }
            }

        }
        return 10;
    }


    /**
     * 是否可以撤销调课
     *
     * @param status           是否已上课
     * @param calssType        课程类型
     * @param TokenID          任课老师
     * @param uid              调代课老师
     * @param originDate       原上课日期
     * @param originDayOfWeek  原上课星期
     * @param changedDate      更改后的上课日期
     * @param changedDayOfWeek 更改后的上课星期
     * @return 是否可用
     */
    public static boolean isUndoChangeTime(int status, int calssType, String TokenID,
                                           String uid, String originDate, String originDayOfWeek,
                                           String changedDate, String changedDayOfWeek) {
        // If TokenID or uid is empty, the teacher condition passes. Then originDate and
        // originDayOfWeek are dereferenced, so these must not be null when changedDate is
        // non-empty.
        if (Schedule.isUpdatePower == 0) {
            return false; //任课老师是否可编辑课程表，权限关闭返回false
        }
        /*课程进行中或者已完成*/
        if ((status == 2 || status == 3)
                //课程类型为自由课
                && calssType == 0
                //任课老师和调代课老师相同时
                && (TextUtils.isEmpty(TokenID) || TextUtils.isEmpty(uid) ||
                (TokenID.equals(uid) && CurrentUser.UserID.equals(uid)))
                && !TextUtils.isEmpty(changedDate)
                && ((!originDate.equals(changedDate)) ||
                (originDate.equals(changedDate) && (!originDayOfWeek.equals(changedDayOfWeek)))
        )
                ) {
            return true;
        } else {
            return false;
        }
    }

}
