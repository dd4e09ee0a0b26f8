/*
 * Binds each row of a student answer-sheet list: avatar, name with optional key highlight, ID,
 * submit time, answer text folded to three lines, a three-column grid of attachments, the review
 * comment, and the grade or score. The task state and viewer role given to the constructor choose
 * the action button's label and style and whether the edit entry appears. Each item's review time,
 * correction type and recommended flag also take part in that choice. The expand toggle, action
 * button and edit entry are only registered as child clicks here. The full line count saved on
 * each item remains available to whoever handles the toggle.
 */
package com.zenreren.commteach.hometract.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.StudentCorrectBean;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.RoundImageView;
import com.zenreren.cpk12.qaonline.adapter.QaImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SheetAdapter extends BaseQuickAdapter<StudentCorrectBean, BaseViewHolder> {

    /**
     * Fixed at construction; convert branches on 3, 2 and 1.
     */
    private int taskState;
    /**
     * Viewer role; 1 and 2 change which actions are offered.
     */
    private int taskOrg;
    /**
     * Highlight text for names; setKey affects only rows bound afterwards.
     */
    private String key = "";



    public SheetAdapter(@Nullable List<StudentCorrectBean> data, int taskState, int taskOrg) {
        super(R.layout.cpht_item_sheet, data);
        this.taskState = taskState;
        this.taskOrg = taskOrg;
    }

    public void setKey(String key) {
        this.key = key;
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudentCorrectBean item) {

        RoundImageView riv_head = helper.getView(R.id.riv_head);
        LinearLayout ll_name_id = helper.getView(R.id.ll_name_id);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_user_id = helper.getView(R.id.tv_user_id);
        TextView tv_submit_date = helper.getView(R.id.tv_submit_date);
        TextView tv_correct = helper.getView(R.id.tv_correct);
        TextView tv_content = helper.getView(R.id.tv_content);
        RecyclerView rv_image= helper.getView(R.id.recycler_image);
        TextView tv_comments = helper.getView(R.id.tv_comments);
        LinearLayout ll_more = helper.getView(R.id.ll_more);
        TextView tv_more = helper.getView(R.id.tv_more);
        ImageView iv_more_arrow=helper.getView(R.id.iv_more_arrow);
        LinearLayout ll_grade= helper.getView(R.id.ll_grade);//评级布局
        TextView tv_grade_name=helper.getView(R.id.tv_grade_name);//评级或评分
        TextView tv_grade = helper.getView(R.id.tv_grade);//评级或评分
        FrameLayout ll_recommend=helper.getView(R.id.ll_recommend);//推荐布局
        TextView tv_recommend = helper.getView(R.id.tv_recommend);//推荐

        LoaderImageUtil.loadImage(mContext, item.getStuPhotoUrl(), R.drawable.cpbase_default_head, R.drawable.cpbase_default_head, riv_head);
        // isEmpty treats null like "", so names render plain in both cases.
        if(TextUtils.isEmpty(key)){
            tv_user_name.setText(item.getStuName());
        }else {
            tv_user_name.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"),item.getStuName(),key));
        }

        tv_user_id.setText("("+item.getStuID()+")");
        tv_submit_date.setText(item.getSaveTime());

        // A recycled row may carry a three-line clamp from an earlier item. Removing it first lets
        // the full text lay out, so its true line count can be read.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setText(item.getAnswerContent());
        // The callback runs after layout, when getLineCount is valid, and the full count is stored
        // on the item before clamping. For example, a 6-line answer stores 6 and folds to 3 lines.
        tv_content.post(() -> {
            item.setMaxLines(tv_content.getLineCount());
           if (tv_content.getLineCount()<=3){
                ll_more.setVisibility(View.GONE);
            }else {
                tv_content.setMaxLines(3);
                ll_more.setVisibility(View.VISIBLE);
                tv_more.setText("展开");
                iv_more_arrow.setImageResource(R.drawable.cpbase_small_arrow_down);
                // The toggle is registered as a child click only when the text overflows three
                // lines, so short answers do not register it on this bind.
                helper.addOnClickListener(R.id.ll_more);
            }
        });
        //作业文件url
        if (TextUtils.isEmpty(item.getAnswerFileUrl())){
            // A null or empty URL string hides the attachment grid.
            rv_image.setVisibility(View.GONE);
        }else {
            rv_image.setVisibility(View.VISIBLE);
            List<Object> urlList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            // Empty pieces are skipped, so "x,,y," gives two URLs, each converted to a preview
            // address. Names are filtered independently of the URLs.
            String[] urlStr = item.getAnswerFileUrl().split(",");
            String[] nameStr = item.getAnswerFileName().split(",");

            for (String str:urlStr){
                if (!TextUtils.isEmpty(str)){
                    urlList.add(URLUtil.getPreviewAddress(str));
                }
            }

            for (String str:nameStr){
                if (!TextUtils.isEmpty(str)){
                    nameList.add(str);
                }
            }


            // A fresh adapter is created on every bind, so the grid holds only this item's files.
            // With three columns, five files fill two rows.
            QaImageAdapter adapter = new QaImageAdapter(urlList,nameList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
            rv_image.setLayoutManager(gridLayoutManager);
            rv_image.setAdapter(adapter);
        }


        //评语
        String comments = item.getComments();
        if (TextUtils.isEmpty(comments)){
            tv_comments.setVisibility(View.GONE);
        }else {
            tv_comments.setVisibility(View.VISIBLE);
            // Separate font tags give the label and the comment body two different colors once
            // Html.fromHtml turns them into spans.
            comments = "<font color='#252525'>"+comments+"</font>";
            tv_comments.setText(Html.fromHtml("<font color='#656565'>"+"评语: "+"</font>"+comments));
        }

        String correctTime = item.getCorrectTime();
        //评级/评分
        if (!TextUtils.isEmpty(correctTime)){
            // A reviewed sheet shows its grade row and hides the button by default. The task-state
            // block below may make the button visible again, so this block must come first.
            tv_correct.setVisibility(View.GONE);
            ll_grade.setVisibility(View.VISIBLE);
             int correctType = item.getCorrectType();
            if (correctType==2){
                tv_grade_name.setText("评级:");
                tv_grade.setText(item.getScoreOrGrade());
            }else if (correctType==3){
                tv_grade_name.setText("评分:");
                try {
                    // Truncates toward zero, so "92.8" shows 92. Non-numeric text falls into the
                    // catch and is shown unchanged.
                    int score = (int)Double.parseDouble(item.getScoreOrGrade());
                    tv_grade.setText(score+"");
                }catch (Exception e){
                    tv_grade.setText(item.getScoreOrGrade()+"");
                }

            }

        }else {
            ll_grade.setVisibility(View.GONE);
            tv_correct.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind so a recycled row cannot keep another student's recommendation;
        // only the recommended branches show it again.
        ll_recommend.setVisibility(View.GONE);
        TextView iv_edit_grade = helper.getView(R.id.iv_edit_grade);

        // States are checked in the order 3, 2, 1, and each one sets the button's visibility,
        // label and style from the role, the review time and the correction type.
        if (taskState==3){
            //进行中
             if (taskOrg==1){
                //是任课老师
                 if (item.getCorrectType()==2||item.getCorrectType()==3){
                     tv_correct.setVisibility(View.VISIBLE);
                     // A flag of 1 offers cancelling the recommendation and shows its intro; any
                     // other value offers recommending.
                     if (item.getIsRecommended()==1){
                         //已推荐
                         tv_correct.setText("取消推荐");
                         tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f56736));
                         tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_org_bg);

                         ll_recommend.setVisibility(View.VISIBLE);
                         tv_recommend.setText(item.getRecommendedIntro());

                     }else {
                         tv_correct.setText("推荐");
                         tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_12bb2a));
                         tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_green_bg);
                     }
                 }else {
                     tv_correct.setVisibility(View.GONE);
                 }

             }else {
                 //教研员
                 tv_correct.setVisibility(View.GONE);
             }

            // While the task is in this state, the edit entry is removed and only the action
            // button is registered as a child click.
            iv_edit_grade.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.tv_correct);

        }else if (taskState==2){
            //待评阅
            if (TextUtils.isEmpty(correctTime)){
                //未批阅
                if (item.getCorrectType()==2||item.getCorrectType()==3){
                    tv_correct.setVisibility(View.VISIBLE);
                    tv_correct.setText("批改");
                    tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_0099ff));
                    tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_bg);
                    // An unreviewed sheet has nothing to edit. INVISIBLE keeps the entry's space,
                    // so rows line up with reviewed ones.
                    iv_edit_grade.setVisibility(View.INVISIBLE);
                }else {
                    tv_correct.setVisibility(View.GONE);
                    iv_edit_grade.setVisibility(View.INVISIBLE);
                }

            }else {
                //已批阅
                if (taskOrg==1){
                    //是任课老师
                    if (item.getCorrectType()==2||item.getCorrectType()==3){
                        tv_correct.setVisibility(View.VISIBLE);
                        if (item.getIsRecommended()==1){
                            //已推荐
                            tv_correct.setText("取消推荐");
                            tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f56736));
                            tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_org_bg);
                            ll_recommend.setVisibility(View.VISIBLE);
                            tv_recommend.setText(item.getRecommendedIntro());

                        }else {
                            tv_correct.setText("推荐");
                            tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_12bb2a));
                            tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_green_bg);
                        }
                    }else {
                        tv_correct.setVisibility(View.GONE);
                    }

                }else if (taskOrg==2){
                    //是教研员
                    tv_correct.setVisibility(View.GONE);
                }

                // The label combines correction type and role: role 1 may also edit the comment,
                // while role 2 may edit only the grade or score.
                int correctType = item.getCorrectType();
                if (correctType==2){//评级
                    if (taskOrg==1)//任课老师
                         iv_edit_grade.setText("修改评级/评语");
                    else if (taskOrg==2)//教研员
                        iv_edit_grade.setText("修改评级");
                }else if (correctType==3){//评分
                    if (taskOrg==1)
                        iv_edit_grade.setText("修改评分/评语");
                    else if (taskOrg==2)
                        iv_edit_grade.setText("修改评分");
                }
                // Shown for every reviewed sheet in this state, for either role.
                iv_edit_grade.setVisibility(View.VISIBLE);
            }

            // Both ids are registered for all rows in this state, including unreviewed ones where
            // the edit entry is invisible.
            helper.addOnClickListener(R.id.tv_correct);
            helper.addOnClickListener(R.id.iv_edit_grade);

        }else if (taskState==1){
            //没有推荐
            tv_correct.setVisibility(View.INVISIBLE);
            // In this state no child clicks are registered on this bind, and the button above
            // keeps its space while hidden.
            iv_edit_grade.setVisibility(View.GONE);
        }

    }
}
