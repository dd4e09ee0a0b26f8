package com.zenreren.cpk12.qaonline.spinner.style;

/**
 * Text size in px; save decides whether it outlives one append.
 */
public class AbsoluteSizeStyle extends StyleWrapper {
    private int fontSize;

    /**
     * fontSize is in px; convert dp or sp before passing it.
     */
    public AbsoluteSizeStyle(int fontSize, boolean save) {
        this.fontSize = fontSize;
        this.save = save;
    }

    public int getFontSize() {
        return fontSize;
    }
}
