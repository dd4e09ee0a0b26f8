/*
 * Holds a response made of a status code, an error code, a message and a list of course-class
 * records, each record a flat set of ids, names and audit fields. Both types declare private
 * fields with getters only and no constructor, so normal calls cannot set their values. They keep
 * their defaults of 0 or null unless something writes the fields directly, for example by
 * reflection. toString nests each record's own toString inside the outer one, giving one line for
 * logging.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class ClassCourseInfo {

    /**
     * Stays 0 when the field is never written, so a zero here can mean a real zero status or an
     * absent value; the same holds for ErrCode.
     */
    private int StatusCode;
    private int ErrCode;
    private String Msg;
    /**
     * May be null rather than empty when nothing filled it, so callers iterating getData() must
     * check for null first.
     */
    private List<ClassCourseData> Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public String getMsg() {
        return Msg;
    }

    /**
     * Returns the list itself rather than a copy, so changes a caller makes to it are seen by this
     * object and by anyone else holding it.
     */
    public List<ClassCourseData> getData() {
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
     * Static nested, so instances need no outer ClassCourseInfo. Most values are Strings,
     * including the time fields, which are kept as text and never parsed here.
     */
    public static class ClassCourseData {

        private String CourseClassID;
        private String CourseClassName;
        private String CourseNO;
        private String CourseName;
        private String SubjectID;
        private String SubjectName;
        private String SchoolID;
        private String TeacherID;
        private String TeacherName;
        private String GlobalGrade;
        private String Remark;
        /**
         * CreateType, CourseClassType and CountStu are ints and read 0 when unset, unlike the
         * String fields, which read null.
         */
        private int CreateType;
        private String ClassID;
        private String CreateTime;
        private String CreatorID;
        private String UpdateTime;
        private String ModifierID;
        private int CourseClassType;
        private int CountStu;
        private String CollegeID;

        public String getCourseClassID() {
            return CourseClassID;
        }

        public String getCourseClassName() {
            return CourseClassName;
        }

        public String getCourseNO() {
            return CourseNO;
        }

        public String getCourseName() {
            return CourseName;
        }

        public String getSubjectID() {
            return SubjectID;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public String getSchoolID() {
            return SchoolID;
        }

        public String getTeacherID() {
            return TeacherID;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public String getGlobalGrade() {
            return GlobalGrade;
        }

        public String getRemark() {
            return Remark;
        }

        public int getCreateType() {
            return CreateType;
        }

        public String getClassID() {
            return ClassID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getCreatorID() {
            return CreatorID;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public String getModifierID() {
            return ModifierID;
        }

        public int getCourseClassType() {
            return CourseClassType;
        }

        public int getCountStu() {
            return CountStu;
        }

        public String getCollegeID() {
            return CollegeID;
        }

        /**
         * String fields are wrapped in single quotes and int fields are not, so a null String
         * shows as 'null' while an unset int shows as 0.
         */
        @Override
        public String toString() {
            return "ClassData{" +
                    "CourseClassID='" + CourseClassID + '\'' +
                    ", CourseClassName='" + CourseClassName + '\'' +
                    ", CourseNO='" + CourseNO + '\'' +
                    ", CourseName='" + CourseName + '\'' +
                    ", SubjectID='" + SubjectID + '\'' +
                    ", SubjectName='" + SubjectName + '\'' +
                    ", SchoolID='" + SchoolID + '\'' +
                    ", TeacherID='" + TeacherID + '\'' +
                    ", TeacherName='" + TeacherName + '\'' +
                    ", GlobalGrade='" + GlobalGrade + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", CreateType=" + CreateType +
                    ", ClassID='" + ClassID + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", CreatorID='" + CreatorID + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    ", ModifierID='" + ModifierID + '\'' +
                    ", CourseClassType=" + CourseClassType +
                    ", CountStu=" + CountStu +
                    ", CollegeID='" + CollegeID + '\'' +
                    '}';
        }
    }
}
