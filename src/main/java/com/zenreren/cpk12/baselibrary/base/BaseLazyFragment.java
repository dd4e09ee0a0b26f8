package com.zenreren.cpk12.baselibrary.base;

/**
 * A fragment that loads its data only when the user first sees it (pages of a ViewPager are
 * created before they are shown).
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean mFirstVisible = true;

    @Override
    public void onResume() {
        super.onResume();
        // A first view can come from three paths: this resume while shown, show() while resumed,
        // or selection in a ViewPager while resumed. Each path checks the other two conditions, so
        // the call fires on whichever comes last, and only once.
        if (mFirstVisible && !isHidden() && getUserVisibleHint()) {
            mFirstVisible = false;
            onFirstVisibleToUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mFirstVisible && isResumed() && getUserVisibleHint()) {
            mFirstVisible = false;
            onFirstVisibleToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is resumed. isResumed is false then, and
        // onResume makes the call instead.
        if (isVisibleToUser && mFirstVisible && isResumed()) {
            mFirstVisible = false;
            onFirstVisibleToUser();
        }
    }

    /**
     * Called once, the first time the fragment is visible to the user.
     */
    protected void onFirstVisibleToUser() {
    }
}
