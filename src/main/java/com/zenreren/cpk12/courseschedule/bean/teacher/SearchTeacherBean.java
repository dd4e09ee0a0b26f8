/*
 * Describes a teacher by id, name, photo path and selection flag, and is Parcelable so it can be
 * passed through an Android Parcel. writeToParcel and the Parcel constructor are a pair that must
 * write and read the same fields in the same order.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTeacherBean implements Parcelable {

    private String TeacherID;
    private String TeacherName;
    private String PhotoPath;
    private boolean IsSelect;

    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TeacherID);
        dest.writeString(this.TeacherName);
        dest.writeString(this.PhotoPath);
        // The flag goes out as one byte, 1 for true and 0 for false; the reading constructor turns
        // any nonzero byte back into true.
        dest.writeByte(this.IsSelect ? (byte) 1 : (byte) 0);
    }

    public SearchTeacherBean() {
    }

    /**
     * Reads in exactly the write order: id, name, photo path, then the flag byte; a new field must
     * be added at the same place in both methods, or every later field is read into the wrong
     * slot.
     */
    protected SearchTeacherBean(Parcel in) {
        this.TeacherID = in.readString();
        this.TeacherName = in.readString();
        this.PhotoPath = in.readString();
        this.IsSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SearchTeacherBean> CREATOR = new Parcelable.Creator<SearchTeacherBean>() {
        @Override
        public SearchTeacherBean createFromParcel(Parcel source) {
            return new SearchTeacherBean(source);
        }

        @Override
        public SearchTeacherBean[] newArray(int size) {
            return new SearchTeacherBean[size];
        }
    };
}
