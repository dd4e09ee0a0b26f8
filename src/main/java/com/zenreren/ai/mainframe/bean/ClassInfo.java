/*
 * Holds a response made of a status code, an error code, a message and a list of class records.
 * Each record has a class id and name, a grade id and name, a global grade, an order number, a
 * school id and an update time. The outer response has getters only, so its values come only from
 * direct field writes such as reflection. Each record also has setters, so it can be built or
 * edited in code. toString prints the whole response, with every record, on one line.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class ClassInfo {

    private int StatusCode;
    private int ErrCode;
    private String Msg;
    /**
     * Null rather than empty when never set, so check before iterating; getData returns this same
     * list, not a copy.
     */
    private List<ClassData> Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public String getMsg() {
        return Msg;
    }

    public List<ClassData> getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "ClassInfo{" +
                "StatusCode=" + StatusCode +
                ", ErrCode=" + ErrCode +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Unlike the outer class, every field here has a public setter, so records can be filled field
     * by field in code as well as read.
     */
    public static class ClassData {

        private String ClassID;
        private String ClassName;
        private String GradeID;
        private String GradeName;
        private String GlobalGrade;
        /**
         * Primitive int, so it reads as 0 when never set and cannot express a missing value.
         */
        private int OrderNo;
        private String SchoolID;
        private String UpdateTime;

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public void setGradeID(String gradeID) {
            GradeID = gradeID;
        }

        public void setGradeName(String gradeName) {
            GradeName = gradeName;
        }

        public void setGlobalGrade(String globalGrade) {
            GlobalGrade = globalGrade;
        }


        public void setOrderNo(int orderNo) {
            OrderNo = orderNo;
        }

        public void setSchoolID(String schoolID) {
            SchoolID = schoolID;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public String getClassID() {
            return ClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getGradeID() {
            return GradeID;
        }

        public String getGradeName() {
            return GradeName;
        }

        public String getGlobalGrade() {
            return GlobalGrade;
        }


        public int getOrderNo() {
            return OrderNo;
        }

        public String getSchoolID() {
            return SchoolID;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        @Override
        public String toString() {
            return "ClassData{" +
                    "ClassID='" + ClassID + '\'' +
                    ", ClassName='" + ClassName + '\'' +
                    ", GradeID='" + GradeID + '\'' +
                    ", GradeName='" + GradeName + '\'' +
                    ", GlobalGrade='" + GlobalGrade + '\'' +
                    ", OrderNo=" + OrderNo +
                    ", SchoolID='" + SchoolID + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    '}';
        }
    }
}
