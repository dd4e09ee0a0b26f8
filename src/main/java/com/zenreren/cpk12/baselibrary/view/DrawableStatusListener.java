package com.zenreren.cpk12.baselibrary.view;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Listener of a filter drawer's state: the pages override only the callbacks they need
 * (onDrawerStateChanged to refresh the filter panel).
 */
public abstract class DrawableStatusListener extends DrawerLayout.SimpleDrawerListener {
}
