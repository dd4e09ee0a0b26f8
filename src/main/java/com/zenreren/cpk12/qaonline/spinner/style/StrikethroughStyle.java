/*
 * Wrapper that SpecialStringBuilder turns into a StrikethroughSpan. save keeps it in the style for
 * later appends.
 */
package com.zenreren.cpk12.qaonline.spinner.style;

public class StrikethroughStyle extends StyleWrapper {

    public StrikethroughStyle(boolean save) {
        this.save = save;
    }
}
