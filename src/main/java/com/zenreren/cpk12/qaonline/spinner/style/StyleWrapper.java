package com.zenreren.cpk12.qaonline.spinner.style;

/**
 * One style of a SpecialStyle; save decides whether it outlives one append.
 */
public class StyleWrapper {
    /**
     * Subclasses set save in their constructors; it is false unless set.
     */
    protected boolean save;

    public boolean isSave() {
        return save;
    }
}
