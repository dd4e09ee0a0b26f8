/*
 * Shows a list of CommonNodeBean items in a shadowed XPopup attached popup, using a
 * CommonNodeAdapter inside a VerticalRecyclerView. When an item is tapped, that bean becomes the
 * only selected one in the list, the popup dismisses itself, and the tap is forwarded to the
 * listener set through setOnItemClickListener. The selection flags are written straight into the
 * beans of the list passed to the constructor.
 */
package com.zenreren.cpk12.baselibrary.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.adapter.CommonNodeAdapter;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.List;

public class CustomSelectListPopView extends PartShadowPopupView {
    private VerticalRecyclerView mRecyclerView;

    private  CommonNodeAdapter mNodeAdapter;
    /**
     * Holds the caller's own list without copying it, so changes to the selection flags are
     * visible to the caller.
     */
    private final List<CommonNodeBean> mNodeList;

    private BaseQuickAdapter.OnItemClickListener listener;

    public CustomSelectListPopView(Context context, List<CommonNodeBean> nodeList) {
        super(context);
        mNodeList=nodeList;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout._xpopup_attach_impl_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mNodeAdapter = new CommonNodeAdapter(mNodeList);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mNodeAdapter);
        // With more than 5 items the list height is fixed at 275dp, so the list scrolls; 5 or
        // fewer items keep the height from the layout.
        if(mNodeList.size() > 5){
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.height =DensityUtil.dip2px(getContext(),275);
            mRecyclerView.setLayoutParams(layoutParams);
        }

        mNodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Walks the whole list so that exactly one bean, the tapped one, ends up selected.
                for(int i=0;i<mNodeList.size();i++){
                    CommonNodeBean bean= mNodeList.get(i);
                    if(i==position){
                        bean.setSelect(true);
                    }else {
                        bean.setSelect(false);
                    }
                }

                CustomSelectListPopView.this.dismiss();
                // The adapter is refreshed only when a listener is set. Without a listener the
                // flags still change, but the list is not redrawn.
                if(listener!=null) {
                    mNodeAdapter.notifyDataSetChanged();
                    listener.onItemClick(adapter,view,position);
                }
            }
        });
    }

    /**
     * The listener is read when an item is clicked, so it can be set before or after onCreate
     * runs.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        this.listener = listener;
    }
}
