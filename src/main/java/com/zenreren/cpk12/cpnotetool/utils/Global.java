/*
 * Holds the app-wide background thread pool and a main-thread Handler, so work can be sent off the
 * UI thread and results posted back, either at once or after a delay.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Global {

    /**
     * Fixed size of processor count plus one; tasks beyond that wait in the queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void submit(Runnable runnable){
        POOL.submit(runnable);
    }

    public static  void runOnUiThread(Runnable runnable){
        HANDLER.post(runnable);
    }

    public static  void postDelay(Runnable runnable, long delay){
        HANDLER.postDelayed(runnable, delay);
    }


    /**
     * Clears every pending runnable posted through this shared handler, not only those of the
     * caller.
     */
    public static  void removeAllCallback(){
        HANDLER.removeCallbacksAndMessages(null);
    }


}
