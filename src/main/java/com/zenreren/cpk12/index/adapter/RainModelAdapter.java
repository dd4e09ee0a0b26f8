/*
 * Binds RainModelBean entries into learning-app tiles, showing the entrance name and loading the
 * entrance image from its URL with Glide. The constructor also builds an ID-to-icon map from two
 * parallel resource arrays.
 */
package com.zenreren.cpk12.index.adapter;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.bean.RainModelBean;
import com.zenreren.cpk12.index.temp.BGABadgeImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 学习应用列表适配器
 */

public class RainModelAdapter extends BaseQuickAdapter<RainModelBean, BaseViewHolder> {
    private HashMap<String, Integer> mIconMap;

    public RainModelAdapter(@Nullable List<RainModelBean> data) {
        super(R.layout.cpindex_item_rain_model, data);
        initIconMap();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, RainModelBean item) {
        BGABadgeImageView studyAppIcon = viewHolder.getView(R.id.iv_study_app_icon);
        TextView studyAppName = viewHolder.getView(R.id.tv_study_app_name);
        studyAppName.setText(item.getEntranceName());
        String url = item.getEntranceImage();
        // A null or empty URL skips Glide and shows the default icon directly; otherwise the same
        // default is the error drawable if the load fails.
        if (TextUtils.isEmpty(url)) {
            studyAppIcon.setImageResource(R.drawable.cpindex_icon_default);
        } else {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.error(R.drawable.cpindex_icon_default);
            Glide.with(mContext).load(url).apply(options).into(studyAppIcon);
        }

    }

    private void initIconMap() {
        mIconMap = new HashMap<>();
        // Pairs the two arrays by index and loops over the icon array, so the ID array needs at
        // least as many entries or indexing throws; an icon entry that is not a resource yields 0.
        String[] entryIdList = BCxtApp.getContext().getResources().getStringArray(R.array.cpindex_module_entry_id_list);
        TypedArray icons = BCxtApp.getContext().getResources().obtainTypedArray(R.array.cpindex_module_entry_icon_list);
        for (int i = 0; i < icons.length(); i++) {
            mIconMap.put(entryIdList[i], icons.getResourceId(i, 0));
        }
        // Recycling returns the TypedArray to the system and must come after the last
        // getResourceId call.
        icons.recycle();
    }
}
