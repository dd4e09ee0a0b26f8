package com.zenreren.cpk12.baselibrary.global;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, so that they can be found or closed together.
 */
public class ActivityManageUtils {
    private static final ActivityManageUtils INSTANCE = new ActivityManageUtils();
    /**
     * A plain list without locking, so it is only used from the main thread. It holds each
     * activity until that activity is removed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManageUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are kept, and each remove drops only one of them.
        mActivities.add(activity);
    }

    /**
     * Forgets an activity that is finishing.
     */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Closes every open activity of the class.
     */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because the list changes during it. Only the exact class
        // matches, not its subclasses.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Cleared at once, so the removals each page makes later in onDestroy find nothing.
        mActivities.clear();
    }

    /**
     * Whether an activity of the named class is open.
     */
    public boolean haveActivity(String className) {
        for (Activity activity : mActivities) {
            // Compared with the fully qualified class name, not the simple name.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
