/*
 * Describes one recommendation type plus a local selection flag, which RecomTypeAdapter shows as
 * the row's selected state.
 */
package com.zenreren.cpk12.recommend.bean;

public class RecomTypeBean {
    /**
     * RecoTypeID : 0869f8f8-135b-4f5c-8862-28390ae3a88b
     * RecoTypeName : 扩展提升
     */

    private String RecoTypeID;
    private String RecoTypeName;
    /**
     * Not in the sample response; it is false until setSelect is called.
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
