package com.zenreren.useraccount.userinfosetting.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.useraccount.R;

/**
 * Base of the account pages: the K12 action bar and dialogs, the server address that the caller
 * passes as the extra "address", and the pictures of the empty and error hints.
 */
public class AsBaseActivity extends BaseActivity {
    /** The platform's base address, ending with "/". */
    protected String address;
    protected ProDialog proDialog;
    /** Drawn above a hint text (bounds set, for setCompoundDrawables). */
    protected Drawable draw_nodata_view;
    protected Drawable draw_error_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the caller leaves out the "address" extra.
        address = getIntent().getStringExtra("address");
        draw_nodata_view = bounded(R.drawable.useraccount_ic_no_data);
        draw_error_view = bounded(R.drawable.useraccount_ic_load_error);
    }

    private Drawable bounded(int resId) {
        // Bounds must be set by hand, since setCompoundDrawables draws nothing without them.
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        // The intrinsic size shows the picture at its natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
