/* Stand-in for wildma PictureSelector (com.wildma.pictureselector, app-modified 2.x), not served by any registry here: only what this app calls. */
package com.wildma.pictureselector.gallery;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
