/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: only what this app calls. */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Told about one BitmapUtils.display() load, on the main thread. */
public abstract class BitmapLoadCallBack<T extends View> {

    /** Called before loading starts; the default does nothing. */
    public void onLoadStarted(T container, String uri) {
    }

    /** The bitmap was loaded; put it into the container. */
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    /** Loading failed; failedDrawable is the configured failure image, or null. */
    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
