/*
 * Empty fragment that only supplies the fragment_test_empty layout to BaseFragment.
 */
package com.zenreren.cpk12.baselibrary.fragment;

import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;

/**
 * 测试统一使用的空类
 */
public class TestEmptyFragment extends BaseFragment {
    @Override
    protected int getContentId() {
        return R.layout.fragment_test_empty;
    }
}
