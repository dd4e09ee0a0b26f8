/*
 * Fragment that only tells BaseFragment which layout resource to use as its content.
 */
package com.zenreren.cpk12.homework;

import com.zenreren.cpk12.baselibrary.base.BaseFragment;

public class TeatFragment extends BaseFragment {

    @Override
    protected int getContentId() {
        return R.layout.cphw_fragment_test_hhh;
    }
}
