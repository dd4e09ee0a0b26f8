/*
 * Holds one application record: its ID, type, status, target, name, creation time, an address and
 * the grades it covers. It has plain getters and setters and no logic, and its field names match
 * the sample keys, capitals included.
 */
package com.zenreren.commteach.lessonplan.bean;

import java.util.List;

public class ApplyBean {


    /**
     * ApplyID : string
     * ApplyType : 1
     * ApplyStatus : string
     * TargetID : string
     * TargetName : string
     * ApplyName : string
     * CreateTime : string
     * TranceUrl : string
     * GradeList : [{"GradeID":"string","GradeName":"string"}]
     */

    private String ApplyID;
    /**
     * Stored as an int, while the status next to it is a string. It stays 0 when never set.
     */
    private int ApplyType;
    /**
     * Kept as text, so status checks compare strings, not numbers.
     */
    private String ApplyStatus;
    private String TargetID;
    private String TargetName;
    private String ApplyName;
    /**
     * The creation time stays a raw string, and nothing here parses or checks its format.
     */
    private String CreateTime;
    private String TranceUrl;
    /**
     * Null until set.
     */
    private List<GradeListBean> GradeList;

    public String getApplyID() {
        return ApplyID;
    }

    public void setApplyID(String applyID) {
        ApplyID = applyID;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public String getApplyStatus() {
        return ApplyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        ApplyStatus = applyStatus;
    }

    public String getTargetID() {
        return TargetID;
    }

    public void setTargetID(String targetID) {
        TargetID = targetID;
    }

    public String getTargetName() {
        return TargetName;
    }

    public void setTargetName(String targetName) {
        TargetName = targetName;
    }

    public String getApplyName() {
        return ApplyName;
    }

    public void setApplyName(String applyName) {
        ApplyName = applyName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTranceUrl() {
        return TranceUrl;
    }

    public void setTranceUrl(String tranceUrl) {
        TranceUrl = tranceUrl;
    }

    public List<GradeListBean> getGradeList() {
        return GradeList;
    }

    public void setGradeList(List<GradeListBean> gradeList) {
        GradeList = gradeList;
    }

    /**
     * Holds two strings for each grade. An application that covers two grades holds two of these
     * in GradeList, in the order they were set.
     */
    public static class GradeListBean {
        /**
         * GradeID : string
         * GradeName : string
         */


        private String GradeID;
        private String GradeName;

        public String getGradeID() {
            return GradeID;
        }

        public void setGradeID(String gradeID) {
            GradeID = gradeID;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String gradeName) {
            GradeName = gradeName;
        }
    }
}
