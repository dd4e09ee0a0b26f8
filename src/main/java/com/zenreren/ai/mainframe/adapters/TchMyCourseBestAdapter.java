/*
 * Binds one TchMyCourseBestBean.TchCourseDetail per row: the date reformatted through
 * StringUtils.getYearAndDay, the course name as given, and the view number drawn in blue.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchMyCourseBestBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

/**
 * 课堂上传数，优质课堂数
 */
public class TchMyCourseBestAdapter  extends LCBaseAdapter {

    public TchMyCourseBestAdapter() {
        super(R.layout.tch_item_detail_res_upload);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object o, int i) {

        // Each item must be a TchMyCourseBestBean.TchCourseDetail, or this cast throws
        // ClassCastException.
        TchMyCourseBestBean.TchCourseDetail data=(TchMyCourseBestBean.TchCourseDetail) o;

        TextView tv_upload_res_date=holder.getView(R.id.tv_upload_res_date);
        TextView tv_upload_res_name=holder.getView(R.id.tv_upload_res_name);
        TextView tv_upload_res_size=holder.getView(R.id.tv_upload_res_size);


        // Empty date or name is cleared, so a recycled row does not keep its previous value.
        if(!TextUtils.isEmpty(data.getDate()))
        {
            tv_upload_res_date.setText(StringUtils.getYearAndDay( data.getDate()));

        }else{
            tv_upload_res_date.setText("");
        }


        if(!TextUtils.isEmpty(data.getCourseName()))
        {
            tv_upload_res_name.setText( data.getCourseName()  );



        }else{
            tv_upload_res_name.setText("");
        }


        // The empty-string prefix means setText always receives text. If getViewNumber returns a
        // number, setText(int) would read it as a resource id.
        tv_upload_res_size.setText( ""+data.getViewNumber()  );

        // The colour is applied on every bind, so the count's colour does not depend on the state
        // a reused view was left in.
        tv_upload_res_size.setTextColor( Color.parseColor("#0099ff") );


    }
}
