/*
 * Holds a unit record with a selection flag and a list of chapter records, each chapter carrying
 * the same four identifying fields and its own flag, and converts both to and from an Android
 * Parcel. The unit writes its chapters with writeTypedList and reads them back through
 * ChaptersBean.CREATOR, so the list must hold only ChaptersBean objects. getChapters never returns
 * null, and the copy constructor builds a new unit that shares the source's chapter list when that
 * list is set.
 */
package com.zenreren.commteach.lessonplan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UnitChapterBean implements Parcelable {

    private String UnionId;
    private String UnionName;
    private int OrderNO;
    private int Unionlevel;

    private boolean isSelect;

    /**
     * May be null; read it through getChapters when a non-null list is needed.
     */
    private List<ChaptersBean> chapters;

    /**
     * Copies the scalar fields but takes the source's chapter list itself, not a copy, so adding,
     * removing or re-selecting chapters through either unit changes both. If the source's list is
     * null, getChapters hands over a fresh empty list, so the copy then has its own list. A null
     * argument throws NullPointerException.
     */
    public UnitChapterBean(UnitChapterBean unit){
        this.UnionId = unit.getUnionId();
        this.UnionName = unit.getUnionName();
        this.OrderNO = unit.getOrderNO();
        this.Unionlevel = unit.getUnionlevel();
        this.isSelect = unit.isSelect();
        this.chapters = unit.getChapters();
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

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public String getUnionName() {
        return UnionName;
    }

    public void setUnionName(String unionName) {
        UnionName = unionName;
    }

    /**
     * When the field is null, each call returns a new empty list that is not stored, so items
     * added to that list are lost; call setChapters to keep a list.
     */
    public List<ChaptersBean> getChapters() {
        return chapters == null? new ArrayList<>():chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public UnitChapterBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.UnionId);
        parcel.writeString(this.UnionName);
        parcel.writeInt(this.OrderNO);
        parcel.writeInt(this.Unionlevel);
        parcel.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // writeTypedList writes a count and then each element's own fields with no class names,
        // and writes a null list as a count of -1.
        parcel.writeTypedList(this.chapters);
    }

    protected UnitChapterBean(Parcel in) {
        this.UnionId = in.readString();
        this.UnionName = in.readString();
        this.OrderNO = in.readInt();
        this.Unionlevel = in.readInt();
        this.isSelect = in.readByte() != 0;
        // createTypedArrayList returns null for a count of -1, so a null list stays null after the
        // round trip; getChapters hides that from callers.
        this.chapters = in.createTypedArrayList(ChaptersBean.CREATOR);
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

    /**
     * Chapter record; it parcels the same five values as its unit, in the same order, but has no
     * child list.
     */
    public static class ChaptersBean implements Parcelable,Cloneable {

        private String UnionId;
        private String UnionName;
        private int OrderNO;
        private int Unionlevel;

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

        public ChaptersBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.UnionId);
            parcel.writeString(this.UnionName);
            parcel.writeInt(this.OrderNO);
            parcel.writeInt(this.Unionlevel);
            parcel.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        /**
         * Must read exactly what writeToParcel wrote, in that order; writeTypedList stores no
         * length for each element, so a field read out of step misreads every chapter after it.
         */
        protected ChaptersBean(Parcel in) {
            this.UnionId = in.readString();
            this.UnionName = in.readString();
            this.OrderNO = in.readInt();
            this.Unionlevel = in.readInt();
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
}
