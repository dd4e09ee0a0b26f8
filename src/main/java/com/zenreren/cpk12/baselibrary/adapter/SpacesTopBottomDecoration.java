/*
 * Gives every RecyclerView item a bottom gap of DensityUtil.dip2px(8), and gives the item at
 * position 0 the same gap on top, so the space above the first item matches the space between
 * items.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;

public class SpacesTopBottomDecoration extends RecyclerView.ItemDecoration {
    private int iterval= DensityUtil.dip2px(8);
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom=iterval;
        if(parent.getChildPosition(view)==0){
            outRect.top=iterval;
        }
    }
}
