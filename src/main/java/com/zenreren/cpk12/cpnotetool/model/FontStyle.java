/*
 * Groups the display settings for a run of text as public mutable fields, alongside preset sizes
 * and color strings.
 */
package com.zenreren.cpk12.cpnotetool.model;

public class FontStyle {
    public boolean isItalic;    // 是否斜体
    public int fontSize;        // 字号
    public int color;           // 字体颜色
    public boolean isBold;      // 是否加粗
    public boolean isUnderline; // 下划线
    public boolean isStreak;    // 删除线

    public static final int SMALL = 14;
    public static final int NORMAL = 16;
    public static final int BIG = 18;

    /**
     * Colors are kept as strings while the color field is an int, so a preset must be converted
     * before it is stored there.
     */
    public static final String BLUE = "#FF007AFF";
    public static final String RED = "#FFF64C4C";
    public static final String BLACK = "#FF212121";
    public static final String GREY = "#FF878787";

}
