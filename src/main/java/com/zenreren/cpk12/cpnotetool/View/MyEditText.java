/*
 * Reports cut, copy and paste context-menu actions to an optional IClipCallback, then lets
 * EditText carry them out as usual.
 */
package com.zenreren.cpk12.cpnotetool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

@SuppressLint("AppCompatCustomView")
public class MyEditText extends EditText {
    /**
     * Stays null until setMlistener is called; while it is null, the menu actions run with no
     * notification.
     */
    IClipCallback mlistener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMlistener(IClipCallback mlistener) {
        this.mlistener = mlistener;
    }

    @Override
    public boolean onTextContextMenuItem(int i) {
        switch (i) {
            case android.R.id.cut://这里监听剪切事件
                if (mlistener != null) {
                    mlistener.onCut();
                }
                break;
            case android.R.id.copy://这里监听复制事件
                if (mlistener != null) {
                    mlistener.onCopy();
                }
                break;
            case android.R.id.paste://这里监听粘贴事件
                if (mlistener != null) {
                    mlistener.onPaste();
                }
                break;
            default:
                break;
        }
        // Every item, including those not matched above, is passed on, so the return value is the
        // one the framework gives.
        return super.onTextContextMenuItem(i);
    }

    public interface IClipCallback {
        void onCopy();

        void onCut();

        void onPaste();
    }
}
