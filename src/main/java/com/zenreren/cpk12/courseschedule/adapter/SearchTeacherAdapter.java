/*
 * Binds teacher search results to rows: it loads the teacher's photo into a circular image, shows
 * the name, and sets a radio button's checked state from the bean's select flag. The constructor
 * flag decides, for the whole adapter, whether that radio button is visible.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.view.CircularImageView;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.teacher.SearchTeacherBean;

import java.util.List;

public class SearchTeacherAdapter extends BaseQuickAdapter<SearchTeacherBean, BaseViewHolder> {

    /**
     * Set only in the constructor; there is no setter, so switching modes needs a new adapter.
     */
    private boolean mWithCB;

    public SearchTeacherAdapter(int layoutResId, @Nullable List<SearchTeacherBean> data, boolean withCB) {
        super(layoutResId, data);
        mWithCB = withCB;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchTeacherBean searchTeacherBean) {
        CircularImageView userHead = helper.getView(R.id.iv_user_head);
        // The same default head drawable is passed for both drawable arguments of
        // LoaderImageUtil.loadImage.
        LoaderImageUtil.loadImage(mContext, searchTeacherBean.getPhotoPath(),
                R.drawable.cpbase_default_head, R.drawable.cpbase_default_head, userHead);
        helper.setText(R.id.tv_teacher, searchTeacherBean.getTeacherName());
        RadioButton rb = helper.getView(R.id.rb_select);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so names line up the
        // same in both modes; the checked state below is still written while the button is hidden.
        if (mWithCB) {
            rb.setVisibility(View.VISIBLE);
        } else {
            rb.setVisibility(View.INVISIBLE);
        }
        if (searchTeacherBean.isSelect()) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }
    }
}
