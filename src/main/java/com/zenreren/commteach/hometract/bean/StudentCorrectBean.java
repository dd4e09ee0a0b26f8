/*
 * Holds one student's submitted answer to a task, with its marking result and recommendation
 * state, and lets Android pass it between components as a Parcelable. Values go in through the
 * setters. writeToParcel flattens them, and CREATOR rebuilds a copy through the Parcel
 * constructor. Those two methods must write and read the same eighteen fields in the same order
 * and with the same types, because a Parcel carries no field names. A new field must be added at
 * the same position in both.
 */
package com.zenreren.commteach.hometract.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentCorrectBean implements Parcelable {

    private int No;
    private String AnswerID;
    private String StuID;
    private String StuName;
    private String StuPhotoUrl;
    private String StuClassID;
    private String AnswerContent;
    private String AnswerFileUrl;
    private String AnswerFileName;
    /**
     * SaveTime, CorrectTime and RecommendedTime are kept as plain strings exactly as set; no
     * parsing or formatting happens in this class.
     */
    private String SaveTime;
    /**
     * ScoreOrGrade is a free-form string, so nothing here checks its format or range.
     */
    private String ScoreOrGrade;
    private String Comments;
    private String CorrectTime;
    /**
     * CorrectType and the other int fields stay 0 on a bean made by the no-arg constructor until a
     * setter runs; the String fields stay null.
     */
    private int CorrectType;
    /**
     * maxLines sits among the answer data and is written into the parcel, so a copy rebuilt from a
     * parcel keeps the same value.
     */
    private int maxLines;


    private int IsRecommended; //0未推荐 1已推荐
    private String RecommendedIntro; //推荐语
    private String RecommendedTime; //推荐时间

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


    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getAnswerFileName() {
        return AnswerFileName;
    }

    public void setAnswerFileName(String answerFileName) {
        AnswerFileName = answerFileName;
    }

    public int getCorrectType() {
        return CorrectType;
    }

    public void setCorrectType(int correctType) {
        CorrectType = correctType;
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor: one int, twelve strings,
        // three ints, then two strings. Moving or dropping any write shifts every later read onto
        // the wrong field.
        dest.writeInt(this.No);
        dest.writeString(this.AnswerID);
        dest.writeString(this.StuID);
        dest.writeString(this.StuName);
        dest.writeString(this.StuPhotoUrl);
        dest.writeString(this.StuClassID);
        dest.writeString(this.AnswerContent);
        dest.writeString(this.AnswerFileUrl);
        dest.writeString(this.AnswerFileName);
        dest.writeString(this.SaveTime);
        dest.writeString(this.ScoreOrGrade);
        dest.writeString(this.Comments);
        dest.writeString(this.CorrectTime);
        dest.writeInt(this.CorrectType);
        dest.writeInt(this.maxLines);
        dest.writeInt(this.IsRecommended);
        dest.writeString(this.RecommendedIntro);
        dest.writeString(this.RecommendedTime);
    }

    /**
     * Builds an empty bean for callers that fill it through the setters.
     */
    public StudentCorrectBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a null string written
     * by writeString comes back as null.
     */
    protected StudentCorrectBean(Parcel in) {
        this.No = in.readInt();
        this.AnswerID = in.readString();
        this.StuID = in.readString();
        this.StuName = in.readString();
        this.StuPhotoUrl = in.readString();
        this.StuClassID = in.readString();
        this.AnswerContent = in.readString();
        this.AnswerFileUrl = in.readString();
        this.AnswerFileName = in.readString();
        this.SaveTime = in.readString();
        this.ScoreOrGrade = in.readString();
        this.Comments = in.readString();
        this.CorrectTime = in.readString();
        this.CorrectType = in.readInt();
        this.maxLines = in.readInt();
        this.IsRecommended = in.readInt();
        this.RecommendedIntro = in.readString();
        this.RecommendedTime = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances and arrays from a parcel;
     * createFromParcel only delegates to the protected constructor.
     */
    public static final Parcelable.Creator<StudentCorrectBean> CREATOR = new Parcelable.Creator<StudentCorrectBean>() {
        @Override
        public StudentCorrectBean createFromParcel(Parcel source) {
            return new StudentCorrectBean(source);
        }

        @Override
        public StudentCorrectBean[] newArray(int size) {
            return new StudentCorrectBean[size];
        }
    };
}
