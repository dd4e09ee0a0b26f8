/*
 * Holds one resource type with its ID, name and creator ID. It also has a selection flag, which is
 * not in the sample record and starts false. It has plain getters and setters and no logic.
 */
package com.zenreren.commteach.lessonplan.bean;

public class DataTypeBean {

    /**
     * ResourceTypeID : string
     * ResourceTypeName : string
     * CreatorID : string
     */

    private String ResourceTypeID;
    private String ResourceTypeName;
    private String CreatorID;
    /**
     * Changed only through setSelect. Selecting one type does not clear the others, so any
     * single-choice rule has to be kept by the caller.
     */
    private boolean isSelect;

    public String getResourceTypeID() {
        return ResourceTypeID;
    }

    public void setResourceTypeID(String resourceTypeID) {
        ResourceTypeID = resourceTypeID;
    }

    public String getResourceTypeName() {
        return ResourceTypeName;
    }

    public void setResourceTypeName(String resourceTypeName) {
        ResourceTypeName = resourceTypeName;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
