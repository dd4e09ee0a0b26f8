/*
 * Generic response wrapper holding a return code and its message, a separate result code and its
 * message, and a payload of type T in Data. The codes are Integer, so a missing code stays null.
 * Comparing a null code with an int unboxes it and throws NullPointerException, so check for null
 * first.
 */
package com.zenreren.cpk12.baselibrary.bean;

public class BaseNewResult<T> {
    private Integer ReturnCode;

    private String ReturnCode_Msg;

    private Integer ResultCode;

    private String ResultCode_Msg;

    private T Data;

    public Integer getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(Integer ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public String getReturnCode_Msg() {
        return ReturnCode_Msg;
    }

    public void setReturnCode_Msg(String ReturnCode_Msg) {
        this.ReturnCode_Msg = ReturnCode_Msg;
    }

    public Integer getResultCode() {
        return ResultCode;
    }

    public void setResultCode(Integer ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultCode_Msg() {
        return ResultCode_Msg;
    }

    public void setResultCode_Msg(String ResultCode_Msg) {
        this.ResultCode_Msg = ResultCode_Msg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }
}
