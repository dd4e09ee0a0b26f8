/*
 * Holds a user record with a selection flag, bases equality on UserID alone, and flattens to an
 * Android Parcel and back. Because equals and hashCode ignore every other field, collections treat
 * two instances with the same UserID as one item even when their names or flags differ.
 */
package com.zenreren.commteach.lessonplan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class StudentBean implements Parcelable {


    private String UserID;
    private String UserName;
    private int UserType;
    private String Mail;

    private String PhotoPath;

    private boolean isSelect;

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }


    /**
     * Only UserID is compared, so a copy with a different isSelect or UserName still counts as
     * equal, which lets contains or indexOf find a student by ID alone; two beans whose UserID is
     * null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StudentBean)) return false;
        StudentBean that = (StudentBean) o;
        return Objects.equals(UserID, that.UserID);
    }

    /**
     * Hashes the same single field that equals compares, keeping the two consistent for hash-based
     * sets and maps; a null UserID hashes to 31. Changing UserID while the bean sits in such a set
     * leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(UserID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel order differs from declaration order (PhotoPath comes before Mail); the Parcel
        // constructor follows this order, not the order of the fields.
        parcel.writeString(this.UserID);
        parcel.writeString(this.UserName);
        parcel.writeInt(this.UserType);
        parcel.writeString(this.PhotoPath);
        parcel.writeString(this.Mail);
        parcel.writeByte(this.isSelect ? (byte) 1 : (byte) 0);

    }

    public StudentBean() {
    }

    protected StudentBean(Parcel in) {
        this.UserID = in.readString();
        this.UserName = in.readString();
        this.UserType = in.readInt();
        this.PhotoPath = in.readString();
        this.Mail = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<StudentBean> CREATOR = new Creator<StudentBean>() {
        @Override
        public StudentBean createFromParcel(Parcel source) {
            return new StudentBean(source);
        }

        @Override
        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };
}
