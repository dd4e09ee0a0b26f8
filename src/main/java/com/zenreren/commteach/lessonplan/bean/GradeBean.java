/*
 * Holds one grade: its ID, display name, global grade, order number and school. It has plain
 * accessors and no logic.
 */
package com.zenreren.commteach.lessonplan.bean;

public class GradeBean {

    /**
     * GradeID : 0000
     * GradeName : 年级名称(初一，大一)
     * GlobalGrade : 8
     * OrderNo : 0
     * SchoolID : string
     */

    private String GradeID;
    private String GradeName;
    /**
     * Held as text, not a number, so comparing these strings puts "10" before "8".
     */
    private String GlobalGrade;
    /**
     * An int, so ordering by it is numeric. It reads as 0 when never set.
     */
    private int OrderNo;
    private String SchoolID;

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

    public String getGlobalGrade() {
        return GlobalGrade;
    }

    public void setGlobalGrade(String globalGrade) {
        GlobalGrade = globalGrade;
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
}
