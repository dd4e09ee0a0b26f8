/*
 * Holds a reply of an int code, a message and one String payload; with getters only and no
 * setters, its fields stay 0 or null unless written directly, such as by reflection.
 */
package com.zenreren.ai.mainframe.bean;

public class EncyptedData {

    private int Code;
    private String Msg;
    private String Data;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "EncyptedData{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }
}
