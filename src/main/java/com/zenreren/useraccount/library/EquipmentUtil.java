package com.zenreren.useraccount.library;

import android.os.Build;

/**
 * Facts about this device.
 */
public class EquipmentUtil {
    /**
     * The device's model name, e.g. "Pixel 7".
     */
    public static String getSystemModel() {
        // Set by the maker, so any text may come; don't parse it.
        return Build.MODEL;
    }
}
