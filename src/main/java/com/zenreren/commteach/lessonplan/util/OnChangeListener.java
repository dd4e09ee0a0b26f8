/*
 * Callback with no arguments, signalling that some watched state changed.
 */
package com.zenreren.commteach.lessonplan.util;

public interface OnChangeListener {
    void change();
}
