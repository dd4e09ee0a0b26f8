/*
 * Draws its image clipped to the largest circle that fits the view, then strokes a white ring one
 * density-pixel wide over the circle's edge.
 */
package com.zenreren.cpbase.authentication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image in a circle with a thin white ring (user heads).
 */
public class CircularImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        // One dp: on a screen of density 2 the ring is 2 pixels wide.
        mBorderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn before layout gives the view a size.
        if (w == 0 || h == 0) {
            return;
        }
        // A 100×60 view gets radius 30, centred at (50, 30), so the sides of the image are cut
        // off.
        float radius = Math.min(w, h) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // The ring is drawn after restoring, so the clip does not cut away its outer half.
        canvas.restoreToCount(save);
        // Pulled in by half the stroke width so the whole ring stays inside the circle.
        canvas.drawCircle(w / 2f, h / 2f, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
    }
}
