/*
 * Carries the full detail of one task as a plain data object. Identifiers, names, times, counts
 * and an attached file list are stored exactly as given and handed back by getters, with no
 * validation, parsing or derived values. Setters overwrite fields directly, so the object reflects
 * whichever values were last set.
 */
package com.zenreren.prestudy.bean;

import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;

import java.util.List;

/**
 * Field names keep their capitalised form without annotations, so a reflection-based mapper would
 * bind keys by these exact names.
 */
public class PTDetailBean {

    private String TaskID;
    private String TaskName;
    private String TaskIntro;
    private String SubjectID;
    private String SubjectName;
    private String CreatorID;
    private String CreatorName;
    /**
     * CreateTime, DeadLine, ServerTime and AdvancedEndTime are all plain strings, and this class
     * offers no parsing, so comparing a deadline against server time needs its own conversion.
     */
    private String CreateTime;
    private String PubTarget;
    private String DeadLine;
    private int AnswerType;
    /**
     * Both timespans are long here, while the list item bean holds ReqTimespan as an int, so
     * moving a value from this class into that one needs a narrowing cast.
     */
    private long ReqTimespan;
    private long TotalLearnTimespan;
    /**
     * Counts and flags are ints and default to 0 when never set.
     */
    private int QACount;
    private int UnreadCount;
    private int TaskStatus;
    private int IsExpiring;
    private String ServerTime;
    private String ReferenceFileUrl;
    private String AdvancedEndTime;


    public String getReferenceFileUrl() {
        return ReferenceFileUrl;
    }

    /**
     * The parameter name differs from the field only by case, so the assignment reaches the field
     * without this.
     */
    public void setReferenceFileUrl(String referenceFileUrl) {
        ReferenceFileUrl = referenceFileUrl;
    }

    public String getAdvancedEndTime() {
        return AdvancedEndTime;
    }

    public void setAdvancedEndTime(String advancedEndTime) {
        AdvancedEndTime = advancedEndTime;
    }

    /**
     * FileList is declared after some accessors, which Java allows. It is null until set, and the
     * getter returns the same list reference, so changes made through it alter this bean.
     */
    private List<WebFileListBean> FileList;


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

    public int getAnswerType() {
        return AnswerType;
    }

    public void setAnswerType(int AnswerType) {
        this.AnswerType = AnswerType;
    }

    public long getReqTimespan() {
        return ReqTimespan;
    }

    public void setReqTimespan(long ReqTimespan) {
        this.ReqTimespan = ReqTimespan;
    }

    public long getTotalLearnTimespan() {
        return TotalLearnTimespan;
    }

    public void setTotalLearnTimespan(long TotalLearnTimespan) {
        this.TotalLearnTimespan = TotalLearnTimespan;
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

    public int getIsExpiring() {
        return IsExpiring;
    }

    public void setIsExpiring(int IsExpiring) {
        this.IsExpiring = IsExpiring;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public List<WebFileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<WebFileListBean> FileList) {
        this.FileList = FileList;
    }

}
