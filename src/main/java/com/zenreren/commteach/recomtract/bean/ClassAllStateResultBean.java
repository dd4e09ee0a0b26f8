/*
 * Wraps a list of ClassAllState entries. The list is null until setClassList is called, and it is
 * then stored by reference, not copied.
 */
package com.zenreren.commteach.recomtract.bean;

import java.util.List;

public class ClassAllStateResultBean {
    private List<ClassAllState> ClassList;

    public List<ClassAllState> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassAllState> classList) {
        ClassList = classList;
    }
}
