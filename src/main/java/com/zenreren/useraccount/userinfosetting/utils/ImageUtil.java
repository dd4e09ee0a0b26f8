package com.zenreren.useraccount.userinfosetting.utils;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.zenreren.useraccount.R;

/**
 * Loading of the users' photos.
 */
public class ImageUtil {

    /**
     * An image loader that keeps downloads under cachePath and shows the default head while a
     * photo loads or when it can't be had.
     */
    public static BitmapUtils create(Context context, String cachePath) {
        // The same head shows while loading and on failure, so a failed photo looks the same as no
        // photo.
        return new BitmapUtils(context, cachePath)
                .configDefaultLoadingImage(R.drawable.useraccount_default_head)
                .configDefaultLoadFailedImage(R.drawable.useraccount_default_head);
    }

    /**
     * Puts the loaded photo into the view, or the default head when it failed.
     */
    public static class BaseBitmapCallBack<T extends View> extends DefaultBitmapLoadCallBack<T> {
    }
}
