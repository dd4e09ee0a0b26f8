/*
 * Holds one page of StudentStudyBean records with a total count and a page index. The list is null
 * until setList is called, and TotalCount is not tied to the list's size.
 */
package com.zenreren.commteach.recomtract.bean;

import java.util.List;

public class StudentStudyResultBean {

    private int TotalCount;
    private int PageIndex;
    private List<StudentStudyBean> List;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public List<StudentStudyBean> getList() {
        return List;
    }

    public void setList(List<StudentStudyBean> list) {
        List = list;
    }
}
