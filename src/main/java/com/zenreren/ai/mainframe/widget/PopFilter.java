/*
 * A full-screen popup that lists FilterSort entries as single-choice check boxes. Tapping an entry
 * stores its index in selectedPos and closes the popup; the entry goes to the OnFilterListener
 * only when the index changed. Tapping the surrounding container also closes the popup. The
 * adapter reads selectedPos to decide which box is checked, so that field is the state shared
 * between rendering and clicks. The listener also hears when the popup is shown and dismissed.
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
import com.zenreren.ai.mainframe.bean.FilterSort;
import com.zenreren.ai.mainframe.interfaces.OnFilterListener;

import java.util.List;

public class PopFilter extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener{

    private int currentPos = 0;
    private int selectedPos;//选中的条目

    private View mView;
    private ListView listView;

    private FilterSortAdapter mAdapter;
    private List<FilterSort> mList;
    private OnFilterListener<FilterSort> mListener;
    public void setListener(OnFilterListener<FilterSort> listener) {
        mListener = listener;
    }

    public PopFilter(Context context, List<FilterSort> list) {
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
        // A non-null background is set so that the outside-touch setting closes the popup on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        setAnimationStyle(R.style.PvPopupWindowAnimation);
        setOnDismissListener(this);

        listView = view.findViewById(R.id.lv_filter);

        mAdapter = new FilterSortAdapter();
        listView.setDivider(null);
        listView.setAdapter(mAdapter);

        mView = view.findViewById(R.id.list_lv_parent);
        // Clicks on the container outside the list rows reach onClick and close the popup.
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Shows popupWindow below parentView and then notifies the listener. From API 24 the height is
     * the screen height minus the anchor's visible bottom: a 1920 px screen with the anchor bottom
     * at 400 px gives 1520 px.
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
     * Checks the first entry again and redraws the rows; the listener is not notified.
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
     * Only stores the index; rows show it the next time they are bound, for example after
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
            // Each call inflates a new row, and the row's position is captured for itemClick.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bd_item_filter, parent, false);
            CheckBox filter_inst = view.findViewById(R.id.pv_item_filter_cbox);

            filter_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
            filter_inst.setText(mList.get(position).getClassName());
            // Exactly one row is checked when selectedPos falls inside the list; otherwise no row
            // is checked.
            filter_inst.setChecked(selectedPos == position);
            return view;
        }
    }

    private void itemClick(int position) {
        // Tapping the already selected entry, e.g. index 2 when selectedPos is 2, only dismisses.
        // Picking index 3 also sends that entry and 3 to the listener.
        boolean stateChanged = position != selectedPos;
        selectedPos = position;
        dismiss();

        if (mListener != null && stateChanged) {
            mListener.onPopFilterStateChanged(mList.get(position), position);
        }
    }
}
