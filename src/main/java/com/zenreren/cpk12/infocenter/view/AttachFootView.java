/*
 * Shows one attachment's name and readable size. A tap either opens a copy that was downloaded
 * before, or downloads the file into an app-specific folder and then hands it to another app
 * through a FileProvider content URI. setAttachBean must be called before a tap does anything.
 * mDownloading blocks a second download while one runs, and the state label moves from 下载 to a
 * percentage to 打开.
 */
package com.zenreren.cpk12.infocenter.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenreren.cpk12.baselibrary.utils.AttachmentUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.infocenter.bean.AttachEntryBean;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.infocenter.util.AttachDownloadUtils;
import com.zenreren.infocenter.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Request;

/**
 * 通知、新闻详情底部的附件：名称和大小；点击下载到本机（公共信息服务器上的相对地址），下载完成后用系统应用打开
 */
public class AttachFootView extends FrameLayout {

    /**
     * 附件来源：通知
     */
    public static final int TYPE_NOTICE = 1;
    /**
     * 附件来源：新闻资讯
     */
    public static final int TYPE_NEWS = 2;

    private final TextView tvName;
    private final TextView tvSize;
    private final TextView tvState;
    private AttachEntryBean mBean;
    private int mType;
    /**
     * Path of the finished download for the current bean; reset to null whenever a new bean is
     * set.
     */
    private String mFilePath;
    /**
     * True from the start of a download until its success or failure callback.
     */
    private boolean mDownloading;

    public AttachFootView(Context context) {
        this(context, null);
    }

    public AttachFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this FrameLayout itself, so the lookups below search its
        // children.
        inflate(context, R.layout.cpinfo_view_attach_foot, this);
        tvName = findViewById(R.id.tv_attach_name);
        tvSize = findViewById(R.id.tv_attach_size);
        tvState = findViewById(R.id.tv_attach_state);
        findViewById(R.id.ll_attach_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAttachClick();
            }
        });
    }

    /**
     * @param type 附件来源（{@link #TYPE_NOTICE}、{@link #TYPE_NEWS}），各存一个下载文件夹
     */
    public void setAttachBean(AttachEntryBean bean, int type) {
        mBean = bean;
        mType = type;
        // Forgets the earlier download so that a tap can't open a file that belongs to the
        // previous attachment.
        mFilePath = null;
        tvName.setText(bean.getAttachmentName());
        try {
            // The size arrives as a string of bytes. A non-numeric or null value throws
            // NumberFormatException and leaves the size blank.
            tvSize.setText(AttachmentUtil.getSizeStrWithByte(Long.parseLong(bean.getAttachmentSize())));
        } catch (NumberFormatException e) {
            tvSize.setText("");
        }
        tvState.setText("下载");
    }

    private void onAttachClick() {
        if (mBean == null || mDownloading) {
            return;
        }
        // A later tap reopens the download only while the file still exists on disk; otherwise it
        // downloads again.
        if (mFilePath != null && new File(mFilePath).exists()) {
            openFile(mFilePath);
            return;
        }
        String url = mBean.getAttachmentUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(InfoCenterConstants.BASE_NOTIFICATION_URL)) {
            ToastUtil.toast(getContext(), "附件地址有误!");
            return;
        }
        // Any type other than TYPE_NOTICE, including TYPE_NEWS, is saved in the news folder.
        String dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + (mType == TYPE_NOTICE ? "/notice" : "/news");
        mDownloading = true;
        // getName keeps only the last path segment of the attachment name, so "docs/plan.pdf" is
        // saved as plan.pdf in dir; a null name becomes "null".
        String fileName = new File(String.valueOf(mBean.getAttachmentName())).getName();
        // One leading slash is removed before the URL is appended to the base, e.g.
        // "/upload/a.doc" becomes base + "upload/a.doc".
        AttachDownloadUtils.downloadAsync(dir, dir + "/" + fileName,
                InfoCenterConstants.BASE_NOTIFICATION_URL + (url.startsWith("/") ? url.substring(1) : url),
                new AttachDownloadUtils.DataCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        mDownloading = false;
                        mFilePath = path;
                        tvState.setText("打开");
                        openFile(path);
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        mDownloading = false;
                        tvState.setText("下载");
                        ToastUtil.toast(getContext(), "附件下载失败!");
                    }

                    @Override
                    public void onProgress(long progress, long total, final int jindu) {
                        // 在下载线程上报告
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // A progress post still queued after success or failure must not
                                // overwrite the final label.
                                if (mDownloading) {
                                    tvState.setText(jindu + "%");
                                }
                            }
                        });
                    }

                    @Override
                    public void onPrepare(String path) {
                        tvState.setText("0%");
                    }
                });
    }

    private void openFile(String path) {
        File file = new File(path);
        // The authority must match the FileProvider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toast(getContext(), "没有可以打开此附件的应用!");
        }
    }
}
