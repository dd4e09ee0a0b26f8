/*
 * Reads strings and colors from resources, either through a given Context or through the one
 * returned by BCxtApp.getContext().
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.zenreren.cpk12.baselibrary.base.BCxtApp;

/**
 * 说明：获取资源工具类
 */

public class ResourceUtil {
    public static String getString(Context context,@StringRes int id){
        return context.getResources().getString(id);
    }
    /**
     * Needs no caller Context, so it depends on BCxtApp.getContext() returning a usable Context.
     */
    public static String getString(@StringRes int id){
        return BCxtApp.getContext().getResources().getString(id);
    }
    public static int getColor(Context context,@ColorRes int id){
        return context.getResources().getColor(id);
    }

    public static int getColor(@ColorRes int id) {
        return BCxtApp.getContext().getResources().getColor(id);
    }

}
