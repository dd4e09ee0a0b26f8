/*
 * Holds a registration response: status code, message, error code and an int data value.
 */
package com.zenreren.cpbase.authentication.bean;

public class RegisterBean {

    /**
     * StatusCode : 200
     * Msg :
     * ErrCode : 0
     * Data : 0
     */

    private Integer StatusCode;
    private String Msg;
    /**
     * StatusCode and ErrCode are boxed and can be null when unset, so unboxing them into an int
     * throws, whereas Data falls back to 0.
     */
    private Integer ErrCode;
    private int Data;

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

    public int getData() {
        return Data;
    }

    public void setData(int Data) {
        this.Data = Data;
    }
}
