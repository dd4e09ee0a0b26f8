/*
 * Item pairing an int desc with a content string modCon and an isEdit flag that says whether the
 * item can be edited or opened.
 */
package com.zenreren.useraccount.userinfosetting.bean;

import android.os.Parcel;

public class InfoItem {

    private int desc; //描述
    private boolean isEdit;  //是否可编辑或跳转
    private String modCon; //内容项

    public InfoItem(int desc, String modCon, boolean isEdit) {
        super();
        this.desc = desc;
        this.isEdit = isEdit;
        this.modCon = modCon;
    }


    /**
     * Reads desc and then modCon from the parcel, in that order; isEdit is not read, so it keeps
     * its default of false.
     */
    public InfoItem(Parcel in) {
        desc = in.readInt();
        modCon = in.readString();
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }


    public boolean isEdit() {
        return isEdit;
    }


    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }


    public String getModCon() {
        return modCon;
    }


    public void setModCon(String modCon) {
        this.modCon = modCon;
    }


}
