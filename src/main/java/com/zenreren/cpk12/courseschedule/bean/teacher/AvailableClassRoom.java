/*
 * Describes one classroom by id, name and type id, plus an isChecked flag that records whether it
 * is chosen.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

public class AvailableClassRoom {

    private String ClassRoomID;
    private String ClassRoomName;
    private String ClassRoomTypeID;

    /**
     * No constructor sets it, so it starts false; its accessors are named isChecked and setChecked
     * rather than after the field.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getClassRoomTypeID() {
        return ClassRoomTypeID;
    }

    public void setClassRoomTypeID(String classRoomTypeID) {
        ClassRoomTypeID = classRoomTypeID;
    }

    public String getClassRoomID() {
        return ClassRoomID;
    }

    public void setClassRoomID(String ClassRoomID) {
        this.ClassRoomID = ClassRoomID;
    }

    public String getClassRoomName() {
        return ClassRoomName;
    }

    public void setClassRoomName(String ClassRoomName) {
        this.ClassRoomName = ClassRoomName;
    }

}
