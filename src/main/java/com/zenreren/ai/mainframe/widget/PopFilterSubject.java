/*
 * Presents FilterSubject entries as single-choice check boxes in a full-screen popup, labelled by
 * subject name. A row tap records the index in selectedPos and dismisses the popup; the
 * OnFilterListener is informed only if the index differs from before. A tap on the surrounding
 * container just dismisses. The adapter reads selectedPos when binding rows, and clicks,
 * resetState and setCurrentPos write it. Show and dismiss events are forwarded to the listener as
 * well.
 */
package com.zenreren.ai.mainframe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.FilterSubject;
import com.zenreren.ai.mainframe.interfaces.OnFilterListener;

import java.util.List;

public class PopFilterSubject extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener{

    private int currentPos = 0;
    private int selectedPos;//选中的条目

    private View mView;
    private ListView listView;

    private FilterSortAdapter mAdapter;
    private List<FilterSubject> mList;
    private OnFilterListener<FilterSubject> mListener;
    public void setListener(OnFilterListener<FilterSubject> listener) {
        mListener = listener;
    }

    public PopFilterSubject(Context context, List<FilterSubject> list) {
        mList = list;
        initPop(context);
    }

    private void initPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bd_pop_list_str,null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The background must be non-null for the outside-touch setting to close the popup on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        setAnimationStyle(R.style.PvPopupWindowAnimation);
        setOnDismissListener(this);

        listView = view.findViewById(R.id.lv_filter);

        mAdapter = new FilterSortAdapter();
        listView.setDivider(null);
        listView.setAdapter(mAdapter);

        mView = view.findViewById(R.id.list_lv_parent);
        // The container behind the list handles taps that miss every row, closing the popup
        // through onClick.
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Displays popupWindow as a drop-down under parentView, then calls onPopFilterShow. On API 24
     * and above the height fills the space below the anchor: a screen of 2340 px with the anchor's
     * visible bottom at 540 px gives 1800 px.
     */
    public void show(Context context, View parentView,PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT >= 24) {// 7.0及以上，高度设为锚点下方剩余的屏幕高度
            Rect visibleFrame = new Rect();
            parentView.getGlobalVisibleRect(visibleFrame);
            int height = context.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(parentView);
        } else {
            popupWindow.showAsDropDown(parentView);
        }
        if(mListener!=null) {
            mListener.onPopFilterShow();
        }
    }

    @Override
    public void onDismiss() {
        if(mListener!=null) {
            mListener.onPopFilterDissmiss();
        }
    }

    /**
     * Puts the check back on the first entry and refreshes the rows without telling the listener.
     */
    public void resetState() {
        selectedPos = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public int getCurrentPos() {
        return selectedPos;
    }

    /**
     * Stores the index without refreshing; rows show it when they are next bound, such as after
     * resetState.
     */
    public void setCurrentPos(int pos) {
        selectedPos = pos;
    }

    class FilterSortAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and position is captured for the click handler.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bd_item_filter, parent, false);
            CheckBox filter_inst = view.findViewById(R.id.pv_item_filter_cbox);

            filter_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
            filter_inst.setText(mList.get(position).getSubjectName());
            // Only the row whose position equals selectedPos is checked, and none is checked if
            // selectedPos is outside the list.
            filter_inst.setChecked(selectedPos == position);
            return view;
        }
    }

    private void itemClick(int position) {
        // For example, with selectedPos 1, tapping row 1 just dismisses, while tapping row 4
        // dismisses and also passes that subject and 4 to the listener.
        boolean stateChanged = position != selectedPos;
        selectedPos = position;
        dismiss();

        if (mListener != null && stateChanged) {
            mListener.onPopFilterStateChanged(mList.get(position), position);
        }
    }
}
