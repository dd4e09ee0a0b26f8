/*
 * Pairs a recommendation type ID with its name and a selection flag. The setters store values
 * exactly as given.
 */
package com.zenreren.commteach.recomtract.bean;

public class RecomTypeBean {

    private String RecoTypeID;
    private String RecoTypeName;
    /**
     * The flag starts false and changes only through setSelect.
     */
    private boolean isSelect;

    public String getRecoTypeID() {
        return RecoTypeID;
    }

    public void setRecoTypeID(String RecoTypeID) {
        this.RecoTypeID = RecoTypeID;
    }

    public String getRecoTypeName() {
        return RecoTypeName;
    }

    public void setRecoTypeName(String RecoTypeName) {
        this.RecoTypeName = RecoTypeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
