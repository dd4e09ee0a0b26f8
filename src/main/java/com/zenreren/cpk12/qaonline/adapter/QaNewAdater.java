/*
 * Binds one question-theme row: avatar, user name, creation time and reply count first, then the
 * theme text, whose rendering depends on the search key stored through setKey and on whether the
 * item has an ImageUrl. With both a key and an image, the text gets an inline image after the
 * content, and the right-side indicator is shown only when the last rendered line is ellipsized.
 * In the other cases the indicator simply follows whether ImageUrl is empty. The top, unread,
 * recommend and follow flags then set their views both ways, so a recycled row never keeps the
 * previous item's state.
 */
package com.zenreren.cpk12.qaonline.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.view.RoundImageView;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.bean.QaThemeBean;
import com.zenreren.cpk12.qaonline.view.CenterAlignImageSpan;

import java.util.List;

// 最新回答
public class QaNewAdater extends BaseQuickAdapter<QaThemeBean.ListBean, BaseViewHolder> {


    /**
     * Search key shared by every row. Empty selects plain text and non-empty selects the
     * highlighted branch in convert. setKey only stores the value, so rows already on screen keep
     * showing the old key until they are bound again.
     */
    private String key = "";


    public QaNewAdater(@Nullable List<QaThemeBean.ListBean> data) {
        // One item layout serves every row, and the list passed in becomes the adapter's data.
        super(R.layout.cpqa_item_qa_new_recycelr, data);
    }


    public void setKey(String s) {
        key = s;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QaThemeBean.ListBean item) {

        TextView tvReplyContent = helper.getView(R.id.tv_reply_content);
        RoundImageView ivUserHead = helper.getView(R.id.iv_user_head);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvReplyTime = helper.getView(R.id.tv_reply_time);
        TextView tvReplyNum = helper.getView(R.id.tv_reply_num);
        RecyclerView recyclerReplyImages = helper.getView(R.id.recycler_reply_images);
        ImageView ivSetUp = helper.getView(R.id.iv_set_up);

        View viewCirHint = helper.getView(R.id.view_cir_hint);
        ImageView ivRecom = helper.getView(R.id.iv_recom);
        TextView tvAttention = helper.getView(R.id.tv_attention);  // 关注/取消关注
        ImageView ivRightImg = helper.getView(R.id.iv_right_img);  // 是否有图片


        //用户头像
        LoaderImageUtil.loadImage(mContext, item.getPhotoUrl(), R.drawable.cpbase_default_head, R.drawable.cpbase_default_head, ivUserHead);
        tvUserName.setText(item.getUserName());
        tvReplyTime.setText(item.getCreateTime());
        // Appending an empty string turns the int into text, because passing the int alone to
        // setText would make it be read as a string resource id.
        tvReplyNum.setText(item.getReplyCount() + "");   // 回复次数

        //有关键字  先判断又没有附加图片    有关键字的情况    基本就是搜索回来的
        if (TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(item.getImageUrl())) {
                tvReplyContent.setText(item.getThemeContent());  // 问题内容
                ivRightImg.setVisibility(View.GONE);
            } else {
                tvReplyContent.setText(item.getThemeContent());  // 问题内容
                ivRightImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(item.getImageUrl())) {
                // The highlight color, content and key go to KeyWordUtil.matcherSearchTitle, and
                // its returned text is shown as is.
                tvReplyContent.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getThemeContent(), key));
                ivRightImg.setVisibility(View.GONE);
            } else {
                // A placeholder character is appended so the image span has one character to
                // cover. For content "abc" the string becomes "abc1" and length is 4, so the span
                // below runs from 3 to 4 and replaces only the trailing placeholder.
                int length = (item.getThemeContent() + "1").length();  // 问题内容   假装加一个字符    可以把我的img 插入进去
                SpannableString spannableString = KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getThemeContent() + "1", key);
                Drawable imageDrawable = ContextCompat.getDrawable(mContext, R.drawable.cpqa_item_img);
                // A drawable needs bounds before it can be drawn inside a span. Both sides are 13
                // dp converted to pixels.
                imageDrawable.setBounds(0, 0, DensityUtil.dip2px(13), DensityUtil.dip2px(13));
                // The span must be set after matcherSearchTitle returns, since that call builds
                // the SpannableString the span is attached to.
                spannableString.setSpan(new CenterAlignImageSpan(imageDrawable), length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvReplyContent.setText(spannableString);

                //获取到了填充好值后的layout，判断行数这样是防止以后有行数的更改，这样做还得判断.  先判断一下要用到的几个几个属性的判定
                Layout layout = tvReplyContent.getLayout();
                // getLayout is null until the TextView has been laid out. When it is null, this
                // check is skipped and ivRightImg keeps whatever visibility it had from an earlier
                // bind.
                if (layout != null) {
                    int mostLine = layout.getLineCount();
                    if (mostLine > 0) {
                        // Only the last line is checked. A positive ellipsis count there means
                        // text was cut off, so the indicator is shown; a count of 0 hides it.
                        int ellipsisCount = layout.getEllipsisCount(mostLine - 1);
                        if (ellipsisCount > 0) {   // 这个要放前面  先判断是是是又有几个字符在画面显示不出来   因为如果显示不出来的话   非这句就是没有显示全   那同时就解释了是有省略号   有省略号就可以打开全文了
                            ivRightImg.setVisibility(View.VISIBLE);
                        } else {
                            ivRightImg.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }


        // IsSetTop, IsRecommend and IsFollowTheme count as set only when they equal exactly 1, and
        // any other value hides the view.
        if (item.getIsSetTop() == 1) {
            ivSetUp.setVisibility(View.VISIBLE);
        } else {
            ivSetUp.setVisibility(View.GONE);
        }

        // A count of 0 gives the gray circle; any other value, including a negative one, gives the
        // red one.
        if (item.getUnreadCount() == 0) {
            viewCirHint.setBackgroundResource(R.drawable.cpqa_shape_cir_gray);
        } else {
            viewCirHint.setBackgroundResource(R.drawable.cpqa_shape_cir_red);
        }

        if (item.getIsRecommend() == 1) {
            ivRecom.setVisibility(View.VISIBLE);
        } else {
            ivRecom.setVisibility(View.GONE);
        }

        // The follow view appears only when CurrentUser.UserType is 2 and the item's IsFollowTheme
        // is 1. In that case addOnClickListener routes its taps to the adapter's item-child click
        // listener; every other combination hides it.
        if (CurrentUser.UserType == 2) {
            if (item.getIsFollowTheme() == 1) {
                tvAttention.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_attention);
            } else {
                tvAttention.setVisibility(View.GONE);
            }
        } else {
            tvAttention.setVisibility(View.GONE);
        }

    }
}
