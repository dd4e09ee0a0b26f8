/*
 * Describes one recommended task row. RecommendAdapter reads its name, type name, subject, times
 * and teacher name to fill each row.
 */
package com.zenreren.cpk12.recommend.bean;

public class RecommendBean {
    /**
     * TaskID : 66ca1195-a9dd-4a65-8106-2005e4a7532a
     * TaskName : 推荐给学生的任务名称
     * RecoTypeName : 扩展提升
     * TeacherID : 39d55b48-60f4-4c9d-9c7a-4be704340384
     * CreateTime : 2019-04-18 19:29:13
     * SubjectID : 657a164c-5c89-4ce3-ad9d-7b0973b09319
     * SubjectName : 地理
     * No : 0
     * StartLearnTime : 2019-04-19 19:29:13
     * RecentLearnTime : 2019-04-19 21:29:13
     */

    private String TaskID;
    private String TaskName;
    private String RecoTypeName;
    private String TeacherID;
    /**
     * TeacherName does not appear in the sample above; it stays null when a response lacks it.
     */
    private String TeacherName;
    /**
     * Times stay strings in the sample's date-time form; RecommendAdapter formats CreateTime in
     * mode 1 and RecentLearnTime in mode 2 through DateUtils.
     */
    private String CreateTime;
    private String SubjectID;
    private String SubjectName;
    /**
     * Primitive int, so a missing key leaves 0; the sample shows 0 for every task.
     */
    private int No;
    /**
     * RecommendAdapter treats a task as not started only when this value and RecentLearnTime are
     * both null or empty.
     */
    private String StartLearnTime;
    private String RecentLearnTime;

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public String getRecoTypeName() {
        return RecoTypeName;
    }

    public void setRecoTypeName(String RecoTypeName) {
        this.RecoTypeName = RecoTypeName;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String TeacherID) {
        this.TeacherID = TeacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }


    public String getStartLearnTime() {
        return StartLearnTime;
    }

    public void setStartLearnTime(String StartLearnTime) {
        this.StartLearnTime = StartLearnTime;
    }

    public String getRecentLearnTime() {
        return RecentLearnTime;
    }

    public void setRecentLearnTime(String RecentLearnTime) {
        this.RecentLearnTime = RecentLearnTime;
    }
}
