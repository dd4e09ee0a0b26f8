/*
 * Binds one uploaded-resource row per TchMyResUploadBean.ResUploadDetail, filling the upload date,
 * the resource name and a size description.
 */
package com.zenreren.ai.mainframe.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchMyResUploadBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class TchMyResUploadAdapter extends LCBaseAdapter {
    public TchMyResUploadAdapter() {
        super(R.layout.tch_item_detail_res_upload);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        TchMyResUploadBean.ResUploadDetail resUpload=(TchMyResUploadBean.ResUploadDetail)data;
        TextView tvDate=(TextView) holder.getView(R.id.tv_upload_res_date);
        TextView tvName=(TextView) holder.getView(R.id.tv_upload_res_name);
        TextView tvSize=(TextView) holder.getView(R.id.tv_upload_res_size);
        // Each field is set when non-empty and cleared otherwise, so a recycled row never keeps
        // text from an earlier item.
        if(!TextUtils.isEmpty(resUpload.getDate())){
            // The date formatter is only called with non-empty input; TextUtils.isEmpty treats
            // null as empty too, so null and empty dates both give a blank field.
            tvDate.setText(StringUtils.getYearAndDay(resUpload.getDate()));
        }else{
            tvDate.setText("");
        }
        if(!TextUtils.isEmpty(resUpload.getResourceName())){
            tvName.setText(resUpload.getResourceName());
        }else{
            tvName.setText("");
        }
        if(!TextUtils.isEmpty(resUpload.getResourceSize())){
            // The size string is parsed with Float.valueOf before
            // StringUtils.getNetFileSizeDescription formats it. A non-empty size must therefore be
            // numeric text such as "2048"; anything else throws NumberFormatException, which this
            // method does not catch.
            tvSize.setText(StringUtils.getNetFileSizeDescription(Float.valueOf(resUpload.getResourceSize()).floatValue()));
        }else{
            tvSize.setText("");
        }
    }
}
