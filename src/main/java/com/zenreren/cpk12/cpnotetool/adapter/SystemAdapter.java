/*
 * Shows a list of MySystemBean names as a three-column grid of tappable text tiles, and highlights
 * the tile whose position equals currentSelected. Each bind computes a tile width from the screen
 * width minus the host RecyclerView's left margin and the tiles' own margins. Taps go to an
 * optional ItemClickListener with the tapped position, and the owner then calls setCurrentSelected
 * to move the highlight, which rebinds every row.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.model.MySystemBean;
import com.zenreren.cpk12.cpnotetool.utils.ScreenUtil;

import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<MySystemBean> systems;
    /**
     * Kept only so binding can read its LinearLayout left margin.
     */
    private RecyclerView recyclerView;
    private ItemClickListener mItemClickListener;
    /**
     * Starts at 0, so the first tile is highlighted before any call to setCurrentSelected.
     */
    int currentSelected=0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.cpnotetool_item_subject_layout,parent,false);

        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry keeps whatever text the recycled view last showed, but width, background
        // and listener are still set.
        MySystemBean bean=systems.get(position);
        if (bean!=null){
            ((MyViewHolder)holder).tv_subject.setText(bean.getSystemName());
        }

        int screenWidth = ScreenUtil.getScreenWidth(mContext);

        MyViewHolder myViewHolder=((MyViewHolder)holder);
        //计算每个item所占的宽度（三列）
        int leftMargin=0;   //整个GridLayout相对于屏幕左侧的距离
        int itemLeftMarginSum=0;    //每个item的左间距之和

        // This cast throws ClassCastException unless the RecyclerView's layout params are
        // LinearLayout.LayoutParams, that is, unless it sits in a LinearLayout.
        leftMargin=((LinearLayout.LayoutParams)recyclerView.getLayoutParams()).leftMargin;
        // Each tile's left margin is doubled, counting an equal right margin, then multiplied by
        // the three columns.
        itemLeftMarginSum=((GridLayoutManager.LayoutParams)myViewHolder.rl_content.getLayoutParams()).leftMargin*2*3;
        // Example: a 1080 px screen, a 30 px grid margin and 10 px tile margins give (1080 - 30 -
        // 60) / 3 = 330 px; integer division drops any remainder.
        int itemWidth=(screenWidth-leftMargin-itemLeftMarginSum)/3;


        Log.e("aaaaaaaaa计算得到的宽度",itemWidth+" ");
        // -2 is WRAP_CONTENT, so only the width is fixed.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(itemWidth,-2);
        myViewHolder.tv_subject.setLayoutParams(layoutParams);


        // Both branches set a background, so a recycled view never keeps the highlight of a row it
        // showed before.
        if (currentSelected==position){
            Drawable myDrawable = ContextCompat.getDrawable(mContext, R.drawable.cpnotetool_text_item_subject_selected_bg);
            myViewHolder.tv_subject.setBackground(myDrawable);
        }else {
            Drawable myDrawable = ContextCompat.getDrawable(mContext, R.drawable.cpnotetool_text_subject_item_bg);
            myViewHolder.tv_subject.setBackground(myDrawable);
        }

        // A new listener is attached on every bind and reports the bound position with a null
        // view; onItemLongClick is not called from here.
        myViewHolder.tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener!=null){
                    mItemClickListener.onItemClick(position,null);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches yield systems.size(), so a null list throws here.
        return systems.size()==0?0:systems.size();
    }

    public interface  ItemClickListener{
        public void onItemClick(int position,View v);
        public void onItemLongClick(int position,View v);
    }

    public SystemAdapter(Context context, List<MySystemBean> systemBeans, RecyclerView mRecyclerView) {
        mContext=context;
        systems=systemBeans;
        recyclerView=mRecyclerView;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener=itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_subject;
        private RelativeLayout rl_content;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_subject=itemView.findViewById(R.id.tv_subject);
            rl_content=itemView.findViewById(R.id.rl_content);
        }
    }

    public void setDataList(List<MySystemBean> dataList){
        // The list is stored by reference, so later changes to it show up on the next rebind.
        systems=dataList;
        notifyDataSetChanged();
    }

    public void setCurrentSelected(int currentSelected){
        this.currentSelected=currentSelected;
        // Rebinding all rows is what moves the highlight; an index outside the list highlights no
        // tile.
        notifyDataSetChanged();
    }
}
