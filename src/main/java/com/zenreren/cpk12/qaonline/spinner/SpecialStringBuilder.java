/*
 * Builds one SpannableStringBuilder by appending text pieces and giving each piece the spans
 * described by a SpecialStyle. Each StyleWrapper in the style's map becomes an Android span
 * covering exactly the range just appended, from pos to pos plus the text length. Wrappers whose
 * isSave is false are removed from the map that getStyles returns, so only saved wrappers remain
 * in that map for the next append. getCharSequence returns the builder itself for display.
 */
package com.zenreren.cpk12.qaonline.spinner;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.zenreren.cpk12.qaonline.spinner.style.AbsoluteSizeStyle;
import com.zenreren.cpk12.qaonline.spinner.style.BackgroundColor;
import com.zenreren.cpk12.qaonline.spinner.style.ClickableStyle;
import com.zenreren.cpk12.qaonline.spinner.style.ForegroundColor;
import com.zenreren.cpk12.qaonline.spinner.style.ImageStyle;
import com.zenreren.cpk12.qaonline.spinner.style.StrikethroughStyle;
import com.zenreren.cpk12.qaonline.spinner.style.StyleWrapper;
import com.zenreren.cpk12.qaonline.spinner.style.UnderlineStyle;

import java.util.HashMap;
import java.util.HashSet;

public class SpecialStringBuilder {
    private SpannableStringBuilder sb;

    /**
     * Offset where the next appended text starts. It matches sb.length() as long as the builder is
     * only changed through append.
     */
    private int pos;

    public SpecialStringBuilder() {
        this.pos = 0;
        this.sb = new SpannableStringBuilder();
    }

    public SpecialStringBuilder append(String text, SpecialStyle style) {
        return append(text, style, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Example: appending "ab" and then "cde" gives spans over [0,2) and then [2,5). With
     * SPAN_EXCLUSIVE_EXCLUSIVE, text appended later never widens an earlier span.
     */
    private SpecialStringBuilder append(String text, SpecialStyle style, int flag) {
        sb.append(text);
        int end = text.length();
        // Keys are collected first and removed after the loop, because removing from the HashMap
        // while iterating its keySet would throw ConcurrentModificationException.
        HashSet<Class> removeStyleKeys = new HashSet<>();
        HashMap<Class, StyleWrapper> styles = style.getStyles();
        for (Class key : styles.keySet()) {
            CharacterStyle cs = handleStyle(styles.get(key));
            // handleStyle returns null for wrapper types it does not handle. Such a wrapper adds
            // no span, but it is still dropped below if it is not saved.
            if (cs != null) {
                setSpan(cs, pos, pos + end, flag);
            }
            if (!styles.get(key).isSave())
                removeStyleKeys.add(key);
        }
        for (Class key : removeStyleKeys) {
            styles.remove(key);
        }
        pos = pos + end;
        return this;
    }

    private void setSpan(CharacterStyle cs, int start, int end, int flag) {
        sb.setSpan(cs, start, end, flag);
    }

    /**
     * The first matching instanceof branch decides the span type, and any other type yields null.
     * The ClickableSpan overrides updateDrawState without calling super, so the text gets neither
     * an underline nor the default link colour. ImageStyle returns the span object it holds
     * instead of creating a new one.
     */
    private CharacterStyle handleStyle(StyleWrapper style) {
        CharacterStyle cs = null;
        if (style instanceof ForegroundColor) {
            ForegroundColor fc = (ForegroundColor) style;
            cs = new ForegroundColorSpan(fc.getColor());
        } else if (style instanceof BackgroundColor) {
            BackgroundColor bc = (BackgroundColor) style;
            cs = new BackgroundColorSpan(bc.getColor());
        } else if (style instanceof AbsoluteSizeStyle) {
            AbsoluteSizeStyle as = (AbsoluteSizeStyle) style;
            cs = new AbsoluteSizeSpan(as.getFontSize());
        } else if (style instanceof ClickableStyle) {
            ClickableStyle as = (ClickableStyle) style;
            cs = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    as.getOnClick().onClick(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {//去掉下划线
                    ds.setUnderlineText(false);
                }
            };
        } else if (style instanceof ImageStyle) {
            ImageStyle as = (ImageStyle) style;
            cs = as.getImageSpan();
        } else if (style instanceof StrikethroughStyle) {
            cs = new StrikethroughSpan();
        } else if (style instanceof UnderlineStyle) {
            cs = new UnderlineSpan();
        }
        return cs;
    }

    /**
     * This is the live builder, not a copy. Edits made through it are not reflected in pos.
     */
    public SpannableStringBuilder getCharSequence() {
        return sb;
    }

    public int getPos() {
        return pos;
    }

    /**
     * This is the builder's real length. It can differ from getPos only if the builder was edited
     * outside append.
     */
    public int getLength() {
        return sb.length();
    }
}
