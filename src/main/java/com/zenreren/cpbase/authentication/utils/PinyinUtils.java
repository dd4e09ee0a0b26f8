package com.zenreren.cpbase.authentication.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Chinese to pinyin, for the letter index of the school list.
 */
public class PinyinUtils {
    private static Transliterator sToLatin;

    /**
     * The first character of the text ("#" for an empty text).
     */
    public static String getPinyinFirstLetter(String text) {
        return TextUtils.isEmpty(text) ? "#" : text.substring(0, 1);
    }

    /**
     * The text with its Chinese characters written in pinyin without tones; "#" when it doesn't
     * start with a letter.
     */
    public static String ccs2Pinyin(String text) {
        // Built on first use, then reused.
        if (sToLatin == null) {
            // Han-Latin writes Chinese in pinyin with tone marks and Latin-ASCII drops them: 北京
            // gives "bei jing".
            sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String latin = sToLatin.transliterate(text == null ? "" : text).trim();
        // A leading digit or symbol gives "#", which the school list sorts last.
        return latin.isEmpty() || !Character.isLetter(latin.charAt(0)) ? "#" : latin;
    }
}
