/*
 * Base fragment that inflates its layout once and keeps it across view recreations. onCreateView
 * inflates only when no view is held, resets the findView cache and calls initViews every time. It
 * then calls lazyLoad, which calls initData only while the first-load, visible and
 * view-initialised flags are all set. onDestroyView detaches the kept view from its parent so the
 * next onCreateView can return it again.
 */
package com.zenreren.ai.mainframe.template;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LCBaseFragment extends Fragment  {
    private View contentView;
    /**
     * 当前Fragment是否可见
     */
    private boolean isVisible = false;
    /**
     * 是否初始化过布局
     */
    private boolean isInitView = false;
    /**
     * 是否为第一次加载数据，默认第一次加载
     */
    private boolean isFirstLoad = true;

    private SparseArray<View> mViews;
    /**
     * Returns null before the first onCreateView; results are cached per id until the next
     * onCreateView resets the cache.
     */
    public <E extends View> E findView(int id) {
        E view = null;
        if (contentView != null) {
            view = (E) mViews.get(id);
            if (view == null) {
                view = (E) contentView.findViewById(id);
                mViews.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the root with GONE while the menu is not visible; before a view exists, only the
        // menu flag changes.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilt on every onCreateView, so the next lookups search the kept view again.
        mViews = new SparseArray<>();
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            isInitView = true;
            // The first inflate sets both flags, so on that call lazyLoad finds all three
            // conditions true and runs initData.
            isVisible = true;
        }
        // Runs on every onCreateView, including when the kept view is reused, so it must tolerate
        // repeated calls.
        initViews();
        lazyLoad();
        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view still attached to its old parent cannot be added to a new one, so it is removed
        // here.
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    /**
     * 设置布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 是否需要懒加载
     */
    private void lazyLoad() {
        // isFirstLoad is cleared after the call, so initData runs at most once per fragment
        // instance.
        if (isFirstLoad && isVisible && isInitView) {
            initData();
            isFirstLoad = false;
        }
    }

    /**
     * 返回键拦截
     */
    public boolean onBackPressed() {
        return false;
    }
}
