/*
 * Plain holder for an upload result: an int Status that is 0 until set, and Message and Data
 * strings that are null until set, all filled through setters.
 */
package com.zenreren.useraccount.userinfosetting.bean;

public class UpLoadHeadResultBean {

    private int Status;
    private String Message;
    private String Data;

    public UpLoadHeadResultBean() {
        super();
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
