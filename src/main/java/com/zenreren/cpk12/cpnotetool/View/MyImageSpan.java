/*
 * An ImageSpan subclass that adds nothing; its one constructor passes the context and bitmap
 * straight to ImageSpan.
 */
package com.zenreren.cpk12.cpnotetool.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
