/*
 * Android helpers used around activities and views: status bar styling, showing and hiding the
 * soft keyboard, a double-click guard, an installed-package lookup, a tablet check and decoding of
 * numeric character entities. Each is a standalone static method. Only isFastDoubleClick keeps
 * state, the time of the last accepted click, which is shared by every caller in the process.
 */
package com.zenreren.ai.mainframe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class SysUtils {
    /**
     * elapsedRealtime in ms of the last click that was let through; starts at 0.
     */
    private static long mLastClickTime;
    /**
     * Window in ms within which a later click counts as a repeat.
     */
    private static final int SPACE_TIME = 500;

    /**
     * 设置状态栏颜色
     * @param activity
     * @param resId
     */
    public static void setStatusBarColor(Activity activity, int resId){
        Window window = activity.getWindow();
        // A resId of 0 means a translucent status bar on KitKat and later; any other value is a
        // color resource applied on Lollipop and later, and on older versions nothing changes.
        if (resId==0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }else {
            try {
                // Exceptions from resolving the color, such as a missing resource, are caught and
                // printed so styling failure does not crash the activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(activity.getResources().getColor(resId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 隐藏键盘
     * @param mInput
     * @param act
     */
    public static void hideSoftInput(View mInput, Context act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed for the window holding mInput, so the view must be attached for
        // its token to be non-null.
        imm.hideSoftInputFromWindow(mInput.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /***
     * 显示键盘
     * @param mInput
     * @param act
     */
    public static void showSoftInput(View mInput, Context act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInput, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // Rejected clicks do not move the timestamp: with accepted clicks at 1000 ms, a click at
        // 1400 returns true and one at 1600 returns false and becomes the new reference.
        if ( time - mLastClickTime <= SPACE_TIME ) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /***
     * 判断App是否已安装，注意，这里的包名packageName 一定是apk在AndroidManifest中的package="xxxx"，
     * 而xxxx是有手机上软件提供商的androidManifest中清单文件里面拿到得包名
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for basic package info only; names are collected and then matched exactly.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名

        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }

        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /***
     * 判断是否是平板
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        // Masks out the size bucket of screenLayout; both large and xlarge screens count as a pad.
        return ((context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 把字符实体（如 &#20013; 或 &#x4e2d;）转化为对应字符
     * @param str 含 &#十进制; 或 &#x十六进制; 形式字符实体的字符串
     * @return
     */
    public static String convertToChinese(String str){
        // Empty or null input is returned as is, and text without "&#" is returned unchanged.
        if (TextUtils.isEmpty(str)) return str;
        final StringBuffer ret = new StringBuffer();
        final String prefix = "&#";
        final int prefixLen = prefix.length();
        int start = 0;

        // Each pass decodes one entity: start points at "&#", end at its ';', and the text between
        // entities is copied through.
        while (start > -1) {
            int radix = 10;
            if (start == 0) {
                // Find first unicode and append leading content
                start = str.indexOf(prefix);
                // Runs only on the first pass, since later matches are searched from end and so
                // never return 0; text before the first entity is copied once here.
                if (start > 0) {
                    ret.append(str.substring(0, start));
                }
                if (start == -1) {
                    // No unicode found
                    return str;
                }
            }

            start += prefixLen;
            int end = str.indexOf(";", start);
            // An unterminated entity and everything after it are copied unchanged, and decoding
            // stops.
            if (end == -1) {
                // No terminating semicolon, keep the remaining text as it is
                ret.append(str.substring(start - prefixLen));
                break;
            }
            if (end != -1) {
                // Get int value of unicode
                String unicode = str.substring(start, end);
                // A leading 'x' or 'X' selects hexadecimal, e.g. "&#x41;" and "&#65;" both give
                // 'A'.
                final char hexPrefix = unicode.length() > 0 ? unicode.charAt(0) : ' ';
                if (hexPrefix == 'x' || hexPrefix == 'X') {
                    radix = 16;
                    unicode = unicode.substring(1);
                }
                try {
                    // The cast keeps only the low 16 bits, so code points above 0xFFFF are not
                    // decoded whole.
                    char hexChar = (char) Integer.parseInt(unicode, radix);
                    ret.append((new Character(hexChar)).toString());
                } catch (NumberFormatException e) {
                    // An entity whose digits fail to parse is dropped from the output, with no
                    // text kept for it.
                    e.printStackTrace();
                }
            }

            // Find next start
            start = str.indexOf(prefix, end);

            // Append content between unicodes, or trailing chars
            // after last
            if (start - end > 1) {
                // Copies the text between this ';' and the next "&#"; when no entity follows,
                // start is -1 and this is skipped.
                ret.append(str.substring(end + 1, start));
            }
            // After the last entity, anything following its ';' is appended, and the loop then
            // ends because start is -1.
            if (start == -1) {
                if (end + 1 != str.length()) {
                    ret.append(str.substring(end + 1, str.length()));
                }
            }
        }

        return ret.toString();
    }

}
