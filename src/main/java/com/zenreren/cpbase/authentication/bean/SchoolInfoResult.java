/*
 * Holds a school-list response: an int code, a message, and the schools as a list of SchoolBean.
 */
package com.zenreren.cpbase.authentication.bean;

import java.util.List;

public class SchoolInfoResult {

    /**
     * Code : 200
     * Msg :
     */

    private int Code;
    private String Msg;
    /**
     * Its elements are the Room entity type itself, so parsed rows need no conversion before being
     * stored.
     */
    private List<SchoolBean> SchoolList;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<SchoolBean> getSchoolList() {
        return SchoolList;
    }

    public void setSchoolList(List<SchoolBean> SchoolList) {
        this.SchoolList = SchoolList;
    }
}
