/*
 * Pages through a list of strings that Glide loads as images, one page per string, each shown in a
 * zoomable SubsamplingScaleImageView. instantiateItem inflates the page and starts a Glide load
 * whose Drawable result is turned into a Bitmap and handed to the view. It then adds the page to
 * the container and returns the page view itself as the page key. A click on the page root or the
 * image view calls the onSingleClickListener set through setOnSingleClickLisner.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.utils.ImageUtils;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> imageList;
    private onSingleClickListener listener;
    private List<View> list;
    private GestureDetector gestureDetector;

    public MyPagerAdapter(List<String> loadList, Context context) {

        mContext = context;
        imageList = loadList;
        // The detector forwards each single-tap-up to the same listener and consumes the event;
        // with no listener set it only consumes it.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleClick();
                }
                return true;
            }

        });
    }

    public void setOnSingleClickLisner(onSingleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list gives zero pages.
        if (imageList != null && imageList.size() > 0) {
            count = imageList.size();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the inflated page view as its
        // key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is that same page view, so it can be removed from the container directly.
        container.removeView((View) object);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cpnotetool_view_pager_item, container, false);
        SubsamplingScaleImageView iv = view.findViewById(R.id.view_image);
        // Zoom stays between 1x and 10x.
        iv.setMinScale(1.0f);
        iv.setMaxScale(10.0f);
        //通过Glide来加载网络图片
        Glide.with(mContext).load(imageList.get(position)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The scale view takes an ImageSource rather than a Drawable, so the loaded image
                // is first converted to a Bitmap.
                Bitmap bitmap = ImageUtils.drawableToBitmap(resource);
                iv.setImage(ImageSource.bitmap(bitmap));
            }
        });

        //设置点击监听接口
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSingleClick();
                }

            }
        });
        // Both the page root and the image view report clicks, so a tap on either one calls
        // onSingleClick.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSingleClick();
                }
            }
        });
        container.addView(view);
        return view;
    }

    public interface onSingleClickListener {
        void onSingleClick();
    }

}
