package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreren.cpk12.baselibrary.R;

/**
 * The view that stands in for a list's content while it loads, fails or has nothing: a message,
 * and a click that usually retries. Types: 1 network error, 4 loading, any other a message (no
 * data, an error from the server). It is opaque, the pages' grey unless its layout gives a background, so that
 * it covers the rows that a list keeps under it.
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int LOADING = 4;

    private final ProgressBar mProgress;
    private final TextView mTvMessage;
    private int mErrorType;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The super constructor has already applied any background from the XML; the grey is only
        // a fallback.
        if (getBackground() == null) {
            setBackgroundColor(0xFFF5F5F5);
        }
        mProgress = new ProgressBar(context);
        mTvMessage = new TextView(context);
        mTvMessage.setGravity(Gravity.CENTER);
        mTvMessage.setTextColor(0xFF999999);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A new layout starts in the loading state, with the spinner showing.
        setErrorType(LOADING);
    }

    public void setErrorType(int type) {
        // Only NETWORK_ERROR gets a default text; any other type without a message shows an empty
        // line.
        setErrorType(type, type == NETWORK_ERROR ? getContext().getString(R.string.cpbase_empty_networdk_error) : "");
    }

    public void setErrorType(int type, int messageId) {
        setErrorType(type, getContext().getString(messageId));
    }

    public void setErrorType(int type, String message) {
        mErrorType = type;
        // For LOADING the message argument is ignored and a fixed text shows under the spinner;
        // every other type hides the spinner.
        mProgress.setVisibility(type == LOADING ? View.VISIBLE : View.GONE);
        mTvMessage.setText(type == LOADING ? "加载中..." : message);
    }

    public int getErrorType() {
        return mErrorType;
    }

    /**
     * The whole layout is the click target, e.g. for a retry.
     */
    public void setOnLayoutClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
