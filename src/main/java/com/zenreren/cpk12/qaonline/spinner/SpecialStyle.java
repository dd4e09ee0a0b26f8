package com.zenreren.cpk12.qaonline.spinner;

import com.zenreren.cpk12.qaonline.spinner.style.StyleWrapper;

import java.util.HashMap;

/**
 * The styles that SpecialStringBuilder applies to the text it appends, one of each kind.
 */
public class SpecialStyle {
    /**
     * Keyed by the style's runtime class, so there is at most one of each kind. The map keeps no
     * order of adding.
     */
    private HashMap<Class, StyleWrapper> styles = new HashMap<>();

    /**
     * Sets the style, in place of an earlier one of the same kind.
     */
    public SpecialStyle add(StyleWrapper style) {
        styles.put(style.getClass(), style);
        return this;
    }

    public HashMap<Class, StyleWrapper> getStyles() {
        return styles;
    }
}
