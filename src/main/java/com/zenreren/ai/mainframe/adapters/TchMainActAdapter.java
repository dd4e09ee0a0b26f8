/*
 * Fills one row of a per-metric summary list from a TchMainActBean.Detail: a metric icon, the
 * class value, an average line, and a rank shown either as a badge image or as a number. The
 * caller sets the isCourseClass flag, and it switches every label between course and grade
 * wording. Type 2 takes its own branch with its own badge images. Every other type shares one rank
 * block and then picks its icon and unit by type. The divider under a row is hidden only on the
 * last row.
 */
package com.zenreren.ai.mainframe.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchMainActBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class TchMainActAdapter extends LCBaseAdapter {

    /**
     * Defaults to false, so rows use the grade wording until setCourseClass(true) is called. The
     * setter only stores the flag, so rows already on screen keep their old wording until they are
     * bound again.
     */
    private boolean IsCourseClass=false;

    /**
     * Every row inflates this one layout, and the view lookups in onBindViewHolder expect each of
     * their ids to exist in it.
     */
    public TchMainActAdapter() {
        super(R.layout.stu_item_main_act_fragment);
    }


    public boolean isCourseClass() {
        return IsCourseClass;
    }

    public void setCourseClass(boolean courseClass) {
        IsCourseClass = courseClass;
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object o, int i) {

        // Each item must be a TchMainActBean.Detail; any other object makes this cast throw
        // ClassCastException.
        TchMainActBean.Detail detail= (TchMainActBean.Detail) o;

        ImageView imgLabel=holder.getView(R.id.iv_label_act);

        TextView tvMine=holder.getView(R.id.tv_result_mine);
        TextView tvAveClass=holder.getView(R.id.tv_result_ave_class);

        TextView tvRangeClass=holder.getView(R.id.tv_result_range_class);
        TextView tvRangeLabelClass=holder.getView(R.id.tv_result_range_label_class);

        View view_cut_line=holder.getView(R.id.view_cut_line);



        // The rank label wording is set first for every row. The rank-above-five branches set the
        // same wording again, so it depends only on isCourseClass().
        if(isCourseClass())
        {
            tvRangeLabelClass.setText("课程排名");
        }
        else{
            tvRangeLabelClass.setText("年级排名");
        }

        // The numeric rank view starts hidden on every bind because views are reused, and only
        // ranks above five make it visible again.
        tvRangeClass.setVisibility(View.GONE);


        //请假数据展示样式

        if(2==detail.getType())
        {


            // Type 2 uses its own icon and badge set and shows plain counts with no unit suffix,
            // while every other type goes through the else branch below.
            imgLabel.setImageResource(R.mipmap.ai_time_leave_stu);



            //------------------ 我的表现
            tvMine.setText( StringUtils.spanStr("#000000", "班级次数："+ StringUtils.stripTrailingZeros(detail.getValue())));


            //班级平均
            if(isCourseClass())
            {
                // The average line follows the same course or grade switch as the rank label, and
                // both values pass through StringUtils.stripTrailingZeros before being shown.
                tvAveClass.setText( StringUtils.spanStr("#000000", "课程次数："+StringUtils.stripTrailingZeros(detail.getAvgGrade()))  );
            }
            else{

                tvAveClass.setText( StringUtils.spanStr("#000000", "年级次数："+StringUtils.stripTrailingZeros(detail.getAvgGrade()))  );
            }

            //班级排名 or 年级排名


            if(1==detail.getRank())
            {
                // Ranks 1 to 5 are shown as a badge placed above the label text, because the
                // second argument of setCompoundDrawablesWithIntrinsicBounds is the top drawable.
                // The numeric view stays hidden, so for example rank 3 shows only
                // ai_range_mine_leave_stu_3 above the label.
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_leave_stu_1,0,0);
            }else if(2==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_leave_stu_2,0,0);
            }
            else if(3==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_leave_stu_3,0,0);
            }
            else if(4==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_leave_stu_4,0,0);
            }
            else if(5==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_leave_stu_5,0,0);
            }
            else if(detail.getRank()>5)
            {
                // Ranks above five have no badge and show the number itself: rank 7 makes
                // tvRangeClass visible with the text "7" and clears any badge the reused label
                // carried.
                tvRangeClass.setVisibility(View.VISIBLE);


                if(isCourseClass())
                {


                    // Concatenating with an empty string hands setText text. A bare number would
                    // pick the setText(int) overload, which treats the value as a resource id.
                    tvRangeClass.setText(""+detail.getRank());
                    tvRangeLabelClass.setText("课程排名");
                }
                else{
                    tvRangeClass.setText(""+detail.getRank());
                    tvRangeLabelClass.setText("年级排名");
                }

                // Clears any drawable on the number view and the label's top badge from a recycled
                // row.
                tvRangeClass.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            }

        }
        else{


            //年级排名
            if(1==detail.getRank())
            {
                // Non-leave types share one badge set for ranks 1 to 5, parallel to the leave
                // badges. The rank logic runs before the type switch, so it is identical for every
                // non-leave type.
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_stu_1,0,0);
            }else if(2==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_stu_2,0,0);
            }
            else if(3==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_stu_3,0,0);
            }
            else if(4==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_stu_4,0,0);
            }
            else if(5==detail.getRank())
            {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ai_range_mine_stu_5,0,0);
            }
            else if(detail.getRank()>5)
            {
                tvRangeClass.setVisibility(View.VISIBLE);
                if(isCourseClass())
                {



                    tvRangeClass.setText(""+detail.getRank());
                    tvRangeLabelClass.setText("课程排名");
                }
                else{
                    tvRangeClass.setText(""+detail.getRank());
                    tvRangeLabelClass.setText("年级排名");
                }

                tvRangeClass.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            }



            // From here the type picks the icon and the unit appended to both values: percent for
            // types 1 and 4, min/d for types 3 and 5, h/d for type 6, and no unit for types 8 and
            // 9.
            if(detail.getType()==1)
            {
                //出勤率
                imgLabel.setImageResource(R.mipmap.ai_chuqinlv_stu);


                //------------------ 我的表现
                tvMine.setText( StringUtils.spanStr("#000000", "班级表现："+ StringUtils.stripTrailingZeros(detail.getValue())+"%")  );


                //班级平均
                if(isCourseClass())
                {

                    tvAveClass.setText(StringUtils.spanStr("#000000", "课程平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"%") );
                }
                else{

                    tvAveClass.setText(StringUtils.spanStr("#000000", "年级平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"%") );
                }


            }
            else if(detail.getType()==3)
            {
                //体育活动时长
                imgLabel.setImageResource(R.mipmap.ai_tiyuhuodong_stu);


                //------------------ 我的表现
                tvMine.setText( StringUtils.spanStr("#000000", "班级时长："+ StringUtils.stripTrailingZeros(detail.getValue())+"min/d")  );


                //班级平均
                if(isCourseClass())
                {

                    tvAveClass.setText(StringUtils.spanStr("#000000", "课程平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"min/d") );
                }
                else{

                    tvAveClass.setText(StringUtils.spanStr("#000000", "年级平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"min/d") );
                }



            }
            else if(detail.getType()==4)
            {
                // Type 4 is formatted exactly like type 1 and differs only in its icon.
                imgLabel.setImageResource(R.mipmap.ai_zuoyewanchenglv_stu);



                //------------------ 我的表现
                tvMine.setText( StringUtils.spanStr("#000000", "班级表现："+ StringUtils.stripTrailingZeros(detail.getValue())+"%")  );


                //班级平均
                if(isCourseClass())
                {

                    tvAveClass.setText(StringUtils.spanStr("#000000", "课程平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"%") );
                }
                else{

                    tvAveClass.setText(StringUtils.spanStr("#000000", "年级平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"%") );
                }

            }
            else if(detail.getType()==5)
            {
                imgLabel.setImageResource(R.mipmap.ai_time_net_stu);



                //------------------ 我的表现
                tvMine.setText( StringUtils.spanStr("#000000", "班级时长："+ StringUtils.stripTrailingZeros(detail.getValue()) +"min/d")  );


                //班级平均
                if(isCourseClass())
                {

                    tvAveClass.setText(StringUtils.spanStr("#000000", "课程平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"min/d") );
                }
                else{

                    tvAveClass.setText(StringUtils.spanStr("#000000", "年级平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"min/d") );
                }

            }
            else if(detail.getType()==6)
            {
                // Type 6 measures hours per day rather than minutes, so its suffix is h/d.
                imgLabel.setImageResource(R.mipmap.ai_time_school_stu);



                //------------------ 我的表现
                tvMine.setText( StringUtils.spanStr("#000000", "班级时长："+ StringUtils.stripTrailingZeros(detail.getValue()) +"h/d")  );


                //班级平均
                if(isCourseClass())
                {

                    tvAveClass.setText(StringUtils.spanStr("#000000", "课程平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"h/d") );
                }
                else{

                    tvAveClass.setText(StringUtils.spanStr("#000000", "年级平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())+"h/d") );
                }

            }

            //餐厅就餐、上传课堂笔记
            else if(detail.getType()==8)
            {
                // Types 8 and 9 show bare values with no unit and differ only in the icon.
                imgLabel.setImageResource(R.mipmap.ai_count_canteen_stu);



                //------------------ 我的表现
                tvMine.setText( StringUtils.spanStr("#000000", "班级表现："+ StringUtils.stripTrailingZeros(detail.getValue())) );


                //班级平均
                if(isCourseClass())
                {

                    tvAveClass.setText(StringUtils.spanStr("#000000", "课程平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())) );
                }
                else{

                    tvAveClass.setText(StringUtils.spanStr("#000000", "年级平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())) );


                }

            }

            else if(detail.getType()==9)
            {
                imgLabel.setImageResource(R.mipmap.ai_count_note_stu);



                //------------------ 我的表现
                tvMine.setText( StringUtils.spanStr("#000000", "班级表现："+ StringUtils.stripTrailingZeros(detail.getValue())) );


                //班级平均
                if(isCourseClass())
                {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "课程平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())) );

                }
                else{
                    tvAveClass.setText(StringUtils.spanStr("#000000", "年级平均："+ StringUtils.stripTrailingZeros(detail.getAvgGrade())) );

                }

            }

        }



        // With four items, position 3 hides the divider and positions 0 to 2 show it. The else
        // branch is needed because a view last used for the final row may be reused at a middle
        // position.
        if(i==getCount()-1)
        {
            view_cut_line.setVisibility(View.GONE);
        }
        else
        {
            view_cut_line.setVisibility(View.VISIBLE);
        }






    }
}
