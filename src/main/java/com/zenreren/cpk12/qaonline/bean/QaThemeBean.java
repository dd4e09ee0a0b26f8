/*
 * Wraps one page of question themes: TotalCount, PageIndex and the list of ListBean rows.
 * QaNewAdater binds each ListBean. It reads the photo URL, user name, creation time, reply count,
 * content and image URL, and uses IsSetTop, UnreadCount, IsRecommend and IsFollowTheme to toggle
 * row decorations.
 */
package com.zenreren.cpk12.qaonline.bean;

import java.util.List;

public class QaThemeBean {

    /**
     * TotalCount and PageIndex are plain ints. Nothing here relates them to the size of List.
     */
    private int TotalCount;
    private int PageIndex;
    /**
     * A field may share its name with the type java.util.List, because Java keeps variable and
     * type names apart. Inside this class, List in a type position still means java.util.List.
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

    /**
     * The stored list is returned as is, so changes made through it alter this page.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    /**
     * Static, so rows can be created without an enclosing page instance. QaNewAdater uses it as
     * its item type.
     */
    public static class ListBean {

        /**
         * IsInside, No, TaskID, TaskName and UserID are held here but not read by QaNewAdater.
         */
        private int IsInside;
        private int IsRecommend;
        private String RecommendTime;
        private int IsFollowTheme;
        private int No;
        private String ThemeID;
        /**
         * QaNewAdater appends a placeholder character to this text before placing its image span,
         * so the stored value itself is never changed.
         */
        private String ThemeContent;
        private String TaskID;
        private String TaskName;
        private String CreateTime;
        private String UserID;
        private String UserName;
        private int UserType;
        private String PhotoUrl;
        /**
         * QaNewAdater shows the top marker only when this equals 1.
         */
        private int IsSetTop;
        private String SetTopTime;
        private int ReplyCount;
        /**
         * 0 gives the gray unread circle and any other value the red one.
         */
        private int UnreadCount;
        /**
         * An empty or null value counts as having no image in QaNewAdater; any other value shows
         * the image indicator or the inline image.
         */
        private String ImageUrl;

        public int getIsInside() {
            return IsInside;
        }

        public void setIsInside(int isInside) {
            IsInside = isInside;
        }

        public int getIsRecommend() {
            return IsRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            IsRecommend = isRecommend;
        }

        public String getRecommendTime() {
            return RecommendTime;
        }

        public void setRecommendTime(String recommendTime) {
            RecommendTime = recommendTime;
        }

        public int getIsFollowTheme() {
            return IsFollowTheme;
        }

        public void setIsFollowTheme(int isFollowTheme) {
            IsFollowTheme = isFollowTheme;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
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

        public int getUnreadCount() {
            return UnreadCount;
        }

        public void setUnreadCount(int UnreadCount) {
            this.UnreadCount = UnreadCount;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }
}
