/* Stand-in for XTabLayout (com.androidkun.xtablayout 1.1.x), not served by any registry here: only what this app calls. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of tabs with an indicator line under the selected one. Tabs share the width equally when they
 * fit and scroll when they don't. setupWithViewPager() builds the tabs from the adapter's page titles and keeps tab
 * selection and the current page in sync both ways (also when the adapter or its data change).
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * These colours, like the 15sp text and 12dp padding of each Tab, are fixed in this stub; the
     * library takes them from its xTab* XML attributes (such as xTabSelectedTextColor), which this
     * stub never reads.
     */
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#2C9DF2");

    private final TabStrip mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerObserver;
    private PageListener mPageListener;
    private AdapterListener mAdapterListener;
    private OnTabSelectedListener mViewPagerTabListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new TabStrip(context);
        super.addView(mStrip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    void addTab(Tab tab, boolean setSelected) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different XTabLayout.");
        }
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            tab.select();
        }
    }

    /**
     * The library makes this method public, as it does getTabCount, getSelectedTabPosition,
     * removeOnTabSelectedListener and Tab.select; here all of them are package-private, so only
     * code in com.androidkun.xtablayout can call them.
     */
    void removeAllTabs() {
        mStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                    l.onTabReselected(current);
                }
            }
            return;
        }
        mSelectedTab = tab;
        for (Tab t : mTabs) {
            t.updateState(t == tab);
        }
        if (tab != null) {
            mStrip.setIndicator(tab.mPosition, 0f);
            scrollToTab(tab.mPosition);
        }
        if (current != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    private void scrollToTab(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                View child = mStrip.getChildAt(position);
                if (child != null) {
                    smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }

    /** Makes one tab per page (titled with getPageTitle) and keeps tabs and pages in sync; null detaches. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            if (mPageListener != null) {
                mViewPager.removeOnPageChangeListener(mPageListener);
            }
            if (mAdapterListener != null) {
                mViewPager.removeOnAdapterChangeListener(mAdapterListener);
            }
        }
        if (mViewPagerTabListener != null) {
            removeOnTabSelectedListener(mViewPagerTabListener);
            mViewPagerTabListener = null;
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            setPagerAdapter(null);
            return;
        }
        mPageListener = new PageListener();
        viewPager.addOnPageChangeListener(mPageListener);
        mAdapterListener = new AdapterListener();
        viewPager.addOnAdapterChangeListener(mAdapterListener);
        mViewPagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mViewPager != null && mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(mViewPagerTabListener);
        setPagerAdapter(viewPager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (mPagerAdapter != null && mPagerObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            if (mPagerObserver == null) {
                mPagerObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(mPagerObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (count > 0) {
            getTabAt(Math.max(0, Math.min(current, count - 1))).select();
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mStrip.setIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != mSelectedTab) {
                tab.select();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class AdapterListener implements ViewPager.OnAdapterChangeListener {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (viewPager == mViewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    }

    /** The row of tab views; draws the indicator line under the selected (or scrolling) tab. */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorHeight;
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mPaint.setColor(INDICATOR_COLOR);
            mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    context.getResources().getDisplayMetrics());
        }

        /**
         * Tabs keep their natural width when they don't all fit (the row then scrolls); when they fit, the row fills
         * the width, with equal tabs if the widest one allows it.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The library picks fixed or scrollable tabs from its xTabMode attribute, but this
            // stub decides at each measure. Example: in a 1080px row, three tabs whose widest is
            // 300px need 3 × 300 = 900px, which fits, so each gets width 0 and weight 1, giving
            // 360px each. If the widest were 400px, the tabs keep their natural widths and share
            // the difference by weight. A pass not measured EXACTLY gives natural widths and no
            // weight.
            int count = getChildCount();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && count > 0) {
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int widest = 0;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    child.measure(unspecified, unspecified);
                    widest = Math.max(widest, child.getMeasuredWidth());
                }
                boolean equal = widest * count <= MeasureSpec.getSize(widthMeasureSpec);
                for (int i = 0; i < count; i++) {
                    LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                    lp.width = equal ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.weight = 1f;
                }
            } else {
                for (int i = 0; i < count; i++) {
                    LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.weight = 0f;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        void setIndicator(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mPosition);
            if (tab == null || tab.getWidth() == 0) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            if (mOffset > 0f && next != null) {
                left += (next.getLeft() - left) * mOffset;
                right += (next.getRight() - right) * mOffset;
            }
            // The line covers only the middle half of the tab, a quarter in from each side, where
            // the library sizes it by its xTabIndicatorWidth attribute. Example: tabs at 0–200 and
            // 200–400 with offset 0.5 give edges 100 and 300, so the line runs from 150 to 250.
            float inset = (right - left) / 4f;
            canvas.drawRect(left + inset, getHeight() - mIndicatorHeight, right - inset, getHeight(), mPaint);
        }
    }

    public static class Tab {
        final XTabLayout mParent;
        final FrameLayout mView;
        private final TextView mTextView;
        private CharSequence mText;
        private View mCustomView;
        int mPosition = -1;

        Tab(XTabLayout parent) {
            mParent = parent;
            Context context = parent.getContext();
            mView = new FrameLayout(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            mView.setPadding(padding, 0, padding, 0);
            mView.setClickable(true);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTextView.setTextColor(NORMAL_TEXT_COLOR);
            mView.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        public Tab setText(CharSequence text) {
            mText = text;
            mTextView.setText(text);
            if (mCustomView != null) {
                View text1 = mCustomView.findViewById(android.R.id.text1);
                if (text1 instanceof TextView) {
                    ((TextView) text1).setText(text);
                }
            }
            return this;
        }

        CharSequence getText() {
            return mText;
        }

        public Tab setCustomView(int layoutResId) {
            View view = LayoutInflater.from(mView.getContext()).inflate(layoutResId, mView, false);
            return setCustomView(view);
        }

        Tab setCustomView(View view) {
            if (mCustomView != null) {
                mView.removeView(mCustomView);
            }
            mCustomView = view;
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mTextView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mView.addView(view, params);
                view.setSelected(isSelected());
            } else {
                mTextView.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public int getPosition() {
            return mPosition;
        }

        boolean isSelected() {
            return mParent.mSelectedTab == this;
        }

        void select() {
            mParent.selectTab(this);
        }

        void updateState(boolean selected) {
            mView.setSelected(selected);
            mTextView.setTextColor(selected ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
