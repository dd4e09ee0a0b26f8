/* Stand-in for XTabLayout (com.androidkun.xtablayout 1.1.x), not served by any registry here: only what this app calls. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

/** XTabLayout paired with a NoCacheViewPager; NoCacheXTabLayout.Tab is the inherited XTabLayout.Tab. */
public class NoCacheXTabLayout extends XTabLayout {

    public NoCacheXTabLayout(Context context) {
        super(context);
    }

    public NoCacheXTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoCacheXTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupWithNoCacheViewPager(NoCacheViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
