/*
 * Adds a gap below every RecyclerView item, the last one included, sized by the constructor
 * argument passed through DensityUtil.dip2px. No other side is touched, so the top, left and right
 * edges of each item stay as they are.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;

public class SpacesCustomBottomDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesCustomBottomDecoration(int space) {
        this.space = DensityUtil.dip2px(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
