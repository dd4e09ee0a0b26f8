/*
 * Strips a trailing ".html" from a name when the protocol is "websitelg": "intro.html" with
 * "WebsiteLG" gives "intro".
 */
package com.zenreren.commteach.lessonplan.util;

import java.util.Locale;

public class EndUtils {
    //网络课程(websitelg)的html文件名，去掉结尾
    public static String getHandleEnd(String formatName, String protocol) {
        String end = formatName.substring(formatName.lastIndexOf(".") + 1).toLowerCase(Locale.US);
        if ("html".equalsIgnoreCase(end) && protocol.equalsIgnoreCase("websitelg")) {
            return formatName.substring(0, formatName.lastIndexOf("."));
        } else {
            return formatName;
        }
    }
}
