/*
 * Generic response wrapper with a status code, a message, an error code and a payload of type T.
 * Both codes are Integer and may be null; comparing a null one with an int unboxes it and throws
 * NullPointerException.
 */
package com.zenreren.cpk12.baselibrary.bean;

public class BaseResult<T> {
    private Integer StatusCode;

    private String Msg;

    private Integer ErrCode;

    private T Data;

    public Integer getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(Integer StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public Integer getErrCode() {
        return ErrCode;
    }

    public void setErrCode(Integer ErrCode) {
        this.ErrCode = ErrCode;
    }

    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }
}
