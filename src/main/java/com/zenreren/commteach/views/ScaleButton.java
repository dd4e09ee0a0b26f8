/*
 * Button that shrinks on press and grows back on release or cancel, using scale animation
 * resources. Normal button touch handling still runs first.
 */
package com.zenreren.commteach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;

import com.zenreren.commteach.R;

public class ScaleButton extends AppCompatButton {

    /**
     * Only the one- and two-argument constructors set this field, after their chained constructor
     * call returns. beginScale reads it to load animations.
     */
    private Context context;

    public ScaleButton(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the event first so pressed state and click listeners still work.
        // Its return value is ignored.
        super.onTouchEvent(event);

        int action = event.getAction();

        // ACTION_MASK removes the pointer index bits, so only the action type is compared. Any
        // other action, such as a move, starts no animation.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                beginScale(R.anim.button_zoom_small);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beginScale(R.anim.button_zoom_big);
                break;
        }
        // The button consumes every touch event, so none reach the parent view.
        return true;
    }

    private synchronized void beginScale(int id) {
        Animation scaleAnimation = AnimationUtils.loadAnimation(context, id);
        // Whatever duration the resource sets is replaced with 80 ms. setFillAfter keeps the final
        // scale, so the button stays small until the grow animation starts.
        scaleAnimation.setDuration(80);
        scaleAnimation.setFillAfter(true);
        startAnimation(scaleAnimation);
    }
}
