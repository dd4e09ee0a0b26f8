/*
 * Holds one group with its ID, name, ungrouped marker, college, school, order number and update
 * time. It has plain getters and setters and no logic.
 */
package com.zenreren.commteach.lessonplan.bean;

public class GroupBean {

    /**
     * GroupID : string
     * GroupName : 俄语组
     * IsUnGroup : false
     * CollegeID : 0000
     * CollegeName :
     * OrderNo : 0
     * SchoolID : string
     * UpdateTime : string
     */

    private String GroupID;
    private String GroupName;
    /**
     * Kept as text even though the sample value is false. Test it as a string, as in
     * "false".equals(getIsUnGroup()), not as a boolean, because the non-empty string "false" is
     * not itself a false value.
     */
    private String IsUnGroup;
    private String CollegeID;
    private String CollegeName;
    /**
     * An int, so ordering by it is numeric, and it reads as 0 when never set.
     */
    private int OrderNo;
    private String SchoolID;
    /**
     * Kept as a raw string, and nothing here parses the time.
     */
    private String UpdateTime;

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getIsUnGroup() {
        return IsUnGroup;
    }

    public void setIsUnGroup(String isUnGroup) {
        IsUnGroup = isUnGroup;
    }

    public String getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(String collegeID) {
        CollegeID = collegeID;
    }

    public String getCollegeName() {
        return CollegeName;
    }

    public void setCollegeName(String collegeName) {
        CollegeName = collegeName;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
