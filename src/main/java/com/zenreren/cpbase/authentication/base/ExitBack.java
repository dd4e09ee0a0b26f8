package com.zenreren.cpbase.authentication.base;

/**
 * Single-method callback; the implementer decides what exit() does.
 */
public interface ExitBack {
    void exit();
}
