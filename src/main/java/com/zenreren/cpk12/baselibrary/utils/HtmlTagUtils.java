/*
 * Builds styled Spanned text from small HTML snippets for deadline labels and two-size text. Each
 * method renames the font tags to customfont before Html.fromHtml. The standard font handling is
 * therefore bypassed, and the tags, with their size and color attributes, go to HtmlTagHandler.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.text.Html;
import android.text.Spanned;

import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler;

/**
 * 自定义HTML标签的工具类
 * <font size = "18"></font>
 * setFirstSecondHtml方法使第一个文字大，第二个文字小
 */

public class HtmlTagUtils {
    /**
     * Shows a grey label, then the date plus the expiring suffix in orange, both at size 11;
     * getExpirWithDeline differs only in the label text.
     */
    public static Spanned getExpirWithDelineText(String date) {
        String html = "<font size=11 color='#989898' >"
                + "截止:"
                + "<font>"
                + "<font size=11 color='#ff6600' >"
                + date + "(即将到期)"
                + "<font>";

        // replace works on the whole string, so a date that contains the text font is renamed as
        // well.
        return Html.fromHtml(html.replace("font", "customfont"), null, new HtmlTagHandler());
    }

    public static Spanned getExpirWithDeline(String date) {
        String html = "<font size=11 color='#989898' >"
                + "截止日期:"
                + "<font>"
                + "<font size=11 color='#ff6600' >"
                + date + "(即将到期)"
                + "<font>";

        return Html.fromHtml(html.replace("font", "customfont"), null, new HtmlTagHandler());
    }

    public static Spanned getExpir(String date) {
        String html = "<font size=12 color='#ff6600' >" + date + "(即将到期)" + "<font>";

        return Html.fromHtml(html.replace("font", "customfont"), null, new HtmlTagHandler());
    }

    /**
     * Same as getExpir but at size 14 instead of 12.
     */
    public static Spanned get14Expir(String date) {
        String html = "<font size=14 color='#ff6600' >" + date + "(即将到期)" + "<font>";

        return Html.fromHtml(html.replace("font", "customfont"), null, new HtmlTagHandler());
    }

    /**
     * first is rendered at size 12 and second at size 9, with no separator between them.
     */
    public static Spanned setFirstSecondHtml(String first, String second) {
        String html_size_12 = "<font size=12  >" + first + "</font>";
        String html_size_9 = "<font size=9  >" + second + "</font>";
        String resultHtml = html_size_12 + html_size_9;
        return Html.fromHtml(resultHtml.replace("font", "customfont"), null, new HtmlTagHandler());
    }
}
