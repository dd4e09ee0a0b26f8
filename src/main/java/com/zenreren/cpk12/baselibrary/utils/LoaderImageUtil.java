/*
 * Wraps Glide loading into an ImageView with three presets. The first uses the default wait and
 * failure images with center crop. The second uses caller-supplied placeholder and error images
 * with center crop, and the third is a plain load with no options.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;

public class LoaderImageUtil {
    public static void loadImage(Context context, Object resource, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.cpbase_icon_wait);
        requestOptions.error(R.drawable.cpbase_icon_download_fail);
        requestOptions.centerCrop();
        // Glide.with(context) binds the request to that context's lifecycle, so an Activity
        // context cancels the load when the Activity is destroyed.
        Glide.with(context).load(resource).apply(requestOptions).into(imageView);
    }

    public static void loadImage(Context context, Object resource, @DrawableRes int placeId, @DrawableRes int errorId, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(placeId);
        requestOptions.error(errorId);
        requestOptions.centerCrop();
        // This overload ignores its context argument and uses BCxtApp.getContext(), so the request
        // follows that context's lifecycle instead of the caller's.
        Glide.with(BCxtApp.getContext()).load(resource).apply(requestOptions).into(imageView);
    }

    public static void loadImageNoEffect(Context context, Object resource, ImageView imageView) {
        Glide.with(context).load(resource).into(imageView);
    }
}
