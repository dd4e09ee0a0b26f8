/*
 * Carries six values together: a student id, a warning id, a course-class flag, an int status, a
 * timestamp string and a key. Each has a getter and a setter, and nothing checks what is set.
 * toString prints all six on one line, quoting the strings.
 */
package com.zenreren.ai.mainframe.bean;

public class ParamHandle {
    private String StudentId;
    private String WarningId;
    private boolean IsCourseClass;
    /**
     * Primitive int, so an unset status reads as 0, the same as an explicit 0.
     */
    private int Status;
    /**
     * Kept as text; nothing here parses or validates it.
     */
    private String TimeStamp;
    private String Key;

    public boolean isCourseClass() {
        return IsCourseClass;
    }

    public void setCourseClass(boolean courseClass) {
        IsCourseClass = courseClass;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getWarningId() {
        return WarningId;
    }

    public void setWarningId(String warningId) {
        WarningId = warningId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    @Override
    public String toString() {
        return "ParamHandle{" +
                "StudentId='" + StudentId + '\'' +
                ", WarningId='" + WarningId + '\'' +
                ", IsCourseClass=" + IsCourseClass +
                ", Status=" + Status +
                ", TimeStamp='" + TimeStamp + '\'' +
                ", Key='" + Key + '\'' +
                '}';
    }
}
