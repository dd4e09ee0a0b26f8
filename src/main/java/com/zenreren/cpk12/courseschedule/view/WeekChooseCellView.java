/*
 * Draws one week-number cell on its own canvas: centered text, with a filled blue circle behind it
 * when selected. A triangle bitmap marks the current week at the bottom. setStroke stores the
 * state and picks the text color, then forces a redraw. onDraw lays everything out in the height
 * left above the bitmap.
 */
package com.zenreren.cpk12.courseschedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.courseschedule.R;

/**
 * 选周单元格view，选中时绘制圆形背景，当前周底部绘制三角标记
 */
public class WeekChooseCellView extends View {

    private boolean isStroke = false;
    private boolean isCurrent = false;
    /**
     * 要画的文字
     */
    private String conttent;
    private Bitmap bitmap;
    private int strokewid = 5;
    /**
     * 边距
     */
    private int gap = DensityUtil.dip2px(getContext(), 1);
    private Paint mPaint = new Paint();
    private final int blueColor = Color.parseColor("#1BAAF8");
    private int textcolor;
    private int bitmapHei;
    private int[] gradientColors = new int[]{
            R.color.cptimetable_gradient_start_color,
            R.color.cptimetable_gradient_end_color};

    public WeekChooseCellView(Context c) {
        this(c, null);
    }

    public WeekChooseCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The triangle is decoded once per view, and its height is reserved at the bottom in every
        // layout computation in onDraw.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cptimetable_teacher_schedule_blue_triangle);
        bitmapHei = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(blueColor);
        if (!isStroke) {
            mPaint.setAntiAlias(true);
            int textsize = DensityUtil.dip2px(getContext(), 14);
            mPaint.setTextSize(textsize);
            // measureText fails on a null conttent, so setStroke must run before the view is first
            // drawn.
            float fl = mPaint.measureText(conttent);
            float xpos = (this.getWidth() - fl) / 2;
            // The baseline centers the text in the height left after the triangle and twice
            // strokewid, moved down half the text size; height 100, bitmap 10, text 42 give
            // (100-10-10)/2+21 = 61.
            float ypos = (this.getHeight() - bitmapHei - strokewid * 2) / 2 + textsize / 2;
            mPaint.setColor(textcolor);
            canvas.drawText(conttent, xpos, ypos, mPaint);
        } else {
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            int row;
            // The radius is half the smaller of the width and the free height, minus gap; width 60
            // with free height 85 gives 30 minus gap.
            if (this.getWidth() < (this.getHeight() - bitmapHei - strokewid)) {
                row = this.getWidth();
            } else {
                row = (this.getHeight() - bitmapHei - strokewid);
            }
            row /= 2;

            row -= gap;

            canvas.drawCircle(this.getWidth() / 2, (this.getHeight() - bitmapHei - strokewid) / 2, row, mPaint);
            int textsize = DensityUtil.dip2px(getContext(), 14);
            mPaint.setTextSize(textsize);
            float fl = mPaint.measureText(conttent);
            float xpos = (this.getWidth() - fl) / 2;
            float ypos = (this.getHeight() - bitmapHei - strokewid * 2) / 2 + textsize / 2;
            mPaint.setColor(textcolor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(conttent, xpos, ypos, mPaint);
        }
        // The triangle is drawn last, centered at the bottom edge, with mPaint still holding the
        // text color.
        if (isCurrent) {
            canvas.drawBitmap(bitmap, this.getWidth() / 2 - bitmap.getWidth() / 2, this.getHeight() - bitmapHei, mPaint);
        }
        super.onDraw(canvas);
    }

    public void setStroke(boolean isstroke, boolean iscurr, String conttent) {
        this.isStroke = isstroke;
        this.isCurrent = iscurr;
        this.conttent = conttent;
        if (this.isStroke) {
            textcolor = Color.WHITE;
        } else {
            textcolor = getResources().getColor(R.color.cptimetable_no_select_week_text_colro);
        }
        this.invalidate();
    }
}
