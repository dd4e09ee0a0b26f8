/*
 * An ImageView subclass with no behaviour of its own: its three constructors only pass the
 * context, attributes and default style on to ImageView.
 */
package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoBgImageView extends ImageView {

    public AutoBgImageView(Context context) {
        super(context);
    }

    public AutoBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
