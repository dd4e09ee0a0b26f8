/*
 * ImageSpan loaded from a drawable resource that draws the image vertically centred on the text
 * line's glyph area instead of on the baseline. draw shifts the canvas to the computed offset,
 * paints the drawable and restores the canvas, while measurement stays with ImageSpan.
 */
package com.zenreren.cpk12.qaonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(final Context context, final int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, @NonNull final Paint paint) {
        final Drawable b = getDrawable();
        canvas.save();

        int transY;

        final int drawableHeight = b.getBounds().bottom;
        final Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Example: y=60, ascent=-30 and descent=8 give a midpoint of 49, and a drawable with
        // bounds.bottom 24 is translated to 37. Integer division truncates odd sums.
        transY = ((y + fmPaint.descent + y + fmPaint.ascent) / 2 -
                drawableHeight / 2);

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
