/*
 * Base for the app's screens: before the window content is set it makes the status bar transparent
 * with content laid out behind it, then inflates the subclass layout and runs initViews followed
 * by initData. The activity registers itself with LCActivitysManager on create and calls
 * finishActivity on it in onDestroy. Subclasses look up views through findView, which caches each
 * lookup by id.
 */
package com.zenreren.ai.mainframe.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;

import com.zenreren.ai.mainframe.utils.LCActivitysManager;

public abstract class MainBaseActivity extends AppCompatActivity {

    /**
     * Cache of looked-up views keyed by resource id; it is created only when getLayoutId returns
     * nonzero, so findView needs a layout.
     */
    private SparseArray<View> mViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Color 0 gives a transparent status bar on every branch from Lollipop on; the window
        // flags are set before super.onCreate and setContentView.
        setStatusBarColor(this,0);
        super.onCreate(savedInstanceState);
        // A subclass returning 0 gets no content view, and initViews and initData are never
        // called.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            mViews=new SparseArray<>();
            initViews();
            initData();
        }
        LCActivitysManager.getAppManager().addActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LCActivitysManager.getAppManager().finishActivity(this);
    }
    /**
     * 设置沉浸式状态栏
     * @param activity Activity
     * @param color 颜色资源，0 表示透明
     */
    protected void setStatusBarColor(Activity activity, @ColorRes int color) {
        Window window = activity.getWindow();
        // On M and later the color argument is ignored and the bar is always transparent; on
        // Lollipop it is used if nonzero; on KitKat only the translucent flag applies; older
        // releases change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (color == 0) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(activity.getResources().getColor(color));
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void initData();
    /**
     * Looks in the cache first and falls back to findViewById, storing the result. A null result
     * is stored too, but the next call searches again because the cache read returns null.
     */
    public <E extends View> E findView(int id){
        E view = (E) mViews.get(id);
        if(view==null){
            view= (E) findViewById(id);
            mViews.put(id,view);

        }
        return view;
    }

}
