/*
 * Holds one question theme together with its replies: content, task, author details, timestamps,
 * counters and int flags, plus a list of ReplyListBean entries. Every accessor stores or returns
 * its field unchanged, so ints read 0 and strings and the list read null until set.
 */
package com.zenreren.cpk12.qaonline.bean;

import java.util.List;

public class QaReplayBean {

    /**
     * TaskType, IsFollowTheme, IsRecommend, IsLikeTheme, UserType and IsSetTop are plain ints.
     * Nothing here limits their range or checks them against each other.
     */
    private int TaskType;
    private int IsFollowTheme;
    private int IsRecommend;
    /**
     * RecommendTime, CreateTime and SetTopTime are kept as strings exactly as given. Nothing here
     * parses or compares them as times.
     */
    private String RecommendTime;
    private int IsLikeTheme;
    /**
     * ThemeLikeCount is stored on its own, and setting IsLikeTheme does not change it.
     */
    private int ThemeLikeCount;
    private String ThemeID;
    private String ThemeContent;
    private String TaskID;
    private String TaskName;
    private String CreateTime;
    private String UserID;
    private String UserName;
    private int UserType;
    private String PhotoUrl;
    private int IsSetTop;
    private String SetTopTime;
    /**
     * ReplyCount is stored separately from ReplyList and is not derived from its size, so the two
     * can differ.
     */
    private int ReplyCount;
    private String ImageUrl;
    /**
     * The list of replies. It is null until setReplyList is called.
     */
    private List<ReplyListBean> ReplyList;

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

    public int getIsFollowTheme() {
        return IsFollowTheme;
    }

    public void setIsFollowTheme(int IsFollowTheme) {
        this.IsFollowTheme = IsFollowTheme;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int IsRecommend) {
        this.IsRecommend = IsRecommend;
    }

    public String getRecommendTime() {
        return RecommendTime;
    }

    public void setRecommendTime(String RecommendTime) {
        this.RecommendTime = RecommendTime;
    }

    public int getIsLikeTheme() {
        return IsLikeTheme;
    }

    public void setIsLikeTheme(int IsLikeTheme) {
        this.IsLikeTheme = IsLikeTheme;
    }

    public int getThemeLikeCount() {
        return ThemeLikeCount;
    }

    public void setThemeLikeCount(int ThemeLikeCount) {
        this.ThemeLikeCount = ThemeLikeCount;
    }

    public String getThemeID() {
        return ThemeID;
    }

    public void setThemeID(String ThemeID) {
        this.ThemeID = ThemeID;
    }

    public String getThemeContent() {
        return ThemeContent;
    }

    public void setThemeContent(String ThemeContent) {
        this.ThemeContent = ThemeContent;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public int getIsSetTop() {
        return IsSetTop;
    }

    public void setIsSetTop(int IsSetTop) {
        this.IsSetTop = IsSetTop;
    }

    public String getSetTopTime() {
        return SetTopTime;
    }

    public void setSetTopTime(String SetTopTime) {
        this.SetTopTime = SetTopTime;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int ReplyCount) {
        this.ReplyCount = ReplyCount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    /**
     * The stored list itself is returned, so changes made through it alter this bean.
     */
    public List<ReplyListBean> getReplyList() {
        return ReplyList;
    }

    public void setReplyList(List<ReplyListBean> ReplyList) {
        this.ReplyList = ReplyList;
    }
}
