/*
 * Has getters but no setters, so error and data keep their default null unless something outside
 * this class fills them.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import java.util.List;

/**
 * 换教室时可用教室名单（GetClassRoomForChangeScheduleMobile）的返回。
 */
public class GetClassRoomBean {

    private String error;
    private List<AvailableClassRoom> data;

    public String getError() {
        return error;
    }

    public List<AvailableClassRoom> getData() {
        return data;
    }
}
