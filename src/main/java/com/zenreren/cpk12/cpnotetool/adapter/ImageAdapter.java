/*
 * Shows a strip of pictures from an int array, loading each one through Glide, with position 0
 * acting as an add-picture entry rather than a pickable image. mSelected holds the one highlighted
 * position. A click on any other position reports it to the listener, moves mSelected there and
 * redraws every row, while a click on position 0 only calls onChoosePicClick. resetPosition puts
 * mSelected back on 0, which leaves no picture framed because position 0 never gets the selected
 * styling.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenreren.cpk12.cpnotetool.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private int[] imageList;
    private Context mContext;
    private onImageClickListener listener;

    private int mSelected = 1;//默认选中第2项 第一项是添加图片

    public ImageAdapter(Context mContext, int[] imageIds) {
        this.imageList = imageIds;
        this.mContext = mContext;
    }

    public void setImageClickListener(onImageClickListener onImageClickListener) {
        listener = onImageClickListener;
    }

    /**
     * 选择图片区域重新回到最左边
     */
    public void resetPosition() {
        this.mSelected = 0;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cpnotetool_notetool_pic_item, parent, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The tag records the position this image view was last bound to. When the view is rebound
        // to a different position, its Glide request is cleared first so the old position's image
        // is dropped before the new load starts.
        Object uri = holder.imageView.getTag(R.id.cpnotetool_imageloader_uri);
        if (uri != null && ((Integer) uri).intValue() != position) {
            Glide.with(mContext).clear(holder.imageView);
        }
        //设置图片的路径
        Integer path = imageList[position];
        Glide.with(mContext).load(path).into(holder.imageView);
        holder.imageView.setTag(R.id.cpnotetool_imageloader_uri, position);


        // Position 0 keeps whatever padding and background its layout gives it. Other positions
        // get 4-pixel padding and the selected frame when chosen, or 1-pixel padding and the
        // unselected frame otherwise.
        if (position == mSelected) {
            if (position != 0) {
                holder.imageView.setPadding(4, 4, 4, 4);
                holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.cpnotetool_notetool_pic_bg_selected));
            }
        } else {
            if (position != 0) {
                holder.imageView.setPadding(1, 1, 1, 1);
                holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.cpnotetool_notetool_pic_bg_unselected));
            }
        }

        //互相知道点击事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (listener != null) {
                        listener.onChoosePicClick();
                    }
                } else {
                    if (listener != null) {
                        // The second argument is the array entry itself, the same Integer that
                        // Glide loaded above as a resource id.
                        listener.onImageClick(position, imageList[position]);
                    }
                    mSelected = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return imageList.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            linearLayout = itemView.findViewById(R.id.ll_pic);

        }
    }

    public interface onImageClickListener {
        void onImageClick(int position, int path);

        void onChoosePicClick();
    }
}
