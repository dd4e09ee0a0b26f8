/*
 * Holds one page of student answers as plain beans: a total count, a page index, and a list of
 * rows. Each row carries the student's identity and photo URL, the answer text, its save time, a
 * learn record ID, and an attachment name and URL. No method does more than store or return a
 * field. Unset ints read as 0; unset strings and the list read as null.
 */
package com.zenreren.cm.prestudytract.bean;

import java.util.List;

public class AnswerDetailBean
{
    /**
     * List : [{
     *     "No",
     *     "StuID",
     *     "StuName",
     *     "StuPhotoUrl",
     *     "AnswerContent",
     *     "SaveTime",
     *     "LearnID",
     *
     *     "AnswerFileName",  //学生附件名称
     *     "AnswerFileUrl"  //学生附件URL
     * }]
     * TotalCount
     * PageIndex
     */

    private int TotalCount;
    /**
     * The page number of this slice is stored as given; nothing here checks it against TotalCount
     * or fixes whether counting starts at 0 or 1.
     */
    private int PageIndex;
    /**
     * This is null until setList runs. getList returns this same list object, so a caller that
     * changes it changes this bean's contents too.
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

    public List<ListBean> getList()
    {
        return List;
    }

    public void setList(List<ListBean> List)
    {
        this.List = List;
    }

    /**
     * One answer row. Every field keeps its default of 0 or null until its setter is called.
     */
    public static class ListBean
    {
        /**
         * No
         * StuID
         * StuName
         * StuPhotoUrl
         * AnswerContent
         * SaveTime
         * LearnID
         */

        private int No;
        /**
         * The learn record ID is held as a String rather than a number, so it is compared and
         * passed on as text.
         */
        private String LearnID;
        private String StuID;
        private String StuName;
        private String StuPhotoUrl;
        private String AnswerContent;
        /**
         * The save time is kept as the raw string it was set with; no parsing or format check
         * happens here.
         */
        private String SaveTime;
        private String AnswerFileName;

        public String getAnswerFileName() {
            return AnswerFileName;
        }

        public void setAnswerFileName(String answerFileName) {
            AnswerFileName = answerFileName;
        }

        /**
         * AnswerFileUrl is declared between accessors but is an ordinary field with its own getter
         * and setter further down; it and AnswerFileName stay null unless set.
         */
        private String AnswerFileUrl;
        public int getNo()
        {
            return No;
        }

        public void setNo(int No)
        {
            this.No = No;
        }

        public String getLearnID()
        {
            return LearnID;
        }

        public void setLearnID(String LearnID)
        {
            this.LearnID = LearnID;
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

        public String getAnswerContent()
        {
            return AnswerContent;
        }

        public void setAnswerContent(String AnswerContent)
        {
            this.AnswerContent = AnswerContent;
        }

        public String getAnswerFileUrl()
        {
            return AnswerFileUrl;
        }

        public void setAnswerFileUrl(String AnswerFileUrl)
        {
            this.AnswerFileUrl = AnswerFileUrl;
        }

        public String getSaveTime()
        {
            return SaveTime;
        }

        public void setSaveTime(String SaveTime)
        {
            this.SaveTime = SaveTime;
        }
    }
}
