/*
 * Models a WebSocket reply from the server that Gson fills from JSON and that can also travel
 * through a Parcel. The outer bean carries a result code, message text, a push-type string and an
 * optional nested MsgdataBean. The nested bean holds unread counts, message text, IDs and
 * per-platform links. Both beans write and read their fields one by one in a fixed order, and the
 * nested bean is written as a Parcelable inside the outer one.
 */
package com.zenreren.cpk12.umengpush.ws;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultWsBean implements Parcelable {

    /**
     * The WebSocket service dispatches on this value: 1001 to 1004 are progress and push replies
     * and 4001 to 4003 are errors. A missing code parses to 0 and matches no case.
     */
    private int code;
    private String message;
    private String pushtype;
    /**
     * Null when the reply has no msgdata object; writeParcelable and readParcelable both accept
     * null.
     */
    private MsgdataBean msgdata;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public MsgdataBean getMsgdata() {
        return msgdata;
    }

    public void setMsgdata(MsgdataBean msgdata) {
        this.msgdata = msgdata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; adding a field to one but not the
        // other shifts every later read.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.pushtype);
        // writeParcelable records the class name before the contents, so readParcelable can find
        // MsgdataBean's CREATOR.
        dest.writeParcelable(this.msgdata, flags);
    }

    public ResultWsBean() {
    }

    protected ResultWsBean(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.pushtype = in.readString();
        // The nested class's own loader is passed so the CREATOR lookup does not depend on the
        // default loader.
        this.msgdata = in.readParcelable(MsgdataBean.class.getClassLoader());
    }

    /**
     * Android looks up this CREATOR by name when unparcelling, so it must stay public static
     * final.
     */
    public static final Creator<ResultWsBean> CREATOR = new Creator<ResultWsBean>() {
        @Override
        public ResultWsBean createFromParcel(Parcel source) {
            return new ResultWsBean(source);
        }

        @Override
        public ResultWsBean[] newArray(int size) {
            return new ResultWsBean[size];
        }
    };

    /**
     * Payload of a reply; Gson matches JSON keys to these capitalized names exactly, so TotalCount
     * is filled from a TotalCount key.
     */
    public static class MsgdataBean implements Parcelable {

        private int TotalCount;
        private int MessageCount;
        private int TodoListCount;
        private int NoticeCount;
        private int NewsCount;
        private int ChatCount;
        private String MessageContent;
        private String InfoID;
        private String SysID;
        private String AndroidLink;
        private String IOSLink;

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

        public String getMessageContent() {
            return MessageContent;
        }

        public void setMessageContent(String MessageContent) {
            this.MessageContent = MessageContent;
        }

        public String getInfoID() {
            return InfoID;
        }

        public void setInfoID(String InfoID) {
            this.InfoID = InfoID;
        }

        public String getSysID() {
            return SysID;
        }

        public void setSysID(String SysID) {
            this.SysID = SysID;
        }

        public String getAndroidLink() {
            return AndroidLink;
        }

        public void setAndroidLink(String androidLink) {
            AndroidLink = androidLink;
        }

        public String getIOSLink() {
            return IOSLink;
        }

        public void setIOSLink(String IOSLink) {
            this.IOSLink = IOSLink;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six ints are written first and then five strings; the Parcel constructor reads them
            // in that same sequence.
            dest.writeInt(this.TotalCount);
            dest.writeInt(this.MessageCount);
            dest.writeInt(this.TodoListCount);
            dest.writeInt(this.NoticeCount);
            dest.writeInt(this.NewsCount);
            dest.writeInt(this.ChatCount);
            dest.writeString(this.MessageContent);
            dest.writeString(this.InfoID);
            dest.writeString(this.SysID);
            dest.writeString(this.AndroidLink);
            dest.writeString(this.IOSLink);
        }

        public MsgdataBean() {
        }

        protected MsgdataBean(Parcel in) {
            this.TotalCount = in.readInt();
            this.MessageCount = in.readInt();
            this.TodoListCount = in.readInt();
            this.NoticeCount = in.readInt();
            this.NewsCount = in.readInt();
            this.ChatCount = in.readInt();
            this.MessageContent = in.readString();
            this.InfoID = in.readString();
            this.SysID = in.readString();
            this.AndroidLink = in.readString();
            this.IOSLink = in.readString();
        }

        public static final Creator<MsgdataBean> CREATOR = new Creator<MsgdataBean>() {
            @Override
            public MsgdataBean createFromParcel(Parcel source) {
                return new MsgdataBean(source);
            }

            @Override
            public MsgdataBean[] newArray(int size) {
                return new MsgdataBean[size];
            }
        };
    }
}
