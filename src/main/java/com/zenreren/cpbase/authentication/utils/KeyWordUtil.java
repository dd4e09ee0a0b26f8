/*
 * Builds a spannable copy of a text with each match of a keyword coloured. Null text becomes
 * empty, and an empty keyword leaves the text uncoloured.
 */
package com.zenreren.cpbase.authentication.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyWordUtil {
    /**
     * The text with each occurrence of the keyword coloured.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(keyword)) {
            // Pattern.quote makes regex characters in the keyword match literally, and the match
            // ignores case. For example, the keyword "a.b" matches "A.B" but not "axb".
            Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(s);
            while (m.find()) {
                s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
