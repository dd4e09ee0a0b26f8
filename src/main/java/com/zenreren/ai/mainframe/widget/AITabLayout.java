/*
 * A Material TabLayout whose tabs are built from title strings, each tab using a custom item view
 * with a text label and an indicator view. A listener added during construction restyles a tab
 * when it is selected or unselected. It also forwards selections to an optional
 * OnSelectedListener. Callers create the layout, optionally set that listener, then call setTitles
 * to add the tabs.
 */
package com.zenreren.ai.mainframe.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AITabLayout extends TabLayout {

    private List<String> titles;

    public AITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AITabLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so the styling listener is registered once per instance,
     * before any tab exists.
     */
    private void init() {
        titles = new ArrayList<>();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // The external listener is told first and the tab is restyled afterwards; a tab
                // without a custom view is still forwarded but is left unstyled.
                if (onSelectedListener != null) {
                    onSelectedListener.onTabSelected(tab);
                }
                if(tab!=null && tab.getCustomView()!=null){
                    TextView tv_tab = tab.getCustomView().findViewById(R.id.tab_text);
                    tv_tab.getPaint().setFakeBoldText(true);
                    tv_tab.setTextColor(Color.parseColor("#0f9bec"));
                    tv_tab.getPaint().setFakeBoldText(true);
                    View tv_tab_indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    tv_tab_indicator.setBackgroundResource(R.drawable.bd_shape_rectangle_tab_indicator);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if(tab!=null && tab.getCustomView()!=null){
                    TextView tv_tab = tab.getCustomView().findViewById(R.id.tab_text);
                    tv_tab.setTextColor(Color.parseColor("#bbbbbb"));
                    tv_tab.getPaint().setFakeBoldText(false);
                    tv_tab.getPaint().setFakeBoldText(false);
                    View tv_tab_indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    // Resource id 0 clears the background, which hides the indicator drawable set
                    // in the selected state.
                    tv_tab_indicator.setBackgroundResource(0);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Stores the given list and appends one tab per title, in list order, after any tabs already
     * present; a null list throws when iterated. In TabLayout the first tab added to an empty
     * layout becomes selected, which runs the selected styling above.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        for (String title : this.titles) {
            Tab tab = newTab();
            tab.setCustomView(R.layout.ai_tablayout_item);
            if(tab.getCustomView()!=null){
                TextView tv_tab = tab.getCustomView().findViewById(R.id.tab_text);
                tv_tab.setText(StringUtils.reSizeTab(title));
            }
            addTab(tab);
        }
    }

    /**
     * Optional; it stays null until setOnSelectedListener is called and is checked before each
     * use.
     */
    private OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        public void onTabSelected(Tab tab);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
