/*
 * Draws one dashed line, either along the top edge or down the left edge of the view. The
 * orientation, colour, dash length and gap length come from XML attributes. The Paint is set up
 * once in the constructor, and a posted task later sets the stroke width to the view's height or
 * width, as measured. onDraw rebuilds a single path from the origin and strokes it with that
 * Paint.
 */
package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenreren.cpk12.baselibrary.R;

/**
 * 此dashLine 主要以手绘,避免硬件加速问题
 */

public class DashLineView extends View {

    private Context context;
    private Paint paint = new Paint();
    private int orientation = 0;   //0 水平方向  1 垂直方向
    private int blankSpace;
    private int lineSpace;
    private int lineColor;
    private Path path = new Path();

    /**
     * Reads the context field, so it only works after the constructor has assigned that field.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initAttrs, because both obtainStyledAttributes and dp2px use this field.
        this.context = context;

        initAttrs(attrs);//初始化attr

        init();//初始化控件
    }

    private void initAttrs(AttributeSet attrs) {
        // Without attributes every field keeps its Java default: orientation 0, colour 0 and both
        // spacings 0.
        if(attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashLineView);
        orientation = ta.getInteger(R.styleable.DashLineView_orientation, 0);
        lineColor = ta.getInteger(R.styleable.DashLineView_line_color, 0xffffffff);
        lineSpace = ta.getDimensionPixelOffset(R.styleable.DashLineView_line_space, dp2px(5));
        blankSpace =  ta.getDimensionPixelOffset(R.styleable.DashLineView_blank_space, dp2px(5));
    }

    private void init(){
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The dash pattern repeats lineSpace pixels drawn, then blankSpace pixels empty. With the
        // 5dp defaults at density 2, this gives 10px of line and 10px of gap.
        paint.setPathEffect((new DashPathEffect(new float[]{lineSpace, blankSpace}, 0)));

        // Posted to the message queue so the measured size is known when the stroke width is set.
        // The stroke is then as thick as the view across the line.
        post(new Runnable() {
            @Override
            public void run() {
                if (orientation==0) {
                    paint.setStrokeWidth(getMeasuredHeight());
                } else {
                    paint.setStrokeWidth(getMeasuredWidth());
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reset on each draw so it holds only the current segment.
        path.reset();
        path.moveTo(0,0);
        if (orientation==0) {
            // A horizontal line runs from (0,0) to (width,0); a vertical one runs from (0,0) to
            // (0,height).
            path.lineTo(getWidth(),0);
        } else {
            path.lineTo(0, getHeight());
        }
        canvas.drawPath(path, paint);
    }
}
