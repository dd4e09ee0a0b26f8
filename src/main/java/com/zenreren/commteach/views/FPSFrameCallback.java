/*
 * Logs long main-thread stalls by timing each Choreographer frame callback against a fixed 60 fps
 * frame interval. Each doFrame compares its timestamp with the previous one and then posts itself
 * again. Once posted, it keeps running on every frame.
 */
package com.zenreren.commteach.views;

import android.util.Log;
import android.view.Choreographer;

/**
 * Chreographer 大都用于测量帧率
 *  设定一个时间区间（正常为每一帧的时间：16.67ms = 60fps）。
 *  每次回调doFrame()，可获得当前的纳秒时间。
 *  通过当前纳秒时间 diff 上一次纳秒时间，可以获得中间间隔的帧率。并做一些额外的相应操作
 */

public class FPSFrameCallback implements Choreographer.FrameCallback {

    /**
     * 上一次的纳秒时间
     */
    private long mLastFrameTimeNanos = 0;

    /**
     * 每一帧耗时的纳秒时间
     * 16,666,666 = 1000,000,000纳秒 除以 60FPS
     */
    private long mFrameIntervalNanos;
    private static final String TAG = "FPS_TEST";

    public FPSFrameCallback(long lastFrameTimeNanos) {
        mLastFrameTimeNanos = lastFrameTimeNanos;
        // 1000000000 / 60.0 is 16666666.67, which the long cast truncates to 16666666.
        mFrameIntervalNanos = (long) (1000000000 / 60.0);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        //初始化时间
        if (mLastFrameTimeNanos == 0) {
            mLastFrameTimeNanos = frameTimeNanos;
        }
//        记录frameTimeNanos和上一帧的difference
        long jitterNanos = frameTimeNanos - mLastFrameTimeNanos;
        // Gaps shorter than one interval are normal frames. Integer division gives whole skipped
        // frames, so a 600 ms gap is 600000000 / 16666666 = 36 frames.
        if (jitterNanos >= mFrameIntervalNanos) {
//            当跳过的帧数大于30，输出log日志
            long skippedFrames = jitterNanos / mFrameIntervalNanos;
            // A gap is logged only when it reaches 31 intervals, about 517 ms.
            if (skippedFrames > 30) {
                Log.i(TAG, "Skipped " + skippedFrames
                        + " frames!  "
                        + "The application may be doing too much work"
                        + " on its main thread.");
            }
        }

        // The next gap is measured from this frame, not from the start time.
        mLastFrameTimeNanos = frameTimeNanos;
//        不断请求
        Choreographer.getInstance().postFrameCallback(this);
    }
}
