/*
 * Holds term name and date strings as shared static fields and builds popup windows that take
 * focus and close when touched outside.
 */
package com.zenreren.cpk12.courseschedule.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 窗口工具类
 */
public class WindowUtil {
    public static String TermStartDate = "";
    public static String TermEndDate = "";
    public static String TermName = "";

    /**
     * 新建窗口
     *
     * @param view   窗口内容
     * @param width  窗口宽度
     * @param height 窗口高度
     * @return 可获取焦点、点击外部可关闭的窗口
     */
    public static PopupWindow createWindow(View view, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        // The plain ColorDrawable background goes with setOutsideTouchable so that touches outside
        // can dismiss the window.
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
