/*
 * Generic reply wrapper pairing a status code, message text and error code with a payload whose
 * type the caller fixes through T.
 */
package com.zenreren.cpk12.umengpush.ws;

public class BaseResult<T> {
    private Integer StatusCode;
    private String Msg; //信息
    private Integer ErrCode;
    /**
     * Stays null until setData is called, and nothing here ties it to StatusCode or ErrCode.
     */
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
