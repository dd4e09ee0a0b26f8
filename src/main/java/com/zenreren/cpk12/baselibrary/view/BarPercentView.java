package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal percentage bar: a grey track with a rounded bar filled to setPercentage (0-100), in a
 * gradient from the start colour to the end colour.
 */
public class BarPercentView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercentage;
    private int mStartColor = Color.parseColor("#40cbff");
    private int mEndColor = Color.parseColor("#008aff");

    public BarPercentView(Context context) {
        this(context, null);
    }

    public BarPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    /**
     * @param percentage 0 to 100; values outside are held to the ends
     */
    public void setPercentage(float percentage) {
        mPercentage = Float.isNaN(percentage) ? 0 : Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    public float getPercentage() {
        return mPercentage;
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        mEndColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        float progressW = w * mPercentage / 100f;
        if (progressW <= 0) {
            return;
        }
        mRect.right = getPaddingLeft() + progressW;
        mProgressPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, mStartColor, mEndColor,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
