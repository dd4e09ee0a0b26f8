/*
 * Carries two int counts, QACount and UnreadCount, that read 0 until a setter stores a value.
 */
package com.zenreren.cpk12.qaonline.bean;

public class PollResultBean {

    private int QACount;
    private int UnreadCount;

    public int getQACount() {
        return QACount;
    }

    public void setQACount(int QACount) {
        this.QACount = QACount;
    }

    public int getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(int UnreadCount) {
        this.UnreadCount = UnreadCount;
    }
}
