/*
 * Holds the detail of a task: its deadline, server time, answer and correction types, commit and
 * expiry flags, status, origin and advanced end time. It also holds WebFileListBean entries in
 * FileList and AttachDataBean entries in FileListForEdit. writeToParcel writes 21 scalar fields
 * and then the two lists, and the Parcel constructor reads them back in that exact order.
 * getTaskOrigin is the only accessor that does more than return its field: it returns 1 when the
 * origin is unset.
 */
package com.zenreren.cpk12.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewHomeDetailBean implements Parcelable {

    private List<WebFileListBean> FileList;
    private List<AttachDataBean> FileListForEdit;

    public List<AttachDataBean> getFileListForEdit() {
        return FileListForEdit;
    }

    public void setFileListForEdit(List<AttachDataBean> fileListForEdit) {
        FileListForEdit = fileListForEdit;
    }

    private String TaskID;
    private String TaskName;
    private String TaskIntro;
    private String SubjectID;
    private String SubjectName;
    private String CreatorID;
    private String CreatorName;
    private String CreateTime;
    private String PubTarget;
    /**
     * DeadLine and ServerTime are plain strings, and no method here parses or compares them.
     */
    private String DeadLine;
    private String ServerTime;
    private int AnswerType;
    /**
     * IsCommit and IsExpiring are ints, not booleans, and are written with writeInt, so any value,
     * not only 0 and 1, survives a round trip.
     */
    private int IsCommit;
    private int CorrectType;
    private int QACount;
    private int UnreadCount;
    private int TaskStatus;
    private String ReferenceFileUrl;
    private int IsExpiring;
    private int TaskOrigin;
    private String AdvancedEndTime;

    public String getAdvancedEndTime() {
        return AdvancedEndTime;
    }

    public void setAdvancedEndTime(String advancedEndTime) {
        AdvancedEndTime = advancedEndTime;
    }

    /**
     * Example: a stored 0 returns 1, a stored 2 returns 2, and a negative value comes back
     * unchanged.
     */
    public int getTaskOrigin() {
        //没有值则默认为 1
        return TaskOrigin == 0 ? 1 : TaskOrigin;
    }

    /**
     * Calling setTaskOrigin(0) can never make getTaskOrigin return 0; it only puts the field back
     * into the unset state.
     */
    public void setTaskOrigin(int taskOrigin) {
        TaskOrigin = taskOrigin;
    }

    public int getIsExpiring() {
        return IsExpiring;
    }

    public void setIsExpiring(int isExpiring) {
        IsExpiring = isExpiring;
    }

    public int getIsCommit() {
        return IsCommit;
    }

    public void setIsCommit(int isCommit) {
        IsCommit = isCommit;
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

    public List<WebFileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<WebFileListBean> FileList) {
        this.FileList = FileList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TaskID);
        dest.writeString(this.TaskName);
        dest.writeString(this.TaskIntro);
        dest.writeString(this.SubjectID);
        dest.writeString(this.SubjectName);
        dest.writeString(this.CreatorID);
        dest.writeString(this.CreatorName);
        dest.writeString(this.CreateTime);
        dest.writeString(this.PubTarget);
        dest.writeString(this.DeadLine);
        dest.writeString(this.ServerTime);
        dest.writeInt(this.AnswerType);
        dest.writeInt(this.IsCommit);
        dest.writeInt(this.CorrectType);
        dest.writeInt(this.QACount);
        dest.writeInt(this.UnreadCount);
        dest.writeInt(this.TaskStatus);
        dest.writeString(this.ReferenceFileUrl);
        dest.writeInt(this.IsExpiring);
        // The raw field is written, not getTaskOrigin(), so an unset origin travels as 0 and gets
        // the default of 1 again when read through the getter.
        dest.writeInt(this.TaskOrigin);
        // AdvancedEndTime, the last string, comes before both lists, and the constructor reads it
        // at the same position.
        dest.writeString(this.AdvancedEndTime);
        // A null list is written as a null marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.FileList);
        dest.writeTypedList(this.FileListForEdit);
    }

    public NewHomeDetailBean() {
    }

    protected NewHomeDetailBean(Parcel in) {
        this.TaskID = in.readString();
        this.TaskName = in.readString();
        this.TaskIntro = in.readString();
        this.SubjectID = in.readString();
        this.SubjectName = in.readString();
        this.CreatorID = in.readString();
        this.CreatorName = in.readString();
        this.CreateTime = in.readString();
        this.PubTarget = in.readString();
        this.DeadLine = in.readString();
        this.ServerTime = in.readString();
        this.AnswerType = in.readInt();
        this.IsCommit = in.readInt();
        this.CorrectType = in.readInt();
        this.QACount = in.readInt();
        this.UnreadCount = in.readInt();
        this.TaskStatus = in.readInt();
        this.ReferenceFileUrl = in.readString();
        this.IsExpiring = in.readInt();
        this.TaskOrigin = in.readInt();
        this.AdvancedEndTime = in.readString();
        // Each list is rebuilt with its element type's CREATOR; for FileList that also restores
        // each entry's isSelect flag.
        this.FileList = in.createTypedArrayList(WebFileListBean.CREATOR);
        this.FileListForEdit = in.createTypedArrayList(AttachDataBean.CREATOR);
    }

    public static final Creator<NewHomeDetailBean> CREATOR = new Creator<NewHomeDetailBean>() {
        @Override
        public NewHomeDetailBean createFromParcel(Parcel source) {
            return new NewHomeDetailBean(source);
        }

        @Override
        public NewHomeDetailBean[] newArray(int size) {
            return new NewHomeDetailBean[size];
        }
    };
}
