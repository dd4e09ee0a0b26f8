/*
 * Holds one page of plan results: TotalCount plus a list of ListBean rows. ListBean implements
 * Parcelable so rows can be passed through Android Parcels. writeToParcel writes all 22 fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. ListBean also implements the adapter library's MultiItemEntity, and its getItemType picks
 * one of two item types from FloderOrTeachPlanType.
 */
package com.zenreren.commteach.lessonplan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PlanResultBean {

    /**
     * Stored separately from List, and nothing here ties this count to getList().size().
     */
    private int TotalCount;
    private List<ListBean> List;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * The row's kind is carried in FloderOrTeachPlanType, and that int drives getItemType.
     */
    public static class ListBean implements Parcelable, MultiItemEntity {

        private String FloderOrTeachPlanID;
        private String FloderOrTeachPlanName;
        /**
         * getItemType reads this value: 3 maps to item type 2, and every other value maps to 1.
         */
        private int FloderOrTeachPlanType;
        /**
         * Written with writeLong and read with readLong. Changing only one side to int would shift
         * every later field in the parcel.
         */
        private long FileSize;
        private String CreateTime;
        private String UpdateTime;
        private int ApplyTimes;
        private int FileQuantity;
        private String DownloadUrl;
        private String BookID;
        private String BookName;
        private String SubjectID;
        private String SubjectName;
        private String Path;
        private String PathName;
        private String UpNodeID;
        private String UpNodeName;
        private String FileType;
        private String GradeID;
        private String ResourceTypeID;
        private String ResourceTypeName;
        /**
         * This is the last value in the parcel order. A new field must be added to both
         * writeToParcel and ListBean(Parcel) at the same position.
         */
        private int UpNodeLevel;


        public String getFileType() {
            return FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }


        public int getUpNodeLevel() {
            return UpNodeLevel;
        }

        public void setUpNodeLevel(int upNodeLevel) {
            UpNodeLevel = upNodeLevel;
        }


        public String getFloderOrTeachPlanID() {
            return FloderOrTeachPlanID;
        }

        public void setFloderOrTeachPlanID(String FloderOrTeachPlanID) {
            this.FloderOrTeachPlanID = FloderOrTeachPlanID;
        }

        public String getFloderOrTeachPlanName() {
            return FloderOrTeachPlanName;
        }

        public void setFloderOrTeachPlanName(String FloderOrTeachPlanName) {
            this.FloderOrTeachPlanName = FloderOrTeachPlanName;
        }

        public int getFloderOrTeachPlanType() {
            return FloderOrTeachPlanType;
        }

        public void setFloderOrTeachPlanType(int FloderOrTeachPlanType) {
            this.FloderOrTeachPlanType = FloderOrTeachPlanType;
        }

        public long getFileSize() {
            return FileSize;
        }

        public void setFileSize(long FileSize) {
            this.FileSize = FileSize;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getApplyTimes() {
            return ApplyTimes;
        }

        public void setApplyTimes(int ApplyTimes) {
            this.ApplyTimes = ApplyTimes;
        }

        public int getFileQuantity() {
            return FileQuantity;
        }

        public void setFileQuantity(int FileQuantity) {
            this.FileQuantity = FileQuantity;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }


        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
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

        public String getPath() {
            return Path;
        }

        public void setPath(String Path) {
            this.Path = Path;
        }

        public String getPathName() {
            return PathName;
        }

        public void setPathName(String PathName) {
            this.PathName = PathName;
        }

        public String getUpNodeName() {
            return UpNodeName;
        }

        public void setUpNodeName(String UpNodeName) {
            this.UpNodeName = UpNodeName;
        }

        public String getGradeID() {
            return GradeID;
        }

        public void setGradeID(String GradeID) {
            this.GradeID = GradeID;
        }

        public String getResourceTypeID() {
            return ResourceTypeID;
        }

        public void setResourceTypeID(String ResourceTypeID) {
            this.ResourceTypeID = ResourceTypeID;
        }

        public String getResourceTypeName() {
            return ResourceTypeName;
        }

        public void setResourceTypeName(String ResourceTypeName) {
            this.ResourceTypeName = ResourceTypeName;
        }

        public String getBookID() {
            return BookID;
        }

        public void setBookID(String bookID) {
            BookID = bookID;
        }

        public String getUpNodeID() {
            return UpNodeID;
        }

        public void setUpNodeID(String upNodeID) {
            UpNodeID = upNodeID;
        }

        @Override
        public int describeContents() {
            // Zero means no file descriptors are among the written values. That holds because only
            // Strings, ints and longs are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.FloderOrTeachPlanID);
            dest.writeString(this.FloderOrTeachPlanName);
            dest.writeInt(this.FloderOrTeachPlanType);
            dest.writeLong(this.FileSize);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UpdateTime);
            dest.writeInt(this.ApplyTimes);
            dest.writeInt(this.FileQuantity);
            dest.writeString(this.DownloadUrl);
            dest.writeString(this.BookID);
            dest.writeString(this.BookName);
            dest.writeString(this.SubjectID);
            dest.writeString(this.SubjectName);
            dest.writeString(this.Path);
            dest.writeString(this.PathName);
            dest.writeString(this.UpNodeID);
            dest.writeString(this.UpNodeName);
            dest.writeString(this.FileType);
            dest.writeString(this.GradeID);
            dest.writeString(this.ResourceTypeID);
            dest.writeString(this.ResourceTypeName);
            dest.writeInt(this.UpNodeLevel);
        }

        /**
         * Declaring ListBean(Parcel) removes the implicit no-argument constructor, so this one
         * must exist for code that builds an empty row.
         */
        public ListBean() {
        }

        /**
         * Reads the 22 values back in the order writeToParcel wrote them. It is protected and
         * reached through CREATOR.
         */
        protected ListBean(Parcel in) {
            this.FloderOrTeachPlanID = in.readString();
            this.FloderOrTeachPlanName = in.readString();
            this.FloderOrTeachPlanType = in.readInt();
            this.FileSize = in.readLong();
            this.CreateTime = in.readString();
            this.UpdateTime = in.readString();
            this.ApplyTimes = in.readInt();
            this.FileQuantity = in.readInt();
            this.DownloadUrl = in.readString();
            this.BookID = in.readString();
            this.BookName = in.readString();
            this.SubjectID = in.readString();
            this.SubjectName = in.readString();
            this.Path = in.readString();
            this.PathName = in.readString();
            this.UpNodeID = in.readString();
            this.UpNodeName = in.readString();
            this.FileType = in.readString();
            this.GradeID = in.readString();
            this.ResourceTypeID = in.readString();
            this.ResourceTypeName = in.readString();
            this.UpNodeLevel = in.readInt();
        }

        /**
         * Android needs a public static field named CREATOR on a Parcelable class to rebuild
         * instances from a Parcel.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of the requested size whose slots stay null until filled.
                return new ListBean[size];
            }
        };

        @Override
        public int getItemType() {
            // For example, a FloderOrTeachPlanType of 3 gives item type 2, while 0, 1, 2 or any
            // other value gives 1. The adapter therefore only ever sees two item types.
            return FloderOrTeachPlanType == 3 ? 2 : 1;
        }
    }
}
