/*
 * Creates and shows PopupWindow instances and reports whether the device has a virtual navigation
 * bar. createWindow builds a focusable popup, and getPopupWindow uses it to show a given layout
 * inside a full-size coloured LinearLayout, dropped below an anchor view. A tap on that wrapper
 * dismisses the popup. showAsDropDownCompat places a popup below an anchor by explicit screen
 * coordinates on API 24 only. isSupportNavBar reads the display through the application context
 * returned by BCxtApp.getContext().
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;

/**
 * 获取popupWindow共通方法
 */

public class WindowUtil {


    /**
     * 创建一个popupWindow
     *
     * @param view
     * @param width
     * @param height
     * @return
     */
    public static PopupWindow createWindow(View view, int width, int height) {
        // The popup only wraps the content view at the requested size, and the caller must still
        // show it.
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        //设置popupWindow可以获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        return popupWindow;
    }

    /**
     * 获取overflow window
     *
     * @param actionbar
     * @param overflowLayout
     * @return
     */
    public static PopupWindow getPopupWindow(Context mContext, View actionbar, View overflowLayout) {
        // Passes true, so this overload always shows the popup 15dp below the anchor.
        return getPopupWindow(mContext, actionbar, overflowLayout,true);
    }

    /**
     * 获取overflow window
     * @param actionbar
     * @param overflowLayout
     * @param isNotAlignLeft 为true时向下偏移15dp显示，false时不偏移
     * @return
     */
    public static PopupWindow getPopupWindow(Context mContext, View actionbar, View overflowLayout, boolean isNotAlignLeft) {
        final int[] location = new int[2];
        actionbar.getLocationOnScreen(location);    // location 表示控件左上顶点位置

        // The wrapper fills the popup, so the area around overflowLayout shows the pop background
        // colour and receives taps that its children do not handle.
        LinearLayout root = new LinearLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        //修改popWindow的背景色
        root.setBackgroundColor(ResourceUtil.getColor(R.color.cpbase_color_pop_bg));
        root.addView(overflowLayout);

        final PopupWindow finalPopWindow = WindowUtil.createWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - DensityUtil.getActionbarHeight(mContext));
        // Converts 15dp to pixels for the current screen density. The offset is applied only when
        // isNotAlignLeft is true.
        final int topOffset=DensityUtil.dip2px(mContext,15);
        if(isNotAlignLeft)
            finalPopWindow.showAsDropDown(actionbar, 0, topOffset);
        else
            finalPopWindow.showAsDropDown(actionbar, 0, 0);
        // The listener is set after the popup is shown, so the popup is already on screen when it
        // is attached. Any tap on the wrapper that its children do not consume closes the popup.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalPopWindow.dismiss();
            }
        });
        return finalPopWindow;
    }

    /**
     * android 7.0兼容模式
     *
     * @param popupWindow
     * @param anchor
     * @param xoff
     * @param yoff
     */
    public static void showAsDropDownCompat(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
        // Only API 24 takes this path. The y coordinate is the bottom edge of the anchor plus
        // yoff: an anchor at y=100 with height 48 and yoff 10 gives y=158.
        if (Build.VERSION.SDK_INT == 24) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }

    }

    /**
     * 判断是否支持虚拟导航栏
     *
     * @return
     */
    public static boolean isSupportNavBar() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            //新版本的 API
            WindowManager mWindowManager = (WindowManager) BCxtApp.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Without a WindowManager the method reports no navigation bar.
            if (mWindowManager == null)
                return false;
            Display display = mWindowManager.getDefaultDisplay();
            Point point = new Point();
            Point point1 = new Point();
            display.getSize(point);
            display.getRealSize(point1);
            // getSize leaves out areas the system reserves, while getRealSize covers the whole
            // screen. For example, 1080x1920 against 1080x2040 differ, so this returns true.
            return !(point1.y == point.y && point1.x == point.x);

        } else {
            //老版本的API 根据是否有物理菜单键和返回键判断
            boolean haveMenuKey = ViewConfiguration.get(BCxtApp.getContext()).hasPermanentMenuKey();
            boolean haveKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Returns true only when the device has neither a permanent menu key nor a back key.
            return !(haveMenuKey || haveKey);

        }

    }
}
