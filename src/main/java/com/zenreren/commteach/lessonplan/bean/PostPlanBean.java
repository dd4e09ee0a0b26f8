/*
 * Holds a plan name, plan ID and file IDs as three Strings with plain accessors.
 */
package com.zenreren.commteach.lessonplan.bean;

public class PostPlanBean {

    private String PlanName;
    private String PlanID;
    /**
     * Held as one String rather than a list, so any joining or splitting of several IDs happens
     * outside this class.
     */
    private String FileIDs;

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    public String getPlanID() {
        return PlanID;
    }

    public void setPlanID(String PlanID) {
        this.PlanID = PlanID;
    }

    public String getFileIDs() {
        return FileIDs;
    }

    public void setFileIDs(String FileIDs) {
        this.FileIDs = FileIDs;
    }
}
