/*
 * Wraps a page of shared items as a total count plus a list of item records, each of which can
 * carry a nested record of four strings. Only the item type and its nested type can be written to
 * an Android Parcel; the outer wrapper has no parcel support of its own, so its items must be
 * parceled one by one or as a list. Each parcelable type writes and reads its fields in one fixed
 * order, and the item hands its nested record to that record's own CREATOR rather than writing the
 * nested fields itself.
 */
package com.zenreren.commteach.lessonplan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareBean {

    /**
     * Stored exactly as given; nothing here checks it against the size of List.
     */
    private int TotalCount;
    /**
     * The field is named List; Java reads that name as the type in declarations and as this field
     * in expressions, so both uses compile side by side.
     */
    private List<ShareListBean> List;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<ShareListBean> getList() {
        return List;
    }

    public void setList(List<ShareListBean> List) {
        this.List = List;
    }

    /**
     * Parcelable record for one item; all fifteen fields are written and read in their declaration
     * order.
     */
    public static class ShareListBean implements Parcelable {

        private String CreateTime;
        private String DownloadUrl;
        /**
         * Nested record that is parceled through its own CREATOR rather than as plain fields; it
         * is null until set.
         */
        private DownloadUrlPostBean DownloadUrlPost;
        private String OriginalResID;
        /**
         * Held as an int, so its range ends at Integer.MAX_VALUE; like the other int fields it is
         * 0 until set.
         */
        private int ResFileSize;
        private String ResID;
        private String ResName;
        private int ResType;
        private String ResourceTypeID;
        private String ResourceTypeName;
        private String SharerID;
        private String SharerName;
        private String UpId;
        private String UpName;
        private int UseCount;

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public DownloadUrlPostBean getDownloadUrlPost() {
            return DownloadUrlPost;
        }

        public void setDownloadUrlPost(DownloadUrlPostBean DownloadUrlPost) {
            this.DownloadUrlPost = DownloadUrlPost;
        }

        public String getOriginalResID() {
            return OriginalResID;
        }

        public void setOriginalResID(String OriginalResID) {
            this.OriginalResID = OriginalResID;
        }

        public int getResFileSize() {
            return ResFileSize;
        }

        public void setResFileSize(int ResFileSize) {
            this.ResFileSize = ResFileSize;
        }

        public String getResID() {
            return ResID;
        }

        public void setResID(String ResID) {
            this.ResID = ResID;
        }

        public String getResName() {
            return ResName;
        }

        public void setResName(String ResName) {
            this.ResName = ResName;
        }

        public int getResType() {
            return ResType;
        }

        public void setResType(int ResType) {
            this.ResType = ResType;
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

        public String getSharerID() {
            return SharerID;
        }

        public void setSharerID(String SharerID) {
            this.SharerID = SharerID;
        }

        public String getSharerName() {
            return SharerName;
        }

        public void setSharerName(String SharerName) {
            this.SharerName = SharerName;
        }

        public String getUpId() {
            return UpId;
        }

        public void setUpId(String UpId) {
            this.UpId = UpId;
        }

        public String getUpName() {
            return UpName;
        }

        public void setUpName(String UpName) {
            this.UpName = UpName;
        }

        public int getUseCount() {
            return UseCount;
        }

        public void setUseCount(int UseCount) {
            this.UseCount = UseCount;
        }


        /**
         * 0 means no field holds a file descriptor, so the parcel needs no special handling.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.CreateTime);
            parcel.writeString(this.DownloadUrl);
            // writeParcelable records the nested object's class name before its fields, or a null
            // marker, and passes the flags on; the reader needs that class name to find
            // DownloadUrlPostBean.CREATOR.
            parcel.writeParcelable(this.DownloadUrlPost, i);
            parcel.writeString(this.OriginalResID);
            parcel.writeInt(this.ResFileSize);
            parcel.writeString(this.ResID);
            parcel.writeString(this.ResName);
            parcel.writeInt(this.ResType);
            parcel.writeString(this.ResourceTypeID);
            parcel.writeString(this.ResourceTypeName);
            parcel.writeString(this.SharerID);
            parcel.writeString(this.SharerName);
            parcel.writeString(this.UpId);
            parcel.writeString(this.UpName);
            parcel.writeInt(this.UseCount);
        }

        public ShareListBean() {
        }

        /**
         * Reads the exact sequence writeToParcel wrote; a single mismatch in type or order shifts
         * every later read and yields wrong values or an exception.
         */
        protected ShareListBean(Parcel in) {
            this.CreateTime = in.readString();
            this.DownloadUrl = in.readString();
            // The class loader lets readParcelable resolve the stored class name; a null marker
            // gives a null field.
            this.DownloadUrlPost = in.readParcelable(DownloadUrlPostBean.class.getClassLoader());
            this.OriginalResID = in.readString();
            this.ResFileSize = in.readInt();
            this.ResID = in.readString();
            this.ResName = in.readString();
            this.ResType = in.readInt();
            this.ResourceTypeID = in.readString();
            this.ResourceTypeName = in.readString();
            this.SharerID = in.readString();
            this.SharerName = in.readString();
            this.UpId = in.readString();
            this.UpName = in.readString();
            this.UseCount = in.readInt();
        }

        /**
         * Android looks this field up by the exact name CREATOR when it rebuilds items, including
         * items held inside lists and bundles.
         */
        public static final Parcelable.Creator<ShareListBean> CREATOR = new Parcelable.Creator<ShareListBean>() {
            @Override
            public ShareListBean createFromParcel(Parcel source) {
                return new ShareListBean(source);
            }

            @Override
            public ShareListBean[] newArray(int size) {
                return new ShareListBean[size];
            }
        };

        /**
         * Four strings with no nested objects, so this is the innermost level of an item's parcel
         * layout.
         */
        public static class DownloadUrlPostBean implements Parcelable {

            private String Filename;
            private String Filenames;
            private String Params;
            private String ResHttpRootUrl;

            public String getFilename() {
                return Filename;
            }

            public void setFilename(String Filename) {
                this.Filename = Filename;
            }

            public String getFilenames() {
                return Filenames;
            }

            public void setFilenames(String Filenames) {
                this.Filenames = Filenames;
            }

            public String getParams() {
                return Params;
            }

            public void setParams(String Params) {
                this.Params = Params;
            }

            public String getResHttpRootUrl() {
                return ResHttpRootUrl;
            }

            public void setResHttpRootUrl(String ResHttpRootUrl) {
                this.ResHttpRootUrl = ResHttpRootUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // Must match the order in the Parcel constructor below: Filename, Filenames,
                // Params, ResHttpRootUrl.
                parcel.writeString(this.Filename);
                parcel.writeString(this.Filenames);
                parcel.writeString(this.Params);
                parcel.writeString(this.ResHttpRootUrl);
            }

            public DownloadUrlPostBean() {
            }

            protected DownloadUrlPostBean(Parcel in) {
                this.Filename = in.readString();
                this.Filenames = in.readString();
                this.Params = in.readString();
                this.ResHttpRootUrl = in.readString();
            }

            public static final Parcelable.Creator<DownloadUrlPostBean> CREATOR = new Parcelable.Creator<DownloadUrlPostBean>() {
                @Override
                public DownloadUrlPostBean createFromParcel(Parcel source) {
                    return new DownloadUrlPostBean(source);
                }

                @Override
                public DownloadUrlPostBean[] newArray(int size) {
                    return new DownloadUrlPostBean[size];
                }
            };
        }
    }
}
