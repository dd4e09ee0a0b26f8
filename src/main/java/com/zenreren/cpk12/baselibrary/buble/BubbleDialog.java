/*
 * Shows a dialog window as a speech bubble beside a chosen view. Callers chain the setters and
 * then call show(); setLayout must come before addContentView, because the child's size is read
 * there. Both show and a later setClickedView run placeWindow, which measures the bubble and turns
 * the clicked view's screen position into window x and y for the chosen side. It then clamps that
 * position to the screen and tells the inner BubbleLayout where to draw its arrow. BubbleLayout
 * paints the white rounded body and triangle behind the content, with padding that keeps the
 * content off the arrow.
 */
package com.zenreren.cpk12.baselibrary.buble;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup bubble anchored to the view that was clicked: the content sits in a rounded bubble
 * whose arrow points at that view, on the side given by setPosition. A touch outside closes it.
 */
public class BubbleDialog extends android.app.Dialog {

    /**
     * Where the bubble shows, relative to the clicked view.
     */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * This is both the dialog's content view and the painter of the bubble shape; it is created
     * once, so each addContentView replaces its only child.
     */
    private final BubbleLayout mBubbleLayout;
    private final boolean mCalBar;
    /**
     * Null until setClickedView is called; while it is null, placeWindow sets the window size but
     * skips all positioning and arrow placement.
     */
    private View mClickedView;
    /**
     * The default TOP matches the arrow side that BubbleLayout's constructor sets, so a dialog
     * without setPosition draws a consistent arrow.
     */
    private Position mPosition = Position.TOP;
    /**
     * Offsets are kept in px, already converted from dp by the setters.
     */
    private int mOffsetX;
    private int mOffsetY;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Gap in px kept to the left and right screen edges when x is clamped, and taken off twice
     * from the screen size for a MATCH_PARENT side.
     */
    private int mMargin;

    public BubbleDialog(Context context) {
        // By default the status bar is subtracted from the clicked view's y.
        this(context, true);
    }

    /**
     * @param calBar whether the clicked view's screen position counts the status bar (a window
     *               that is not full screen starts below it)
     */
    public BubbleDialog(Context context, boolean calBar) {
        super(context);
        mCalBar = calBar;
        mBubbleLayout = new BubbleLayout(context);
        // requestWindowFeature has to run before any content is set, which happens later in
        // onCreate, so it belongs in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the bubble becomes the content only then.
        setContentView(mBubbleLayout);
        Window window = getWindow();
        if (window != null) {
            // Without this, the dialog's default background would fill the rectangle around the
            // rounded body and the arrow.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Bubble size in px (or MATCH_PARENT/WRAP_CONTENT); margin is the gap to the screen edge
     * when a side matches the parent.
     */
    public BubbleDialog setLayout(int width, int height, int margin) {
        mWidth = width;
        mHeight = height;
        mMargin = margin;
        return this;
    }

    public BubbleDialog addContentView(View view) {
        mBubbleLayout.removeAllViews();
        // Uses the size given to setLayout at the time of the call; a later setLayout changes the
        // window size in placeWindow but not this child's layout params.
        int w = mWidth == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : mWidth;
        int h = mHeight == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : mHeight;
        mBubbleLayout.addView(view, new FrameLayout.LayoutParams(w, h));
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        mClickedView = view;
        // An open bubble moves at once; a closed one uses the view on its next show.
        if (isShowing()) {
            placeWindow();
        }
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        mPosition = position;
        // The arrow goes on the side facing the view, which is opposite the position.
        mBubbleLayout.setLook(position);
        return this;
    }

    public BubbleDialog setOffsetX(int offsetX) {
        // For LEFT and RIGHT the x offset widens the gap to the view; for TOP and BOTTOM it shifts
        // the bubble to the right.
        mOffsetX = dp(offsetX);
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        // For TOP and BOTTOM the y offset widens the gap to the view; for LEFT and RIGHT it shifts
        // the bubble down.
        mOffsetY = dp(offsetY);
        return this;
    }

    /**
     * No dimming behind the bubble.
     */
    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0f);
        }
        return this;
    }

    @Override
    public void show() {
        // super.show comes first, so onCreate has set the content and the window exists before its
        // attributes are changed.
        super.show();
        placeWindow();
    }

    private void placeWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        Resources res = getContext().getResources();
        int screenW = res.getDisplayMetrics().widthPixels;
        int screenH = res.getDisplayMetrics().heightPixels;
        // A MATCH_PARENT side becomes the screen size less one margin on each side, e.g. a width
        // of 1080 with margin 30 gives 1020; WRAP_CONTENT is negative, keeps its value and is
        // measured below.
        int width = mWidth == ViewGroup.LayoutParams.MATCH_PARENT ? screenW - 2 * mMargin : mWidth;
        int height = mHeight == ViewGroup.LayoutParams.MATCH_PARENT ? screenH - 2 * mMargin : mHeight;
        // A known size is measured exactly, while WRAP_CONTENT lets the content choose up to the
        // screen size. The measured size is needed now, before the window lays the bubble out, so
        // it can be centred on the view.
        int specW = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST);
        int specH = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST);
        mBubbleLayout.measure(specW, specH);
        int bubbleW = mBubbleLayout.getMeasuredWidth();
        int bubbleH = mBubbleLayout.getMeasuredHeight();

        WindowManager.LayoutParams params = window.getAttributes();
        // TOP|START makes params.x and params.y offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mClickedView != null) {
            int[] loc = new int[2];
            mClickedView.getLocationOnScreen(loc);
            if (mCalBar) {
                // Screen y includes the status bar; this moves the view's y into the same
                // coordinates as params.y.
                loc[1] -= statusBarHeight();
            }
            int viewW = mClickedView.getWidth();
            int viewH = mClickedView.getHeight();
            int x;
            int y;
            // Each case puts the bubble beside the view on its side and centres it on the other
            // axis. For example, TOP with the view at x 900, width 100 and a 400 px bubble gives x
            // = 900 + 50 - 200 = 750.
            switch (mPosition) {
                case LEFT:
                    x = loc[0] - bubbleW - mOffsetX;
                    y = loc[1] + viewH / 2 - bubbleH / 2 + mOffsetY;
                    break;
                case RIGHT:
                    x = loc[0] + viewW + mOffsetX;
                    y = loc[1] + viewH / 2 - bubbleH / 2 + mOffsetY;
                    break;
                case BOTTOM:
                    x = loc[0] + viewW / 2 - bubbleW / 2 + mOffsetX;
                    y = loc[1] + viewH + mOffsetY;
                    break;
                case TOP:
                default:
                    x = loc[0] + viewW / 2 - bubbleW / 2 + mOffsetX;
                    y = loc[1] - bubbleH - mOffsetY;
                    break;
            }
            // x is clamped to the range margin to screenW - bubbleW - margin: with screenW 1080,
            // bubbleW 400 and margin 20, the 750 above becomes 660. y is only kept off the top of
            // the screen, not the bottom.
            params.x = Math.max(mMargin, Math.min(x, screenW - bubbleW - mMargin));
            params.y = Math.max(0, y);
            // the arrow keeps pointing at the clicked view's centre when the bubble is pushed
            // back inside the screen
            if (mPosition == Position.TOP || mPosition == Position.BOTTOM) {
                // The arrow offset is in bubble coordinates: in the example it is 950 - 660 = 290
                // px from the bubble's left edge, and onDraw still clamps it off the corners.
                mBubbleLayout.setLookPosition(loc[0] + viewW / 2 - params.x);
            } else {
                mBubbleLayout.setLookPosition(loc[1] + viewH / 2 - params.y);
            }
        }
        // Applies the size and position in one window update.
        window.setAttributes(params);
    }

    private int statusBarHeight() {
        Resources res = getContext().getResources();
        // Reads the platform's status bar height resource, and gives 0 when the resource cannot be
        // found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private int dp(int value) {
        // Converts dp to px rounded to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * White rounded bubble with an arrow on the side that faces the clicked view.
     */
    static class BubbleLayout extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * Arrow depth and also half its base width: 8 dp, truncated to px.
         */
        private final int mLook;
        /**
         * Corner radius of the body: 6 dp in px.
         */
        private final int mRadius;
        private Position mLookAt = Position.BOTTOM;
        /**
         * Arrow centre along the arrow's edge, in px; -1 means centred.
         */
        private int mLookPosition = -1;

        BubbleLayout(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mLook = (int) (8 * density);
            mRadius = (int) (6 * density);
            mPaint.setColor(Color.WHITE);
            // FrameLayout skips onDraw by default; this turns drawing on so the bubble shape is
            // painted.
            setWillNotDraw(false);
            // Starts with the arrow at the bottom, matching the dialog's default TOP position.
            setLook(Position.TOP);
        }

        /**
         * @param position where the bubble is: the arrow is on the opposite side
         */
        void setLook(@NonNull Position position) {
            switch (position) {
                case LEFT:
                    mLookAt = Position.RIGHT;
                    break;
                case RIGHT:
                    mLookAt = Position.LEFT;
                    break;
                case BOTTOM:
                    mLookAt = Position.TOP;
                    break;
                default:
                    mLookAt = Position.BOTTOM;
                    break;
            }
            // Every side gets half the corner radius, and the arrow's side also gets the arrow
            // depth so content never covers the arrow. At density 2 (radius 12, arrow 16), a TOP
            // bubble gets padding 6, 6, 6, 22.
            int pad = mRadius / 2;
            setPadding(pad + (mLookAt == Position.LEFT ? mLook : 0), pad + (mLookAt == Position.TOP ? mLook : 0),
                    pad + (mLookAt == Position.RIGHT ? mLook : 0), pad + (mLookAt == Position.BOTTOM ? mLook : 0));
            invalidate();
        }

        void setLookPosition(int position) {
            mLookPosition = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // The body fills the view except for an arrow-deep strip on the arrow's side, where
            // the arrow tip reaches the view's edge.
            RectF body = new RectF(mLookAt == Position.LEFT ? mLook : 0, mLookAt == Position.TOP ? mLook : 0,
                    w - (mLookAt == Position.RIGHT ? mLook : 0), h - (mLookAt == Position.BOTTOM ? mLook : 0));
            mPath.reset();
            mPath.addRoundRect(body, mRadius, mRadius, Path.Direction.CW);
            boolean horizontal = mLookAt == Position.TOP || mLookAt == Position.BOTTOM;
            int length = horizontal ? w : h;
            // Clamps the arrow centre so its base stays off the rounded corners: with width 400 at
            // density 2 the range is 28 to 372, so a requested 390 is drawn at 372.
            int at = mLookPosition < 0 ? length / 2 : mLookPosition;
            at = Math.max(mRadius + mLook, Math.min(at, length - mRadius - mLook));
            Path arrow = new Path();
            // Each triangle has a base 2 * mLook wide on the body's edge and its tip on the view's
            // outer edge.
            switch (mLookAt) {
                case TOP:
                    arrow.moveTo(at - mLook, body.top);
                    arrow.lineTo(at, 0);
                    arrow.lineTo(at + mLook, body.top);
                    break;
                case BOTTOM:
                    arrow.moveTo(at - mLook, body.bottom);
                    arrow.lineTo(at, h);
                    arrow.lineTo(at + mLook, body.bottom);
                    break;
                case LEFT:
                    arrow.moveTo(body.left, at - mLook);
                    arrow.lineTo(0, at);
                    arrow.lineTo(body.left, at + mLook);
                    break;
                default:
                    arrow.moveTo(body.right, at - mLook);
                    arrow.lineTo(w, at);
                    arrow.lineTo(body.right, at + mLook);
                    break;
            }
            arrow.close();
            mPath.addPath(arrow);
            // The shape is painted before super.onDraw and before the children, which draw
            // afterwards, so the content sits on top of the bubble.
            canvas.drawPath(mPath, mPaint);
            super.onDraw(canvas);
        }
    }
}
