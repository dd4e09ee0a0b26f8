/*
 * Gives every item in a RecyclerView the same margin on all four sides, using the constructor
 * value passed through DensityUtil.dip2px.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;

public class SpaceBoundDecoration extends RecyclerView.ItemDecoration{
    private int space=0;
    public SpaceBoundDecoration(int space){
        this.space= DensityUtil.dip2px(space);
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbours each add their own margin, so the gap between two items is twice space while
        // the outer edges get it only once.
        outRect.top = space;
        outRect.left= space;
        outRect.right= space;
        outRect.bottom= space;
    }

}
