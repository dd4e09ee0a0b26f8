/* Stand-in for the Umeng share SDK (com.umeng.socialize), not served by any registry here: only what this app calls. No network. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image given by drawable resource id. */
public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
