/*
 * Pairs a system ID string with an int state. Both are set only through the plain setters, with no
 * checks.
 */
package com.zenreren.cpk12.baselibrary.bean;

/**
 * 系统状态
 */
public class SysStatusBean {


    /**
     * SysID : 2
     * SysState : 0
     */

    private String SysID;
    private int SysState;

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    public int getSysState() {
        return SysState;
    }

    public void setSysState(int sysState) {
        SysState = sysState;
    }
}
