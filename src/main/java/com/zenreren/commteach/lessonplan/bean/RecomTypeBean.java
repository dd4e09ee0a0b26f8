/*
 * Holds one recommendation type: an ID, a name, an int default marker and a selection flag.
 */
package com.zenreren.commteach.lessonplan.bean;

public class RecomTypeBean {
    private String RecoTypeID;
    private String RecoTypeName;
    /**
     * Stored as an int rather than a boolean, so callers compare it against a value instead of
     * testing it directly. An unset value is zero.
     */
    private int IsDefaultType;


    /**
     * Only setSelect changes this flag, so each new instance starts unselected.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRecoTypeID() {
        return RecoTypeID;
    }

    public void setRecoTypeID(String recoTypeID) {
        RecoTypeID = recoTypeID;
    }

    public String getRecoTypeName() {
        return RecoTypeName;
    }

    public void setRecoTypeName(String recoTypeName) {
        RecoTypeName = recoTypeName;
    }

    public int getIsDefaultType() {
        return IsDefaultType;
    }

    public void setIsDefaultType(int isDefaultType) {
        IsDefaultType = isDefaultType;
    }
}
