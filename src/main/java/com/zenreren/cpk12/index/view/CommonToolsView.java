/*
 * Inflates a tool-entry layout into this LinearLayout and exposes setters for its icon, its label
 * and a badge drawn on the icon. The constructor looks up both child views once and caches them,
 * and every setter then works on those cached references. The icon image is loaded through Glide,
 * while the badge calls go straight to the badge image view and its helper.
 */
package com.zenreren.cpk12.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.temp.BGABadgeImageView;

public class CommonToolsView extends LinearLayout {

    private BGABadgeImageView ivModuleIcon;
    private TextView tvModuleName;



    /**
     * Passes a null attribute set so views created in code go through the same single inflation
     * path as views created from XML.
     */
    public CommonToolsView(Context context) {
        this(context, null);
    }

    public CommonToolsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the layout as children of this view, so findViewById
        // on the returned view searches this view's own subtree.
        View mView = inflate(context, R.layout.cpindex_item_common_tools, this);
        tvModuleName = (TextView) mView.findViewById(R.id.tv_small_steward_module_name);
        ivModuleIcon = (BGABadgeImageView) mView.findViewById(R.id.tv_small_steward_module_icon);
    }


    /**
     * 设置模块图标
     */
    public void setModuleIcon(@DrawableRes int resId) {
        if (ivModuleIcon != null) {
            // Glide loads the drawable asynchronously and binds the request to this view's
            // context.
            Glide.with(getContext()).load(resId).into(ivModuleIcon);
        }
    }

    /**
     * 设置模块名称
     */
    public void setModuleName(String moduleName) {
        if (tvModuleName != null) {
            tvModuleName.setText(moduleName);
        }
    }


    /**
     * 设置未读消息数量（显示未读标识）
     *
     * @param isShow 是否显示未读状态
     */
    public void setRedDotVisible(boolean isShow) {
        // false removes the badge; true shows a text badge with empty text, which marks unread
        // state without a count.
        if (!isShow) {
            ivModuleIcon.hiddenBadge();
        } else {
            ivModuleIcon.showTextBadge("");
        }
    }

    /**
     * 设置未读消息数量
     *
     * @param unreadCount 未读数量，可以是文本
     */
    public void setRedDotCount(String unreadCount) {
        // Unlike the setters above, the badge methods have no null check, so they need the icon
        // view to exist in the inflated layout.
        ivModuleIcon.showTextBadge(unreadCount);
    }

    public void setDragable(boolean dragable){
        // Badge dragging is switched on the icon's badge helper, not on this view.
        ivModuleIcon.getBadgeViewHelper().setDragable(dragable);
    }
}
