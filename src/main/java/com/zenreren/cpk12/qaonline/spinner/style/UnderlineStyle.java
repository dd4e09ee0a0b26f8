/*
 * Wrapper that SpecialStringBuilder turns into an UnderlineSpan. save keeps it in the style for
 * later appends.
 */
package com.zenreren.cpk12.qaonline.spinner.style;

public class UnderlineStyle extends StyleWrapper {

    public UnderlineStyle(boolean save) {
        this.save = save;
    }
}
