/*
 * Extends ClassBean with three per-class figures: how many students joined, how many students
 * there are in total, and a total learning time span. Each figure is kept in its own field with a
 * plain getter and setter.
 */
package com.zenreren.commteach.recomtract.bean;

import com.zenreren.cpk12.baselibrary.bean.ClassBean;

public class ClassAllState extends ClassBean {
    private int JoinStudent;

    private int TotalStudent;

    /**
     * 班级学习时长
     */
    private Long TotalLearnTimespan;

    public int getTotalStudent() {
        return TotalStudent;
    }

    public void setTotalStudent(int totalStudent) {
        TotalStudent = totalStudent;
    }

    public int getJoinStudent() {
        return JoinStudent;
    }

    public void setJoinStudent(int joinStudent) {
        JoinStudent = joinStudent;
    }

    /**
     * The value is a boxed Long, so it is null until setTotalLearnTimespan is called. Unboxing
     * that null into a long throws NullPointerException.
     */
    public Long getTotalLearnTimespan() {
        return TotalLearnTimespan;
    }

    public void setTotalLearnTimespan(Long totalLearnTimespan) {
        TotalLearnTimespan = totalLearnTimespan;
    }
}
