/*
 * Bottom popup for a reply. When replayName is empty it shows camera and gallery buttons with a
 * general hint; when a name is given it hides both buttons and the hint names the person being
 * commented on. Camera and gallery taps only hand the current trimmed text to the listener, which
 * does any picking itself. The editor action, debounced by one second, sends non-empty trimmed
 * text to listener.replay and shows a toast when the text is empty.
 */
package com.zenreren.cpk12.qaonline.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.qaonline.R;
import com.lxj.xpopup.core.BottomPopupView;

public class CustomBottomReplayDialog extends BottomPopupView {

    public static final long TIME_INTERVAL = 1000L;
    private long mLastClickTime = 0;

    private EditText etReplayContent;
    private ImageView ivReplayCamera;
    private ImageView ivReplayImage;
    private String replayName;

    public CustomBottomReplayDialog(@NonNull Context context, String replayName) {
        super(context);
        this.replayName = replayName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cpqa_dialog_replay;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        etReplayContent = findViewById(R.id.et_replay_content);
        ivReplayCamera = findViewById(R.id.iv_replay_camera);
        ivReplayImage = findViewById(R.id.iv_replay_image);

        if (TextUtils.isEmpty(replayName)) {
            ivReplayCamera.setVisibility(View.VISIBLE);
            ivReplayImage.setVisibility(View.VISIBLE);
            etReplayContent.setHint("请输入回复内容");
            etReplayContent.setMaxEms(500);
        } else {
            ivReplayCamera.setVisibility(View.GONE);
            ivReplayImage.setVisibility(View.GONE);
            etReplayContent.setHint("评论" + replayName + ":");
            etReplayContent.setMaxEms(200);
        }

        ivReplayCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.camera(etReplayContent.getText().toString().trim());
                }
            }
        });

        ivReplayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.image(etReplayContent.getText().toString().trim());
                }
            }
        });

        etReplayContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an action id equal to KeyEvent.KEYCODE_BACK's int value is handled. Any
                // other action returns false, so the default editor handling runs.
                if (actionId == KeyEvent.KEYCODE_BACK) {
                    long nowTime = System.currentTimeMillis();
                    //防止整个View被重新调用
                    if (nowTime - mLastClickTime > TIME_INTERVAL) {
                        mLastClickTime = nowTime;
                    } else {
                        // Within 1000 ms of the last accepted action, this returns false and the
                        // action is not consumed.
                        return false;
                    }

                    String replay = etReplayContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(replay)) {
                        if (listener != null) {
                            listener.replay(replay);
                        }
                    } else {
                        ToastUtil.toast(getContext(), "回复内容不能为空!");
                    }
                    // The action is consumed whether the reply was sent or only the empty-text
                    // toast was shown.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnCameraImageListerner(OnCameraImageListener listener) {
        this.listener = listener;
    }

    private OnCameraImageListener listener;

    public interface OnCameraImageListener {
        void camera(String content);

        void image(String content);

        void replay(String replay);
    }

    /**
     * Returns null until onCreate has run.
     */
    public EditText getEtReplayContent() {
        return etReplayContent;
    }
}
