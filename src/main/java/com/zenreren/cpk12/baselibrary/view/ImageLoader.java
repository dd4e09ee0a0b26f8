/*
 * Feeds pictures to XPopup's image viewer through Glide: loadImage shows one in an ImageView with
 * loading and error drawables, and getImageFile fetches the downloaded file of the same source.
 */
package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.zenreren.cpk12.baselibrary.R;

import java.io.File;

/**
 * Loads the pictures of XPopup's image viewer with Glide (an address, a path or a Uri), at their
 * full size.
 */
public class ImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        // Target.SIZE_ORIGINAL stops Glide from scaling the picture down to the ImageView's size,
        // so the viewer gets the full bitmap.
        Glide.with(imageView)
                .load(uri)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.cpbase_image_loading)
                        .error(R.drawable.cpbase_image_error)
                        .override(Target.SIZE_ORIGINAL))
                .into(imageView);
    }

    @Override
    public File getImageFile(Context context, Object uri) {
        try {
            // submit().get() blocks the calling thread until the download ends; any failure is
            // caught below and returned as null.
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
