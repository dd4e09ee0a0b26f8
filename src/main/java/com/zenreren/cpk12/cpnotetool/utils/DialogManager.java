/*
 * Shows a custom two-button confirmation dialog through one lazily created shared instance and
 * reports button taps and dismissal to a callback the caller supplies. showSubmitDialog inflates
 * the layout, shows the dialog, sizes its window by screen class, fills in the texts that are not
 * null and wires the listeners. The instance keeps the last context passed to it until release()
 * clears it. isPad and highlight are static and do not use the instance: highlight escapes the
 * target for regex use and marks each match in the content.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenreren.cpk12.cpnotetool.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogManager
{

    private AlertDialog currentDialog;
    public static DialogManager instance;
    private boolean isEnterSure;
    private Context mContext;
    private boolean cancelable;
    private DialogCallBack mCallBack;

    public DialogManager()
    {
    }

    /**
     * Lazy creation with a check inside and outside the class lock, so concurrent first calls
     * build only one instance.
     */
    public static DialogManager getInstance()
    {
        if (null == instance)
        {
            synchronized (DialogManager.class)
            {
                if (null == instance)
                {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the flag on the shared instance and returns it so calls can be chained.
     */
    public DialogManager setCancelable(boolean flag)
    {
        this.cancelable = flag;
        return instance;
    }

    /**
     * Null title, content, leftText or rightText leaves that view as the layout set it. The
     * buttons do not close the dialog themselves, so the callback must dismiss the returned dialog
     * when it should close.
     */
    public AlertDialog showSubmitDialog(Context context, String title, SpannableString content, String rightText,
                                        String leftText, final DialogCallBack callBack)
    {
        this.mContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.h_NoBgColorStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.cpnotetool_dialog_fsbl_practice_submit_alert, null);
        builder.setCancelable(false);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Window sizing runs after show() and only for an Activity context. The width is 60% of
        // the display on large screens and 80% otherwise, for example 1080 px gives 864 px on a
        // phone.
        if (context instanceof Activity)
        {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            Display display = window.getWindowManager().getDefaultDisplay();
            if (isPad(context))
            {
                params.width = (int) (display.getWidth() * 0.6);
            } else
            {
                params.width = (int) (display.getWidth() * 0.8);
            }
            window.setAttributes(params);
        }

        TextView tvContent = v.findViewById(R.id.tv_dialog_content);
        if (content != null)
        {
            tvContent.setText(content);
        }

        TextView tvLeft = v.findViewById(R.id.tv_retrain);
        TextView tvRight = v.findViewById(R.id.tv_next_test);
        if (leftText != null)
            tvLeft.setText(leftText);

        if (rightText != null)
            tvRight.setText(rightText);

        TextView tvTitle = v.findViewById(R.id.tv_title);
        if (title != null)
            tvTitle.setText(title);

        // The left view reports onCancel and the right view reports onEnsure. Each passes the
        // dialog so the callback can dismiss it.
        tvLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callBack != null)
                {
                    callBack.onCancel(dialog);
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callBack != null)
                {
                    callBack.onEnsure(dialog);
                }
            }
        });
        // Fires on every dismissal, including one that the onEnsure or onCancel handlers start, so
        // onDismiss follows either button once the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (null != callBack)
                {
                    callBack.onDismiss();
                }
            }
        });
        return dialog;
    }


    //释放内存
    public void release()
    {
        // Drops the stored context so an Activity passed to showSubmitDialog is not held by the
        // long-lived instance.
        mContext = null;
    }

    public interface DialogCheckListener
    {
        public void onEnsure(AlertDialog dialog, boolean isSecret);

        void onCancel(AlertDialog dialog);

        public void onDismiss();
    }

    public interface SimpleDialogCallBack
    {
        public void onClose(AlertDialog dialog, boolean isForce);

        public void onDismiss();
    }

    /**
     * Receives the right-button tap, the left-button tap and the dismissal of the dialog that
     * showSubmitDialog builds.
     */
    public interface DialogCallBack
    {
        public void onEnsure(AlertDialog dialog);

        public void onCancel(AlertDialog dialog);

        public void onDismiss();
    }

    /**
     * True when the screen size bits of the configuration are LARGE or XLARGE, and false for
     * SMALL, NORMAL and undefined.
     */
    public static boolean isPad(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns a copy of content with every literal occurrence of target shown in blue and
     * underlined. target must not be null, since contains is called on it at once.
     */
    public static SpannableStringBuilder highlight(Context context, String content, String target)
    {
        //$\.[]{}()*+-|/,?^与$|+.?*^等都需要转义
        if (target.contains("\\"))
        {
            // Backslashes are escaped first. If this step ran later, it would double the
            // backslashes that the other steps insert.
            target = target.replaceAll("\\\\", "\\\\\\\\");
        }
        if (target.contains("+"))
        {
            target = target.replaceAll("\\+", "\\\\+");
        }
        if (target.contains("?"))
        {
            target = target.replaceAll("\\?", "\\\\?");
        }
        if (target.contains("("))
        {
            target = target.replaceAll("\\(", "\\\\(");
        }
        if (target.contains(")"))
        {
            target = target.replaceAll("\\)", "\\\\)");
        }
        if (target.contains("{"))
        {
            target = target.replaceAll("\\{", "\\\\{");
        }
        if (target.contains("}"))
        {
            target = target.replaceAll("\\}", "\\\\}");
        }
        if (target.contains("《"))
        {
            target = target.replaceAll("\\《", "\\\\《");
        }
        if (target.contains("》"))
        {
            target = target.replaceAll("\\》", "\\\\》");
        }
        if (target.contains("["))
        {
            target = target.replaceAll("\\[", "\\\\[");
        }
        if (target.contains("]"))
        {
            target = target.replaceAll("\\]", "\\\\]");
        }
        if (target.contains("|"))
        {
            target = target.replaceAll("\\|", "\\\\|");
        }

        if (target.contains("."))
        {
            target = target.replaceAll("\\.", "\\\\.");
        }
        if (target.contains("*"))
        {
            target = target.replaceAll("\\*", "\\\\*");
        }
        if (target.contains("^"))
        {
            target = target.replaceAll("\\^", "\\\\^");
        }
        if (target.contains("$"))
        {
            // In a replacement string a bare $ starts a group reference, so the replacement itself
            // escapes it to insert a literal \$.
            target = target.replaceAll("\\$", "\\\\\\$");
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // An empty target matches at every position.
        Pattern pattern = Pattern.compile(target);
        Matcher matcher = pattern.matcher(spannable);

        // Each match gets its own pair of new span objects, since one span instance can cover only
        // one range.
        while (matcher.find())
        {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0099ff"));
            spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan spanUnderline = new UnderlineSpan(); // 下划线
            spannable.setSpan(spanUnderline, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

}
