/*
 * Base activity that wraps each page's content in a shared root layout with an optional action
 * bar, and gives pages helpers for the bar, toasts, the soft keyboard, empty states and a loading
 * dialog. onCreate sets the base layout, then registers the page with ActivityManageUtils and,
 * when asked, with EventBus; setContentView has to come after it because it fills mRootLayout.
 * Subscriptions added through addDispose and the EventBus registration are released in onDestroy,
 * together with the dialog and the page's ActivityManageUtils entry. An eye-protection overlay is
 * laid over the window from a saved preference.
 */
package com.zenreren.cpk12.baselibrary.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Base of the K12 modules' pages: an action bar (back, centre title, right text or icon) above
 * the page's content, a loading dialog, toasts, EventBus messages and request subscriptions.
 */
public class BaseActivity extends AppCompatActivity implements IView {
    /**
     * The container of the action bar and the page content, filled by setContentView.
     */
    private LinearLayout mRootLayout;
    /**
     * The action bar above the page (null on a page without one), for pages that reach its views.
     */
    protected View toolbar;
    /**
     * The page itself, as the pages' code names it.
     */
    protected Context mContext;
    /**
     * Created on the first showProcessDialog and reused after that.
     */
    private ProDialog mProDialog;
    /**
     * Created by the first addDispose; stays null on a page that never subscribes.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * The eye-protection filter over the page, while it is on.
     */
    private FrameLayout mHealthEyeLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Calls super directly, because the overridden setContentView needs mRootLayout, which is
        // still null here.
        super.setContentView(R.layout.cpbase_activity_base);
        mRootLayout = findViewById(R.id.cpbase_root_layout);
        StatusBarUtil.setTransparentForWindow(this);
        // The counterpart of finishActivity in onDestroy.
        ActivityManageUtils.getInstance().addActivity(this);
        // onDestroy repeats this check to unregister, so a subclass must return the same value
        // from isRegisteredEventBus both times.
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
        // the eye protection switched on in the home's drawer covers every page
        if (getSharedPreferences("sp_eye_health", Context.MODE_PRIVATE).getBoolean("key_eye_protect", false)) {
            // The preference is read only when the page is created; pages already open change only
            // through openHealthEye or closeHealthEye.
            openHealthEye();
        }
    }

    /**
     * Lays a warm translucent filter over the whole window (eye protection).
     */
    public void openHealthEye() {
        // A second call does nothing, so the layer is never stacked.
        if (mHealthEyeLayer != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Added to the decor view, the layer covers the content and the action bar; a plain
        // FrameLayout with no click listener takes no touches, so the page still responds.
        mHealthEyeLayer = new FrameLayout(getApplicationContext());
        // Alpha 45 of 255 keeps the tint faint, about 18% opaque.
        mHealthEyeLayer.setBackgroundColor(Color.argb(45, 152, 137, 45));
        decor.addView(mHealthEyeLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void closeHealthEye() {
        if (mHealthEyeLayer != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(mHealthEyeLayer);
            // Cleared so a later openHealthEye can add the layer again.
            mHealthEyeLayer = null;
        }
    }

    /**
     * Closes every open page (leaving the app).
     */
    public void removeALLActivity() {
        ActivityManageUtils.getInstance().finishAllActivity();
    }

    public void loadEmptyNoData(EmptyLayout layout, String nodata) {
        layout.setVisibility(View.VISIBLE);
        layout.setErrorType(3, nodata);
    }

    /**
     * Ends the refresh and the loading of more of the list.
     */
    public void finishRefresh(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // MATCH_PARENT below.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Clearing first lets a page call setContentView again without stacking bars or contents;
        // toolbar then points at the new bar.
        mRootLayout.removeAllViews();
        if (isAddToolbar()) {
            toolbar = View.inflate(this, R.layout.cpbase_include_actionbar, null);
            mRootLayout.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The back icon finishes the page unless setLeftEvent or setLeftTextListener takes its
            // place.
            toolbar.findViewById(R.id.ivActionBarLeft).setOnClickListener(v -> finish());
        }
        mRootLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A page without the action bar returns false.
     */
    protected boolean isAddToolbar() {
        return true;
    }

    /**
     * Needs the action bar: call after setContentView on a page whose isAddToolbar returns true,
     * as for the other bar helpers.
     */
    public void setCenterTitle(int strId) {
        setCenterTitle(getString(strId));
    }

    public void setCenterTitle(String title) {
        ((TextView) findViewById(R.id.tvActionBarCenter)).setText(title);
    }

    public void setLeftEvent(View.OnClickListener listener) {
        findViewById(R.id.ivActionBarLeft).setOnClickListener(listener);
    }

    public void setLeftTextListener(String text, View.OnClickListener listener) {
        TextView tvLeft = findViewById(R.id.tvActionBarLeft);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);
        tvLeft.setOnClickListener(listener);
        // The text takes the back icon's place, hiding the icon and with it the click listener
        // that finishes the page.
        findViewById(R.id.ivActionBarLeft).setVisibility(View.GONE);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        TextView tvRight = findViewById(R.id.tvActionBarRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        ImageView ivRight = findViewById(R.id.ivActionBarRight);
        ivRight.setImageResource(resId);
        ivRight.setVisibility(View.VISIBLE);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        findViewById(R.id.ivActionBarRight).setOnClickListener(listener);
    }

    public void setRightIconVisible(boolean visible) {
        findViewById(R.id.ivActionBarRight).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void toast(int strId) {
        // The application context keeps the toast free of the page, so it can outlive it.
        ToastUtil.show(getApplicationContext(), strId, Toast.LENGTH_SHORT);
    }

    public void toast(String str) {
        ToastUtil.show(getApplicationContext(), str, Toast.LENGTH_SHORT);
    }

    @Override
    public void showProcessDialog() {
        // The dialog is made once by ProDialog.show and shown again on later calls; a call while
        // it is showing does nothing.
        if (mProDialog == null) {
            mProDialog = ProDialog.show(this);
        } else if (!mProDialog.isShowing()) {
            mProDialog.show();
        }
    }

    @Override
    public void dismissProcessDialog() {
        if (mProDialog != null && mProDialog.isShowing()) {
            // cancel rather than dismiss, so any cancel listener on the dialog runs as well.
            mProDialog.cancel();
        }
    }

    @Override
    public void loadToastError(String msg) {
        // Unlike toast(String), it passes the page itself rather than the application context.
        ToastUtil.toast(this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Shows the empty layout with the error message in place of the list.
     */
    public void loadEmptyError(EmptyLayout layout, String msg) {
        layout.setVisibility(View.VISIBLE);
        layout.setErrorType(2, msg);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only the focused view's window token is needed; with no focus nothing is hidden.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the keyboard attaches to the focused view;
        // SHOW_IMPLICIT is a request the system may decline.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixels of the area the resources report, which can leave out system bars and so be
        // smaller than the physical display.
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Whether the page receives EventBus messages (onReceiveEvent).
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    /**
     * Empty here; a page overrides it and returns true from isRegisteredEventBus to receive
     * messages on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
    }

    /**
     * Sticky messages posted before registration are delivered here as soon as the page registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage message) {
    }

    public void addDispose(Disposable disposable) {
        // onDestroy calls clear rather than dispose, so the container can still take subscriptions
        // afterwards.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public <T> void addDispose(Observable<T> observable, DisposableObserver<T> observer) {
        // The schedulers are applied before subscribing, and subscribeWith returns the observer
        // itself, which is kept so onDestroy can dispose it.
        addDispose(observable.compose(ScheduleTransformer.commonSchedulers()).subscribeWith(observer));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
        if (mCompositeDisposable != null) {
            // Disposes every subscription so no result reaches the destroyed page.
            mCompositeDisposable.clear();
        }
        // Closes a dialog still on screen so its window does not outlive the page.
        dismissProcessDialog();
        // Removes the page from ActivityManageUtils, undoing addActivity in onCreate.
        ActivityManageUtils.getInstance().finishActivity(this);
    }
}
