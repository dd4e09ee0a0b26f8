package com.zenreren.cpk12.baselibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenreren.cpk12.baselibrary.R;

/**
 * The app's hint dialogs: a title, a message or a custom view, and "cancel"/"sure" buttons.
 */
public class DialogUtil {

    public interface SureClickListener {
        void sure(AlertDialog dialog);
    }

    public static AlertDialog showHintDialog(Context context, String message, SureClickListener listener) {
        return show(context, "提示", message, null, "确定", true, listener);
    }

    public static AlertDialog showHintOnlySureDialog(Context context, String message, String sureText, SureClickListener listener) {
        return show(context, "提示", message, null, sureText, false, listener);
    }

    public static AlertDialog showHintCustomViewDialog(Context context, View view, SureClickListener listener) {
        return show(context, null, null, view, "确定", true, listener);
    }

    private static AlertDialog show(Context context, String title, String message, View content, String sureText,
                                    boolean cancelable, SureClickListener listener) {
        View dialogView = View.inflate(context, R.layout.cpbase_dialog_hint, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        dialog.setCancelable(false);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        FrameLayout flContent = dialogView.findViewById(R.id.fl_content);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvSure = dialogView.findViewById(R.id.tv_sure);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        if (content != null) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            flContent.addView(content);
        }
        tvCancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvSure.setText(sureText);
        tvSure.setOnClickListener(v -> {
            if (listener != null) {
                listener.sure(dialog);
            } else {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public interface CancelDialogClickListener {
        void cancel(Dialog dialog);
    }

    /**
     * A titled dialog around a custom view; "cancel" calls its listener instead of just closing.
     */
    public static AlertDialog showHintCustomViewDialog(Context context, String title, View view,
                                                       CancelDialogClickListener cancelListener, SureClickListener listener) {
        AlertDialog dialog = show(context, title, null, view, "确定", true, listener);
        if (cancelListener != null) {
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelListener.cancel(dialog));
        }
        return dialog;
    }

    /**
     * A dialog at the bottom of the screen, as wide as the screen and as high as the view; the
     * caller shows it.
     */
    public static Dialog getBottomWrapDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
