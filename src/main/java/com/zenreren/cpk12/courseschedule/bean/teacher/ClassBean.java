/*
 * Pairs a class id with a class name, both strings; the name field and its accessors are spelled
 * ClasstName.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

public class ClassBean {
    private String ClassID;
    private String ClasstName;

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClasstName() {
        return ClasstName;
    }

    public void setClasstName(String classtName) {
        ClasstName = classtName;
    }
}
