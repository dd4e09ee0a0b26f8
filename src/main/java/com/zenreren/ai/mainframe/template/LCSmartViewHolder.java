/*
 * View holder that forwards row clicks to an AdapterView.OnItemClickListener and offers chained
 * setters for text, text color and images by view id. The constructor registers the holder as the
 * row's click listener. For rows without a background, it applies the theme's selectable
 * background while keeping the row's padding. Setters look up views under the item view, where id
 * 0 means the item view itself, and do nothing when the view is missing or of another type.
 */
package com.zenreren.ai.mainframe.template;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class LCSmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * May be null, in which case clicks are ignored.
     */
    private final AdapterView.OnItemClickListener mListener;

    public LCSmartViewHolder(View itemView, final AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);

        // 没有背景时使用可点击背景，并保留原有padding
        if (itemView.getBackground() == null) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // Padding is saved first because setting a background drawable can replace the view's
            // padding with the drawable's own.
            int padingTop = itemView.getPaddingTop();
            int padingBottom = itemView.getPaddingBottom();
            int padingLeft = itemView.getPaddingLeft();
            int padingRight = itemView.getPaddingRight();
            // If the theme does not resolve the attribute, the background stays empty and only the
            // padding is reapplied.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                itemView.setBackgroundResource(outValue.resourceId);
            }
            itemView.setPadding(padingLeft, padingTop, padingRight, padingBottom);
        }

    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is detached from its
            // data, for example during a pending removal, so such clicks are dropped.
            int position = getAdapterPosition();
            if (position >= 0) {
                // The AdapterView argument is null because RecyclerView rows have no AdapterView
                // parent, so listeners must not rely on it.
                mListener.onItemClick(null, v, position, getItemId());
            }
        }
    }


    private View findViewById(int viewId) {
        // 0 means item view
        return viewId == 0 ? itemView : itemView.findViewById(viewId);
    }

    /**
     * 添加文本
     *
     * @param viewId 控件id
     * @param text   文本
     * @return 返回当前对象，方便多次调用
     */
    public LCSmartViewHolder text(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        // A missing view is null and fails the instanceof test, so the call quietly does nothing.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    /**
     * 添加文本
     *
     * @param viewId     控件id
     * @param textResBId 文本id
     * @return 返回当前对象，方便多次调用
     */
    public LCSmartViewHolder text(int viewId, @StringRes int textResBId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(textResBId);
        }
        return this;
    }

    /**
     * textColorId is a color resource id resolved against the view's context, not a raw color
     * value.
     */
    public LCSmartViewHolder textColorId(int viewId, int textColorId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), textColorId));
        }
        return this;
    }

    public LCSmartViewHolder image(int viewId, int resImage) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resImage);
        }
        return this;
    }

}
