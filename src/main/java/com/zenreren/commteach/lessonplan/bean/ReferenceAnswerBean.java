/*
 * Holds a record of strings, an int type code, a selection flag and a list of child records of the
 * same class, and converts it to and from an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same sequence. CREATOR is what Android calls to
 * rebuild an instance, and nested children are rebuilt through it in turn.
 */
package com.zenreren.commteach.lessonplan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReferenceAnswerBean implements Parcelable {

    private String TeachPlanID;
    private String TeachPlanName;
    private String FileUrl;
    /**
     * Child records of this same class; the tree can nest to any depth, and each level is
     * flattened in turn when parceled.
     */
    private List<ReferenceAnswerBean> FileList;

    private String FileType;
    private int type;
    /**
     * Selection state is written to the parcel too, so a rebuilt copy keeps it.
     */
    private boolean isSelect;

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTeachPlanID() {
        return TeachPlanID;
    }

    public void setTeachPlanID(String teachPlanID) {
        TeachPlanID = teachPlanID;
    }

    public String getTeachPlanName() {
        return TeachPlanName;
    }

    public void setTeachPlanName(String teachPlanName) {
        TeachPlanName = teachPlanName;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ReferenceAnswerBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<ReferenceAnswerBean> fileList) {
        FileList = fileList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the parcel layout: the Parcel constructor reads it back in the same
        // order, so adding or moving a field means changing both places in step.
        parcel.writeString(this.TeachPlanID);
        parcel.writeString(this.TeachPlanName);
        parcel.writeString(this.FileUrl);
        parcel.writeInt(this.type);
        parcel.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // writeList stores each child together with its class name, so reading needs a class
        // loader that can find this class; a null list is written as a length of -1.
        parcel.writeList(this.FileList);
        parcel.writeString(this.FileType);
    }

    public ReferenceAnswerBean() {
    }

    protected ReferenceAnswerBean(Parcel in) {
        this.TeachPlanID = in.readString();
        this.TeachPlanName = in.readString();
        this.FileUrl = in.readString();
        this.type = in.readInt();
        this.isSelect = in.readByte() != 0;
        // A fresh list is made first because readList only appends to the list it is given; a list
        // written as null therefore comes back empty rather than null.
        this.FileList = new ArrayList<ReferenceAnswerBean>();
        in.readList(this.FileList, ReferenceAnswerBean.class.getClassLoader());
        this.FileType = in.readString();
    }

    public static final Parcelable.Creator<ReferenceAnswerBean> CREATOR = new Parcelable.Creator<ReferenceAnswerBean>() {
        @Override
        public ReferenceAnswerBean createFromParcel(Parcel source) {
            return new ReferenceAnswerBean(source);
        }

        @Override
        public ReferenceAnswerBean[] newArray(int size) {
            return new ReferenceAnswerBean[size];
        }
    };
}
