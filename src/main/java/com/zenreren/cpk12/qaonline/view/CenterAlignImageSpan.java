/*
 * ImageSpan that draws its drawable centred on the midpoint between the paint's ascent and descent
 * instead of resting on the baseline. The drawable's height is taken as bounds.bottom. Example:
 * y=100, ascent=-40 and descent=10 give centerY=(100+10+100-40)/2=85, so a 20px drawable is drawn
 * from 75.
 */
package com.zenreren.cpk12.qaonline.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int centerY = (y + fmPaint.descent + y + fmPaint.ascent) / 2;

        int transY = centerY - d.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
