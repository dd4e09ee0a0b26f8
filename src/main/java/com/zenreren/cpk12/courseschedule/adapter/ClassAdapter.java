/*
 * Binds class entries to rows, showing each class name next to a radio button that follows the
 * bean's select flag. Once a non-empty key is set through setKey, the name, the key and a blue
 * color are passed to KeyWordUtil.matcherSearchTitle, and its result is shown instead of the plain
 * name.
 */
package com.zenreren.cpk12.courseschedule.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.bean.teacher.GradeAndClassBean;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<GradeAndClassBean.ClassListBean, BaseViewHolder> {
    /**
     * Starts empty, so rows show plain names until setKey is called; setKey itself does not
     * refresh rows already on screen.
     */
    private String key="";

    public ClassAdapter(int layoutResId, @Nullable List<GradeAndClassBean.ClassListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GradeAndClassBean.ClassListBean classBean) {
        TextView tv=helper.getView(R.id.tv_class);
        RadioButton rb=helper.getView(R.id.rb_select);
        if(classBean.isSelect()){
            rb.setChecked(true);
        }else{
            rb.setChecked(false);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so passing null to setKey also falls
        // back to the plain name.
        if(TextUtils.isEmpty(key)){
            tv.setText(classBean.getClassName());
        }else{
            tv.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), classBean.getClassName(), key));
        }
    }

    public void setKey(String key) {
        this.key = key;
    }
}
