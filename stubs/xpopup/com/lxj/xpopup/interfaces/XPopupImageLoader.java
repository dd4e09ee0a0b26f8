/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads one image of the image viewer into its ImageView (the app passes its own loader). */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** The image as a local file, for saving; the viewer here never saves, so this may stay null. */
    default File getImageFile(Context context, Object uri) {
        return null;
    }
}
