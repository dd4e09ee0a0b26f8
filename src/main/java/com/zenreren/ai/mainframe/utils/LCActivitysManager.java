package com.zenreren.ai.mainframe.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The module's open screens, oldest first: each screen adds itself when created and is taken off
 * (and finished) when it goes.
 */
public class LCActivitysManager {
    private static LCActivitysManager instance;
    private final Stack<Activity> activities = new Stack<>();

    /**
     * Made on first call; synchronized so two threads can't each make one.
     */
    public static synchronized LCActivitysManager getAppManager() {
        if (instance == null) {
            instance = new LCActivitysManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Null is ignored; a screen already finishing is only taken off the stack, not finished a
     * second time.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
