/*
 * Binds one published-homework row per TchMyTaskPublicBean.TchMyTeaHomeworkDetail: date, name,
 * target audience, whether an online answer is needed, and a finished rate. Missing text fields
 * fall back to "--" rather than a blank. Every view is set on each bind, so recycled rows carry
 * nothing over.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchMyTaskPublicBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class TchMyTaskPublicAdapter extends LCBaseAdapter {
    public TchMyTaskPublicAdapter() {
        super(R.layout.tch_item_detail_task_public);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        TchMyTaskPublicBean.TchMyTeaHomeworkDetail item=(TchMyTaskPublicBean.TchMyTeaHomeworkDetail)data;
        TextView tvDate=(TextView) holder.getView(R.id.tv_task_date);
        TextView tvName=(TextView) holder.getView(R.id.tv_task_name);
        TextView tvObj=(TextView) holder.getView(R.id.tv_task_obj);
        TextView tvAnsOnline=(TextView) holder.getView(R.id.tv_ans_onlie);
        TextView tvRate=(TextView) holder.getView(R.id.tv_rate);
        // The check is made on the formatted date, not the raw getDate value, so a date that
        // StringUtils.getYearAndDay turns into an empty string also shows "--".
        if(!TextUtils.isEmpty(StringUtils.getYearAndDay(item.getDate()))){
            tvDate.setText(StringUtils.getYearAndDay(item.getDate()));
        }else{
            tvDate.setText("--");
        }
        if(!TextUtils.isEmpty(item.getHomeworkName())){
            tvName.setText(item.getHomeworkName());
        }else{
            tvName.setText("--");
        }
        if(!TextUtils.isEmpty(item.getToObject())){
            tvObj.setText(item.getToObject());
        }else{
            tvObj.setText("--");
        }
        // Text and colour are set together on both branches: 需要作答 (answer required) in #02D2B1, or
        // 不需要作答 (no answer required) in #666666.
        if(item.isNeedFinished()){
            tvAnsOnline.setText("需要作答");
            tvAnsOnline.setTextColor(Color.parseColor("#02D2B1"));
        }else{
            tvAnsOnline.setText("不需要作答");
            tvAnsOnline.setTextColor(Color.parseColor("#666666"));
        }
        // A % is always appended after StringUtils.stripTrailingZeros. StringUtils.reSizeStr is
        // then called with 10, "%" and "" on that text. Unlike the fields above, this one has no
        // "--" fallback for an empty value.
        tvRate.setText(StringUtils.reSizeStr(10,"%","",StringUtils.stripTrailingZeros(item.getFinishedRate())+"%"));

    }
}
