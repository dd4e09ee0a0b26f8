/*
 * An EditText input filter that accepts an edit only when the resulting text parses as an integer
 * within [min, max].
 */
package com.zenreren.commteach.lessonplan.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Throws NumberFormatException if either string is not an integer.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would be after the edit: the part before dstart, the inserted
            // source, and the part after dend.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString());
            if (isInRange(min, max, input)) {
                return null;
            } else {
                return "";
            }
        } catch (NumberFormatException nfe) {
        }
        // Returning "" rejects an insertion, but for a deletion the replacement is already empty,
        // so deleting always goes through: with range 10–99, deleting from "15" leaves "1".
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Either bound may be the larger one, so (10, 1) accepts the same values as (1, 10).
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
