/*
 * Carries one college and the groups beneath it, a two-level structure whose field names match the
 * sample JSON above, keeping groups in the order of the list it is given.
 */
package com.zenreren.cpbase.authentication.bean;

import java.util.List;

public class CollegeAndGroupBean {

    /**
     * CollegeID : 3fe96bb3-cb55-41f5-98d9-27b8c76e2f07
     * CollegeName : 教研室
     * GroupList : [{"GroupID":"3c0b68f2-0a99-4b75-a84d-7862acbacfbd","GroupName":"教研室1"},{"GroupID":"c911e33e-b799-43b2-9750-1cb14375bce8","GroupName":"教研室2"}]
     */

    private String CollegeID;
    private String CollegeName;
    /**
     * Null until set; the getter returns this same list, so changes made through it are seen here.
     */
    private List<GroupListBean> GroupList;

    public String getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(String CollegeID) {
        this.CollegeID = CollegeID;
    }

    public String getCollegeName() {
        return CollegeName;
    }

    public void setCollegeName(String CollegeName) {
        this.CollegeName = CollegeName;
    }

    public List<GroupListBean> getGroupList() {
        return GroupList;
    }

    public void setGroupList(List<GroupListBean> GroupList) {
        this.GroupList = GroupList;
    }

    /**
     * Each group has only an ID and a name and holds no link back to its college, so the pairing
     * exists only through the enclosing list.
     */
    public static class GroupListBean {
        /**
         * GroupID : 3c0b68f2-0a99-4b75-a84d-7862acbacfbd
         * GroupName : 教研室1
         */

        private String GroupID;
        private String GroupName;

        public String getGroupID() {
            return GroupID;
        }

        public void setGroupID(String GroupID) {
            this.GroupID = GroupID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }
    }
}
