/*
 * A modal progress dialog built in code: a vertical layout holding a spinner above one line of
 * text, on a dark translucent backing. setMsg can change the line at any time after construction.
 */
package com.zenreren.cpk12.cpnotetool.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The notes' loading dialog: a spinner above a message.
 */
public class Loading_view extends Dialog {

    private final TextView mTvMsg;

    public Loading_view(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 48 px at density 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        // Black at alpha 0xCC, i.e. 204 of 255, about 80% opaque.
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        root.addView(new ProgressBar(context));
        mTvMsg = new TextView(context);
        mTvMsg.setTextColor(Color.WHITE);
        mTvMsg.setGravity(Gravity.CENTER);
        root.addView(mTvMsg);
        setContentView(root);
        // Taps outside are ignored, but the back key still cancels the dialog unless the caller
        // also calls setCancelable(false).
        setCanceledOnTouchOutside(false);
    }

    public void setMsg(String msg) {
        mTvMsg.setText(msg);
    }
}
