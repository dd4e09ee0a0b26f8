package com.zenreren.cpk12.cpnotetool.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

/**
 * The notes' rich text: the HTML that the server keeps, and the text that the editors and the
 * note's page show. In the shown text each image stays as its tag text (&lt;img src="…"/&gt;) with
 * the image drawn over it, so the editors can count a note's images from its text, and a copied
 * image pastes back as the same tag.
 */
public class CustomHtml {

    /**
     * Called with the text built from a &lt;script&gt; element (see CustomHtmlToSpannedConverter).
     */
    public interface HeadValue extends CustomHtmlToSpannedConverter.ScriptHandler {
        void setHead(SpannableStringBuilder sb);

        @Override
        default void onScriptHandle(SpannableStringBuilder stringBuilder) {
            setHead(stringBuilder);
        }
    }

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return fromHtml(source, flags, imageGetter, tagHandler, null);
    }

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
                                   CustomHtmlToSpannedConverter.ScriptHandler scriptHandler) {
        // A null source is treated as empty text.
        Spanned spanned = Html.fromHtml(source == null ? "" : source, flags, imageGetter,
                new CustomHtmlToSpannedConverter(tagHandler, scriptHandler));
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        // Runs from the last image back, because replacing one object character with a longer tag
        // would move every image after it. For example, "<img src=\"a.png\"/>" takes 18 characters
        // in place of 1.
        for (int i = images.length - 1; i >= 0; i--) {
            ImageSpan image = images[i];
            int start = text.getSpanStart(image);
            int end = text.getSpanEnd(image);
            // The span is removed before the replace so it is not lost with its character. It is
            // then set over the whole tag, exclusive so text typed beside it stays outside.
            text.removeSpan(image);
            String tag = imgTag(image.getSource());
            text.replace(start, end, tag);
            text.setSpan(image, start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Html ends the last paragraph with line breaks of its own
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        return (Spanned) text.subSequence(0, end);
    }

    /**
     * The text as HTML: its paragraphs (one a line) as &lt;p&gt;, each image as its &lt;img/&gt; tag (the
     * tag text under the image is not written again), the rest escaped.
     *
     * @param option as Html.toHtml's: 1 (TO_HTML_PARAGRAPH_LINES_INDIVIDUAL), one paragraph a line
     */
    public static String toHtml(Spanned text, int option) {
        StringBuilder out = new StringBuilder();
        // The -1 keeps trailing empty lines: "a\n" gives "<p>a</p><p></p>".
        String[] lines = text.toString().split("\n", -1);
        int lineStart = 0;
        for (String line : lines) {
            int lineEnd = lineStart + line.length();
            out.append("<p>");
            int i = lineStart;
            while (i < lineEnd) {
                ImageSpan image = imageAt(text, i);
                if (image != null) {
                    out.append(imgTag(image.getSource()));
                    // Skips the tag text under the image. The i + 1 guarantees progress even for
                    // an empty span.
                    i = Math.max(text.getSpanEnd(image), i + 1);
                } else {
                    char c = text.charAt(i);
                    if (c == '<') {
                        out.append("&lt;");
                    } else if (c == '>') {
                        out.append("&gt;");
                    } else if (c == '&') {
                        out.append("&amp;");
                    } else if (c == ' ' && (i == lineStart || text.charAt(i - 1) == ' ')) {
                        out.append("&nbsp;");
                    } else {
                        out.append(c);
                    }
                    i++;
                }
            }
            out.append("</p>");
            // The +1 steps over the '\n' that split removed.
            lineStart = lineEnd + 1;
        }
        return out.toString();
    }

    private static ImageSpan imageAt(Spanned text, int index) {
        for (ImageSpan image : text.getSpans(index, index + 1, ImageSpan.class)) {
            // Only a span that starts here counts. One that merely covers the index was written
            // when its start was reached.
            if (text.getSpanStart(image) == index) {
                return image;
            }
        }
        return null;
    }

    static String imgTag(String src) {
        // The address is HTML-encoded so a quote in it cannot end the attribute. A null or empty
        // source gives src="".
        return "<img src=\"" + (TextUtils.isEmpty(src) ? "" : TextUtils.htmlEncode(src)) + "\"/>";
    }
}
