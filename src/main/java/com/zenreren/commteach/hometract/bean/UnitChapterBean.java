/*
 * Holds a unit with its list of chapters and makes both levels Parcelable. Gson's @SerializedName
 * pins the UnionName and UnionId keys for the unit, while chapters maps by its field name. The
 * unit and each chapter write and read their fields in matching order. The chapter list goes
 * through writeList and readList, which rebuild each element through ChaptersBean's CREATOR.
 */
package com.zenreren.commteach.hometract.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UnitChapterBean implements Parcelable {

    @SerializedName("UnionName")
    private String UnionName;
    @SerializedName("UnionId")
    private String UnionId;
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

        /**
         * isSelect is part of the parcel, so a chapter's selection state survives being passed
         * through a Parcel.
         */
        private boolean isSelect;

        public String getUnionId() {
            return UnionId;
        }

        public void setUnionId(String UnionId) {
            this.UnionId = UnionId;
        }

        public String getUnionName() {
            return UnionName;
        }

        public void setUnionName(String UnionName) {
            this.UnionName = UnionName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.UnionId);
            dest.writeString(this.UnionName);
            // The boolean is written as a byte, 1 for true and 0 for false; the constructor reads
            // any nonzero byte as true.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        public ChaptersBean() {
        }

        /**
         * Reads UnionId, UnionName and the selection byte in the same order writeToParcel wrote
         * them; changing one side alone corrupts every later value.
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
        // UnionId is written before UnionName, the reverse of the field declaration order; the
        // Parcel constructor must keep this same order.
        dest.writeString(this.UnionId);
        dest.writeString(this.UnionName);
        // writeList writes each chapter as a Parcelable value, so every element must be a
        // ChaptersBean or another type the parcel can write.
        dest.writeList(this.chapters);
    }

    public UnitChapterBean() {
    }

    protected UnitChapterBean(Parcel in) {
        this.UnionId = in.readString();
        this.UnionName = in.readString();
        // The list is created before readList fills it, so chapters is never null on a bean
        // rebuilt from a parcel. The ChaptersBean class loader lets readList find the CREATOR it
        // needs for each element.
        this.chapters = new ArrayList<ChaptersBean>();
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
