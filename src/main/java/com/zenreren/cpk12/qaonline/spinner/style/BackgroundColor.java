package com.zenreren.cpk12.qaonline.spinner.style;

/**
 * Background colour behind the text; save decides whether it outlives one append.
 */
public class BackgroundColor extends StyleWrapper {
    private int color;

    /**
     * color is an ARGB int, such as Color.parseColor returns.
     */
    public BackgroundColor(int color, boolean save) {
        this.color = color;
        this.save = save;
    }

    public int getColor() {
        return color;
    }
}
