/* Stand-in for wildma PictureSelector (com.wildma.pictureselector, app-modified 2.x), not served by any registry here: only what this app calls. */
package com.wildma.pictureselector.gallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wildma.pictureselector.utils.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures followed by an "add" cell while fewer than selectMax are shown. Picture cells show the
 * image (or the file name for other files) with a delete mark; a tap calls the OnItemClickListener, a tap on the add
 * cell calls onAddPicClickListener. getData() is the live list: callers add to it and hand it back with setList().
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<PictureBean> mList = new ArrayList<>();
    private int mSelectMax = 9;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
        notifyDataSetChanged();
    }

    public void setList(List<PictureBean> list) {
        mList = list != null ? list : new ArrayList<PictureBean>();
        notifyDataSetChanged();
    }

    public List<PictureBean> getData() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        SquareFrameLayout cell = new SquareFrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(ScreenUtils.dip2px(context, 4));
        if (viewType == TYPE_CAMERA) {
            background.setStroke(ScreenUtils.dip2px(context, 1), Color.parseColor("#CCCCCC"),
                    ScreenUtils.dip2px(context, 4), ScreenUtils.dip2px(context, 3));
        }
        cell.setBackground(background);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#666666"));
        int padding = ScreenUtils.dip2px(context, 4);
        label.setPadding(padding, padding, padding, padding);
        cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView delete = new TextView(context);
        delete.setText("\u00D7");
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(14);
        delete.setGravity(Gravity.CENTER);
        GradientDrawable deleteBg = new GradientDrawable();
        deleteBg.setShape(GradientDrawable.OVAL);
        deleteBg.setColor(0x99000000);
        delete.setBackground(deleteBg);
        int size = ScreenUtils.dip2px(context, 20);
        cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));

        if (viewType == TYPE_CAMERA) {
            label.setText("+");
            label.setTextSize(32);
            label.setTextColor(Color.parseColor("#999999"));
            image.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        } else {
            label.setTextSize(11);
        }
        return new ViewHolder(cell, image, label, delete);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        PictureBean bean = mList.get(position);
        String path = bean.getPath();
        if (ThumbnailLoader.isImagePath(path)) {
            holder.mLabel.setVisibility(View.GONE);
            holder.mImage.setVisibility(View.VISIBLE);
            ThumbnailLoader.load(holder.mImage, path, ScreenUtils.dip2px(mContext, 120));
        } else {
            ThumbnailLoader.cancel(holder.mImage);
            holder.mImage.setImageDrawable(null);
            holder.mImage.setVisibility(View.GONE);
            holder.mLabel.setVisibility(View.VISIBLE);
            holder.mLabel.setText(displayName(bean));
        }
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < mList.size()) {
                    mList.remove(index);
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, index);
                }
            }
        });
    }

    private static String displayName(PictureBean bean) {
        if (!TextUtils.isEmpty(bean.getName())) {
            return bean.getName();
        }
        String path = bean.getPath();
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mLabel;
        final TextView mDelete;

        ViewHolder(View itemView, ImageView image, TextView label, TextView delete) {
            super(itemView);
            mImage = image;
            mLabel = label;
            mDelete = delete;
        }
    }

    /** Cell whose height follows its width. */
    static class SquareFrameLayout extends FrameLayout {
        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
