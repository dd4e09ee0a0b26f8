/*
 * Holds a paged homework list result: total and page index counters, an expire count, a
 * break-point string and the HomeworkBean items. All of these are set and read through plain
 * accessors with no checks.
 */
package com.zenreren.cpk12.homework.bean;

import java.util.List;

public class HomeworkResultBean{


    private String BreakPoint;

    private int Total;

    private int PageIndex;

    private int ExpireCount;

    /**
     * Stays null until setTaskList is called. getTaskList returns this same list object, not a
     * copy.
     */
    private List<HomeworkBean> TaskList;

    public String getBreakPoint() {
        return BreakPoint;
    }

    public void setBreakPoint(String breakPoint) {
        BreakPoint = breakPoint;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getExpireCount() {
        return ExpireCount;
    }

    public void setExpireCount(int expireCount) {
        ExpireCount = expireCount;
    }

    public List<HomeworkBean> getTaskList() {
        return TaskList;
    }

    public void setTaskList(List<HomeworkBean> taskList) {
        TaskList = taskList;
    }







}
