/*
 * A FrameLayout that draws a white rectangle with a blurred, translucent black shadow behind its
 * children, inset on each side by the shadow's radius.
 */
package com.zenreren.cpbase.authentication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow around its content (a bar floating over a list).
 */
public class ShadowLayout extends FrameLayout {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mShadowRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Four dp, used as the blur radius, the inset of the rectangle and the padding on each
        // side.
        mShadowRadius = (int) (4 * context.getResources().getDisplayMetrics().density);
        mShadowPaint.setColor(Color.WHITE);
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, Color.parseColor("#33000000"));
        // A software layer lets setShadowLayer blur a rectangle, which hardware drawing on older
        // platform versions does not do.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup skips onDraw by default; this turns it on.
        setWillNotDraw(false);
        // Keeps the children inside the white rectangle and leaves the border free for the shadow.
        setPadding(mShadowRadius, mShadowRadius, mShadowRadius, mShadowRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(mShadowRadius, mShadowRadius, getWidth() - mShadowRadius, getHeight() - mShadowRadius);
        canvas.drawRect(mRect, mShadowPaint);
        // onDraw runs before the children are drawn, so the rectangle sits behind them.
        super.onDraw(canvas);
    }
}
