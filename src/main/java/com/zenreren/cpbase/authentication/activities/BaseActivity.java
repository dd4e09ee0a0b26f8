/*
 * Base activity for the authentication screens that wraps each subclass layout in a shared shell
 * with a custom toolbar, an optional translucent overlay and activity-registry bookkeeping.
 * onCreate installs the base layout directly, so a later setContentView from a subclass goes
 * through the override, which finds root_layout and stacks the toolbar include above the subclass
 * view. The toolbar field is set only by the toolbar-init methods, and the title, left and right
 * helpers read it afterwards, so subclasses must call setContentView before using them. Shared
 * helpers cover toasts, the keyboard, screen size and one reusable progress dialog.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.utils.StatusBarUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

/**
 * The toolbar field stays null until setContentView (with isAddToolbar true) or one of the
 * toolbar-init methods runs.
 */
public class BaseActivity extends AppCompatActivity {
	public static final String TAG = "login";
	private InputMethodManager inputManager;
	private ProDialog mProDialog;

	private FrameLayout frameLayout;
	private LinearLayout rootLayout;

	protected Toolbar toolbar;
	// 标题栏高度
	public int mActionBarHei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass directly because the overridden setContentView only appends into
		// root_layout, which this base layout must provide first.
		super.setContentView(R.layout.authentication_activity_authentication_base);
		addActivity();
		SharedPreferences prefs = getSharedPreferences("sp_eye_health",
				Context.MODE_PRIVATE);
		// The overlay is added or skipped from a private boolean preference that defaults to
		// false.
		boolean isCheck = prefs.getBoolean("key_eye_protect", false);
		if (isCheck) {
			openHealthEye();
		} else {
			closeHealthEye();
		}
	}

	public void openHealthEye(){
		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		// A full-size FrameLayout added last to the decor view draws over all window content; its
		// tint comes from getData.
		frameLayout = new FrameLayout(getApplicationContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		vg.addView(frameLayout, params);
		getData();
	}

	public void closeHealthEye(){
		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		// Removes only the FrameLayout this instance holds in frameLayout.
		vg.removeView(frameLayout);
	}

	public void getData() {
		int green = 180;
		int red = 200;
		int blue = 60;
		int progress = 20;
		// With progress 20 the factor is 20/80 = 0.25, giving alpha 180*0.25 = 45.
		int alpha = (int) (180.0f * (progress / 80.0f));
		// Each channel moves a quarter of the way towards 10 (or 0 for blue): red 200-190*0.25 =
		// 152, green 180-170*0.25 = 137, blue 60-60*0.25 = 45, so the tint is argb(45, 152, 137,
		// 45).
		int RED = (int) (red - ((float) (red - 10) * (progress / 80.0f)));
		int BLUE = (int) (blue - ((float) blue * (progress / 80.0f)));
		int GREEN = (int) (green - ((float) (green - 10) * (progress / 80.0f)));
		int GRAY = Color.argb(alpha, RED, GREEN, BLUE);
		frameLayout.setBackgroundColor(GRAY);
	}
	protected void initContentView(int layoutResID) {
		// Replaces the whole base layout, so root_layout is gone and later setContentView calls
		// return early unless the new layout also contains root_layout.
		super.setContentView(layoutResID);
	}

	protected void initToolBar(int toolbarLayoutResId){
		if(toolbar!=null){
			try {
				// Clears views added by an earlier call so the toolbar content does not stack when
				// this method is called again.
				toolbar.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// 获取标题栏高度
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}
		// The height adds the status bar to the action bar, e.g. a 168px action bar and a 72px
		// status bar give a 240px toolbar.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,mActionBarHei+getStatusBarHeight());
		toolbar.setLayoutParams(layoutParams);

		if (toolbar != null) {
			View toolbarContentView = View.inflate(this,toolbarLayoutResId,null);
			toolbar.addView(toolbarContentView);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks the size up by name in the framework's dimen resources; an id of 0 means not
		// found, and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	@Override
	public void setContentView(int layoutResID) {
		// Inflates with no parent so the view carries no layout params until setContentView(View)
		// adds it with MATCH_PARENT.
		View view = View.inflate(this,layoutResID,null);
		setContentView(view);
	}

	@Override
	public void setContentView(View v) {
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		// Without root_layout the view is dropped and nothing is shown.
		if (rootLayout == null) {
			return;
		}
		if (isAddToolbar()) {
			StatusBarUtil.setTransparentForWindow(this);
			View toolbarContentView = View.inflate(this, R.layout.authentication_include_toolbar,null);
			// The toolbar include goes in first, so in the vertical root it sits above the content
			// view added next.
			rootLayout.addView(toolbarContentView,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			rootLayout.addView(v,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

			// Runs only after both views are attached.
			initToolbar(toolbarContentView);
		}else {
			rootLayout.addView(v,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

			StatusBarUtil.setTransparentForWindow(this);
		}
	}

	protected void initToolbar(View toolbarContentView){
		// Searches only inside the given include, not the whole window.
		toolbar = (Toolbar)toolbarContentView.findViewById(R.id.toolbar);
		// 获取标题栏高度
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,mActionBarHei+getStatusBarHeight());
		toolbar.setLayoutParams(layoutParams);

		if (toolbar != null) {
			View actionbarContentView = View.inflate(this, R.layout.authentication_actionbar_authentication_baseactivity,null);
			toolbar.addView(actionbarContentView);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// The back icon's default handler finishes the activity; setLeftEvent or
			// setLeftTextListener can replace it.
			initLeftEvent();
		}
	}

	private void initLeftEvent() {
		if(toolbar!=null){
			ImageView iv_authentication_Left = (ImageView)toolbar.findViewById(R.id.iv_authentication_Left);
			iv_authentication_Left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
	}

	/**
	 * 子类设置左侧监听事件
	 */
	public void setLeftTextListener(View.OnClickListener clickListener){
		if(toolbar!=null){
			TextView tv_base_exit = (TextView)toolbar.findViewById(R.id.tv_base_exit);
			tv_base_exit.setVisibility(View.VISIBLE);
			((ImageView) toolbar.findViewById(R.id.iv_authentication_Left)).setVisibility(View.INVISIBLE);
			tv_base_exit.setOnClickListener(clickListener);
		}
	}

	public void setLeftTextListener(String leftText, View.OnClickListener clickListener){
		if(toolbar!=null){
			TextView tv_base_exit = (TextView)toolbar.findViewById(R.id.tv_base_exit);
			tv_base_exit.setVisibility(View.VISIBLE);
			tv_base_exit.setText(leftText);
			((ImageView) toolbar.findViewById(R.id.iv_authentication_Left)).setVisibility(View.INVISIBLE);
			tv_base_exit.setOnClickListener(clickListener);
		}
	}

	/**
	 * 当不需要添加toolbar时，子类可覆盖此方法后返回false，表示不要toolbar，只要activity内容
	 */
	protected boolean isAddToolbar(){
		return true;
	}

	/**
	 * Unlike the View overload, this looks the toolbar up across the whole window and sizes the
	 * inner bar to the action bar height only, without hooking the back icon.
	 */
	protected void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// 获取标题栏高度
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,mActionBarHei+getStatusBarHeight());
		toolbar.setLayoutParams(layoutParams);

		if (toolbar != null) {
			View v=View.inflate(this,R.layout.authentication_actionbar_authentication_baseactivity,null);
			Toolbar.LayoutParams layoutParams2=new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,mActionBarHei);
			v.setLayoutParams(layoutParams2);
			toolbar.addView(v);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	public void setLeftEvent(View.OnClickListener clickListener) {
		// Makes the icon visible again in case setLeftTextListener hid it.
		View ivLeft = toolbar.findViewById(R.id.iv_authentication_Left);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(clickListener);
	}

	public void setCenterTitle(int strId) {
		TextView tvTitle = (TextView) toolbar
				.findViewById(R.id.tv_authentication_Title);
		tvTitle.setText(strId);
	}

	public void setCenterTitle(String title) {
		TextView tvTitle = (TextView) toolbar
				.findViewById(R.id.tv_authentication_Title);
		tvTitle.setText(title);
	}

	public void setRightText(String text, View.OnClickListener clickListener) {
		if (toolbar != null) {
			TextView tv_authentication_right = (TextView) toolbar
					.findViewById(R.id.tv_authentication_right);
			tv_authentication_right.setVisibility(View.VISIBLE);
			tv_authentication_right.setText(text);
			tv_authentication_right.setOnClickListener(clickListener);
		}
	}

	public void toast(int strid) {
		ToastUtil.show(getApplicationContext(), strid, Toast.LENGTH_LONG);
	}

	public void toast(String str) {
		ToastUtil.show(getApplicationContext(), str, Toast.LENGTH_LONG);
	}

	public void hideKeyboard() {
		if (inputManager == null) {
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Hides only when the window's soft input mode is not exactly STATE_HIDDEN and some view
		// has focus, whose window token the manager needs.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public boolean isTabletDevice(Context context) {
		// Keeps only the size bits of screenLayout; LARGE and XLARGE both pass the >= test, while
		// SMALL and NORMAL do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public int getScreenWidth() {
		WindowManager wm = (WindowManager) this.getApplication()
				.getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// getMetrics gives the default display's size in pixels, which can leave out system
		// decoration areas.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public int getScreenHeight() {
		WindowManager wm = (WindowManager) this.getApplication()
				.getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call made in onCreate.
		finishActivity();
	}
	
	protected void showProcessDialog(){
		
		if(mProDialog==null){
			// One dialog instance is created on first use and reshown afterwards only if not
			// already showing.
			mProDialog=ProDialog.show(this);
		}else{
			if(!mProDialog.isShowing()){
				mProDialog.show();
			}
		}
	}
	protected void dismissProcessDialog(){
		if(mProDialog!=null&&mProDialog.isShowing()){
			mProDialog.cancel();
		}
	}
	/**
	 * activity管理功能
	 */
	public void addActivity() {
		ActivityManageUtils.getInstance().addActivity(this);
	}

	public void finishActivity() {
		ActivityManageUtils.getInstance().finishActivity(this);
	}

	public void removeALLActivity() {
		ActivityManageUtils.getInstance().finishAllActivity();
	}


	public void showInput(EditText v) {
		// Focus is requested first so the input method has a target; SHOW_IMPLICIT may be declined
		// by the system.
		v.requestFocus();
		InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//显示输入框
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	public Context getContext() {
		return BaseActivity.this;
	}
}
