/*
 * Carries the detail of one task: its names, subject, creator, publication target, recommendation
 * type and counts. It also holds two file lists, WebFileListBean entries in FileList and
 * AttachDataBean entries in FileListForEdit. As a Parcelable, writeToParcel writes the scalar
 * fields and then both lists, and the Parcel constructor reads them back in exactly that order,
 * rebuilding each list with its element type's CREATOR.
 */
package com.zenreren.cpk12.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DataDetailBean implements Parcelable {

    /**
     * Fields are declared partly above and partly below the first accessors. What writeToParcel
     * and the Parcel constructor must agree on is the parcel order, not the declaration order.
     */
    private List<WebFileListBean> FileList;
    private List<AttachDataBean> FileListForEdit;

    /**
     * These accessors come before the RecoTypeID field is declared, which Java allows. The field
     * is parcelled right after RecoTypeName.
     */
    public String getRecoTypeID() {
        return RecoTypeID;
    }

    public void setRecoTypeID(String recoTypeID) {
        RecoTypeID = recoTypeID;
    }

    public List<AttachDataBean> getFileListForEdit() {
        return FileListForEdit;
    }

    public void setFileListForEdit(List<AttachDataBean> fileListForEdit) {
        FileListForEdit = fileListForEdit;
    }

    /**
     * CreateTime is kept as a String, so this class does no parsing or time-zone handling.
     */
    private String TaskID;
    private String TaskName;
    private String TaskIntro;
    private String SubjectID;
    private String SubjectName;
    private String CreatorID;
    private String CreatorName;
    private String CreateTime;
    private String PubTarget;
    private String RecoTypeName;
    private String RecoTypeID;
    /**
     * Both counts default to 0 when never set, and that 0 is parcelled as is.
     */
    private int QACount;
    private int UnreadCount;

    public int getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        UnreadCount = unreadCount;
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

    public String getRecoTypeName() {
        return RecoTypeName;
    }

    public void setRecoTypeName(String RecoTypeName) {
        this.RecoTypeName = RecoTypeName;
    }

    public int getQACount() {
        return QACount;
    }

    public void setQACount(int QACount) {
        this.QACount = QACount;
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
        dest.writeString(this.RecoTypeName);
        dest.writeString(this.RecoTypeID);
        dest.writeInt(this.QACount);
        dest.writeInt(this.UnreadCount);
        // Both lists are written last, FileList before FileListForEdit. A null list is written as
        // a null marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.FileList);
        dest.writeTypedList(this.FileListForEdit);
    }

    public DataDetailBean() {
    }

    protected DataDetailBean(Parcel in) {
        this.TaskID = in.readString();
        this.TaskName = in.readString();
        this.TaskIntro = in.readString();
        this.SubjectID = in.readString();
        this.SubjectName = in.readString();
        this.CreatorID = in.readString();
        this.CreatorName = in.readString();
        this.CreateTime = in.readString();
        this.PubTarget = in.readString();
        this.RecoTypeName = in.readString();
        this.RecoTypeID = in.readString();
        this.QACount = in.readInt();
        this.UnreadCount = in.readInt();
        // Each list must be read with the CREATOR of the type written at that position. Swapping
        // these two lines would decode WebFileListBean data as AttachDataBean.
        this.FileList = in.createTypedArrayList(WebFileListBean.CREATOR);
        this.FileListForEdit = in.createTypedArrayList(AttachDataBean.CREATOR);
    }

    public static final Parcelable.Creator<DataDetailBean> CREATOR = new Parcelable.Creator<DataDetailBean>() {
        @Override
        public DataDetailBean createFromParcel(Parcel source) {
            return new DataDetailBean(source);
        }

        @Override
        public DataDetailBean[] newArray(int size) {
            return new DataDetailBean[size];
        }
    };
}
