package com.zenreren.cpk12.index.temp;

/**
 * A view that can carry a badge (the unread mark on the home's message icon).
 */
public interface BGABadgeable {
    /**
     * Shows the badge with the text; an empty text shows only the dot.
     */
    void showTextBadge(String badgeText);

    /**
     * Hides the badge whatever its text. isShowBadge then returns false.
     */
    void hiddenBadge();

    boolean isShowBadge();
}
