/*
 * Turns RecyclerView scroll events into three hooks, meant to be overridden, for reaching the top,
 * moving up and moving down.
 */
package com.zenreren.cpbase.authentication.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll listener that says which way the list moved.
 */
public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Being at the top wins over direction, so a scroll that ends at the top reports only
        // onScrolledToTop; a dy of 0 elsewhere reports nothing.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledDown() {
    }
}
