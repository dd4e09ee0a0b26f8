/*
 * Binds RainModelBean entries into the top row of app tiles, showing a local icon chosen by
 * entrance ID rather than a downloaded image. The constructor builds the ID-to-icon map from two
 * parallel resource arrays before any binding. Convert passes each non-blank item's ID to setIcon,
 * which looks the ID up in that map.
 */
package com.zenreren.cpk12.index.adapter;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.bean.RainModelBean;
import com.zenreren.cpk12.index.temp.BGABadgeImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 顶部应用列表适配器
 */

public class RainTopModelAdapter extends BaseQuickAdapter<RainModelBean, BaseViewHolder> {
    /**
     * Maps an entrance ID to a drawable resource ID; setIcon reads it, so it must be filled before
     * the first convert.
     */
    private HashMap<String, Integer> mIconMap;

    public RainTopModelAdapter(@Nullable List<RainModelBean> data) {
        super(R.layout.cpindex_item_top_rain_model, data);
        initIconMap();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, RainModelBean item) {
        BGABadgeImageView studyAppIcon = viewHolder.getView(R.id.iv_study_app_icon);
        TextView studyAppName = viewHolder.getView(R.id.tv_study_app_name);
        // An item with an empty or null entrance ID is a blank slot. Its icon is set invisible and
        // made visible again on the other branch, so a recycled holder shows it.
        if (TextUtils.isEmpty(item.getEntranceID())) {
            studyAppName.setText("");
            studyAppIcon.setVisibility(View.INVISIBLE);
        } else {
            studyAppName.setText(item.getEntranceName());
            studyAppIcon.setVisibility(View.VISIBLE);
            setIcon(studyAppIcon, item.getEntranceID());
        }

    }

    /**
     * An ID missing from the map falls back to the cloud icon; a mapped ID whose icon entry was
     * not a resource maps to 0.
     */
    private void setIcon(ImageView studyAppIcon, String entranceID) {
        if (mIconMap.containsKey(entranceID)) {
            studyAppIcon.setImageResource(mIconMap.get(entranceID));
        } else {
            studyAppIcon.setImageResource(R.drawable.cpindex_ic_cloud);
        }
    }

    private void initIconMap() {
        mIconMap = new HashMap<>();
        String[] entryIdList = BCxtApp.getContext().getResources().getStringArray(R.array.cpindex_module_entry_id_list);
        TypedArray icons = BCxtApp.getContext().getResources().obtainTypedArray(R.array.cpindex_module_entry_icon_list);
        // Pairs the arrays by index and loops over the icon array, so the ID array needs at least
        // as many entries or the lookup throws; a later duplicate of an ID overwrites the earlier
        // one.
        for (int i = 0; i < icons.length(); i++) {
            mIconMap.put(entryIdList[i], icons.getResourceId(i, 0));
        }
        icons.recycle();
    }
}
