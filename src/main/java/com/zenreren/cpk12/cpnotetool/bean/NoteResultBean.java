/*
 * Holds one page of study notes as returned by getNoteList, while its inner ListBean is a single
 * note that getNoteDetail also returns. ListBean implements Parcelable so a note can be put into
 * an Intent or Bundle, and its fields are written and read back in one fixed order. The outer page
 * object is not Parcelable and only stores the server time, total count, page index and the list.
 */
package com.zenreren.cpk12.cpnotetool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * In the sample TotalCount is 30 while List holds five notes, so TotalCount counts notes across
 * all pages, not the size of this page.
 */
public class NoteResultBean {

    /**
     * ServerTime : 2018-11-07 17:07:44
     * TotalCount : 30
     * PageIndex : 1
     * List : [{"No":1,"NoteID":"8957b7ab-ea2d-42dd-9b2b-c008ce0345f4","NoteTitle":"11.14日总结","NoteContent":"傻傻的傻傻的傻傻的傻傻的傻傻的傻傻的","Catalog":1,"CreateTime":"10-24","CreatorID":"4d8d8deb-8cef-4ef2-83a3-f3b9df63b889","CreatorName":"","SubjectID":"49","SubjectName":"数学","IsImportant":0},{"No":2,"NoteID":"77c33968-c936-4fe9-818b-7787a14dea94","NoteTitle":"11.14日总结","NoteContent":"12233完成公开课2期","Catalog":2,"CreateTime":"10-24","CreatorID":"4d8d8deb-8cef-4ef2-83a3-f3b9df63b889","CreatorName":"","SubjectID":"49","SubjectName":"数学","IsImportant":1},{"No":3,"NoteID":"f9e15651-75aa-410a-8220-776180deb7a6","NoteTitle":"学生端服务推荐页","NoteContent":"学生端服务推荐页面的设计图与学生端服务头部的蓝图一致","Catalog":3,"CreateTime":"10-23","CreatorID":"4d8d8deb-8cef-4ef2-83a3-f3b9df63b889","CreatorName":"","SubjectID":"49","SubjectName":"数学","IsImportant":0},{"No":4,"NoteID":"2d011ce1-2504-4800-8d14-597667c4b59e","NoteTitle":"11.14日总结","NoteContent":"傻傻的傻傻的傻傻的傻傻的傻傻的傻","Catalog":2,"CreateTime":"2018-10-22","CreatorID":"4d8d8deb-8cef-4ef2-83a3-f3b9df63b889","CreatorName":"","SubjectID":"49","SubjectName":"数学","IsImportant":0},{"No":5,"NoteID":"f5f1e7d2-6b0a-4ff8-b235-1fefcb686640","NoteTitle":"1022学生服务","NoteContent":"图片丢哪去了，存进来看看\r\nhttpa://www.baidu.com图\r\nhttpa://www.baidu.com图","Catalog":1,"CreateTime":"2018-10-22","CreatorID":"4d8d8deb-8cef-4ef2-83a3-f3b9df63b889","CreatorName":"","SubjectID":"49","SubjectName":"数学","IsImportant":1}]
     */

    private String ServerTime;
    private int TotalCount;
    private int PageIndex;
    /**
     * A field named List does not hide the java.util.List type, because Java keeps field names and
     * type names apart, so List<ListBean> still resolves to the interface.
     */
    private List<ListBean> List;

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One note, also returned directly by getNoteDetail.
     */
    public static class ListBean implements Parcelable {
        /**
         * No : 1
         * NoteID : 8957b7ab-ea2d-42dd-9b2b-c008ce0345f4
         * NoteTitle : 11.14日总结
         * NoteContent : 傻傻的傻傻的傻傻的傻傻的傻傻的傻傻的
         * Catalog : 1
         * CreateTime : 10-24
         * CreatorID : 4d8d8deb-8cef-4ef2-83a3-f3b9df63b889
         * CreatorName :
         * SubjectID : 49
         * SubjectName : 数学
         * IsImportant : 0
         */

        private int No;
        /**
         * A UUID string in the sample, and the key that getNoteDetail and deleteNote send as
         * NoteID.
         */
        private String NoteID;
        private String NoteTitle;
        private String NoteContent;
        /**
         * Kept as a String although the sample carries numbers such as 1 and 2; getNoteList and
         * addStudyNote send Catalog as a String too.
         */
        private String Catalog;
        /**
         * The sample has two shapes, "10-24" and "2018-10-22", so the value stays text and this
         * class never parses it.
         */
        private String CreateTime;
        private String CreatorID;
        /**
         * Empty in the sample entries.
         */
        private String CreatorName;
        private String SubjectID;
        private String SubjectName;
        /**
         * 0 or 1 in the sample; addStudyNote and deleteNote send it back as an int.
         */
        private int IsImportant;

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getNoteID() {
            return NoteID;
        }

        public void setNoteID(String NoteID) {
            this.NoteID = NoteID;
        }

        public String getNoteTitle() {
            return NoteTitle;
        }

        public void setNoteTitle(String NoteTitle) {
            this.NoteTitle = NoteTitle;
        }

        public String getNoteContent() {
            return NoteContent;
        }

        public void setNoteContent(String NoteContent) {
            this.NoteContent = NoteContent;
        }

        public String getCatalog() {
            return Catalog;
        }

        public void setCatalog(String Catalog) {
            this.Catalog = Catalog;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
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

        public int getIsImportant() {
            return IsImportant;
        }

        public void setIsImportant(int IsImportant) {
            this.IsImportant = IsImportant;
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes an int, nine strings, then an int. The Parcel constructor must read in exactly
         * this order, because a Parcel stores no field names and one mismatch shifts every later
         * value. writeString and readString carry null strings through as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.No);
            dest.writeString(this.NoteID);
            dest.writeString(this.NoteTitle);
            dest.writeString(this.NoteContent);
            dest.writeString(this.Catalog);
            dest.writeString(this.CreateTime);
            dest.writeString(this.CreatorID);
            dest.writeString(this.CreatorName);
            dest.writeString(this.SubjectID);
            dest.writeString(this.SubjectName);
            dest.writeInt(this.IsImportant);
        }

        /**
         * Leaves the ints at 0 and the strings null until the setters fill them.
         */
        public ListBean() {
        }

        /**
         * Mirrors writeToParcel step by step; being protected, outside code rebuilds notes through
         * CREATOR.
         */
        protected ListBean(Parcel in) {
            this.No = in.readInt();
            this.NoteID = in.readString();
            this.NoteTitle = in.readString();
            this.NoteContent = in.readString();
            this.Catalog = in.readString();
            this.CreateTime = in.readString();
            this.CreatorID = in.readString();
            this.CreatorName = in.readString();
            this.SubjectID = in.readString();
            this.SubjectName = in.readString();
            this.IsImportant = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild ListBean objects from a
         * Parcel; newArray supplies typed arrays when a list or array of notes is unparcelled.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
