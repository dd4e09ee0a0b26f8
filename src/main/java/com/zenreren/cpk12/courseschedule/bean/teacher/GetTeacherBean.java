/*
 * Same shape as the classroom list: an error string plus a list of teachers, readable only, so
 * both stay null unless filled from outside.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import java.util.List;

/**
 * 换老师时可用老师名单（GetTeacherForChangeScheduleMobile）的返回。
 */
public class GetTeacherBean {

    private String error;
    private List<SearchTeacherBean> data;

    public String getError() {
        return error;
    }

    public List<SearchTeacherBean> getData() {
        return data;
    }
}
