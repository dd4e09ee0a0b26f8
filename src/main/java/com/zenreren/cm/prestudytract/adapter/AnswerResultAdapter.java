/*
 * Binds one row per student answer: the avatar, the name, id, submit time and answer text, plus a
 * three-column grid of attachments. The grid is built from comma-separated URL and file-name
 * fields. The name is highlighted with the search key from setKey when one is set. setKey only
 * changes the stored key, so rows show it the next time they are bound.
 */
package com.zenreren.cm.prestudytract.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cm.prestudytract.R;
import com.zenreren.cm.prestudytract.bean.AnswerDetailBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.RoundImageView;
import com.zenreren.cpk12.qaonline.adapter.QaImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnswerResultAdapter extends BaseQuickAdapter<AnswerDetailBean.ListBean, BaseViewHolder> {
    /**
     * An empty key means no search is active, and names are shown as plain text.
     */
    private String key = "";

    public AnswerResultAdapter(@Nullable List<AnswerDetailBean.ListBean> data) {
        super(R.layout.pst_item_answer_result, data);
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerDetailBean.ListBean item) {

        RoundImageView riv_head = (RoundImageView) helper.getView(R.id.riv_head);
        TextView tvUserName = (TextView) helper.getView(R.id.tv_user_name);
        TextView tvUserId = (TextView) helper.getView(R.id.tv_user_id);
        TextView tvSubmitDate = (TextView) helper.getView(R.id.tv_submit_date);
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        RecyclerView recyclerView = helper.getView(R.id.recycler_image);
        LoaderImageUtil.loadImage(mContext, item.getStuPhotoUrl(), R.drawable.cpbase_default_head, R.drawable.cpbase_default_head, riv_head);


        if (TextUtils.isEmpty(key))
            tvUserName.setText(item.getStuName());
        else
            tvUserName.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"),item.getStuName(),key));

        tvUserId.setText(item.getStuID());
        tvSubmitDate.setText(item.getSaveTime());
        tvContent.setText(item.getAnswerContent());
        // An empty or null URL field hides the grid. Otherwise the grid is made visible again,
        // because a recycled row may still be GONE from an earlier item.
        if (TextUtils.isEmpty(item.getAnswerFileUrl())) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            List<Object> urlList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();

            //将文件名和url切割
            String[] urls = item.getAnswerFileUrl().split(",");
            // Names come from a separate field split the same way. URLs and names are paired only
            // by position after empty pieces are dropped on each side.
            String[] names = item.getAnswerFileName().split(",");

            // Empty pieces are skipped. For example, "a,,b" splits into a, empty and b, and keeps
            // two entries; a trailing comma adds nothing, since split drops trailing empties. Each
            // kept URL is mapped through URLUtil.getPreviewAddress.
            for (String url : urls) {
                if (!TextUtils.isEmpty(url))
                    urlList.add(URLUtil.getPreviewAddress(url));
            }
            for (String name : names) {
                if (!TextUtils.isEmpty(name))
                    nameList.add(name);
            }
            QaImageAdapter mAdapter = new QaImageAdapter(urlList, nameList);
            // A fresh grid manager and adapter are set on every bind with files. This way a
            // recycled row never keeps the previous student's attachments.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(mAdapter);
        }

    }
}
