/* Stand-in for XTabLayout (com.androidkun.xtablayout 1.1.x), not served by any registry here: only what this app calls. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** ViewPager that keeps as few pages alive as ViewPager allows (one on each side of the current page). */
public class NoCacheViewPager extends ViewPager {

    public NoCacheViewPager(Context context) {
        super(context);
        setOffscreenPageLimit(1);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
