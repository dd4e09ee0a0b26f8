/*
 * Holds six unread counters (total, messages, to-dos, notices, news and chat) and moves them
 * across a Parcel as six ints. writeToParcel and the Parcel constructor handle the fields in the
 * same sequence, so a round trip puts each counter back into the right field. If that sequence
 * changes in one place but not the other, every later value lands in the wrong field.
 */
package com.zenreren.cpk12.umengpush.ws;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageCountBean implements Parcelable {
    private int TotalCount;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getMessageCount() {
        return MessageCount;
    }

    public void setMessageCount(int messageCount) {
        MessageCount = messageCount;
    }

    public int getTodoListCount() {
        return TodoListCount;
    }

    public void setTodoListCount(int todoListCount) {
        TodoListCount = todoListCount;
    }

    public int getNoticeCount() {
        return NoticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        NoticeCount = noticeCount;
    }

    public int getNewsCount() {
        return NewsCount;
    }

    public void setNewsCount(int newsCount) {
        NewsCount = newsCount;
    }

    public int getChatCount() {
        return ChatCount;
    }

    public void setChatCount(int chatCount) {
        ChatCount = chatCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TotalCount goes first even though the other five fields are declared further down; the
        // Parcel constructor must follow this write order, not the declaration order.
        dest.writeInt(this.TotalCount);
        dest.writeInt(this.MessageCount);
        dest.writeInt(this.TodoListCount);
        dest.writeInt(this.NoticeCount);
        dest.writeInt(this.NewsCount);
        dest.writeInt(this.ChatCount);
    }

    private int MessageCount;
    private int TodoListCount;
    private int NoticeCount;
    private int NewsCount;
    private int ChatCount;

    /**
     * All counters start at 0 until a setter or the Parcel constructor fills them.
     */
    public MessageCountBean() {
    }

    /**
     * Protected, so code outside the package and subclasses builds instances from a Parcel through
     * CREATOR.
     */
    protected MessageCountBean(Parcel in) {
        this.TotalCount = in.readInt();
        this.MessageCount = in.readInt();
        this.TodoListCount = in.readInt();
        this.NoticeCount = in.readInt();
        this.NewsCount = in.readInt();
        this.ChatCount = in.readInt();
    }

    /**
     * Required by Parcelable; newArray only allocates the array and leaves every element null.
     */
    public static final Creator<MessageCountBean> CREATOR = new Creator<MessageCountBean>() {
        @Override
        public MessageCountBean createFromParcel(Parcel source) {
            return new MessageCountBean(source);
        }

        @Override
        public MessageCountBean[] newArray(int size) {
            return new MessageCountBean[size];
        }
    };
}
