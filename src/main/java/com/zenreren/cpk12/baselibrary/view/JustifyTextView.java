/*
 * Draws the text itself, line by line from the TextView's Layout, widening the space between
 * characters so a justified line fills the content width; lines ending a paragraph, one-character
 * lines and the last line of a multi-line text are drawn plain.
 */
package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that spreads its characters over the whole width (labels such as "学  科" lined up
 * with longer labels). In a text of several lines the last line stays as it is.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout to read lines from, so the stock drawing
        // is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // super.onDraw is skipped from here on, so the paint's color and drawable state are set by
        // hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            boolean endsParagraph = line.endsWith("\n");
            line = line.replace("\n", "");
            float y = getCompoundPaddingTop() + layout.getLineBaseline(i);
            float x = getCompoundPaddingLeft();
            boolean justify = line.length() > 1 && !endsParagraph && (lineCount == 1 || i < lineCount - 1);
            if (!justify) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            float lineWidth = paint.measureText(line);
            // Spare width is shared over the gaps between characters: width 200 and "ABCD"
            // measuring 80 give (200 - 80) / 3 = 40 after each character; a line wider than the
            // box gets no extra space.
            float gap = (width - lineWidth) / (line.length() - 1);
            if (gap < 0) {
                gap = 0;
            }
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
