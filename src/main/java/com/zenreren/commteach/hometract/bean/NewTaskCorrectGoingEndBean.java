/*
 * Holds one page of correction data for a task: an IsHaveUncorrect flag, a CorrectType code,
 * committed, corrected and uncorrected counts, paging values and a list of StudentCorrectBean
 * entries. It only stores and returns values.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class NewTaskCorrectGoingEndBean {

    /**
     * An int, not a boolean, and set on its own; it is not derived from UnCorrectedCount, so the
     * two can disagree.
     */
    private int IsHaveUncorrect;
    private int CorrectType;
    /**
     * The three counts are independent fields; nothing here requires CorrectedCount plus
     * UnCorrectedCount to equal CommitCount.
     */
    private int CommitCount;
    private int CorrectedCount;
    private int UnCorrectedCount;
    private int TotalCount;
    private int PageIndex;
    private List<StudentCorrectBean> List;

    public int getIsHaveUncorrect() {
        return IsHaveUncorrect;
    }

    public void setIsHaveUncorrect(int IsHaveUncorrect) {
        this.IsHaveUncorrect = IsHaveUncorrect;
    }

    public int getCorrectType() {
        return CorrectType;
    }

    public void setCorrectType(int CorrectType) {
        this.CorrectType = CorrectType;
    }

    public int getCommitCount() {
        return CommitCount;
    }

    public void setCommitCount(int CommitCount) {
        this.CommitCount = CommitCount;
    }

    public int getCorrectedCount() {
        return CorrectedCount;
    }

    public void setCorrectedCount(int CorrectedCount) {
        this.CorrectedCount = CorrectedCount;
    }

    public int getUnCorrectedCount() {
        return UnCorrectedCount;
    }

    public void setUnCorrectedCount(int UnCorrectedCount) {
        this.UnCorrectedCount = UnCorrectedCount;
    }

    public List<StudentCorrectBean> getList() {
        return List;
    }

    public void setList(List<StudentCorrectBean> List) {
        this.List = List;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

}
