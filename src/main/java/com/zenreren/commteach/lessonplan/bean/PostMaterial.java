/*
 * Holds one material reference as an ID, name, URL and int type. Values are stored as given, so no
 * URL check is made and an unset type reads as zero.
 */
package com.zenreren.commteach.lessonplan.bean;

public class PostMaterial {
    private String MaterialID;      //材料Id
    private String MaterialName;    //材料名称
    private String MaterialURL;     //材料地址
    private int MaterialType;          //材料类型

    public String getMaterialID() {
        return MaterialID;
    }

    public void setMaterialID(String materialID) {
        MaterialID = materialID;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getMaterialURL() {
        return MaterialURL;
    }

    public void setMaterialURL(String materialURL) {
        MaterialURL = materialURL;
    }

    public int getMaterialType() {
        return MaterialType;
    }

    public void setMaterialType(int materialType) {
        MaterialType = materialType;
    }
}
