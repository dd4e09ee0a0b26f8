package com.zenreren.cpk12.baselibrary.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Handles {@code <customfont size=N color=#RRGGBB>}: the size in dp and the colour of its text.
 * Html.fromHtml hands unknown tags over without their attributes, so they are read from the
 * parser's current element.
 */
public class HtmlTagHandler implements Html.TagHandler {
    private static final String TAG = "customfont";
    /**
     * One entry per open tag: {start offset in output, size, colour}. It is a stack, so nested
     * tags close in order.
     */
    private final Deque<int[]> mStarts = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Any other unknown tag is left unhandled here.
        if (!TAG.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // Attributes are read while the parser still points at this element; at the closing
            // tag they are gone.
            int size = parseInt(attribute(xmlReader, "size"));
            int color = parseColor(attribute(xmlReader, "color"));
            mStarts.push(new int[]{output.length(), size, color});
        } else if (!mStarts.isEmpty()) {
            int[] start = mStarts.pop();
            int end = output.length();
            // A size of 0, from a missing or unreadable attribute, adds no size span; the true
            // flag makes the size dp.
            if (start[1] > 0) {
                output.setSpan(new AbsoluteSizeSpan(start[1], true), start[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Likewise a colour of 0 adds no span, so a colour that parses to 0 (fully transparent
            // black) is dropped too.
            if (start[2] != 0) {
                output.setSpan(new ForegroundColorSpan(start[2]), start[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseColor(String value) {
        try {
            // Single quotes are stripped, so color='#FF0000' works as well as color=#FF0000.
            return value == null ? 0 : Color.parseColor(value.replace("'", "").trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The attribute of the element being opened, from TagSoup's parser (Html's XMLReader).
     */
    private static String attribute(XMLReader reader, String name) {
        // Any failure here, such as another XMLReader or fields under other names, gives null, and
        // the tag then adds no span.
        try {
            Object element = field(reader, "theNewElement");
            Object atts = field(element, "theAtts");
            return (String) atts.getClass().getMethod("getValue", String.class).invoke(atts, name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getDeclaredField finds only fields declared by the object's own class, not inherited ones.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
