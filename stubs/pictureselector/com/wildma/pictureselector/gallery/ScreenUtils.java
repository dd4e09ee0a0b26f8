/* Stand-in for wildma PictureSelector (com.wildma.pictureselector, app-modified 2.x), not served by any registry here: only what this app calls. */
package com.wildma.pictureselector.gallery;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
