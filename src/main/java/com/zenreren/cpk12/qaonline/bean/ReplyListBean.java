/*
 * Holds one reply in a question-and-answer thread: who wrote it, who it answers, its text, image,
 * time, like count and like flag. It also holds a list of further replies of this same type, so
 * replies can nest to any depth. There is one plain getter and setter per field and no other
 * logic. Ints read 0 and strings and the list read null until set.
 */
package com.zenreren.cpk12.qaonline.bean;

import java.util.List;

public class ReplyListBean {
    /**
     * Like total. Nothing here changes it when IsLikeReply is set, so a caller that flips the flag
     * has to adjust the count itself.
     */
    private int ReplyLikeCount;
    /**
     * Stored as an int, not a boolean; this class gives its values no meaning.
     */
    private int IsLikeReply;
    private String ReplyID;
    private String ReplyContent;
    private String UserID;
    private String UserName;
    private int UserType;
    private String PhotoUrl;
    /**
     * The Target fields repeat the author group (ID, name, type, photo) for the other side of the
     * reply, with TargetID added in front.
     */
    private String TargetID;
    private String TargetUserID;
    private String TargetUserName;
    private int TargetUserType;
    private String TargetUserPhotoUrl;
    /**
     * Kept as an unparsed string.
     */
    private String CreateTime;
    private String ImageUrl;

    public int getReplyLikeCount() {
        return ReplyLikeCount;
    }

    public void setReplyLikeCount(int replyLikeCount) {
        ReplyLikeCount = replyLikeCount;
    }

    public int getIsLikeReply() {
        return IsLikeReply;
    }

    public void setIsLikeReply(int isLikeReply) {
        IsLikeReply = isLikeReply;
    }

    /**
     * Child replies of the same type, declared here between the accessors. The list stays null
     * until setReplyList is called, so readers should check for null before iterating.
     */
    private List<ReplyListBean> ReplyList;

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getTargetID() {
        return TargetID;
    }

    public void setTargetID(String targetID) {
        TargetID = targetID;
    }

    public String getTargetUserID() {
        return TargetUserID;
    }

    public void setTargetUserID(String targetUserID) {
        TargetUserID = targetUserID;
    }

    public String getTargetUserName() {
        return TargetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        TargetUserName = targetUserName;
    }

    public int getTargetUserType() {
        return TargetUserType;
    }

    public void setTargetUserType(int targetUserType) {
        TargetUserType = targetUserType;
    }

    public String getTargetUserPhotoUrl() {
        return TargetUserPhotoUrl;
    }

    public void setTargetUserPhotoUrl(String targetUserPhotoUrl) {
        TargetUserPhotoUrl = targetUserPhotoUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public List<ReplyListBean> getReplyList() {
        return ReplyList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getReplyList.
     */
    public void setReplyList(List<ReplyListBean> replyList) {
        ReplyList = replyList;
    }
}
