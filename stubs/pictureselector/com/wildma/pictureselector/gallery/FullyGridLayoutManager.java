/* Stand-in for wildma PictureSelector (com.wildma.pictureselector, app-modified 2.x), not served by any registry here: only what this app calls. */
package com.wildma.pictureselector.gallery;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that shows all its rows when the RecyclerView is wrap_content (e.g. inside a ScrollView). RecyclerView's
 * auto-measure already lays every row out in that case, so only vertical scrolling is left to the outer container.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
