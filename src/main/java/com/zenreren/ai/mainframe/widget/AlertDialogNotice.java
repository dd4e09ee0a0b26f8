/*
 * Shows a two-button confirmation dialog with a custom layout on a transparent window and reports
 * the user's choice to an OnHandleListener.
 */
package com.zenreren.ai.mainframe.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.interfaces.OnHandleListener;

public class AlertDialogNotice {

    /**
     * listener must be non-null. Each button calls its listener method and then dismisses the
     * dialog, and touches outside the dialog do not close it.
     */
    public static void handleNotice(Context context,OnHandleListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.ai_dialog_alert, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        TextView tv_cancel_alert = view.findViewById(R.id.tv_cancel_alert);
        TextView tv_sure_alert = view.findViewById(R.id.tv_sure_alert);

        tv_cancel_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                alertDialog.dismiss();
            }
        });
        tv_sure_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
                alertDialog.dismiss();
            }
        });
        // The custom view is placed in the window only after show(), because AlertDialog installs
        // its own content when it is first created during show() and would otherwise replace it.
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
