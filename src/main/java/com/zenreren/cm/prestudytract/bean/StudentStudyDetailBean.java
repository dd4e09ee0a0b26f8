/*
 * Holds one page of per-student study progress. The top level has page totals plus a required time
 * span and an answer type. The list has one row per student, with identity, start time, total and
 * average study spans, and two int flags for commit and reached status. Every member is a plain
 * field with a getter and setter, so nothing is computed, converted or checked here. Unset numbers
 * read as 0; unset strings and the list read as null.
 */
package com.zenreren.cm.prestudytract.bean;

import java.util.List;

public class StudentStudyDetailBean
{
    /**
     * List : [{"No","StuID","StuName","StuPhotoUrl","StartLearnTime",
     * "TotalLearnTimespan","AverageLearnTimespan","IsCommit","IsReached"}]
     * TotalCount
     * PageIndex
     * ReqTimespan
     * AnswerType
     */

    private int TotalCount;
    private int PageIndex;
    /**
     * ReqTimespan is an int while the row spans are longs, so comparing a row's total against it
     * widens it to long. This code does not fix the unit of any span.
     */
    private int ReqTimespan;
    /**
     * The answer type is stored as an opaque int; no code here maps its values to meanings.
     */
    private int AnswerType;
    /**
     * This is null until setList runs, and getList returns the same list object rather than a
     * copy.
     */
    private List<ListBean> List;

    public int getTotalCount()
    {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount)
    {
        this.TotalCount = TotalCount;
    }

    public int getPageIndex()
    {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex)
    {
        this.PageIndex = PageIndex;
    }

    public int getReqTimespan()
    {
        return ReqTimespan;
    }

    public void setReqTimespan(int ReqTimespan)
    {
        this.ReqTimespan = ReqTimespan;
    }

    public int getAnswerType()
    {
        return AnswerType;
    }

    public void setAnswerType(int AnswerType)
    {
        this.AnswerType = AnswerType;
    }

    public List<ListBean> getList()
    {
        return List;
    }

    public void setList(List<ListBean> List)
    {
        this.List = List;
    }

    public static class ListBean
    {
        /**
         * No
         * StuID
         * StuName
         * StuPhotoUrl
         * StartLearnTime
         * TotalLearnTimespan
         * AverageLearnTimespan
         * IsCommit
         */

        private int No;
        private String StuID;
        private String StuName;
        private String StuPhotoUrl;
        /**
         * The start time is kept as a raw string, with no parsing or format check.
         */
        private String StartLearnTime;
        /**
         * 1=提交0=未提交
         */
        private int IsCommit;
        /**
         * IsReached is a plain int flag like IsCommit; nothing here restricts it to 0 or 1.
         */
        private int IsReached;
        /**
         * Total and average spans are longs, so large accumulated values fit without int overflow.
         * The average is stored as given, not derived from the total in this class.
         */
        private long TotalLearnTimespan;
        private long AverageLearnTimespan;

        public int getNo()
        {
            return No;
        }

        public void setNo(int No)
        {
            this.No = No;
        }

        public String getStuID()
        {
            return StuID;
        }

        public void setStuID(String StuID)
        {
            this.StuID = StuID;
        }

        public String getStuName()
        {
            return StuName;
        }

        public void setStuName(String StuName)
        {
            this.StuName = StuName;
        }

        public String getStuPhotoUrl()
        {
            return StuPhotoUrl;
        }

        public void setStuPhotoUrl(String StuPhotoUrl)
        {
            this.StuPhotoUrl = StuPhotoUrl;
        }

        public String getStartLearnTime()
        {
            return StartLearnTime;
        }

        public void setStartLearnTime(String StartLearnTime)
        {
            this.StartLearnTime = StartLearnTime;
        }

        public long getTotalLearnTimespan()
        {
            return TotalLearnTimespan;
        }

        public void setTotalLearnTimespan(long TotalLearnTimespan)
        {
            this.TotalLearnTimespan = TotalLearnTimespan;
        }

        public int getIsCommit()
        {
            return IsCommit;
        }

        public void setIsCommit(int isCommit)
        {
            IsCommit = isCommit;
        }

        public int getIsReached()
        {
            return IsReached;
        }

        public void setIsReached(int isReached)
        {
            IsReached = isReached;
        }

        public long getAverageLearnTimespan()
        {
            return AverageLearnTimespan;
        }

        public void setAverageLearnTimespan(long averageLearnTimespan)
        {
            AverageLearnTimespan = averageLearnTimespan;
        }
    }
}
