/*
 * Holds one mutable record that pairs warning-level fields (id, count, description, solved flag,
 * date range) with the fields of a single entry (time, subject, detail), plus two boolean flags,
 * showTitle and hideContent, that default to false. Every field has a plain getter and setter with
 * no checks, so whatever a caller sets, including null, is stored and returned as is.
 */
package com.zenreren.ai.mainframe.bean;

public class StuExceptionDetailItem {

    private boolean showTitle;
    private String WarningId;
    private boolean hideContent;//是否隐藏内容

    //相同的
    private int exception_count;
    /**
     * exception_count is an int, so an unset count reads as 0; it is set independently of every
     * other field.
     */
    private String exception_des;
    private boolean IsSolved;

    private String exception_datarange;

    private String exception_time;
    private String exception_subject;
    private String exception_detail;


    public boolean isHideContent() {
        return hideContent;
    }

    public void setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
    }

    public String getWarningId() {
        return WarningId;
    }

    public void setWarningId(String warningId) {
        WarningId = warningId;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getException_datarange() {
        return exception_datarange;
    }

    public void setException_datarange(String exception_datarange) {
        this.exception_datarange = exception_datarange;
    }


    public int getException_count() {
        return exception_count;
    }

    public void setException_count(int exception_count) {
        this.exception_count = exception_count;
    }

    public String getException_des() {
        return exception_des;
    }

    public void setException_des(String exception_des) {
        this.exception_des = exception_des;
    }

    public boolean isSolved() {
        return IsSolved;
    }

    /**
     * Writes the field IsSolved; paired with isSolved, bean tools see this as a property named
     * solved.
     */
    public void setSolved(boolean solved) {
        IsSolved = solved;
    }

    public String getException_time() {
        return exception_time;
    }

    public void setException_time(String exception_time) {
        this.exception_time = exception_time;
    }

    public String getException_subject() {
        return exception_subject;
    }

    public void setException_subject(String exception_subject) {
        this.exception_subject = exception_subject;
    }

    public String getException_detail() {
        return exception_detail;
    }

    public void setException_detail(String exception_detail) {
        this.exception_detail = exception_detail;
    }

    /**
     * The string omits hideContent, so two items that differ only in that flag print the same, and
     * WarningId is printed without the quotes the other strings get.
     */
    @Override
    public String toString() {
        return "StuExceptionDetailItem{" +
                "showTitle=" + showTitle +
                ", WarningId=" + WarningId +
                ", exception_count=" + exception_count +
                ", exception_des='" + exception_des + '\'' +
                ", IsSolved=" + IsSolved +
                ", exception_datarange='" + exception_datarange + '\'' +
                ", exception_time='" + exception_time + '\'' +
                ", exception_subject='" + exception_subject + '\'' +
                ", exception_detail='" + exception_detail + '\'' +
                '}';
    }
}
