/*
 * Binds each attachment address to a thumbnail styled by its file type and opens the file on tap.
 * A tapped image opens a popup viewer over every image in the list, starting at the tapped one. A
 * tapped audio file starts the audio player, and any other file opens its web preview; both are
 * titled with a name from fileNameList or, failing that, from the address.
 */
package com.zenreren.cpk12.qaonline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.zenreren.cpk12.baselibrary.utils.SelectFile;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.ImageLoader;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpmediaplay.audio.AudioPlayActivity;
import com.zenreren.cpmediaplay.html.PreviewHtmlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答/作业的图片和附件：图片看大图，音频播放，其它文件在线预览
 */
public class QaImageAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Names line up with positions in the whole data list, images included, not with the images
     * alone.
     */
    private List<String> fileNameList;

    /**
     * data holds the files' addresses; fileNameList their names by position, or null or empty
     * when the names come from the addresses.
     */
    public QaImageAdapter(@Nullable List<Object> data, List<String> fileNameList) {
        super(R.layout.cpqa_item_qa_image, data);
        this.fileNameList = fileNameList;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        final ImageView imageView = helper.getView(R.id.iv_img);
        String url = String.valueOf(item);
        SelectFile.setImageViewTypeBg(url, imageView);

        imageView.setOnClickListener(view -> {
            // The position is read at tap time, not bind time, so it follows inserts or removals
            // made after this row was bound.
            int position = helper.getAdapterPosition();
            if (SelectFile.isImage(url)) {
                // 点的是图片：所有图片一起看，从点的这张开始
                List<Object> images = new ArrayList<>();
                // This is the index among images only. For data [doc, img1, img2], tapping img2
                // gives images [img1, img2] and initPosition 1. The match is by reference to the
                // bound object.
                int initPosition = 0;
                for (Object o : getData()) {
                    if (SelectFile.isImage(String.valueOf(o))) {
                        if (o == item) {
                            initPosition = images.size();
                        }
                        images.add(o);
                    }
                }
                new XPopup.Builder(mContext)
                        .asImageViewer(imageView, initPosition, images, null, new ImageLoader())
                        .show();
                return;
            }
            String fileName;
            if (fileNameList != null && position < fileNameList.size()) {
                fileName = fileNameList.get(position);
            } else {
                fileName = URLUtil.getFileName(url);
            }
            if (SelectFile.isMusic(url)) {
                // 点的是音频
                AudioPlayActivity.start(mContext, url, fileName);
            } else {
                // 点的是附件
                PreviewHtmlActivity.newInstance(mContext, URLUtil.getPreWebAddress(url), fileName);
            }
        });
    }
}
