/*
 * Turns byte counts into short size labels for display. formatSize picks G, M or KB by threshold,
 * divides by 1024 per step and cuts the formatted number to three characters. getFileSize only
 * chooses between KB and MB, and keeps two decimals unless the value is whole.
 */
package com.zenreren.commteach.lessonplan.util;

import java.text.DecimalFormat;

public class SizeUtils {

    /**
     * 对文件格式化成字符
     *
     * @param s   原始字节数（单位byte）
     */
    public static String formatSize(double s) {
        // The "#.00" pattern always prints two decimals, so 2.0 becomes "2.00" before the
        // three-character cut.
        DecimalFormat decimalFormat=new DecimalFormat("#.00");

        if (s == 0) { return "0KB"; }
        // Three divisions by 1024 give gigabytes; e.g. 2147483648 → 2.0 → "2.00" → cut to "2.0" →
        // "2.0G".
        if (s >= 1048576000L) {
            double gSize = s;
            for (int i = 0; i < 3; i++) {
                gSize /= 1024.0D;
            }
            String gs = decimalFormat.format(gSize);
            if (gs.length() > 3) {
                gs = gs.substring(0, 3);
                if (gs.endsWith(".")) {
                    gs = gs.substring(0, gs.length() - 1);
                }
                gs = gs + "G";
            } else {
                gs = gs + "G";
            }
            return gs;
        } else if (s >= 1024000L) {
            double mSize = s;
            for (int i = 0; i < 2; i++) {
                mSize /= 1024.0D;
            }
            String gs = decimalFormat.format(mSize);
            // A trailing dot left by the cut is dropped; e.g. 13107200 → 12.5 → "12.50" → "12." →
            // "12M".
            if (gs.length() > 3) {
                gs = gs.substring(0, 3);
                if (gs.endsWith(".")) {
                    gs = gs.substring(0, gs.length() - 1);
                }
                gs = gs + "M";
            } else {
                gs = gs + "M";
            }
            return gs;
        } else if (s >= 1000L) {
            double kSize = s / 1024D;
            String gs = decimalFormat.format(kSize);
            if (gs.length() > 3) {
                gs = gs.substring(0, 3);
                if (gs.endsWith(".")) {
                    gs = gs.substring(0, gs.length() - 1);
                }
                gs = gs + "KB";
            } else {
                gs = gs + "KB";
            }
            return gs;
        } else {
            DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
            // Below 1000 bytes the value is still reported in KB with two decimals; 512 prints as
            // "512.0", which is longer than three characters, so "512.00" is cut to "512" and
            // 512/1024 gives "0.50KB".
            if ((s + "").length() > 3) {
                String bs = decimalFormat.format(s);
                bs = bs.substring(0, 3);
                if (bs.endsWith(".")) {
                    bs = bs.substring(0, bs.length() - 1);
                    bs = decimalFormat1.format(Long.parseLong(bs) / 1024.0f) + "KB";
                } else {
                    bs = bs.substring(0, bs.length());
                    bs = decimalFormat1.format(Long.parseLong(bs) / 1024.0f) + "KB";
                }
                return bs;
            } else {
                // A short value such as 5.0 ("5.0") goes straight to 5/1024 and gives "0.00KB".
                String bs = decimalFormat1.format(s / 1024.0f) + "KB";
                return bs;
            }

        }
    }

    /**
     * 得到文件大小，并进行格式化
     */
    public static String getFileSize(long size) {
        // Whole results print without decimals, so 2048 gives "2KB", while 1536 gives "1.50KB" and
        // 1572864 gives "1.50MB"; 0 gives "0KB".
        double doubleValue = (double) (1.0 * size);
        // 如果大于1024KB就转换成MB
        String unit = "KB";
        double result = doubleValue / 1024.0; // 结果以KB为单位
        if (result >= 1024) {
            unit = "MB";
            result = doubleValue / (1024 * 1024); // 结果以MB为单位
        }
        int intValue = (int)result ;
        if (result == intValue * 1.0) {
            return intValue + unit;
        }
        // 将其转换成指定的格式
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(result) + unit;
    }
}
