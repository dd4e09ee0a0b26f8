/*
 * Shows one of three full-page background images, chosen by the integer "index" argument, with the
 * layout supplied to the base fragment through getContentId.
 */
package com.zenreren.commteach.fragment;

import android.view.View;
import android.widget.ImageView;

import com.zenreren.commteach.R;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;

public class TmpFragment extends BaseFragment {

    @Override
    protected int getContentId() {
        return R.layout.cpapp_fragment_tmp;
    }

    @Override
    protected void init(View contentView) {
        super.init(contentView);
        ImageView ivBg = (ImageView) contentView.findViewById(R.id.iv_bg);
        // Arguments must be set before the view is built; an index other than 0, 1 or 2 leaves the
        // image view without a background.
        int index = getArguments().getInt("index");
        if (index == 0) {
            ivBg.setBackgroundResource(R.drawable.cpapp_page_one);
        } else if (index == 1) {
            ivBg.setBackgroundResource(R.drawable.cpapp_page_two);
        } else if (index == 2) {
            ivBg.setBackgroundResource(R.drawable.cpapp_page_three);
        }
    }
}
