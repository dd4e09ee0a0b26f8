/*
 * Holds one class's ID and name together with an isSelect flag. The three-argument constructor
 * sets the flag at creation, and setSelect changes it later.
 */
package com.zenreren.cpk12.baselibrary.bean;

public class ClassBean {

    /**
     * ClassID : 418fa661-a656-4b6c-a7e0-698e3ad48501
     * ClassName : 高一(1)班
     */

    private String ClassID;
    private String ClassName;
    private boolean isSelect;

    /**
     * Leaves both strings null and isSelect false, for callers that fill the bean through its
     * setters.
     */
    public ClassBean(){

    }

    public ClassBean(String classID, String className, boolean isSelect) {
        this.ClassID = classID;
        this.ClassName = className;
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }
}
