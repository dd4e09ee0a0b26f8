package com.zenreren.cpk12.baselibrary.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating button ("add") that the user can drag anywhere inside its parent; let go, it slides to
 * the nearer side edge. A touch that doesn't move is a click.
 */
public class DragFloatImageView extends AppCompatImageView {

    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mLastRawX;
    private float mLastRawY;
    private boolean mDragging;

    public DragFloatImageView(Context context) {
        this(context, null);
    }

    public DragFloatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, because the view moves during the drag and its own coordinates
        // would shift under the finger.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = mLastRawX = rawX;
                mDownRawY = mLastRawY = rawY;
                mDragging = false;
                setPressed(true);
                // Keeps a scrolling parent from taking over a gesture that starts here; released
                // again on UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The touch becomes a drag only once the finger is farther than the touch slop
                // from the down point; below that it stays a click.
                if (!mDragging && (Math.abs(rawX - mDownRawX) > mTouchSlop || Math.abs(rawY - mDownRawY) > mTouchSlop)) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    // Moves by the step since the last event. mLast* is updated on every move,
                    // dragging or not, so the first drag step doesn't jump by the whole slop.
                    moveBy(rawX - mLastRawX, rawY - mLastRawY);
                }
                mLastRawX = rawX;
                mLastRawY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mDragging) {
                    stickToEdge();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mDragging) {
                    stickToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Lint asks for this override when onTouchEvent calls performClick.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        // Kept inside the parent: x in [0, parentWidth - width]. If the view is wider than its
        // parent, max wins and x is 0.
        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        setX(x);
        setY(y);
    }

    private void stickToEdge() {
        View parent = (View) getParent();
        float center = getX() + getWidth() / 2f;
        // Snaps to the nearer side. With a 1080 px parent and a 120 px view at x 400, the centre
        // is 460 < 540, so it slides to 0. At x 600 the centre is 660, so it slides to 960.
        float target = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        // Animates the "x" property (setX) over 200 ms; y stays where the drag left it.
        ObjectAnimator.ofFloat(this, "x", getX(), target).setDuration(200).start();
    }
}
