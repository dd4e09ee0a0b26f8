/*
 * Returns the base server address by asking `AddressOperater` for it with the given context.
 */
package com.zenreren.cpk12.courseschedule.utils;

import android.content.Context;

import com.zenreren.cpbase.authentication.base.AddressOperater;

/**
 * 地址工具类
 */

public class AddressUtils {
    public static String getBaseAddress(Context context) {
        return new AddressOperater(context).getBaseAddress();
    }
}
