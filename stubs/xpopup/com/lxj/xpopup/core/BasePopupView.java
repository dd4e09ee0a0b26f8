/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A popup drawn over the activity: {@link #show()} adds it on top of the activity's content view
 * (a dimmed full-size layer holding the popup's content), {@link #dismiss()} removes it. The
 * content is the layout of {@link #getImplLayoutId()}, inflated into this view the first time the
 * popup is shown, after which {@link #onCreate()} runs (once per popup). A tap on the dimmed area
 * or the back key dismisses it.
 */
public class BasePopupView extends FrameLayout {

    /** Set by XPopup.Builder. */
    public PopupInfo popupInfo = new PopupInfo();

    final ContentFrame contentFrame;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        contentFrame = new ContentFrame(context);
        contentFrame.setClickable(true);
        setBackgroundColor(0x7F000000);
        setClickable(true);
        setOnClickListener(v -> dismiss());
        setFocusableInTouchMode(true);
    }

    /** Layout of the popup's content; 0 when a subclass builds it in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content layout was inflated and the popup attached. */
    protected void onCreate() {
    }

    /** Fixed height of the content in px, or 0 to wrap it. */
    protected int getPopupHeight() {
        return 0;
    }

    /** Where the content sits inside the dimmed layer; centred by default. */
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Where the dimmed layer sits in the activity's content view; all of it by default. */
    protected FrameLayout.LayoutParams createPopupLayoutParams(ViewGroup host) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context to show");
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        boolean first = !created;
        if (first) {
            created = true;
            int layout = getImplLayoutId();
            if (layout != 0) {
                LayoutInflater.from(getContext()).inflate(layout, contentFrame, true);
            }
            addView(contentFrame, createContentLayoutParams());
        }
        contentFrame.maxHeight = popupInfo.maxHeight;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        host.addView(this, createPopupLayoutParams(host));
        showing = true;
        if (first) {
            onCreate();
        }
        requestFocus();
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        View focused = findFocus();
        if (focused != null) {
            hideSoftInput(focused);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    public boolean isShow() {
        return showing;
    }

    /** A result that the host activity hands to its popup (a page the popup started); nothing by default. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Closes the keyboard if it is open, otherwise dismisses the popup. */
    public void dismissOrHideSoftInput() {
        // Below API 30 the keyboard always counts as closed here, so this dismisses, unlike
        // XPopup, which detects the keyboard on older versions too.
        WindowInsets insets = getRootWindowInsets();
        boolean imeVisible = insets != null && Build.VERSION.SDK_INT >= 30
                && insets.isVisible(WindowInsets.Type.ime());
        View focused = findFocus();
        if (imeVisible && focused != null) {
            hideSoftInput(focused);
        } else {
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void openSoftInput() {
        final EditText editText = findEditText(contentFrame);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && showing) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the popup's content and keeps its height within the builder's maxHeight. */
    static class ContentFrame extends FrameLayout {
        int maxHeight;

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (maxHeight > 0) {
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                int size = MeasureSpec.getSize(heightMeasureSpec);
                if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                    int newMode = mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, newMode);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
