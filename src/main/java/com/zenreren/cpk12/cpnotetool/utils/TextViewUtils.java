/*
 * Static UI helpers for the note tool: appending an inline image to the end of a TextView's text,
 * converting characters between full-width and half-width forms, turning dp into px, showing a
 * two-button confirmation dialog, and managing one shared loading dialog. The confirmation dialogs
 * inflate one layout and pass the AlertDialog to caller callbacks, which decide when to dismiss
 * it. The loading helpers share the static view and viewActivity fields, so show, hide and clear
 * calls from any caller act on the same Loading_view. Hide keeps that instance for reuse, while
 * clear drops it.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.View.Loading_view;
import com.zenreren.cpk12.cpnotetool.callback.NegativeCallBack;
import com.zenreren.cpk12.cpnotetool.callback.PositiveCallBack;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextViewUtils {

    /**
     * 在文本末尾添加图片
     */
    public static void addDrawableInEnd(TextView textView, Activity context, Drawable drawable, String value) {
        // A null drawable leaves the TextView untouched; a null value would throw
        // NullPointerException at the length check below.
        if (drawable == null) {
            return;
        }
        int MAX_LENGTH = 40;
        // Strings over 40 chars keep only their first 32 chars and end in ".. ", so a 50-char
        // value becomes 35 chars; a 10-char value just gains a trailing space and becomes 11.
        if (value.length() > MAX_LENGTH) {
            value = value.substring(0, MAX_LENGTH - 8) + ".. ";
        } else {
            value = value + " ";
        }
        // 图片大小
        Paint.FontMetrics fr = textView.getPaint().getFontMetrics();
        int h = (int) Math.ceil((fr.descent - fr.top)) + 2;
        int w = drawable.getIntrinsicWidth() * h / drawable.getIntrinsicHeight();
        // Bounds use the drawable's intrinsic size plus 5 px at the bottom; dip2px of 0 always
        // yields 0, so the top edge stays at 0.
        drawable.setBounds(0, dip2px(context, -0), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5);

        /** 创建ImageSpan并设置图像底部对齐 */
        ImageSpan imgSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        /** 拼接要显示的文本 */
        String temp = value + " ";
        // The space appended above is the placeholder char the image replaces; for a 35-char value
        // temp is 36 long and the span covers index 35 to 36.
        int myLength = temp.length();
        /** SpannableString用来设置span */
        SpannableString spannableString = new SpannableString(temp);
        spannableString.setSpan(imgSpan, myLength - 1, myLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString.subSequence(0, myLength));
    }

    /**
     * 特殊字符分割
     *
     * @param str 特殊字符串
     * @return 过滤之后的字符串
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        str = str.replaceAll(" ", "");
        str = str.replaceAll(" ", "");
        // The full-width colon, brackets and exclamation mark are mapped to their ASCII forms.
        str = str.replaceAll("：", ":");
        str = str.replaceAll("：", "：");
        str = str.replaceAll("【", "[");
        str = str.replaceAll("】", "]");
        str = str.replaceAll("！", "!");
        // Corner brackets are deleted rather than mapped, and leading and trailing whitespace is
        // trimmed last.
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Converts to full-width: space (32) becomes the ideographic space 12288, and every other char
     * below 127 is shifted up by 65248, e.g. 'A' (65) becomes 65313; chars from 127 up are left as
     * they are.
     */
    public static String toSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * Inverse of toSBC: 12288 becomes a plain space, and chars 65281 to 65374 are shifted down by
     * 65248, e.g. 65313 back to 'A' (65); all other chars, including those toSBC shifted up from
     * below 32, are unchanged.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest int, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 显示提示dialog
     *
     * @param context          上下文
     * @param content          提示信息
     * @param positiveCallBack 默认回调
     * @param negativeCallBack 取消回调
     */
    @SuppressLint("ResourceAsColor")
    public static void showDialog(Context context, String content, final PositiveCallBack positiveCallBack, final NegativeCallBack negativeCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.cpnotetool_notify_dialog_layout, null);
        TextView titleContent = (TextView) view.findViewById(R.id.tv_msg_content);
        titleContent.setText(content);
        final Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        final Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        // Confirm starts highlighted; each click moves the selected state to the pressed button
        // before that button's callback runs.
        bt_confirm.setSelected(true);
        bt_cancel.setSelected(false);
        builder.setView(view);
        // Not cancelable, so back presses and outside taps don't close it; each callback receives
        // the dialog and has to dismiss it, and a null callback throws when its button is clicked.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setDimAmount(0.2f);
        dialog.show();
        // Width and gravity are set after show(): 60% of the screen width on a pad and 80%
        // otherwise, with the height wrapping the content.
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        if (ScreenUtil.isPad(context)) {
            windowParams.width = (int) (DensityUtil.getScreenWidth() * 0.6); //宽高可设置具体大小
        } else {
            windowParams.width = (int) (DensityUtil.getScreenWidth() * 0.8); //宽高可设置具体大小

        }
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        windowParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(windowParams);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_confirm.setSelected(false);
                bt_cancel.setSelected(true);
                negativeCallBack.negativeCallBack(dialog);
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_confirm.setSelected(true);
                bt_cancel.setSelected(false);
                positiveCallBack.positiveCallBack(dialog);
            }
        });
    }

    /**
     * Same dialog as the overload above, but the button labels come from the caller and are set
     * before the dialog is created.
     */
    @SuppressLint("ResourceAsColor")
    public static void showDialog(Context context,String content,String cancelText,String confirmText,  final PositiveCallBack positiveCallBack, final NegativeCallBack negativeCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.cpnotetool_notify_dialog_layout, null);
        TextView titleContent = (TextView) view.findViewById(R.id.tv_msg_content);
        titleContent.setText(content);
        final Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        final Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        bt_confirm.setSelected(true);
        bt_cancel.setSelected(false);
        bt_confirm.setText(confirmText);
        bt_cancel.setText(cancelText);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setDimAmount(0.2f);
        dialog.show();
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        if (ScreenUtil.isPad(context)) {
            windowParams.width = (int) (DensityUtil.getScreenWidth() * 0.6); //宽高可设置具体大小
        } else {
            windowParams.width = (int) (DensityUtil.getScreenWidth() * 0.8); //宽高可设置具体大小

        }
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        windowParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(windowParams);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_confirm.setSelected(false);
                bt_cancel.setSelected(true);
                negativeCallBack.negativeCallBack(dialog);
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_confirm.setSelected(true);
                bt_cancel.setSelected(false);
                positiveCallBack.positiveCallBack(dialog);
            }
        });
    }


    /**
     * 加载进度
     **/
    private static Loading_view view;
    /**
     * Activity that built the current view, held weakly and compared by identity on the next
     * showProgressDialog call.
     */
    private static WeakReference<Activity> viewActivity;

    public static void showProgressDialog(Activity activity, Class clazz, String msg) {
        final WeakReference<Activity> wrActivity = new WeakReference<Activity>(activity);
        // One shared Loading_view is reused across calls from the same activity; a call from
        // another activity builds a new one.
        if (view != null && (viewActivity == null || viewActivity.get() != activity)) {
            // A cleared reference also counts as another activity, so the old view is dismissed
            // and dropped.
            view.dismiss();
            view = null;
        }
        if (view != null) {
            view.setMsg(msg);
            view.show();
        } else {
            view = new Loading_view(wrActivity.get(), R.style.CustomDialog);
            viewActivity = wrActivity;
            view.setMsg(msg);
            view.show();
        }
    }

    /**
     * Dismisses and forgets the shared view, so the next showProgressDialog builds a fresh one;
     * does nothing when no view exists.
     */
    public static void clearProgressDialog() {
        if (view != null) {
            view.dismiss();
            view = null;
        }
    }

    /**
     * Dismisses the shared view but keeps it, so a later show from the same activity reuses it;
     * with no view yet, it builds one bound to this activity and dismisses it right away, leaving
     * it ready for that reuse.
     */
    public static void hideProgressDialog(Activity activity) {
        final WeakReference<Activity> wrActivity = new WeakReference<Activity>(activity);
        if (view != null) {
            view.dismiss();
        } else {
            view = new Loading_view(wrActivity.get(), R.style.CustomDialog);
            viewActivity = wrActivity;
            view.dismiss();
        }
    }

    /**
     * Only msg is forwarded to ToastUtil.toast.
     */
    public static void showToast(Context context, int type, String msg) {
        ToastUtil.toast(msg);
    }

    public static Toast toast;

    private static int NOTIFY = 1;
    private static int SUCCESS = 2;
    /**
     * ERROR has no initializer, so it is 0.
     */
    private static int ERROR;
}
