/*
 * Base activity that subclasses complete through three hooks. onCreate sets up the status bar and
 * lets AppCompat create the activity. Only when getLayoutID() is non-zero does it set the content
 * view, create the view cache and call initViews and then initData. Every instance is passed to
 * LCActivitysManager on creation and again on destruction. findView answers lookups from a
 * per-activity SparseArray cache, which exists only after a non-zero layout has been set.
 */
package com.zenreren.ai.mainframe.template;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenreren.ai.mainframe.utils.LCActivitysManager;

public abstract class LCBaseActivity extends AppCompatActivity {

    /**
     * Cache of views by id, filled lazily by findView; it stays null when getLayoutID() returns 0.
     */
    private SparseArray<View> mViews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //沉浸式设置
        setStatusBarColor(this, 0);
        super.onCreate(savedInstanceState);
        // The cache is created before initViews so subclasses can call findView inside it, and
        // initData runs only after the views are bound.
        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
            mViews = new SparseArray<>();
            initViews();
            initData(savedInstanceState);
        }
        // Runs whether or not a layout was set, pairing with the finishActivity call in onDestroy.
        LCActivitysManager.getAppManager().addActivity(this);
    }

    /**
     * 设置布局ID
     */
    protected abstract int getLayoutID();

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 数据获取/数据过滤/与界面交互
     */
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LCActivitysManager.getAppManager().finishActivity(this);
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param color 颜色
     */
    protected void setStatusBarColor(Activity act, int color) {
        // From API 23 the color argument is ignored and the bar is always transparent. On API 21
        // and 22 a non-zero color is read as a color resource id, so passing 0, as onCreate does,
        // means transparent. On API 19 and 20 only the translucent-status flag is set.
        Window window = act.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lets the layout extend under the status bar while keeping the insets stable, so
            // content is drawn from the top of the screen.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (color == 0) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(act.getResources().getColor(color));
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 简化findViewById操作
     */
    public <E extends View> E findView(int id) {
        // Unchecked cast: E is inferred at the call site, so a view of another type fails there
        // with ClassCastException. A lookup that finds nothing stores null, so later calls search
        // again.
        E view = (E) mViews.get(id);
        if (view == null) {
            view = findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }


}
