/*
 * Holds a response made of a status code, an error code, a message and a list of class records.
 * Besides class and grade fields, each record carries major and college ids and names and a second
 * class-name field. Every field in the response and its records is private with only a getter, so
 * values reach them only through direct field writes such as reflection. In code they are
 * read-only and otherwise keep defaults of 0 or null. toString renders the response and each
 * record on one line.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class CollegeClassInfo {

    private int StatusCode;
    private int ErrCode;
    private String Msg;
    /**
     * Null when never filled; getData returns this list itself, so edits by a caller change this
     * object's list.
     */
    private List<CollegeClassData> Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public String getMsg() {
        return Msg;
    }

    public List<CollegeClassData> getData() {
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

    public static class CollegeClassData {

        private String ClassID;
        private String ClassName;
        /**
         * ClassNameQM is a separate String from ClassName and is read and printed alongside it;
         * nothing here derives one from the other.
         */
        private String ClassNameQM;
        private String GradeID;
        private String GradeName;
        private String GlobalGrade;
        private String MajorID;
        private String MajorName;
        private String CollegeID;
        private String CollegeName;
        /**
         * The only int field in the record, so it defaults to 0 while every other field defaults
         * to null.
         */
        private int OrderNo;
        private String SchoolID;
        private String UpdateTime;

        public String getClassID() {
            return ClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getClassNameQM() {
            return ClassNameQM;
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

        public String getMajorID() {
            return MajorID;
        }

        public String getMajorName() {
            return MajorName;
        }

        public String getCollegeID() {
            return CollegeID;
        }

        public String getCollegeName() {
            return CollegeName;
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
            return "CollegeClassData{" +
                    "ClassID='" + ClassID + '\'' +
                    ", ClassName='" + ClassName + '\'' +
                    ", ClassNameQM='" + ClassNameQM + '\'' +
                    ", GradeID='" + GradeID + '\'' +
                    ", GradeName='" + GradeName + '\'' +
                    ", GlobalGrade='" + GlobalGrade + '\'' +
                    ", MajorID='" + MajorID + '\'' +
                    ", MajorName='" + MajorName + '\'' +
                    ", CollegeID='" + CollegeID + '\'' +
                    ", CollegeName='" + CollegeName + '\'' +
                    ", OrderNo=" + OrderNo +
                    ", SchoolID='" + SchoolID + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    '}';
        }
    }
}
