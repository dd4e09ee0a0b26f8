/*
 * Wraps AppCompatTextView with only the three standard constructors and a focus override, so XML
 * and code can create it like a normal text view while marquee text stays in motion.
 */
package com.zenreren.ai.mainframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 始终视为获得焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
