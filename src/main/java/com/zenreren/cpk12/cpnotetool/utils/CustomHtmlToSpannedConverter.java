package com.zenreren.cpk12.cpnotetool.utils;

import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;

import org.xml.sax.XMLReader;

/**
 * The tags that android.text.Html leaves to a tag handler, as the notes read them: the text of a
 * &lt;script&gt; element is handed to the ScriptHandler, which may rewrite it (the editors show it
 * wrapped in its tags rather than as plain text); every other tag goes to the caller's handler.
 */
public class CustomHtmlToSpannedConverter implements Html.TagHandler {

    public interface ScriptHandler {
        void onScriptHandle(SpannableStringBuilder stringBuilder);
    }

    private final Html.TagHandler mTagHandler;
    private final ScriptHandler mScriptHandler;
    private int mScriptStart = -1;

    public CustomHtmlToSpannedConverter(Html.TagHandler tagHandler, ScriptHandler scriptHandler) {
        mTagHandler = tagHandler;
        mScriptHandler = scriptHandler;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("script".equalsIgnoreCase(tag)) {
            if (opening) {
                // The script's text begins where the output ends at the opening tag; at the
                // closing tag, everything appended since then is that text.
                mScriptStart = output.length();
            } else if (mScriptStart >= 0) {
                int start = mScriptStart;
                // This is cleared before handling, so a closing tag with no open script, or a
                // second closing tag, leaves the output as it is.
                mScriptStart = -1;
                if (mScriptHandler != null) {
                    SpannableStringBuilder script = new SpannableStringBuilder(output.subSequence(start, output.length()));
                    mScriptHandler.onScriptHandle(script);
                    // Whatever the handler left in the builder, spans included, takes the place of
                    // the script's text.
                    output.replace(start, output.length(), script);
                }
            }
        } else if (mTagHandler != null) {
            mTagHandler.handleTag(opening, tag, output, xmlReader);
        }
    }
}
