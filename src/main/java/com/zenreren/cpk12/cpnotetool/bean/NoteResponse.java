/*
 * Models a reply with a string error code, a reason message and a list of string results;
 * ErrorCode is text, not a number, and each accessor reads or writes one field.
 */
package com.zenreren.cpk12.cpnotetool.bean;

import java.util.List;

public class NoteResponse {

    private String ErrorCode;  //返回码
    private String Reason;    //返回消息
    private List<String> Result;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public List<String> getResult() {
        return Result;
    }

    public void setResult(List<String> result) {
        Result = result;
    }
}
