/*
 * An AlertDialog that shows a loading layout with a description text on a transparent window. Its
 * show and dismiss are guarded, so repeated calls are harmless.
 */
package com.zenreren.ai.mainframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenreren.ai.mainframe.R;

@SuppressLint("ResourceType")
public class LoadingDialog extends AlertDialog{

    /**
     * Default text. The description constructors overwrite it before the first show, and a null
     * value keeps the layout's own text.
     */
    private String loadingDescription = "请稍等...";
    private TextView tvLoading;

    public LoadingDialog(Context context) {
        super(context);
        // Colour value 0 is fully transparent, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context,boolean cancelable) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String loadingDescription) {
        // Chains to the one-argument constructor for the window setup, then lets the back button
        // cancel the dialog.
        this(context);
        this.loadingDescription = loadingDescription;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String loadingDescription,boolean cancelable) {
        this(context);
        this.loadingDescription = loadingDescription;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Calling show() while the dialog is visible, or dismiss() while it is hidden, does
        // nothing.
        if(!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if(isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate on the first show. The text view exists only after setContentView, and
     * the description is read at that moment.
     */
    private void init() {
        setContentView(R.layout.bd_layout_dialog_loading);
        tvLoading = getWindow().findViewById(R.id.tv_load_dialog);
        if(loadingDescription!=null){
            tvLoading.setText(loadingDescription);
        }
    }

}
