/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/** Entry point: {@code new XPopup.Builder(context)...asCustom(popup).show()}. */
public class XPopup {

    private XPopup() {
    }

    /** Collects popup settings and hands them to the popup it returns. */
    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** The view a PartShadowPopupView opens under. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /**
         * No popup here reads the animation, unlike XPopup, which plays it when a popup is shown
         * and dismissed.
         */
        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** Largest height of the popup's content, in px. */
        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpen) {
            popupInfo.autoOpenSoftInput = autoOpen;
            return this;
        }

        /** Gives the settings to the popup; call show() on the result. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /** A full-screen viewer of the images (loaded by imageLoader), opened at currentPosition. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            ImageViewerPopupView popupView = new ImageViewerPopupView(context)
                    .setSrcView(srcView, currentPosition)
                    .setImageUrls(urls)
                    .setSrcViewUpdateListener(srcViewUpdateListener)
                    .setXPopupImageLoader(imageLoader);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
