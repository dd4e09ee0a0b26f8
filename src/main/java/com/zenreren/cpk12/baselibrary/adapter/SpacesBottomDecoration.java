/*
 * Adds a fixed gap below every item of a RecyclerView, the last item included, sized by what
 * DensityUtil.dip2px returns for 8.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;

public class SpacesBottomDecoration extends RecyclerView.ItemDecoration {
    private int iterval= DensityUtil.dip2px(8);
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom=iterval;
    }
}
