/*
 * Extends the shared web file entry with a preview URL and a format string, and makes it
 * Parcelable so it can travel between Android components. writeToParcel writes these two strings,
 * and the protected Parcel constructor reads them back in the same order. Any added field must go
 * at the same position in both methods.
 */
package com.zenreren.cpk12.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;

public class FileListBean extends WebFileListBean implements Parcelable {

    private String FileUrl_View;
    private String Format;

    public String getFileUrl_View() {
        return FileUrl_View;
    }

    public void setFileUrl_View(String FileUrl_View) {
        this.FileUrl_View = FileUrl_View;
    }

    public String getFormat() {
        return Format;
    }

    public void setFormat(String format) {
        Format = format;
    }

    public FileListBean() {
    }

    /**
     * The write order, FileUrl_View then Format, must match the read order in
     * FileListBean(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FileUrl_View);
        dest.writeString(this.Format);
    }

    protected FileListBean(Parcel in) {
        this.FileUrl_View = in.readString();
        this.Format = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of this
     * bean.
     */
    public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
        @Override
        public FileListBean createFromParcel(Parcel source) {
            return new FileListBean(source);
        }

        @Override
        public FileListBean[] newArray(int size) {
            return new FileListBean[size];
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
