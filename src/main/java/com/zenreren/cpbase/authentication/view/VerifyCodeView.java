/*
 * Generates a four-character code from letters and digits and draws it over a light grey
 * background, each character in a random dark colour. getVertifyCode makes the code and asks for a
 * redraw; onDraw reads mCode, which is empty and draws only the background until then.
 */
package com.zenreren.cpbase.authentication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Shows a random four-character code that the user types to prove they are not a machine.
 */
public class VerifyCodeView extends View {
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private String mCode = "";

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setFakeBoldText(true);
    }

    /**
     * Draws a new code and returns it.
     */
    public String getVertifyCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
        }
        mCode = sb.toString();
        invalidate();
        return mCode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        // The width splits into one more step than there are characters; at 200 pixels and 4
        // characters a step is 40 and the characters start at x 24, 64, 104 and 144.
        float step = getWidth() / (mCode.length() + 1f);
        for (int i = 0; i < mCode.length(); i++) {
            // Each channel stays below 150 so the text is dark against the grey; the colours are
            // picked again on every redraw, even when the code is the same.
            mPaint.setColor(Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150)));
            canvas.drawText(String.valueOf(mCode.charAt(i)), step * (i + 0.6f), getHeight() * 0.7f, mPaint);
        }
    }
}
