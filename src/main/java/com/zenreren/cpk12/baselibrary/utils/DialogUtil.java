/*
 * Builds the app's dialogs. Each hint-style method goes through show, which inflates one layout,
 * hides the title and message when they are empty, puts an optional custom view in its frame,
 * wires the two buttons and shows the dialog at once. The centred and bottom dialogs go through
 * centerDialog and bottomDialog, which first detach the view from any old parent. Both
 * sure-listener types are adapted to the private OnSure callback, so show handles them alike.
 */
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
 * The app's dialogs: hint dialogs (a title, a message or a custom view, and "cancel"/"sure"
 * buttons), a bare custom view in the middle, and sheets at the bottom of the screen.
 */
public class DialogUtil {

    /**
     * Gets the dialog so the listener decides when it closes; once a listener is given, tapping
     * sure no longer dismisses the dialog by itself.
     */
    public interface SureClickListener {
        void sure(AlertDialog dialog);
    }

    /**
     * The "sure" button of a hint dialog, under the name some pages use.
     */
    public interface OnDialogClickListener extends SureClickListener {
        /**
         * Being the only abstract method, this is what implementers write; the default sure below
         * forwards to it, so this interface can be passed wherever a SureClickListener is taken.
         */
        void onSureButtonClick(AlertDialog dialog);

        @Override
        default void sure(AlertDialog dialog) {
            onSureButtonClick(dialog);
        }
    }

    /**
     * When given, the cancel button calls this instead of dismissing, so the listener must dismiss
     * the dialog itself if it should close.
     */
    public interface CancelDialogClickListener {
        void cancel(Dialog dialog);
    }

    public interface SureDialogClickListener {
        void sure(Dialog dialog);
    }

    public static AlertDialog showHintDialog(Context context, String message, SureClickListener listener) {
        // Has both buttons; a null listener leaves sure as a plain dismiss.
        return show(context, "提示", message, null, "取消", null, "确定", sure(listener));
    }

    public static AlertDialog showHintOnlySureDialog(Context context, String message, SureClickListener listener) {
        return showHintOnlySureDialog(context, message, "确定", listener);
    }

    public static AlertDialog showHintOnlySureDialog(Context context, String message, String sureText, SureClickListener listener) {
        // A null cancel text hides the cancel button, so only sure remains.
        return show(context, "提示", message, null, null, null, sureText, sure(listener));
    }

    public static AlertDialog showHintCustomViewDialog(Context context, View view, SureClickListener listener) {
        return show(context, null, null, view, "取消", null, "确定", sure(listener));
    }

    public static AlertDialog showHintCustomViewDialog(Context context, String title, View view,
                                                       CancelDialogClickListener cancelListener,
                                                       SureDialogClickListener sureListener) {
        return showHintCustomViewDialog(context, title, view, cancelListener, "确定", sureListener);
    }

    public static AlertDialog showHintCustomViewDialog(Context context, String title, View view,
                                                       CancelDialogClickListener cancelListener, String sureText,
                                                       SureDialogClickListener sureListener) {
        return show(context, title, null, view, "取消", cancelListener, sureText, sure(sureListener));
    }

    public static AlertDialog showCustomViewDialog(Context context, View view, CancelDialogClickListener cancelListener,
                                                   String sureText, SureDialogClickListener sureListener) {
        return show(context, null, null, view, "取消", cancelListener, sureText, sure(sureListener));
    }

    /**
     * A hint that only its two buttons close (not the back key or a touch outside).
     */
    public static AlertDialog showNoCancelHintDialog(Context context, String title, String message,
                                                     String cancelText, CancelDialogClickListener cancelListener,
                                                     String sureText, SureClickListener sureListener) {
        // show already makes every hint dialog ignore back and outside touches, so this differs
        // from showHintDialog in letting the caller set the title and both button texts; a null
        // cancelText hides cancel.
        return show(context, title, message, null, cancelText, cancelListener, sureText, sure(sureListener));
    }

    /**
     * Shows the view alone in the middle of the screen; its own buttons close the dialog.
     */
    public static Dialog getOnlyCustomView(Context context, View view) {
        Dialog dialog = centerDialog(context, view);
        // Back and outside touches are ignored, so the view must offer its own way to dismiss.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the view alone in the middle of the screen; a touch outside or back closes it.
     */
    public static Dialog showOnlyCustomView(Context context, View view) {
        Dialog dialog = centerDialog(context, view);
        // A Dialog is cancelable by default, so back closes it too; this adds closing on an
        // outside touch.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * A sheet at the bottom, the screen's width (shown by the caller).
     */
    public static Dialog getBottomDialog(Context context, View view) {
        // Same as getBottomWrapDialog with cancelable true: the sheet is as high as its content.
        return bottomDialog(context, view, true);
    }

    public static Dialog getBottomWrapDialog(Context context, View view) {
        return getBottomWrapDialog(context, view, true);
    }

    /**
     * A sheet at the bottom, as high as its content (shown by the caller).
     *
     * @param cancelable whether a touch outside or back closes it
     */
    public static Dialog getBottomWrapDialog(Context context, View view, boolean cancelable) {
        return bottomDialog(context, view, cancelable);
    }

    private static Dialog bottomDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView; the platform rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detach(view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT with bottom gravity spans the screen's width; the transparent
            // background leaves only the view's own background visible.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    private static Dialog centerDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detach(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    private static void detach(View view) {
        // A view can have only one parent and adding one that still has a parent throws, so a
        // reused view is removed from its old container first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private interface OnSure {
        void sure(AlertDialog dialog);
    }

    private static OnSure sure(SureClickListener listener) {
        // Null stays null so show falls back to dismissing on sure; otherwise the method reference
        // adapts the listener to OnSure.
        return listener == null ? null : listener::sure;
    }

    private static OnSure sure(SureDialogClickListener listener) {
        // The same for SureDialogClickListener; an AlertDialog is a Dialog, so it is passed on as
        // is.
        return listener == null ? null : listener::sure;
    }

    /**
     * @param cancelText null: no cancel button
     */
    private static AlertDialog show(Context context, String title, String message, View content,
                                    String cancelText, CancelDialogClickListener cancelListener,
                                    String sureText, OnSure listener) {
        View dialogView = View.inflate(context, R.layout.cpbase_dialog_hint, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        // Each dialog from show ignores back and outside touches; only its buttons or their
        // listeners close it.
        dialog.setCancelable(false);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        FrameLayout flContent = dialogView.findViewById(R.id.fl_content);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvSure = dialogView.findViewById(R.id.tv_sure);
        // TextUtils.isEmpty treats null like "", so a missing title or message leaves no blank
        // row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        if (content != null) {
            detach(content);
            flContent.addView(content);
        }
        tvCancel.setVisibility(cancelText != null ? View.VISIBLE : View.GONE);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.cancel(dialog);
            } else {
                dialog.dismiss();
            }
        });
        // The sure button is always visible; a null sureText only leaves it without text.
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
            // Cleared to transparent so only the inflated layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
