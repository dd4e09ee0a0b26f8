/*
 * Names one file by display name and URL, with an isSelect flag, and implements Parcelable so
 * lists of these entries can pass between components. The selection flag is part of the parcelled
 * state, so a receiver sees which entries were selected.
 */
package com.zenreren.cpk12.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebFileListBean implements Parcelable {

    /**
     * FileName : example.jpg
     * FileUrl : ${FILEURL}201902/20617130326130557a75fd56d0e.jpg
     */

    private String FileName;
    private String FileUrl;
    /**
     * Starts false on a new instance and changes only through setSelect or a parcel read.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FileName);
        dest.writeString(this.FileUrl);
        // The flag is stored as one byte, 1 for true and 0 for false. The constructor turns any
        // nonzero byte back into true, so the read must stay readByte at this same position.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public WebFileListBean() {
    }

    protected WebFileListBean(Parcel in) {
        this.FileName = in.readString();
        this.FileUrl = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WebFileListBean> CREATOR = new Parcelable.Creator<WebFileListBean>() {
        @Override
        public WebFileListBean createFromParcel(Parcel source) {
            return new WebFileListBean(source);
        }

        @Override
        public WebFileListBean[] newArray(int size) {
            return new WebFileListBean[size];
        }
    };
}
