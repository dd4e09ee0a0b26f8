package com.zenreren.cpk12.qaonline.spinner.style;

import android.text.style.ImageSpan;

/**
 * Draws the image in place of the text; save decides whether it outlives one append.
 */
public class ImageStyle extends StyleWrapper {
    private ImageSpan imageSpan;

    /**
     * The span draws at its drawable's bounds, so set them before; QaReplyAdapter uses 13dp
     * square.
     */
    public ImageStyle(ImageSpan imageSpan, boolean save) {
        this.imageSpan = imageSpan;
        this.save = save;
    }

    public ImageSpan getImageSpan() {
        return imageSpan;
    }
}
