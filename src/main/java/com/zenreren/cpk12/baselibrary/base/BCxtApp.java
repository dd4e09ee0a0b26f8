package com.zenreren.cpk12.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Base application of the K12 modules: keeps the application context for code that has none.
 */
public class BCxtApp extends Application {
    /**
     * Set once in onCreate. getContext returns null until then, for example from a
     * ContentProvider, which starts before the Application's onCreate.
     */
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the whole process, so it must be the application context and not an activity.
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Activity lifecycle callbacks with empty bodies, so a subclass overrides only what it needs.
     */
    public abstract static class MyLifecyclerCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
