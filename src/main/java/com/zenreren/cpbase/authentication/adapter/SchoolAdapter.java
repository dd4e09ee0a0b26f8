/*
 * Writes each SchoolBean's school name into the tv_school_name view of a row whose layout the
 * caller chooses.
 */
package com.zenreren.cpbase.authentication.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.bean.SchoolBean;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {
    /**
     * The layout passed in must contain a view with id tv_school_name, because convert fills it.
     */
    public SchoolAdapter(int layoutResId, @Nullable List<SchoolBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolBean item) {
        helper.setText(R.id.tv_school_name,item.getSchoolName());
    }
}
