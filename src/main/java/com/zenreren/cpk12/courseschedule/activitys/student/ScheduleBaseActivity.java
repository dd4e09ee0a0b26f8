/*
 * Base screen for the schedule activities that loads two placeholder images when it is created and
 * offers helpers that fill a TextView with reload or error text. onCreate loads the drawables
 * first. Each setReloadText overload then records in enableClicked whether the refresh action may
 * be clicked before it writes the text.
 */
package com.zenreren.cpk12.courseschedule.activitys.student;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.courseschedule.R;

public class ScheduleBaseActivity extends BaseActivity {
    public Drawable draw_nodata_view;//无数据情形对应的图片
    public Drawable draw_error_view;//网络错误情形对应的图片
    protected ImageView ivActionBarCenter;
    /**
     * Every setReloadText overload writes this flag: the two-message forms store their clickable
     * argument, which is true by default, and the single-message form clears it.
     */
    protected boolean enableClicked=false;//错误上的刷新按钮是否可以点击
    private TextView tvActionBarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDrawResouce();
    }
    /**
     * Each drawable gets bounds equal to its minimum size, because a Drawable with no bounds set
     * has empty bounds and draws nothing through calls such as setCompoundDrawables. On API 21 and
     * up the two-argument getDrawable is called with a null theme.
     */
    private void initDrawResouce(){
        if(Build.VERSION.SDK_INT>=21){
            draw_nodata_view=getResources().getDrawable(R.drawable.cpbase_global_nodata_image,null);
            draw_nodata_view.setBounds(0,0,draw_nodata_view.getMinimumWidth(),draw_nodata_view.getMinimumHeight());

            draw_error_view=getResources().getDrawable(R.drawable.cpbase_nonetwork_image_view,null);
            draw_error_view.setBounds(0,0,draw_error_view.getMinimumWidth(),draw_error_view.getMinimumHeight());
        }else{
            draw_nodata_view=getResources().getDrawable(R.drawable.cpbase_global_nodata_image);
            draw_nodata_view.setBounds(0,0,draw_nodata_view.getMinimumWidth(),draw_nodata_view.getMinimumHeight());

            draw_error_view=getResources().getDrawable(R.drawable.cpbase_nonetwork_image_view);
            draw_error_view.setBounds(0,0,draw_error_view.getMinimumWidth(),draw_error_view.getMinimumHeight());
        }
    }
    public void setReloadText(TextView tv,int errortxtId1,int errortxtId2){
        setReloadText(tv,errortxtId1,errortxtId2,true);
    }


    public void setReloadText(TextView tv,int errortxtId1,int errortxtId2,boolean clickable){
        enableClicked=clickable;
        String errortxt1= getResources().getString(errortxtId1);
        String errortxt2= getResources().getString(errortxtId2);
        // The two messages are joined by a newline. For example, messages of 3 and 2 characters
        // give a 6-character text. The first span covers 0 to 3 at the 18 size, and the second
        // covers 3 to 6, the newline plus the second message, at the 16 size.
        SpannableString errortxt=new SpannableString(errortxt1+"\n"+errortxt2);
        errortxt.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.cptimetable_text_size_18)),0,errortxt1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errortxt.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.cptimetable_text_size_16)),errortxt1.length(),errortxt1.length()+1+errortxt2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(errortxt);
    }
    public void setReloadText(TextView tv,int errortxtId){
        enableClicked=false;
        String errortxt= getResources().getString(errortxtId);
        // The size here is in scaled pixels, and the text is plain with no spans, unlike the
        // two-message form.
        tv.setTextSize(18);
        tv.setTextColor(getColorSafety(R.color.cpbase_color_6F6F6F));
        tv.setText(errortxt);
    }
    /*这里对于6.0及以上以及之下情形下拿到颜色需要分开对待*/
    private int getColorSafety(int colorId){
        return Build.VERSION.SDK_INT>=23?getResources().getColor(colorId,null):getResources().getColor(colorId);
    }
}
