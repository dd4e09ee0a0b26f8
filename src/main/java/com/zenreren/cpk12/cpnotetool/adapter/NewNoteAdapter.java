/*
 * Renders note rows: a title with an optional important marker and keyword highlighting, a
 * plain-text preview built from the note's HTML body, the creation time, and a trail of catalog
 * names. key decides between plain titles and highlighted ones. An empty preview or an empty
 * catalog hides its view.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.bean.NoteResultBean;
import com.zenreren.cpk12.cpnotetool.utils.CustomHtml;

import java.util.List;

public class NewNoteAdapter extends BaseQuickAdapter<NoteResultBean.ListBean, BaseViewHolder> {
    /**
     * Empty by default, which means no highlighting. setKey changes it without redrawing, so rows
     * pick up a new key only when they are bound again.
     */
    private String key = "";

    public NewNoteAdapter(@Nullable List<NoteResultBean.ListBean> data) {
        super(R.layout.cpnotetool_item_new_note, data);
    }

    public void setKey(String keyStr) {
        key = keyStr;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoteResultBean.ListBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvCatalog = helper.getView(R.id.tv_catalog);
        String title = item.getNoteTitle();

        Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.cpnote_label_import);
        int w = drawableRight.getIntrinsicWidth();
        int h = drawableRight.getIntrinsicHeight();
        // setCompoundDrawables draws a drawable with the bounds it already has, so without these
        // intrinsic bounds the marker would not appear.
        drawableRight.setBounds(0, 0, w, h);//此为必须写的，具体数字可以调整

        if (TextUtils.isEmpty(key)) {
            // An isImportant value of 1 puts the marker to the right of the title. Any other value
            // clears it, which also resets rows recycled from important notes.
            if (item.getIsImportant() == 1) {
                tvTitle.setText(new SpannableString(title));
                tvTitle.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                tvTitle.setText(item.getNoteTitle());
                tvTitle.setCompoundDrawables(null, null, null, null);
            }
        } else {
            if (item.getIsImportant() == 1) {
                tvTitle.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), title, key));
                tvTitle.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                tvTitle.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getNoteTitle(), key));
                tvTitle.setCompoundDrawables(null, null, null, null);
            }
        }

        // Self-closing img tags and &nbsp; entities are stripped before HTML parsing so the
        // preview holds only text.
        String ss = item.getNoteContent().replaceAll("<img\\s[^>]+/>", "");
        ss = ss.replaceAll("&nbsp;", "");
        tvContent.setText(CustomHtml.fromHtml(ss, 63, null, null).toString().trim());
        // A body made only of images or blanks leaves an empty preview, and its view is removed
        // from the layout with GONE.
        if (TextUtils.isEmpty(tvContent.getText().toString().trim())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        tvTime.setText(item.getCreateTime());
        String catalogStr = item.getCatalog();
        if (TextUtils.isEmpty(catalogStr)) {
            tvCatalog.setVisibility(View.GONE);
        } else {
            StringBuilder builder = new StringBuilder();
            tvCatalog.setVisibility(View.VISIBLE);
            // Each comma-separated entry is split on @, and only the piece after the first @ is
            // kept, joined with >; "1@Unit 1,2@Lesson 3" becomes "Unit 1>Lesson 3". Entries
            // without @ add nothing, but whether > is added depends only on the index, so "1@A,2"
            // gives "A>".
            String[] str = catalogStr.split(",");
            for (int i = 0; i < str.length; i++) {
                if (!TextUtils.isEmpty(str[i])) {
                    String[] temp = str[i].split("@");
                    if (temp.length > 1) {
                        builder.append(temp[1]);
                        if (i != str.length - 1) {
                            builder.append(">");
                        }
                    }
                }
            }
            tvCatalog.setText("" + builder.toString());
        }
    }

}
