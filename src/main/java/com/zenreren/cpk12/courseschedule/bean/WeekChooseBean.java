/*
 * Marks one numbered week as selected and, separately, as the current week; both flags start
 * false.
 */
package com.zenreren.cpk12.courseschedule.bean;

public class WeekChooseBean {
    private int No;
    private boolean isSelected = false;

    private boolean isCurrentWeek = false;

    public boolean isCurrentWeek() {
        return isCurrentWeek;
    }

    public void setCurrentWeek(boolean currentWeek) {
        isCurrentWeek = currentWeek;
    }

    /**
     * Sets only the number and the selection; isCurrentWeek stays false until setCurrentWeek is
     * called, and the one-argument constructor passes false for selection.
     */
    public WeekChooseBean(int no, boolean isSelected) {
        No = no;
        this.isSelected = isSelected;
    }

    public WeekChooseBean(int no) {
        this(no, false);
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
