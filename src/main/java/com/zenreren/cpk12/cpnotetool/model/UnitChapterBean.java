/*
 * Describes a unit that holds a list of chapter entries, each with an ID, a name, an order, a
 * level and a selection flag. Both classes can be passed between Android components as Parcelable.
 * Fields must be read in the same order they are written, so writeToParcel and the Parcel
 * constructor of each class have to stay in step. A copy constructor duplicates a unit's scalar
 * fields, while the chapter list itself is shared.
 */
package com.zenreren.cpk12.cpnotetool.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UnitChapterBean implements Parcelable {


    /**
     * UnionId : bc8e232c-1ac5-48d3-85b2-55db5f454028
     * UnionName : 第三章
     * Unionlevel : 1
     * chapters : []
     */

    private String UnionId;
    private String UnionName;
    private int OrderNO;
    private int Unionlevel;
    private boolean isSelect;
    private List<ChaptersBean> chapters;

    /**
     * Copies the fields one by one, and the chapter list is the same object as the source's, so
     * edits to chapters show in both units. The exception is a source with a null list: the copy
     * then gets a fresh empty list through getChapters.
     */
    public UnitChapterBean(UnitChapterBean unitChapterBean) {
        this.UnionId = unitChapterBean.getUnionId();
        this.UnionName = unitChapterBean.getUnionName();
        this.OrderNO = unitChapterBean.getOrderNO();
        this.Unionlevel = unitChapterBean.getUnionlevel();
        this.isSelect = unitChapterBean.isSelect();
        this.chapters = unitChapterBean.getChapters();
    }

    public int getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(int orderNO) {
        OrderNO = orderNO;
    }

    public int getUnionlevel() {
        return Unionlevel;
    }

    public void setUnionlevel(int unionlevel) {
        Unionlevel = unionlevel;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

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

    public List<ChaptersBean> getChapters() {
        // Never returns null: when no list is set, a new empty list is returned on each call, and
        // items added to it are not kept.
        if (chapters == null) return new ArrayList<>();
        return chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public static class ChaptersBean implements Parcelable, Cloneable {
        private int OrderNO;
        private int Unionlevel;
        private String UnionId;
        private String UnionName;
        private boolean isSelect;

        public int getOrderNO() {
            return OrderNO;
        }

        public void setOrderNO(int orderNO) {
            OrderNO = orderNO;
        }

        public int getUnionlevel() {
            return Unionlevel;
        }

        public void setUnionlevel(int unionlevel) {
            Unionlevel = unionlevel;
        }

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
            dest.writeInt(this.OrderNO);
            dest.writeInt(this.Unionlevel);
            // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
            // byte.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        public ChaptersBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes, which is two strings, two ints and then
         * the flag byte. Swapping any two steps would put values into the wrong fields.
         */
        protected ChaptersBean(Parcel in) {
            this.UnionId = in.readString();
            this.UnionName = in.readString();
            this.OrderNO = in.readInt();
            this.Unionlevel = in.readInt();
            this.isSelect = in.readByte() != 0;
        }

        /**
         * Android rebuilds a ChaptersBean from a Parcel through the public static field named
         * CREATOR, so that name must stay as it is.
         */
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
        dest.writeInt(this.OrderNO);
        dest.writeInt(this.Unionlevel);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // Writes the raw field rather than getChapters(), so a null list goes out as null and
        // comes back as null, not as an empty list.
        dest.writeTypedList(this.chapters);
    }

    public UnitChapterBean() {
    }

    protected UnitChapterBean(Parcel in) {
        this.UnionId = in.readString();
        this.UnionName = in.readString();
        this.OrderNO = in.readInt();
        this.Unionlevel = in.readInt();
        this.isSelect = in.readByte() != 0;
        // Rebuilds each chapter through ChaptersBean.CREATOR, matching the typed list that was
        // written last.
        this.chapters = in.createTypedArrayList(ChaptersBean.CREATOR);
    }

    public static final Creator<UnitChapterBean> CREATOR = new Creator<UnitChapterBean>() {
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
