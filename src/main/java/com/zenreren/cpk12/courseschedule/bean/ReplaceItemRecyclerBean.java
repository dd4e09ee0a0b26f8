/*
 * A plain holder with no logic: num carries the shown text as a String even when it is a number,
 * and select stays false until setSelect(true) is called.
 */
package com.zenreren.cpk12.courseschedule.bean;

/**
 * 调课时可选的一项（月、周、日期或节次）：显示的文字和是否选中。
 */
public class ReplaceItemRecyclerBean {

    private String num;
    private boolean select;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
