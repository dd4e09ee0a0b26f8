package com.zenreren.cpk12.cpnotetool.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenreren.cpk12.cpnotetool.utils.ScreenUtil;

/**
 * The images of a note's HTML, shown in the text view that shows the note: each &lt;img&gt; gets a
 * drawable at once, which draws the picture (fitted to the view's width) once Glide has loaded it
 * from its address; the text view is then laid out again.
 */
public class RichEditImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;

    public RichEditImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Html needs a drawable at once, so an empty one of zero size is returned and filled
        // later. An empty source is never loaded.
        final NetDrawable drawable = new NetDrawable();
        if (TextUtils.isEmpty(source)) {
            return drawable;
        }
        // With the application context the load is not tied to the showing activity's lifecycle.
        Glide.with(mContext.getApplicationContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawable.setPicture(resource, maxWidth());
                refresh(drawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }

    private int maxWidth() {
        // Before layout the view's width is 0, so the screen width less 30 dp is used instead.
        int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        if (width <= 0) {
            width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 30);
        }
        return width;
    }

    /**
     * Lays the text out again around the new size: the image's span is set anew (a span change, so
     * the text's watchers see no edit).
     */
    private void refresh(NetDrawable drawable) {
        CharSequence text = mTextView.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            for (ImageSpan span : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
                // Matched by identity: only the span that holds this very drawable is set again.
                if (span.getDrawable() == drawable) {
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    int flags = spannable.getSpanFlags(span);
                    // Removing the span and setting it again with the same range and flags makes
                    // the layout measure the new bounds.
                    spannable.removeSpan(span);
                    spannable.setSpan(span, start, end, flags);
                }
            }
        } else {
            // Plain text carries no spans, so setting it again is what lays it out anew.
            mTextView.setText(text);
        }
        mTextView.invalidate();
    }

    /**
     * Draws the loaded picture; empty (and of no size) until then.
     */
    static final class NetDrawable extends Drawable {
        private Drawable mPicture;

        void setPicture(Drawable picture, int maxWidth) {
            // At least 1, since a drawable with no intrinsic size reports -1 and w is divided by
            // below.
            int w = Math.max(picture.getIntrinsicWidth(), 1);
            int h = Math.max(picture.getIntrinsicHeight(), 1);
            if (w > maxWidth) {
                // Keeps the aspect ratio: 2000x1000 with maxWidth 1000 becomes 1000x500.
                h = h * maxWidth / w;
                w = maxWidth;
            }
            picture.setBounds(0, 0, w, h);
            mPicture = picture;
            // The span sizes itself from this drawable's bounds, not the picture's.
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (mPicture != null) {
                mPicture.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Blank before loading and the picture may have transparency, so it is never reported
            // opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
