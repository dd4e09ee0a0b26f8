/*
 * A modal loading dialog built from a fixed layout with a see-through window background;
 * show(context) builds and displays one and returns it so the caller can dismiss it.
 */
package com.zenreren.cpk12.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zenreren.cpk12.baselibrary.R;

/**
 * The "loading" dialog shown while a request runs.
 */
public class ProDialog extends Dialog {

    public ProDialog(Context context) {
        super(context);
        setContentView(R.layout.cpbase_dialog_progress);
        // Touches outside do not close it; the back key still cancels, as the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Creates the dialog and shows it.
     */
    public static ProDialog show(Context context) {
        ProDialog dialog = new ProDialog(context);
        dialog.show();
        return dialog;
    }
}
