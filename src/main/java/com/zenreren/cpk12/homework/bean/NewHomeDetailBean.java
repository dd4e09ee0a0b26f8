/*
 * Holds the detail of one homework task with the keys shown in the sample block: task text,
 * subject, creator, several time strings, int status codes and a list of attached files. Every
 * accessor except getTaskOrigin passes its field through unchanged, and getTaskOrigin maps a
 * stored 0 to 1. The nested FileListBean declares nothing of its own beyond WebFileListBean and
 * serves as the element type of the attachment list.
 */
package com.zenreren.cpk12.homework.bean;

import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;

import java.util.List;

public class NewHomeDetailBean {


    /**
     * AdvancedEndTime : string
     * TaskOrigin : 0
     * FileList : [{}]
     * IsExpiring : 0
     * ServerTime : string
     * TaskID : string
     * TaskName : string
     * TaskIntro : string
     * SubjectID : string
     * SubjectName : string
     * CreatorID : string
     * CreatorName : string
     * CreateTime : string
     * PubTarget : string
     * DeadLine : string
     * AnswerType : 0
     * IsCommit : 0
     * CorrectType : 0
     * QACount : 0
     * UnreadCount : 0
     * TaskStatus : 0
     * ReferenceFileUrl : string
     */

    private String AdvancedEndTime;
    /**
     * Keeps the raw value given to setTaskOrigin, including 0; only the getter changes it on the
     * way out.
     */
    private int TaskOrigin;
    /**
     * IsExpiring and IsCommit are ints rather than booleans, so any int can be stored, and it is
     * returned exactly as given.
     */
    private int IsExpiring;
    /**
     * ServerTime, CreateTime, DeadLine and AdvancedEndTime are plain strings; no parsing,
     * comparison or time-zone handling happens in this class.
     */
    private String ServerTime;
    private String TaskID;
    private String TaskName;
    private String TaskIntro;
    private String SubjectID;
    private String SubjectName;
    private String CreatorID;
    private String CreatorName;
    private String CreateTime;
    private String PubTarget;
    private String DeadLine;
    /**
     * AnswerType, CorrectType and TaskStatus are ints that read as 0 until set. The class does not
     * limit them to any range.
     */
    private int AnswerType;
    private int IsCommit;
    private int CorrectType;
    /**
     * QACount and UnreadCount are plain counters with no bound or sign check, so a negative value
     * is stored as given.
     */
    private int QACount;
    private int UnreadCount;
    private int TaskStatus;
    private String ReferenceFileUrl;
    /**
     * Here FileListBean resolves to the nested NewHomeDetailBean.FileListBean, because a member
     * class hides any same-named type in the package. The list is null until setFileList is
     * called.
     */
    private List<FileListBean> FileList;

    public String getAdvancedEndTime() {
        return AdvancedEndTime;
    }

    public void setAdvancedEndTime(String AdvancedEndTime) {
        this.AdvancedEndTime = AdvancedEndTime;
    }

    /**
     * For example, setTaskOrigin(0) followed by this call yields 1, and setTaskOrigin(2) yields 2.
     * A stored 0 therefore can never be read back through this getter.
     */
    public int getTaskOrigin() {
        // an unset origin (0) is reported as 1
        return TaskOrigin == 0 ? 1 : TaskOrigin;
    }

    public void setTaskOrigin(int TaskOrigin) {
        this.TaskOrigin = TaskOrigin;
    }

    /**
     * Returns the stored list itself, so adding to it changes this bean.
     */
    public List<FileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileListBean> FileList) {
        this.FileList = FileList;
    }

    public int getIsExpiring() {
        return IsExpiring;
    }

    public void setIsExpiring(int IsExpiring) {
        this.IsExpiring = IsExpiring;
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

    public String getTaskIntro() {
        return TaskIntro;
    }

    public void setTaskIntro(String TaskIntro) {
        this.TaskIntro = TaskIntro;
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

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String CreatorID) {
        this.CreatorID = CreatorID;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String CreatorName) {
        this.CreatorName = CreatorName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getPubTarget() {
        return PubTarget;
    }

    public void setPubTarget(String PubTarget) {
        this.PubTarget = PubTarget;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String DeadLine) {
        this.DeadLine = DeadLine;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public int getAnswerType() {
        return AnswerType;
    }

    public void setAnswerType(int AnswerType) {
        this.AnswerType = AnswerType;
    }

    public int getIsCommit() {
        return IsCommit;
    }

    public void setIsCommit(int IsCommit) {
        this.IsCommit = IsCommit;
    }

    public int getCorrectType() {
        return CorrectType;
    }

    public void setCorrectType(int CorrectType) {
        this.CorrectType = CorrectType;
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

    public void setUnreadCount(int UnreadCount) {
        this.UnreadCount = UnreadCount;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int TaskStatus) {
        this.TaskStatus = TaskStatus;
    }

    public String getReferenceFileUrl() {
        return ReferenceFileUrl;
    }

    public void setReferenceFileUrl(String ReferenceFileUrl) {
        this.ReferenceFileUrl = ReferenceFileUrl;
    }

    /**
     * Static, so instances need no enclosing NewHomeDetailBean. Every field and method comes from
     * WebFileListBean.
     */
    public static class FileListBean extends WebFileListBean {
    }
}
