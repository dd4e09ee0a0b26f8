package com.zenreren.cpbase.authentication.base;

/**
 * Single-method callback; the implementer decides what infoRefresh() does.
 */
public interface InfoListener {
    void infoRefresh();
}
