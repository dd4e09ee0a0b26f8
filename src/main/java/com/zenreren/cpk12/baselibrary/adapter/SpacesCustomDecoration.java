/*
 * Puts a gap below each RecyclerView item, and for the item at position 0 only, the same gap above
 * it. The list therefore starts with the same spacing that separates its items. The size is the
 * constructor argument run through DensityUtil.dip2px.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;

public class SpacesCustomDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesCustomDecoration(int space) {
        this.space = DensityUtil.dip2px(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
