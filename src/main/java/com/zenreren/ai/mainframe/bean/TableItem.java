/*
 * Holds the state of one cell in a timetable-style grid: the text it shows, an id, flags for
 * background, lesson-number cells and content visibility, and the day and lesson the cell sits at.
 * Every field is read and written through plain getters and setters with no checks. A new instance
 * therefore starts with null strings, false flags and zeros until a caller fills it.
 */
package com.zenreren.ai.mainframe.bean;

public class TableItem {
    private String name; //课程名称或日期数字或备课按钮 显示内容
    private String id;
    private boolean showBG; //是否显示背景颜色
    /**
     * Its accessors are isCourseNum and setCourseNum, so bean-style tools see the property as
     * courseNum rather than isCourseNum.
     */
    private boolean isCourseNum; //节次
    private int status; //状态或日期星期几
    private int dayInWeek; //星期几
    private int lessonIndex; //第几节
    private boolean showContent;

    public boolean isCourseNum() {
        return isCourseNum;
    }

    public void setCourseNum(boolean courseNum) {
        isCourseNum = courseNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public int getDayInWeek() {
        return dayInWeek;
    }

    public void setDayInWeek(int dayInWeek) {
        this.dayInWeek = dayInWeek;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowBG() {
        return showBG;
    }

    public void setShowBG(boolean showBG) {
        this.showBG = showBG;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Null strings are concatenated as the text null inside the quotes, so a fresh instance
        // prints name='null', id='null' and status=0.
        return "TableItem{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", showBG=" + showBG +
                ", isCourseNum=" + isCourseNum +
                ", status=" + status +
                ", dayInWeek=" + dayInWeek +
                ", lessonIndex=" + lessonIndex +
                ", showContent=" + showContent +
                '}';
    }
}
