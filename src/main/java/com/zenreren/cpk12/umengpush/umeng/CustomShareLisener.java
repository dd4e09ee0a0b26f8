/*
 * Listens for share outcomes from the Umeng social SDK and shows a toast only when a share fails
 * or is cancelled; the start and success callbacks do nothing.
 */
package com.zenreren.cpk12.umengpush.umeng;

import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享
 */
public class CustomShareLisener implements UMShareListener {

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.toast("分享失败!");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.toast("取消分享!");
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }
}
