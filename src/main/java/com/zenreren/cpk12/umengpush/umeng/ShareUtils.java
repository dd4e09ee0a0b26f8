/*
 * Shares a web link to WeChat, QQ or WeChat Moments through the Umeng social SDK. All three
 * methods build the same card. bigmap is both the key for the thumbnail drawable from SelectFile
 * and the card title, link is the target URL, and the caller's listener receives the outcome. Only
 * the platform differs.
 */
package com.zenreren.cpk12.umengpush.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenreren.cpk12.baselibrary.utils.SelectFile;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * description: 分享
 */
public class ShareUtils {

    public static void shareWeiXin(Activity activity, String bigmap, String link, CustomShareLisener shareListener) {
        UMImage image = new UMImage(activity, SelectFile.getDrawableByType(bigmap));
        // Scale compression and PNG format apply to the thumbnail image attached to the card.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb(link);
        web.setTitle(bigmap);//标题
        web.setThumb(image);  //缩略图
        // A single space fills the description, so it is non-empty but shows no visible text.
        web.setDescription(" ");//描述
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    public static void shareQQ(Activity activity, String bigmap, String link, CustomShareLisener shareListener) {
        UMImage image = new UMImage(activity, SelectFile.getDrawableByType(bigmap));
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb(link);
        web.setTitle(bigmap);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(" ");//描述
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    public static void sharePengyou(Activity activity, String bigmap, String link, CustomShareLisener shareListener) {
        UMImage image = new UMImage(activity, SelectFile.getDrawableByType(bigmap));
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb(link);
        web.setTitle(bigmap);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(" ");//描述
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }
}
