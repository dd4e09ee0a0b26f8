/*
 * Bottom popup listing recommendation types, with a footer offering a custom type and cancel.
 * Picking a row or the custom button dismisses the popup, then reports to the listener set by
 * setOnTypeClickListener; with no listener the popup just closes. The list passed at construction
 * is shown by RecomTypeAdapter.
 */
package com.zenreren.commteach.lessonplan.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.RecomTypeAdapter;
import com.zenreren.commteach.lessonplan.bean.RecomTypeBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class BottomRecomTypeDialog extends BottomPopupView implements View.OnClickListener{
    private TextView tvTypeCustom;
    private TextView tvCancel;
    private RecyclerView mRecyList;
    private RecomTypeAdapter mTypeAdapter;
    /**
     * The same list the adapter shows; item clicks index into it by position.
     */
    private List<RecomTypeBean> mTypeList;
    private OnTypeCustomClickListener listener;

    public BottomRecomTypeDialog(@NonNull Context context, List<RecomTypeBean> list) {
        super(context);
        mTypeList = list;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cplp_recom_type_dialog;
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();

        mRecyList = (RecyclerView) findViewById(R.id.recycler_list);
        
        mTypeAdapter = new RecomTypeAdapter(mTypeList);
        mRecyList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyList.setAdapter(mTypeAdapter);
        
        View footView = View.inflate(getContext(), R.layout.cplp_recom_type_bottom, null);
        // Clearing footers first keeps a single footer on the adapter.
        mTypeAdapter.removeAllFooterView();
        mTypeAdapter.addFooterView(footView);
        tvTypeCustom = (TextView) footView.findViewById(R.id.tv_type_item_custom);
        tvCancel = (TextView) footView.findViewById(R.id.tv_cancel);
        
        tvTypeCustom.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        
        // 超过5项时把列表高度限制为5.5个条目高
        if (mTypeList.size() > 5) {
            // Binds item 0 into a separate holder to measure one row's real height; a 96 px row
            // makes the list 528 px tall, showing five rows and half of a sixth.
            BaseViewHolder baseViewHolder = (BaseViewHolder) mTypeAdapter.createViewHolder(mRecyList, mTypeAdapter.getItemViewType(0));
            mTypeAdapter.onBindViewHolder(baseViewHolder, 0);
            // The width spec uses the RecyclerView's current width, or the screen width while it is
            // not laid out yet; the height is measured unconstrained.
            int rowWidth = mRecyList.getWidth() > 0 ? mRecyList.getWidth() : getResources().getDisplayMetrics().widthPixels;
            baseViewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            baseViewHolder.itemView.layout(0, 0, baseViewHolder.itemView.getMeasuredWidth(), baseViewHolder.itemView.getMeasuredHeight());
            baseViewHolder.itemView.setDrawingCacheEnabled(true);
            baseViewHolder.itemView.buildDrawingCache();
            double height = baseViewHolder.itemView.getMeasuredHeight() * 5.5;
            ViewGroup.LayoutParams params = mRecyList.getLayoutParams();
            // The cast drops the fractional pixels.
            params.height = (int) height;
            mRecyList.setLayoutParams(params);
        }
        
        // The popup is dismissed before the listener runs, and position indexes mTypeList
        // directly.
        mTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            RecomTypeBean typeBean = mTypeList.get(position);    
            
            if (listener != null) {
                listener.type(typeBean.getRecoTypeID(), typeBean.getRecoTypeName());
            }
        });
    }

    /**
     * Only the custom and cancel footer views reach this handler; cancel just closes the popup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_type_item_custom) {
            dismiss();
            if (listener != null) {
                listener.custom();                
            }
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }        
    }
    
    /**
     * The listener is read at click time, so it can be set before or after the popup is shown.
     */
    public void setOnTypeClickListener(OnTypeCustomClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * type reports a picked entry's id and name; custom reports a tap on the footer's custom
     * button.
     */
    public interface OnTypeCustomClickListener {
        void type(String recoTypeID, String recoTypeName);

        void custom();
    }

}
