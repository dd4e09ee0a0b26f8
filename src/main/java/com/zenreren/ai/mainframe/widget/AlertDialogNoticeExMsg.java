/*
 * Shows a one-button notice dialog with a caller-supplied title and message in a custom layout on
 * a transparent window; the button only closes it.
 */
package com.zenreren.ai.mainframe.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenreren.ai.mainframe.R;

public class AlertDialogNoticeExMsg {
    public static void handleNotice(Context context, String title, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_dialog_alert_ex, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        TextView tv_cancel_alert = view.findViewById(R.id.tv_cancel_alert);

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_message_alert = view.findViewById(R.id.tv_message_alert);
        // The text is set on the inflated view before that view is attached, so both values are
        // already in place when the dialog appears.
        tv_title.setText(title);
        tv_message_alert.setText(message);

        tv_cancel_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Content is swapped in after show() because AlertDialog sets up its default content while
        // being shown; touches outside the dialog are ignored.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        // 获取Dialog所在的窗体
        Window dialogWindow = alertDialog.getWindow();
        // 设置Dialog背景为透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // 将自定义布局加载到Dialog中
        dialogWindow.setContentView(view);
    }
}
