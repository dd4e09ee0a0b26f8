/*
 * Bottom popup for writing an answer, made of an EditText prefilled with the given content and a
 * four-column grid holding at most six pictures. Tapping a picture opens an XPopup image viewer
 * over the paths of every picture in the adapter. The add tile starts PictureSelector with request
 * code 21, and pictures come back through onActivityResult, which appends them to the adapter's
 * list. Send is debounced by one second; it trims the text and, if the text is non-empty, hides
 * the keyboard and hands the text and the adapter's picture list to the OnEditTextListener.
 * Sending does not dismiss the popup.
 */
package com.zenreren.cpk12.qaonline.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.ImageLoader;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.util.SoftKeyboardStateHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.wildma.pictureselector.gallery.FullyGridLayoutManager;
import com.wildma.pictureselector.gallery.GridImageAdapter;
import com.wildma.pictureselector.gallery.GridSpacingItemDecoration;
import com.wildma.pictureselector.gallery.OnItemClickListener;
import com.wildma.pictureselector.gallery.ScreenUtils;
import com.wildma.pictureselector.utils.PictureBean;
import com.wildma.pictureselector.utils.PictureSelector;

import java.util.ArrayList;
import java.util.List;

public class BigBottomAnswerDialog extends BottomPopupView {

    private InputMethodManager inputManager;
    /**
     * Pictures shown when the popup opens; onCreate passes them to the adapter through setList.
     */
    private List<PictureBean> tmpBean;
    private String content;

    private PopupWindow mSoftKeyboardTopPopupWindow;
    private View popupView;
    private boolean mIsSoftKeyBoardShowing;
    private Activity activity;
    private GridImageAdapter mAnsWImgAdapter;

    public BigBottomAnswerDialog(@NonNull Context context, Activity activity, List<PictureBean> tmpBean, String content) {
        super(context);
        this.activity = activity;
        this.tmpBean = tmpBean;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cpqa_dialog_answer;
    }

    /**
     * Uses the host activity's decor-view window token, so it closes a keyboard that is open in
     * the activity before the popup appears. getSystemService can return null, hence the check.
     */
    public void hideKeyboard() {
        //隐藏键盘：
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        hideKeyboard();
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        EditText etAnswer = findViewById(R.id.et_answer);
        RecyclerView recyclerView = findViewById(R.id.recycler_answer_img);

        if (!TextUtils.isEmpty(content)) {
            etAnswer.setText(content);
        }

        // With includeEdge false, the 15dp spacing goes only between cells and not along the outer
        // edges of the grid.
        int spanCount = 4;
        int spacing = ScreenUtils.dip2px(getContext(), 15);
        boolean includeEdge = false;

        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        // onAddPicClickListener is a field initialiser, so it already exists when XPopup later
        // calls onCreate.
        mAnsWImgAdapter = new GridImageAdapter(getContext(), onAddPicClickListener);//初始化GridImageAdapter
        mAnsWImgAdapter.setSelectMax(6);//最多6张图片
        recyclerView.setAdapter(mAnsWImgAdapter);
        mAnsWImgAdapter.setList(tmpBean);
        mAnsWImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Paths are collected in adapter order, so the tapped position points at the same
                // picture inside the viewer.
                List<Object> images = new ArrayList<>();
                for (PictureBean pictureBean : mAnsWImgAdapter.getData()) {
                    images.add(pictureBean.getPath());
                }
                new XPopup.Builder(activity)
                        .asImageViewer(null, position, images, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                            }
                        }, new ImageLoader())
                        .show();
            }
        });

        // Lets the answer wrap onto any number of lines instead of scrolling sideways on a single
        // line.
        etAnswer.setHorizontallyScrolling(false);
        etAnswer.setMaxLines(Integer.MAX_VALUE);

        TextView tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click within 1000 ms of the last accepted click is ignored. Example: if a
                // click is accepted at t=5000, a click at 5800 returns and one at 6001 goes
                // through. The timestamp is updated before the text is checked, so a click with
                // empty text also starts the window.
                long nowTime = System.currentTimeMillis();
                //防止整个View被重新调用
                if (nowTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = nowTime;
                } else {

                    return;

                }

                String result = etAnswer.getText().toString().trim();
                if (!TextUtils.isEmpty(result)) {
                    hideSystemKeyBoard(getContext(), etAnswer);
                    // If no listener was set, send only hides the keyboard. The listener receives
                    // the adapter's own list from getData.
                    if (listener != null) {
                        listener.text(result, mAnsWImgAdapter.getData());
                    }
                } else {
                    ToastUtil.toast(getContext(), "回复内容不能为空!");
                }
            }
        });
    }

    /**
     * Shows rl_bottom while the soft keyboard is open and hides it with GONE when the keyboard
     * closes.
     */
    private void setListenerFotEditText(EditText editText, View rl_bottom) {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(editText);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                rl_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                rl_bottom.setVisibility(View.GONE);
            }
        });
    }

    public static final long TIME_INTERVAL = 1000L;
    private long mLastClickTime = 0;

    /**
     * Static helper that closes the keyboard attached to v's window.
     */
    public static void hideSystemKeyBoard(Context con, View v) {

        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    @Override
    protected int getPopupHeight() {
        // The division comes first, so 1920 gives 384 * 3 = 1152, and 1921 also gives 1152.
        return DensityUtil.getScreenHeight(getContext()) / 5 * 3;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 21 with RESULT_OK returns a single picture under "picture_result". Its path, uri
        // and cut flag are copied into a new PictureBean before it is appended.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            PictureBean bean = new PictureBean();
            bean.setPath(pictureBean.getPath());
            bean.setUri(pictureBean.getUri());
            bean.setCut(pictureBean.isCut());
            List<PictureBean> pictureBeans = mAnsWImgAdapter.getData();
            pictureBeans.add(bean);
            mAnsWImgAdapter.setList(pictureBeans);
            mAnsWImgAdapter.notifyDataSetChanged();
        }
        // Request 21 with result code 22 returns a list under "result_list", and every entry is
        // appended. Both branches add to the adapter's own list, then re-set it and refresh the
        // grid.
        if (requestCode == 21 && resultCode == 22 && data != null) {
            List<PictureBean> selectList = data.getParcelableArrayListExtra("result_list");
            List<PictureBean> pictureBeans = mAnsWImgAdapter.getData();
            pictureBeans.addAll(selectList);
            mAnsWImgAdapter.setList(pictureBeans);
            mAnsWImgAdapter.notifyDataSetChanged();
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            List<PictureBean> pictureBeans = mAnsWImgAdapter.getData();
            // Request code 21 must match the check in onActivityResult. The current picture count
            // is passed to the selector.
            PictureSelector.create(activity, 21, pictureBeans.size())
                    .selectPicture(false);
        }
    };

    private OnEditTextListener listener;

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the trimmed, non-empty answer text and the adapter's current picture list.
     */
    public interface OnEditTextListener {
        void text(String content, List<PictureBean> mAnsWImgAdapter);
    }
}
