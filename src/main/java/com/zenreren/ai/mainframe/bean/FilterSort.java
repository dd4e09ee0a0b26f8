/*
 * Holds one selectable class entry (a name, an id, a course number, a grade id and a course-class
 * flag) and keeps a static list of such entries shared by the whole program. Entries are built
 * through setters and read through getters. The static list is created empty when the class loads;
 * it can be added to in place or swapped out by setClassInfo.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.ArrayList;
import java.util.List;

public class FilterSort {
    public static List<FilterSort> classInfo = new ArrayList<>();
    private String className;
    private String classID;
    private String CourseNo;
    private String gradeID;
    private boolean isCourseClass;

    public static List<FilterSort> getClassInfo() {
        return classInfo;
    }

    /**
     * Replaces the shared reference rather than copying into it, so lists obtained earlier from
     * getClassInfo or the public field keep their old contents.
     */
    public static void setClassInfo(List<FilterSort> classInfo) {
        FilterSort.classInfo = classInfo;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getCourseNo() {
        return CourseNo;
    }

    public void setCourseNo(String courseNo) {
        CourseNo = courseNo;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public boolean isCourseClass() {
        return isCourseClass;
    }

    public void setCourseClass(boolean courseClass) {
        isCourseClass = courseClass;
    }

    @Override
    public String toString() {
        return "FilterSort{" +
                "className='" + className + '\'' +
                ", classID='" + classID + '\'' +
                ", CourseNo='" + CourseNo + '\'' +
                ", gradeID='" + gradeID + '\'' +
                ", isCourseClass=" + isCourseClass +
                '}';
    }
}
