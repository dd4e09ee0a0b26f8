/*
 * Feeds a GridView of week choices, drawing each week through a WeekChooseCellView that receives
 * its selected flag, its current-week flag and its week number as text. getView reuses convert
 * views through their tag, and updateSingleRow redraws just one on-screen cell as selected without
 * a full notifyDataSetChanged.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.WeekChooseBean;
import com.zenreren.cpk12.courseschedule.view.WeekChooseCellView;

import java.util.List;

public class WeekChoosePopGridViewAdapter extends BaseAdapter {

    private Context context;
    private int wid;
    private List<WeekChooseBean> mData;
    /**
     * Holds only the cell from the most recent getView call; each call overwrites it, so it is not
     * a per-position reference.
     */
    private WeekChooseCellView cellView;

    public WeekChoosePopGridViewAdapter(Context context, List<WeekChooseBean> data) {
        this.context = context;
        this.mData = data;
        wid = DensityUtil.dip2px(context, 40);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, while getItem and getView still index mData directly.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means there is no row to reuse: inflate one and store its cell in the tag,
        // so later reuse skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cptimetable_schedule_choose_week_item, null);
            cellView = view.findViewById(R.id.wccv);
            view.setTag(cellView);
        } else {
            cellView = (WeekChooseCellView) view.getTag();
        }
        cellView.setStroke(mData.get(i).isSelected(), mData.get(i).isCurrentWeek(),
                mData.get(i).getNo() + "");
        return view;
    }

    /**
     * Only positions between the first and last visible items are touched; off-screen positions
     * are drawn by getView when they scroll in. For example, if the first visible position is 8
     * and pos is 10, the child at index 2 is updated.
     */
    public void updateSingleRow(GridView gridView, int pos) {
        if (gridView != null) {
            int visiblePosition = gridView.getFirstVisiblePosition();
            if (pos >= visiblePosition &&
                    pos <= gridView.getLastVisiblePosition()) {
                View view = gridView.getChildAt(pos - visiblePosition);
                WeekChooseCellView cell = view.findViewById(R.id.wccv);
                // Passes true for selected regardless of the bean's own flag, so the cell shows as
                // selected even if mData was not changed; a later getView for this position
                // redraws it from the bean.
                cell.setStroke(true, mData.get(pos).isCurrentWeek(), mData.get(pos).getNo() + "");
            }
        }
    }
}
