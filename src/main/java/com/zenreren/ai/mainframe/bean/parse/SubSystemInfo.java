/*
 * Holds one sub-system server record, made of a system ID, a subject ID and two server addresses.
 * It also keeps one static list of records that the whole process shares. A parser result is
 * stored through setSubSystemInfos, and callers then filter that list by system ID. Before any
 * set, the plain getter returns null and the filtered getter returns an empty list.
 */
package com.zenreren.ai.mainframe.bean.parse;

import java.util.ArrayList;
import java.util.List;

public class SubSystemInfo {
    private String SysID;

    private String SubjectID;

    private String WebSvrAddr;

    private String WsSvrAddr;

    @Override
    public String toString() {
        return "SubSystemInfo{" +
                "sysID='" + SysID + '\'' +
                ", SubjectID='" + SubjectID + '\'' +
                ", WebSvrAddr='" + WebSvrAddr + '\'' +
                ", WsSvrAddr='" + WsSvrAddr + '\'' +
                '}';
    }

    /**
     * Replaced as a whole on each set; the caller's list reference is stored as given.
     */
    private static List<SubSystemInfo> systemInfos;

    public static List<SubSystemInfo> getSubSystemInfos() {
        return systemInfos;
    }

    /**
     * Builds a new list of every stored record whose SysID equals sysId, keeping stored order.
     * sysId must not be null, because equals is called on it.
     */
    public static List<SubSystemInfo> getSubSystemInfos(String sysId) {
        List<SubSystemInfo> subSystemInfos = new ArrayList<>();
        if (getSubSystemInfos() != null){
            for (SubSystemInfo subSystemInfo : getSubSystemInfos()) {
                if (sysId.equals(subSystemInfo.getSysID())){
                    subSystemInfos.add(subSystemInfo);
                }
            }
        }
        return subSystemInfos;
    }

    public static void setSubSystemInfos(List<SubSystemInfo> subSystemInfos) {
        systemInfos = subSystemInfos;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getWebSvrAddr() {
        return WebSvrAddr;
    }

    public void setWebSvrAddr(String webSvrAddr) {
        WebSvrAddr = webSvrAddr;
    }

    public String getWsSvrAddr() {
        return WsSvrAddr;
    }

    public void setWsSvrAddr(String wsSvrAddr) {
        WsSvrAddr = wsSvrAddr;
    }

}
