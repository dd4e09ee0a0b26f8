/*
 * Binds each answer: its author's avatar, name, time and text, a three-column grid of its images,
 * and all its comments joined into one styled, clickable text. The answer's reply button reaches
 * the page through the base adapter's child-click listener. A tap on a comment instead calls the
 * OnCommentListener set by setOnCommentListener, passing that comment. Image fields are
 * comma-separated server paths, which splitUrls turns into addresses for QaImageAdapter.
 */
package com.zenreren.cpk12.qaonline.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.bean.ReplyListBean;
import com.zenreren.cpk12.qaonline.spinner.SpecialStringBuilder;
import com.zenreren.cpk12.qaonline.spinner.SpecialStyle;
import com.zenreren.cpk12.qaonline.spinner.style.ClickableStyle;
import com.zenreren.cpk12.qaonline.spinner.style.ForegroundColor;
import com.zenreren.cpk12.qaonline.spinner.style.ImageStyle;
import com.zenreren.cpk12.qaonline.view.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;

// 回答列表：每条回答及其下的评论
public class QaReplyAdapter extends BaseQuickAdapter<ReplyListBean, BaseViewHolder> {

    public interface OnCommentListener {
        /**
         * A tap on a comment under an answer: comment on it in turn.
         */
        void onComment(ReplyListBean reply);
    }

    /**
     * This may stay null, and comment taps then do nothing. It is read at tap time, so setting it
     * after binding still takes effect.
     */
    private OnCommentListener commentListener;

    public QaReplyAdapter(@Nullable List<ReplyListBean> data) {
        super(R.layout.cpqa_item_reply, data);
    }

    public void setOnCommentListener(OnCommentListener listener) {
        commentListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReplyListBean item) {
        LoaderImageUtil.loadImage(mContext, item.getPhotoUrl(), R.drawable.cpbase_default_head,
                R.drawable.cpbase_default_head, helper.getView(R.id.iv_user_head));
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_reply_time, item.getCreateTime());
        helper.setText(R.id.tv_reply_content, item.getReplyContent());
        helper.addOnClickListener(R.id.tv_reply);

        RecyclerView recyclerImages = helper.getView(R.id.recycler_reply_images);
        List<Object> images = splitUrls(item.getImageUrl());
        if (images.isEmpty()) {
            recyclerImages.setVisibility(View.GONE);
        } else {
            recyclerImages.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every bind, because a recycled row's
            // grid may still hold another answer's images.
            recyclerImages.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerImages.setAdapter(new QaImageAdapter(images, null));
        }

        // 评论：「名字 回复 名字：内容」，名字着色，点一条可以再评论它
        TextView tvComments = helper.getView(R.id.tv_comments);
        List<ReplyListBean> comments = item.getReplyList();
        if (comments == null || comments.isEmpty()) {
            tvComments.setVisibility(View.GONE);
            return;
        }
        tvComments.setVisibility(View.VISIBLE);
        SpecialStringBuilder builder = new SpecialStringBuilder();
        int nameColor = Color.parseColor("#0099ff");
        for (int i = 0; i < comments.size(); i++) {
            ReplyListBean comment = comments.get(i);
            // Each comment after the first starts on a new line, appended with an empty style.
            if (i > 0) {
                builder.append("\n", new SpecialStyle());
            }
            // The listener captures this loop's comment. Every part appended with the name style
            // reports that comment when tapped, not the answer.
            ClickableStyle click = new ClickableStyle(view -> {
                if (commentListener != null) {
                    commentListener.onComment(comment);
                }
            }, true);
            SpecialStyle name = new SpecialStyle().add(new ForegroundColor(nameColor, false)).add(click);
            builder.append(comment.getUserName(), name);
            // The target part is added only when there is a target name and the comment answers
            // someone other than this answer itself. A comment whose TargetID equals the answer's
            // ReplyID shows as "name：content".
            if (!TextUtils.isEmpty(comment.getTargetUserName()) && !item.getReplyID().equals(comment.getTargetID())) {
                builder.append(" 回复 ", name);
                builder.append(comment.getTargetUserName(), name.add(new ForegroundColor(nameColor, false)));
            }
            builder.append("：" + comment.getReplyContent(), name);
            if (!TextUtils.isEmpty(comment.getImageUrl())) {
                // 评论带图片时在末尾标一个图片记号
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.cpqa_item_img);
                // Bounds must be set before the drawable goes into a span; 13dp is converted to px
                // for the screen's density.
                drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 13), DensityUtil.dip2px(mContext, 13));
                builder.append(" ", name.add(new ImageStyle(new CenterAlignImageSpan(drawable), false)));
            }
        }
        tvComments.setText(builder.getCharSequence());
        // LinkMovementMethod is what routes taps on the TextView to its clickable spans.
        tvComments.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The addresses of a comma-separated list of the server's file paths.
     */
    public static List<Object> splitUrls(String urls) {
        // For "a.jpg,,b.jpg" the empty middle part is skipped, giving two addresses. A null or
        // empty input gives an empty list.
        List<Object> list = new ArrayList<>();
        if (!TextUtils.isEmpty(urls)) {
            for (String url : urls.split(",")) {
                if (!TextUtils.isEmpty(url)) {
                    list.add(URLUtil.getPreviewAddress(url));
                }
            }
        }
        return list;
    }
}
