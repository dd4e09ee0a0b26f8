/*
 * Shows two app lists in one RecyclerView, each under its own header, and lets the user reorder
 * the first list and move apps between the two. Positions map to the lists by fixed offsets.
 * Position 0 is a header, 1 to m are mMyItems, m + 1 is the second header and the rest are
 * mOtherItems, where m is the size of mMyItems. Long-pressing one of my apps hands its holder to
 * the ItemTouchHelper, whose ItemDragHelperCallback calls onItemMove, and a tap goes to
 * moveToOtherList. The caller's lists are kept, not copied, so getStudyAppItems returns them in
 * their changed order.
 */
package com.zenreren.cpk12.index.activitys.slide.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.bean.CustomModule;
import com.zenreren.cpk12.index.helper.ItemDragHelperCallback;

import java.util.Collections;
import java.util.List;

/**
 * The home's apps to arrange: the header of "my apps" (type 0), my apps (type 1, dragged into
 * order by a long press), the header of the other apps (type 2) and the other apps (type 3). A tap
 * moves an app from one list to the other.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {
    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private final Context mContext;
    private final ItemTouchHelper mItemTouchHelper;
    private final List<CustomModule> mMyItems;
    private final List<CustomModule> mOtherItems;

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<CustomModule> myItems, List<CustomModule> otherItems) {
        mContext = context;
        mItemTouchHelper = helper;
        mMyItems = myItems;
        mOtherItems = otherItems;
    }

    /**
     * My apps in their order now.
     */
    public List<CustomModule> getStudyAppItems() {
        return mMyItems;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 of my apps and 2 others, position 0 is a header, 1 to 3 are mine, 4 is a header
        // and 5 to 6 are the others, for a count of 7.
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position <= mMyItems.size()) {
            return TYPE_MY;
        } else if (position == mMyItems.size() + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return mMyItems.size() + mOtherItems.size() + 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean header = viewType == TYPE_MY_CHANNEL_HEADER || viewType == TYPE_OTHER_CHANNEL_HEADER;
        View view = LayoutInflater.from(mContext).inflate(header ? R.layout.cpindex_item_channel_header : R.layout.cpindex_item_channel, parent, false);
        // Listeners are set once per holder and look up the position only when tapped, because the
        // holder is rebound to other rows. Holders are reused only within one view type, so the
        // long press stays on my apps.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_MY) {
            view.setOnLongClickListener(v -> {
                mItemTouchHelper.startDrag(holder);
                return true;
            });
        }
        if (!header) {
            view.setOnClickListener(v -> moveToOtherList(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        TextView name = holder.itemView.findViewById(R.id.tv_channel_name);
        if (type == TYPE_MY_CHANNEL_HEADER) {
            name.setText("我的应用（长按拖动排序）");
            return;
        } else if (type == TYPE_OTHER_CHANNEL_HEADER) {
            name.setText("更多应用");
            return;
        }
        // In the example above, position 5 gives index 5 − 3 − 2 = 0 in mOtherItems.
        CustomModule module = type == TYPE_MY ? mMyItems.get(position - 1) : mOtherItems.get(position - mMyItems.size() - 2);
        name.setText(module.getModuleName());
        ImageView icon = holder.itemView.findViewById(R.id.iv_channel_icon);
        if (TextUtils.isEmpty(module.getModuleImage())) {
            icon.setImageResource(R.drawable.cpindex_icon_default);
        } else {
            Glide.with(mContext).load(module.getModuleImage()).into(icon);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Drags start only from my apps, and the callback refuses moves across view types, so both
        // positions lie in 1 to m and subtracting one gives their list indexes. ItemTouchHelper
        // reports each step of the drag, so swapping the two neighbours keeps the list in drag
        // order.
        Collections.swap(mMyItems, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void moveToOtherList(int position) {
        // A holder has no position while a change is still pending, as just after
        // notifyDataSetChanged, so such a tap is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // An app removed from mine goes to the head of the other apps, and an added app goes to
        // the end of mine. Its added flag is set to match the move.
        if (getItemViewType(position) == TYPE_MY) {
            CustomModule module = mMyItems.remove(position - 1);
            module.setAdded(false);
            mOtherItems.add(0, module);
        } else {
            CustomModule module = mOtherItems.remove(position - mMyItems.size() - 2);
            module.setAdded(true);
            mMyItems.add(module);
        }
        // Every row after the moved one shifts, including the second header, so the whole list is
        // redrawn.
        notifyDataSetChanged();
    }
}
