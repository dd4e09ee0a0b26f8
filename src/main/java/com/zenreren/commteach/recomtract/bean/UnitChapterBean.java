/*
 * Models a unit with an ID, a name and a list of ChaptersBean children, each of which has its own
 * ID, name and selection flag. Both classes are Parcelable so they can travel in an Android
 * Parcel. In each class, writeToParcel and the Parcel constructor must handle fields in the same
 * order: ID, then name, then the chapter list for a unit or a one-byte flag for a chapter. CREATOR
 * rebuilds each object from a Parcel through that constructor.
 */
package com.zenreren.commteach.recomtract.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UnitChapterBean implements Parcelable {

    private String UnionId;
    private String UnionName;
    private List<ChaptersBean> chapters;

    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public String getUnionName() {
        return UnionName;
    }

    public void setUnionName(String unionName) {
        UnionName = unionName;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public static class ChaptersBean implements Parcelable {

        private String UnionId;
        private String UnionName;
        private boolean isSelect;

        public String getUnionId() {
            return UnionId;
        }

        public void setUnionId(String unionId) {
            UnionId = unionId;
        }

        public String getUnionName() {
            return UnionName;
        }

        public void setUnionName(String unionName) {
            UnionName = unionName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.UnionId);
            dest.writeString(this.UnionName);
            // The flag is stored as one byte, 1 for true and 0 for false. The constructor below
            // reads any nonzero byte as true.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        public ChaptersBean() {
        }

        /**
         * Fields are read in the exact order writeToParcel wrote them. Swapping the two string
         * reads would put the name into the ID and the ID into the name.
         */
        protected ChaptersBean(Parcel in) {
            this.UnionId = in.readString();
            this.UnionName = in.readString();
            this.isSelect = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ChaptersBean> CREATOR = new Parcelable.Creator<ChaptersBean>() {
            @Override
            public ChaptersBean createFromParcel(Parcel source) {
                return new ChaptersBean(source);
            }

            @Override
            public ChaptersBean[] newArray(int size) {
                return new ChaptersBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UnionId);
        dest.writeString(this.UnionName);
        // Each chapter is written through its own writeToParcel, because writeList stores
        // Parcelable elements as Parcelables.
        dest.writeList(this.chapters);
    }

    public UnitChapterBean() {
    }

    protected UnitChapterBean(Parcel in) {
        this.UnionId = in.readString();
        this.UnionName = in.readString();
        // A new ArrayList is needed because readList adds into an existing list. As a result, a
        // unit whose chapters were null is rebuilt with an empty list, not with null.
        this.chapters = new ArrayList<>();
        // ChaptersBean's class loader lets readList find ChaptersBean.CREATOR when it rebuilds
        // each element.
        in.readList(this.chapters, ChaptersBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnitChapterBean> CREATOR = new Parcelable.Creator<UnitChapterBean>() {
        @Override
        public UnitChapterBean createFromParcel(Parcel source) {
            return new UnitChapterBean(source);
        }

        @Override
        public UnitChapterBean[] newArray(int size) {
            return new UnitChapterBean[size];
        }
    };
}
