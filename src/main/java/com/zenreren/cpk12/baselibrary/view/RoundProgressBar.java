/*
 * Draws a full ring, an arc from the top for the share mProgress / mMax, and the rounded-down
 * percent as text in the centre. The setters and getters are synchronized and setProgress repaints
 * through postInvalidate, so progress can be pushed from a worker thread.
 */
package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a grey ring with an arc for setProgress (out of getMax, 100) and the percent
 * in the middle.
 */
public class RoundProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The stroke is 4 dp in pixels; onDraw also subtracts half of it from the radius so the
        // stroke stays inside the view.
        mRingWidth = 4 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setColor(Color.parseColor("#EEEEEE"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#008aff"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        // 12 sp, so the text follows the user's font scale.
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public synchronized void setProgress(int progress) {
        // Clamps into 0..mMax: -5 becomes 0, and 150 with max 100 becomes 100.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setMax(int max) {
        // A zero or negative max is ignored, which keeps the divisions in onDraw away from zero.
        if (max > 0) {
            mMax = max;
        }
    }

    public synchronized int getMax() {
        return mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100 x 80 px view at density 2 has ring width 8, so radius = 40 - 4 = 36.
        float radius = Math.min(cx, cy) - mRingWidth / 2;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at -90 degrees, the top, and runs clockwise: progress 30 of max 120
        // sweeps 90 degrees, and the percent below is 25.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        int percent = (int) (100f * mProgress / mMax);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent + descent moves the baseline down
        // until the glyphs are centred on cy.
        canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
