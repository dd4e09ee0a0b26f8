/*
 * Describes one attached teaching plan, with its type, file type, path, book ID, catalog name and
 * a list of FileBean entries, and implements Parcelable so it can pass between Android components.
 * Equality and hashing look only at TeachPlanID, so collections treat two instances with the same
 * ID as one item. The nested FileBean is the Parcelable for each file, and the outer bean writes
 * and reads the list through FileBean's own methods and CREATOR. The order of writes in
 * writeToParcel must match the order of reads in the Parcel constructor exactly.
 */
package com.zenreren.cpk12.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class AttachDataBean implements Parcelable {


    /**
     * TeachPlanID : aa8ab82c-9299-4d94-8b96-8f08ee3482ce
     * TeachPlanName : 课时路径3
     * TeachPlanType : 2
     * FileType : 1
     * Files : [{"FileID":"3b1e45b9-52a7-4d0d-b67e-9548310d4172","FileName":"test.txt","FileUrl":"4bdf5f53-7764-4602-9734-2d0b48d23f5e","FileSize":67}]
     */

    private String TeachPlanID;
    private String TeachPlanName;
    private int TeachPlanType;
    private int FileType;
    /**
     * May be null; writeTypedList then records a null marker, and createTypedArrayList gives back
     * null rather than an empty list.
     */
    private List<FileBean> Files;

    /**
     * Path : 4456fghj
     */

    private String Path;

    /**
     * bookId : 4456fghj
     */

    private String bookId;

    /**
     * catalogName : 目录222
     */

    private String catalogName;

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getTeachPlanName() {
        return TeachPlanName;
    }

    public void setTeachPlanName(String teachPlanName) {
        TeachPlanName = teachPlanName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getTeachPlanID() {
        return TeachPlanID;
    }

    public void setTeachPlanID(String TeachPlanID) {
        this.TeachPlanID = TeachPlanID;
    }

    public int getTeachPlanType() {
        return TeachPlanType;
    }

    public void setTeachPlanType(int TeachPlanType) {
        this.TeachPlanType = TeachPlanType;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int FileType) {
        this.FileType = FileType;
    }

    public List<FileBean> getFiles() {
        return Files;
    }

    public void setFiles(List<FileBean> Files) {
        this.Files = Files;
    }


    /**
     * Only TeachPlanID is compared, so two beans with the same ID but different names or files are
     * equal, and List.contains or remove will match them. Two beans whose IDs are both null are
     * also equal, because Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttachDataBean attachDataBean = (AttachDataBean) o;
        return Objects.equals(this.TeachPlanID, attachDataBean.TeachPlanID);
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent. Example:
     * a null TeachPlanID gives Objects.hash(null) = 31*1 + 0 = 31 for every such bean.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.TeachPlanID);
    }

    public static class FileBean implements Parcelable {
        /**
         * FileID : 3b1e45b9-52a7-4d0d-b67e-9548310d4172
         * FileName : test.txt
         * FileUrl : 4bdf5f53-7764-4602-9734-2d0b48d23f5e
         * FileSize : 67
         */

        private String FileID;
        private String FileName;
        private String FileUrl;
        /**
         * Declared long, so sizes above 2147483647 fit; it is written with writeLong and must be
         * read with readLong.
         */
        private long FileSize;

        public String getFileID() {
            return FileID;
        }

        public void setFileID(String FileID) {
            this.FileID = FileID;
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

        public long getFileSize() {
            return FileSize;
        }

        public void setFileSize(long FileSize) {
            this.FileSize = FileSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.FileID);
            dest.writeString(this.FileName);
            dest.writeString(this.FileUrl);
            dest.writeLong(this.FileSize);
        }

        public FileBean() {
        }

        protected FileBean(Parcel in) {
            this.FileID = in.readString();
            this.FileName = in.readString();
            this.FileUrl = in.readString();
            this.FileSize = in.readLong();
        }

        public static final Parcelable.Creator<FileBean> CREATOR = new Parcelable.Creator<FileBean>() {
            @Override
            public FileBean createFromParcel(Parcel source) {
                return new FileBean(source);
            }

            @Override
            public FileBean[] newArray(int size) {
                return new FileBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Path is written between FileType and Files, even though it is declared after Files. The
     * Parcel constructor follows this exact order, so reordering one side without the other shifts
     * every later read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TeachPlanID);
        dest.writeString(this.TeachPlanName);
        dest.writeInt(this.TeachPlanType);
        dest.writeInt(this.FileType);
        dest.writeString(this.Path);
        dest.writeTypedList(this.Files);
        dest.writeString(this.bookId);
        dest.writeString(this.catalogName);
    }

    public AttachDataBean() {
    }

    protected AttachDataBean(Parcel in) {
        this.TeachPlanID = in.readString();
        this.TeachPlanName = in.readString();
        this.TeachPlanType = in.readInt();
        this.FileType = in.readInt();
        this.Path = in.readString();
        // FileBean.CREATOR rebuilds each element through FileBean's Parcel constructor.
        this.Files = in.createTypedArrayList(FileBean.CREATOR);
        this.bookId = in.readString();
        this.catalogName = in.readString();
    }

    public static final Parcelable.Creator<AttachDataBean> CREATOR = new Parcelable.Creator<AttachDataBean>() {
        @Override
        public AttachDataBean createFromParcel(Parcel source) {
            return new AttachDataBean(source);
        }

        @Override
        public AttachDataBean[] newArray(int size) {
            return new AttachDataBean[size];
        }
    };
}
