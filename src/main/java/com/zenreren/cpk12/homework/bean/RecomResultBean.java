/*
 * Holds one page of recommended-answer results: a total count, the page index and a list of
 * entries. Each entry describes one student's answer with its file, marking and recommendation
 * details. It is a plain data holder: every getter returns the stored value or reference as is,
 * and every setter overwrites it with no checks, so nulls and zeros pass through unchanged.
 */
package com.zenreren.cpk12.homework.bean;

import java.util.List;

public class RecomResultBean {

    /**
     * Field names are capitalised as they stand. A name-matching JSON binder such as Gson reads
     * keys by field name, so renaming a field would change which key fills it.
     */
    private int TotalCount;
    private int PageIndex;
    /**
     * The field is named List, like java.util.List. Java keeps variable and type names apart, so
     * List<ListBean> in the declarations below still means the interface type. The getter returns
     * the same list object the setter received, not a copy, so every holder of it shares changes.
     */
    private List<ListBean> List;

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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    /**
     * One answer entry. Its times and its score or grade are all kept as raw strings, so no
     * parsing, formatting or validation happens here.
     */
    public static class ListBean {

        private int No;
        private String AnswerID;
        private String StuID;
        private String StuName;
        private String StuPhotoUrl;
        private String StuClassID;
        private String AnswerContent;
        /**
         * AnswerFileName and AnswerFileUrl are set separately, so nothing here keeps them
         * consistent with each other.
         */
        private String AnswerFileName;
        private String AnswerFileUrl;
        private String SaveTime;
        private String ScoreOrGrade;
        private String Comments;
        private String CorrectTime;
        /**
         * Stored as an int with no range check; nothing in this class maps its values to meanings.
         */
        private int IsRecommended;
        private String RecommendedIntro;
        private String RecommendedTime;

        public String getAnswerFileName() {
            return AnswerFileName;
        }

        public void setAnswerFileName(String answerFileName) {
            AnswerFileName = answerFileName;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int no) {
            No = no;
        }

        public String getAnswerID() {
            return AnswerID;
        }

        public void setAnswerID(String answerID) {
            AnswerID = answerID;
        }

        public String getStuID() {
            return StuID;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String stuName) {
            StuName = stuName;
        }

        public String getStuPhotoUrl() {
            return StuPhotoUrl;
        }

        public void setStuPhotoUrl(String stuPhotoUrl) {
            StuPhotoUrl = stuPhotoUrl;
        }

        public String getStuClassID() {
            return StuClassID;
        }

        public void setStuClassID(String stuClassID) {
            StuClassID = stuClassID;
        }

        public String getAnswerContent() {
            return AnswerContent;
        }

        public void setAnswerContent(String answerContent) {
            AnswerContent = answerContent;
        }

        public String getAnswerFileUrl() {
            return AnswerFileUrl;
        }

        public void setAnswerFileUrl(String answerFileUrl) {
            AnswerFileUrl = answerFileUrl;
        }

        public String getSaveTime() {
            return SaveTime;
        }

        public void setSaveTime(String saveTime) {
            SaveTime = saveTime;
        }

        public String getScoreOrGrade() {
            return ScoreOrGrade;
        }

        public void setScoreOrGrade(String scoreOrGrade) {
            ScoreOrGrade = scoreOrGrade;
        }

        public String getComments() {
            return Comments;
        }

        public void setComments(String comments) {
            Comments = comments;
        }

        public String getCorrectTime() {
            return CorrectTime;
        }

        public void setCorrectTime(String correctTime) {
            CorrectTime = correctTime;
        }

        public int getIsRecommended() {
            return IsRecommended;
        }

        public void setIsRecommended(int isRecommended) {
            IsRecommended = isRecommended;
        }

        public String getRecommendedIntro() {
            return RecommendedIntro;
        }

        public void setRecommendedIntro(String recommendedIntro) {
            RecommendedIntro = recommendedIntro;
        }

        public String getRecommendedTime() {
            return RecommendedTime;
        }

        public void setRecommendedTime(String recommendedTime) {
            RecommendedTime = recommendedTime;
        }
    }
}
