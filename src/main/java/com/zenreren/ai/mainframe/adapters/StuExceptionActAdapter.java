/*
 * Binds StuMainExceptionBean.WarningDetail entries to alert rows in the stu_item_exception_alert
 * layout. Each row shows a handled or unhandled status label, a description, a formatted date and
 * an icon chosen by warning type. An empty description or date falls back to "--", and a non-empty
 * date is formatted with StringUtils.getYearAndDay.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuMainExceptionBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class StuExceptionActAdapter extends LCBaseAdapter {

    public StuExceptionActAdapter() {
        super(R.layout.stu_item_exception_alert);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        StuMainExceptionBean.WarningDetail warningDetail = (StuMainExceptionBean.WarningDetail) item;
        TextView tv_status_exception = (TextView) holder.getView(R.id.tv_status_exception);
        TextView tv_msg_exception = (TextView) holder.getView(R.id.tv_msg_exception);
        TextView tv_time_exception = (TextView) holder.getView(R.id.tv_time_exception);

        // Only status 1 counts as handled, with a blue label and a disabled view. Every other
        // status, including 0 or a negative value, is shown as unhandled in red with the view
        // enabled. The enabled flag is set on every bind, so a recycled row never keeps the other
        // state's value.
        if(warningDetail.getStatus()==1){
            tv_status_exception.setText("已处理");
            tv_status_exception.setTextColor(Color.parseColor("#0F9BEC"));
            tv_status_exception.setEnabled(false);
        }else{
            tv_status_exception.setText("未处理");
            tv_status_exception.setTextColor(Color.parseColor("#F44747"));
            tv_status_exception.setEnabled(true);
        }

        ImageView iv_type_exception = (ImageView) holder.getView(R.id.iv_type_exception);
        if(TextUtils.isEmpty(warningDetail.getDescription())){
            tv_msg_exception.setText("--");
        }else{
            tv_msg_exception.setText(warningDetail.getDescription());
        }

        String warningDate = warningDetail.getWarningDate();
        if(!TextUtils.isEmpty(warningDate)){
            tv_time_exception.setText(StringUtils.getYearAndDay(warningDate));
        }else{
            tv_time_exception.setText("--");
        }
        // Types 1 through 8 each map to their own icon, and each value matches at most one branch
        // even though 4 is tested after 6. Any other type sets no image, so the ImageView keeps
        // the icon of the last item bound to it.
        int warningType = warningDetail.getWarningType();
        if (warningType == 1) {
            iv_type_exception.setImageResource(R.mipmap.ai_chuqinlv_e_stu);
        }else if(warningType==2){
            iv_type_exception.setImageResource(R.mipmap.ai_time_leave_e_stu);
        }else if(warningType==3){
            iv_type_exception.setImageResource(R.mipmap.ai_tiyuhuodong_e_stu);
        }else if(warningType==5){
            iv_type_exception.setImageResource(R.mipmap.ai_time_net_e_stu);
        }else if(warningType==6){
            iv_type_exception.setImageResource(R.mipmap.ai_time_school_e_stu);
        }else if(warningType==4){
            iv_type_exception.setImageResource(R.mipmap.ai_zuoyewanchenglv_e_stu);
        }else if(warningType==7){
            iv_type_exception.setImageResource(R.mipmap.ai_back_late_e_stu);
        }else if (warningType == 8) {
            iv_type_exception.setImageResource(R.mipmap.ai_canteen_e_stu);
        }
    }
}
