/*
 * Inflates a steward-entry layout into this LinearLayout and exposes setters for its icon, its
 * label and a badge on the icon. The constructor caches both child views, and the setters work on
 * those references. The icon is set directly as a background resource on the calling thread, not
 * through an image loader, and the badge methods call the badge image view directly.
 */
package com.zenreren.cpk12.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.temp.BGABadgeImageView;

/**
 * 小管家视图
 **/

public class SmallStewardView extends LinearLayout {

    private BGABadgeImageView ivModuleIcon;       // 小管家的图标
    private TextView tvModuleName;      // 小管家的模块名称


    /**
     * Passes a null attribute set so code-created views share the inflation path below.
     */
    public SmallStewardView(Context context) {
        this(context, null);
    }

    public SmallStewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The view IDs match those in CommonToolsView, but they are looked up in a different
        // layout.
        View mView = inflate(context, R.layout.cpindex_item_samll_steward, this);
        tvModuleName = (TextView) mView.findViewById(R.id.tv_small_steward_module_name);
        ivModuleIcon = (BGABadgeImageView) mView.findViewById(R.id.tv_small_steward_module_icon);
    }


    /**
     * 设置小管家的图标
     */
    public void setModuleIcon(@DrawableRes int resId) {
        if (ivModuleIcon != null) {
            // This sets the background, not the image content, so the drawable is stretched to the
            // view's bounds.
            ivModuleIcon.setBackgroundResource(resId);
        }
    }

    /**
     * 设置小管家的模块名称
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
        // false hides the badge; true shows a text badge with empty text as a plain unread marker.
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
        // These badge methods have no null check and need the icon view to exist in the layout.
        ivModuleIcon.showTextBadge(unreadCount);
    }

    public void setDragable(boolean dragable){
        // Dragging is controlled on the icon's badge helper.
        ivModuleIcon.getBadgeViewHelper().setDragable(dragable);
    }
}
