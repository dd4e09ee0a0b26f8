/*
 * Carries one note together with the resource and video segment it belongs to, as private fields
 * with getters and setters. It implements Serializable, so every field, including the image URL
 * list, goes into its serialized form, and declaring that list as an ArrayList keeps it
 * serializable where a plain List type would not guarantee it. Strings start null, ints start 0
 * and the boolean starts false until set.
 */
package com.zenreren.cpk12.cpnotetool.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NoteBean implements Serializable {

    private String NoteID;
    private String NoteTitle;
    private String NoteContent;
    private String SystemID;
    private String SystemName;
    private String SubjectID;
    private String SubjectName;
    /**
     * There is one link for each client platform, and the same PC, iOS and Android set repeats for
     * the resource fields below.
     */
    private String NotePCLink;
    private String NoteIOSLink;
    private String NoteAndroidLink;
    private String NoteEditTime;
    /**
     * The resource fields mirror the note fields: an ID, a name, content and one link for each
     * client.
     */
    private String ResourceID;
    private String ResourceName;
    private String ResourceContent;
    private String ResourcePCLink;
    private String ResourceIOSLink;
    private String ResourceAndroidLink;


    private int MaterialIndex; //传过来的顺序Index

    private String MaterialID;  //视频资源分片ID
    private String MaterialName;//视频资源分片名称
    /**
     * An int flag rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int IsKeyPoint;     //是否已收藏

    /**
     * Stays null until setImageUrls is called, because no empty list is created by default.
     */
    private ArrayList<String> imageUrls;

    private String TimeFlag;
    /**
     * Read and written through isNormal() and setNormal(boolean), the usual naming for a boolean
     * property called normal.
     */
    private boolean isNormal;

    public int getMaterialIndex() {
        return MaterialIndex;
    }

    public void setMaterialIndex(int materialIndex) {
        // Assigns the field without this., which works because the parameter starts lower case.
        // The other lower-case setters work the same way.
        MaterialIndex = materialIndex;
    }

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

    public int getIsKeyPoint() {
        return IsKeyPoint;
    }

    public void setIsKeyPoint(int isKeyPoint) {
        IsKeyPoint = isKeyPoint;
    }

    public ArrayList<String> getImageUrls() {
        // Returns the stored list itself, not a copy, so changes the caller makes to it show up in
        // this bean. It is null if nothing was set.
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        // Keeps the caller's list by reference, so later changes to that list are seen here.
        this.imageUrls = imageUrls;
    }

    public String getTimeFlag() {
        return TimeFlag;
    }

    public void setTimeFlag(String timeFlag) {
        TimeFlag = timeFlag;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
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

    public String getSystemID() {
        return SystemID;
    }

    public void setSystemID(String SystemID) {
        this.SystemID = SystemID;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String SystemName) {
        this.SystemName = SystemName;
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

    public String getNotePCLink() {
        return NotePCLink;
    }

    public void setNotePCLink(String NotePCLink) {
        this.NotePCLink = NotePCLink;
    }

    public String getNoteIOSLink() {
        return NoteIOSLink;
    }

    public void setNoteIOSLink(String NoteIOSLink) {
        this.NoteIOSLink = NoteIOSLink;
    }

    public String getNoteAndroidLink() {
        return NoteAndroidLink;
    }

    public void setNoteAndroidLink(String NoteAndroidLink) {
        this.NoteAndroidLink = NoteAndroidLink;
    }

    public String getNoteEditTime() {
        return NoteEditTime;
    }

    public void setNoteEditTime(String NoteEditTime) {
        this.NoteEditTime = NoteEditTime;
    }

    public String getResourceID() {
        return ResourceID;
    }

    public void setResourceID(String ResourceID) {
        this.ResourceID = ResourceID;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String ResourceName) {
        this.ResourceName = ResourceName;
    }

    public String getResourceContent() {
        return ResourceContent;
    }

    public void setResourceContent(String ResourceContent) {
        this.ResourceContent = ResourceContent;
    }

    public String getResourcePCLink() {
        return ResourcePCLink;
    }

    public void setResourcePCLink(String ResourcePCLink) {
        this.ResourcePCLink = ResourcePCLink;
    }

    public String getResourceIOSLink() {
        return ResourceIOSLink;
    }

    public void setResourceIOSLink(String ResourceIOSLink) {
        this.ResourceIOSLink = ResourceIOSLink;
    }

    public String getResourceAndroidLink() {
        return ResourceAndroidLink;
    }

    public void setResourceAndroidLink(String ResourceAndroidLink) {
        this.ResourceAndroidLink = ResourceAndroidLink;
    }
}
