/*
 * Draws an image and, while a badge is set, a red circle at its top right, with white centred text
 * when the badge has any. showTextBadge and hiddenBadge only change mShowBadge and mBadgeText and
 * then invalidate, so onDraw repaints the badge from that state.
 */
package com.zenreren.cpk12.index.temp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon with a badge in its top right corner: a red dot, or a red circle with a short text.
 */
public class BGABadgeImageView extends AppCompatImageView implements BGABadgeable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BGABadgeViewHelper mBadgeViewHelper = new BGABadgeViewHelper();
    private boolean mShowBadge;
    private String mBadgeText = "";

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showTextBadge(String badgeText) {
        // Null becomes an empty string, which draws the dot without text and keeps isEmpty in
        // onDraw from failing.
        mBadgeText = badgeText == null ? "" : badgeText;
        mShowBadge = true;
        invalidate();
    }

    @Override
    public void hiddenBadge() {
        mShowBadge = false;
        invalidate();
    }

    @Override
    public boolean isShowBadge() {
        return mShowBadge;
    }

    public String getBadgeText() {
        return mBadgeText;
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return mBadgeViewHelper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowBadge) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // A dot has a 4dp radius and a text badge 8dp. The centre sits one radius in from the
        // right and top edges, so at density 2 on a 100px wide view, a text badge is centred at
        // (84, 16).
        float radius = (mBadgeText.isEmpty() ? 4 : 8) * density;
        float cx = getWidth() - radius;
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx, radius, radius, mPaint);
        if (!mBadgeText.isEmpty()) {
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(10 * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // ascent plus descent is normally negative, so subtracting half of it moves the
            // baseline down and centres the text vertically on the circle.
            canvas.drawText(mBadgeText, cx, radius - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    /**
     * The badge's settings: whether it can be dragged off to dismiss it.
     */
    public static class BGABadgeViewHelper {
        private boolean mDragable;

        public void setDragable(boolean dragable) {
            mDragable = dragable;
        }

        public boolean isDragable() {
            return mDragable;
        }
    }
}
