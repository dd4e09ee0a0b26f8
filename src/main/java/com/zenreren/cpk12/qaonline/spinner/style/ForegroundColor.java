package com.zenreren.cpk12.qaonline.spinner.style;

/**
 * Text colour; save decides whether it outlives one append.
 */
public class ForegroundColor extends StyleWrapper {
    private int color;

    /**
     * color is an ARGB int; QaReplyAdapter passes Color.parseColor's result.
     */
    public ForegroundColor(int color, boolean save) {
        this.color = color;
        this.save = save;
    }

    public int getColor() {
        return color;
    }
}
