/*
 * Binds each string, an image or attachment URL, to an item that shows a type-based picture. A
 * click on an image entry collects every image entry into the shared tmpList and opens an XPopup
 * viewer at the clicked one. Any other entry opens PreviewHtmlActivity with a file name and a
 * converted URL. tmpList is cleared at the start of every click, so it only ever holds the current
 * click's images.
 */
package com.zenreren.cpk12.baselibrary.fragment;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.utils.SelectFile;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.ImageLoader;
import com.zenreren.cpmediaplay.html.PreviewHtmlActivity;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答作业/讨论，图片/附件
 */
public class AnswerImageStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * File names matched to the data by adapter position. When null or empty, the name is taken
     * from the URL instead.
     */
    private List<String> fileNameList;

    public AnswerImageStringAdapter(@Nullable List<String> data, List<String> fileNameList) {
        super(R.layout.cpbase_item_recycler_answer_img, data);
        this.fileNameList = fileNameList;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        final ImageView imageView = helper.getView(R.id.iv_img);
        SelectFile.setImageViewTypeBg(item, imageView);


        // The position is read when the click happens, not when the item is bound, so it follows
        // later inserts or removals.
        imageView.setOnClickListener(view -> {
            // tmpList is one list for all items, so it must be emptied or images from an earlier
            // click would remain.
            tmpList.clear();

            String picUrl = getData().get(helper.getAdapterPosition());

            // 点的是图片
            if (SelectFile.isImage(picUrl)) {
                for (String url : getData()) {
                    if (SelectFile.isImage(url)) {
                        tmpList.add(url);
                    }
                }

                if (tmpList.size() <= 0) return;

                // Matches against the bound item, and the last match wins. With images [a, b, a],
                // clicking either a opens at index 2.
                int initPosition = 0;
                for (int i = 0; i < tmpList.size(); i++) {
                    if (tmpList.get(i).equals(item)) {
                        initPosition = i;
                    }
                }

                new XPopup.Builder(mContext)
                        .asImageViewer(imageView, //源ImageView
                                initPosition, //初始化显示的位置
                                tmpList, //图片数据
                                null,
                                new ImageLoader()) //用于加载图片
                        .show();
            } else {
                // 点的是附件
                String fileName;
                // fileNameList 可能为null
                if (fileNameList != null && fileNameList.size() > 0) {
                    // When the list is non-empty, it must have an entry for every adapter
                    // position, or this get throws.
                    fileName = fileNameList.get(helper.getAdapterPosition());
                } else {
                    fileName = URLUtil.getFileName(picUrl);
                }

                // The URL is passed through URLUtil.getPreWebAddress before it reaches the preview
                // page.
                picUrl = URLUtil.getPreWebAddress(picUrl);

                PreviewHtmlActivity.newInstance(mContext, picUrl, fileName);
            }
        });
    }

    /**
     * Reused buffer for the image viewer's data, filled fresh on each image click.
     */
    private final List<Object> tmpList = new ArrayList<>();
}
