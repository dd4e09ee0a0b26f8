/*
 * Adds a top gap to the RecyclerView items that come after the first three, taking the constructor
 * value as pixels with no density conversion.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesTopDecoration extends RecyclerView.ItemDecoration {
    private int space = 0;

    public SpacesTopDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions 0 to 2 get no top gap, and position 3 is the first item that gets one.
        if (parent.getChildPosition(view) > 2) {
            outRect.top = space;
        }
    }

}
