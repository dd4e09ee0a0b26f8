/*
 * Holds the detail of one recommended task: what the task is and how it is described, its subject,
 * creator and recommendation type, learning statistics, and a list of attached files. Field names
 * match the keys of the sample response written on the first field, capital letters included.
 */
package com.zenreren.cpk12.recommend.bean;

import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;

import java.util.List;

/**
 * Plain mutable holder with a getter and setter for each field and no checks; any value, including
 * null, is stored as given.
 */
public class DataDetailBean {
    /**
     * "TaskID": "66ca1195-a9dd-4a65-8106-2005e4a7532a",
     * "SubjectID": "082072be-34c1-4233-b7a9-76cec864caf7",
     * "SubjectName": "地理",
     * "CreatorID": "36b7fb14-db6f-463c-860a-0578d6dc2861",
     * "CreateTime": "2019-03-18 13:23:06",
     * "RecoTypeID": "0869f8f8-135b-4f5c-8862-28390ae3a88b",
     * "RecoTypeName": "扩展提升",
     * "TotalLearnTimespan": 3000,
     * "TotalStudentCount": 50,
     * "ExceedCount": 2,
     * "QACount": 1,
     * "UnreadCount": 1,
     * "FileList": [
     */
    private String TaskID;
    /**
     * TaskName, TaskIntro and CreatorName do not appear in the sample above; each stays null when
     * a response lacks it.
     */
    private String TaskName;
    private String TaskIntro;
    private String SubjectID;
    private String SubjectName;
    private String CreatorID;
    private String CreatorName;
    private String CreateTime;
    private String RecoTypeName;
    /**
     * The timespan and all counts are primitive ints, so a missing key reads as 0, not null; for
     * example, the sample gives TotalLearnTimespan 3000 and TotalStudentCount 50.
     */
    private int TotalLearnTimespan;
    private int TotalStudentCount;
    private int ExceedCount;
    private int QACount;
    private int UnreadCount;

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getTaskIntro() {
        return TaskIntro;
    }

    public void setTaskIntro(String taskIntro) {
        TaskIntro = taskIntro;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String creatorName) {
        CreatorName = creatorName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getRecoTypeName() {
        return RecoTypeName;
    }

    public void setRecoTypeName(String recoTypeName) {
        RecoTypeName = recoTypeName;
    }

    public int getTotalLearnTimespan() {
        return TotalLearnTimespan;
    }

    public void setTotalLearnTimespan(int totalLearnTimespan) {
        TotalLearnTimespan = totalLearnTimespan;
    }

    public int getTotalStudentCount() {
        return TotalStudentCount;
    }

    public void setTotalStudentCount(int totalStudentCount) {
        TotalStudentCount = totalStudentCount;
    }

    public int getExceedCount() {
        return ExceedCount;
    }

    public void setExceedCount(int exceedCount) {
        ExceedCount = exceedCount;
    }

    public int getQACount() {
        return QACount;
    }

    public void setQACount(int QACount) {
        this.QACount = QACount;
    }

    public int getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        UnreadCount = unreadCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<WebFileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<WebFileListBean> fileList) {
        FileList = fileList;
    }

    /**
     * Stays null when the response has no FileList key; its elements come from the base library's
     * WebFileListBean.
     */
    private List<WebFileListBean> FileList;
}
