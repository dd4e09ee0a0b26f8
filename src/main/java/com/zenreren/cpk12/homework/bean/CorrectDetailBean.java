/*
 * Holds one student's answer together with its correction and recommendation details, and
 * HomeworkApi.getCorrectResult returns it inside BaseNewResult. The answer part is the answer id,
 * the text content, the attachment name and URL, and the commit flag. The correction part is the
 * correction type, the score or grade, the teacher's comments and the network-homework result. The
 * remaining fields describe how often the answer was recommended, whether it is recommended, and
 * when. Unset int fields stay 0, which per the field comments reads as "not recommended" and "no
 * correction", and unset strings stay null.
 */
package com.zenreren.cpk12.homework.bean;

public class CorrectDetailBean {
    /**
     RecommendCount	int	推荐批阅次数
     IsRecommended	int	是否设置推荐，0未推荐，1已推荐
     RecommendedIntro	string	推荐介绍
     RecommendedTime	string	推荐时间
     ReferenceFileUrl    参考答案
     */
    private int RecommendCount;
    /**
     * Holds 0 when not recommended and 1 when recommended, as listed in the block above.
     */
    private int IsRecommended;
    private String RecommendedIntro;//推荐答案语
    private String RecommendedTime;
    /**
     * Despite the recommendation-related neighbours, this holds the reference answer's file URL,
     * per the block above.
     */
    private String ReferenceFileUrl;
    private String AnswerID;//答案编号
    private String AnswerContent;//作答内容
    private String AnswerFileName;//附件名称
    private String AnswerFileUrl;//附件路径
    /**
     * Stays 0 when the value is absent, so code reading it sees the same value as for an answer
     * that was not committed.
     */
    private int IsCommit;//有无提交
    //批阅  0 无批阅,1教师手工批阅,2网络作业客观题批阅',
    private int CorrectType;//批阅情况
    /**
     * Kept as a string, so no numeric conversion happens here and callers decide how to show a
     * score or a grade.
     */
    private String ScoreOrGrade;//批阅成绩
    private String Comments;//批语
    /**
     * Only this raw string is stored, and this class does not interpret it.
     */
    private String Result;//网络作业作答结果

    public int getRecommendCount() {
        return RecommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        RecommendCount = recommendCount;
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

    public String getReferenceFileUrl() {
        return ReferenceFileUrl;
    }

    public void setReferenceFileUrl(String referenceFileUrl) {
        ReferenceFileUrl = referenceFileUrl;
    }

    public String getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(String answerID) {
        AnswerID = answerID;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public String getAnswerFileName() {
        return AnswerFileName;
    }

    public void setAnswerFileName(String answerFileName) {
        AnswerFileName = answerFileName;
    }

    public String getAnswerFileUrl() {
        return AnswerFileUrl;
    }

    public void setAnswerFileUrl(String answerFileUrl) {
        AnswerFileUrl = answerFileUrl;
    }

    public int getIsCommit() {
        return IsCommit;
    }

    public void setIsCommit(int isCommit) {
        IsCommit = isCommit;
    }

    public int getCorrectType() {
        return CorrectType;
    }

    public void setCorrectType(int correctType) {
        CorrectType = correctType;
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

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
