/*
 * Same fields as the plain classroom list, an error string and a list of AvailableClassRoom, but
 * with getters only, so both stay null unless set from outside.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import java.util.List;

/**
 * 按关键字搜索教室（GetClassRoomForChangeScheduleByKeyMobile）的返回。
 */
public class SearchClassRoomBean {

    private String error;
    private List<AvailableClassRoom> data;

    public String getError() {
        return error;
    }

    public List<AvailableClassRoom> getData() {
        return data;
    }
}
