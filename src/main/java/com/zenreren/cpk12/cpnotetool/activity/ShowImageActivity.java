/*
 * Full-screen, swipeable viewer for a list of image URLs. openImageActivity passes the URLs and a
 * start index. onCreate hides the title, makes the system bars transparent, builds a
 * MyPagerAdapter over the URLs and jumps to the start page, and page changes keep an "n/total"
 * counter up to date. The screen closes on a single tap reported by the adapter, on back press, or
 * on an EventBus NotifyFinishEvent whose signal is 1. The subscription is registered in onCreate
 * and removed in onDestroy. getImage can separately preload every URL with Glide into its own page
 * view and call back once all have loaded.
 */
package com.zenreren.cpk12.cpnotetool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.adapter.MyPagerAdapter;
import com.zenreren.cpk12.cpnotetool.model.NotifyFinishEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowImageActivity extends AppCompatActivity implements MyPagerAdapter.onSingleClickListener {

    private MyPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Filled only by getImage, in the order loads finish rather than in list order.
     */
    private List<View> listViews = null;
    private TextView tv_index;
    /**
     * Last page reported by onPageSelected.
     */
    private int index = 0;
    /**
     * Start page from the intent, 0 if absent.
     */
    private int position;
    private List<String> imageList;
    private ArrayList<Bitmap> bmp = null;
    /**
     * Number of images getImage has placed into their views; compared against the URL count.
     */
    private int imageDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cpnotetool_activity_show_image);
        UltimateBar.Companion.with(this).applyNavigation(false).create().transparentBar();
        inigView();
        initData();
        // Registering a subscriber twice makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFinish(NotifyFinishEvent event) {
        // Only signal 1 closes the viewer; any other value is ignored.
        if (event.getFinishSigin() == 1) {
            finish();
        }
    }

    /**
     * ArrayList is used because it is Serializable; initData reads it back with
     * getSerializableExtra.
     */
    public static void openImageActivity(Context context, int position, ArrayList<String> imageList) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("imageList", imageList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    private void inigView() {
        viewPager = (ViewPager) findViewById(R.id.show_view_pager);
        tv_index = (TextView) findViewById(R.id.tv_index);
    }

    private void initData() {
        listViews = new ArrayList<View>();
        position = getIntent().getIntExtra("position", 0);
        // Unchecked cast; the result is null when the extra is missing.
        imageList = (List<String>) getIntent().getSerializableExtra("imageList");
        inint();
    }

    private void inint() {
        // With a null or empty list no adapter is set and the counter keeps its layout text.
        if (null != imageList && imageList.size() > 0) {
            // The counter is 1-based, so start index 0 of 5 images shows "1/5".
            tv_index.setText((position + 1) + "/" + imageList.size());
            adapter = new MyPagerAdapter(imageList, this);
            adapter.setOnSingleClickLisner(this);
            viewPager.setAdapter(adapter);
            // The listener is attached before setCurrentItem, so jumping to a non-zero start page
            // also passes through onPageSelected.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position);
        }
    }

    private void getImage(ImageCompleteCallBack callBack) {
        for (int i = 0; i < imageList.size(); i++) {
            final View view = LayoutInflater.from(
                    getApplicationContext())
                    .inflate(R.layout.cpnotetool_view_pager_item, null);
            final SubsamplingScaleImageView iv = (SubsamplingScaleImageView) view
                    .findViewById(R.id.view_image);
            String url = imageList.get(i);
            // The URL is kept as the view's tag so each Glide callback can confirm the view still
            // belongs to its URL before setting the bitmap.
            iv.setTag(url);
            Glide.with(this).load(imageList.get(i)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The loaded drawable is cast to BitmapDrawable to get a Bitmap for
                    // SubsamplingScaleImageView.
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (iv.getTag().equals(url)) {
                        iv.setImage(ImageSource.bitmap(bitmap));
                        listViews.add(view);
                        imageDone++;
                    }
                    // Checked after every load. The callback runs once the count equals the number
                    // of URLs, meaning every tagged view has received its image.
                    if (imageDone == imageList.size()) {
                        if (callBack != null) {
                            callBack.onCpmplete();
                        }
                    }
                }
            });

            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            index = arg0;
            // Same 1-based counter format as the initial text, now using the selected page.
            tv_index.setText((index + 1) + "/" + imageList.size());
        }
    }

    public interface ImageCompleteCallBack {
        void onCpmplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSingleClick() {
        // A single tap on an image closes the viewer.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
