package com.zenreren.cpk12.cpnotetool.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard as the note editors read it: what a paste is about to insert.
 */
public class ClipBoardUtil {

    /**
     * Null until init runs. getInstance before that returns null.
     */
    private static ClipBoardUtil instance;
    private final Context mContext;

    private ClipBoardUtil(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Called once by the notes' first screen, with the application's context.
     */
    public static void init(Context context) {
        // Later calls are ignored, and the first context stays.
        if (instance == null) {
            instance = new ClipBoardUtil(context);
        }
    }

    public static ClipBoardUtil getInstance() {
        return instance;
    }

    /**
     * The text of the clipboard's first item, or null when it holds none.
     */
    public String getClipText() {
        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Non-text items, such as a URI, are turned into text too, so a paste always gets a string
        // when an item exists.
        CharSequence text = clip.getItemAt(0).coerceToText(mContext);
        return text == null ? null : text.toString();
    }
}
