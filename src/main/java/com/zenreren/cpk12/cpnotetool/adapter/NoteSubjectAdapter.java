/*
 * Feeds a ListView of subjects, one row per entry. The row at currentCheckIndex gets a visible
 * check image and a highlight text color, and every other row gets the default color and a hidden
 * check. Rows are recycled through a ViewHold stored in the view's tag.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.model.MySubjectBean;

import java.util.List;

public class NoteSubjectAdapter extends BaseAdapter {
    private Context mContext;
    private List<MySubjectBean> listData;

    private int currentCheckIndex = 0;//记录当前的下标

    public NoteSubjectAdapter(Context context, List<MySubjectBean> listData) {
        this.mContext = context;
        this.listData = listData;

    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list counts as empty here, while getItem and getView index listData directly.
        if (listData != null) {
            count = listData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = LayoutInflater.from(mContext).inflate(R.layout.cpnotetool_lgnotelib_item_summary_class, viewGroup, false);
            viewHold.tv_class_name = view.findViewById(R.id.tv_class_name);
            viewHold.img_select = view.findViewById(R.id.img_drop_checked);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // Both branches set both color and visibility, since a recycled row may carry the other
        // state. INVISIBLE keeps the check's space in the layout.
        if (i == currentCheckIndex) {
            viewHold.img_select.setVisibility(View.VISIBLE);
            viewHold.tv_class_name.setTextColor(Color.parseColor("#17C295"));
        } else {
            viewHold.tv_class_name.setTextColor(Color.parseColor("#ff111111"));
            viewHold.img_select.setVisibility(View.INVISIBLE);
        }
        viewHold.tv_class_name.setText(listData.get(i).getSubjectName());
        return view;
    }

    private class ViewHold {
        TextView tv_class_name;
        ImageView img_select;
    }

    /**
     * This only stores the index; the caller must call notifyDataSetChanged for the list to show
     * the new check.
     */
    public void setCurrentCheckIndex(int currentCheckIndex) {
        this.currentCheckIndex = currentCheckIndex;
    }
}
