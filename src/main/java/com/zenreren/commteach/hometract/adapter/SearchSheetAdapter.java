/*
 * Builds each row of a searchable list of student answer sheets: avatar, name with the search key
 * highlighted, ID, submit time, answer text folded to three lines with an in-row expand toggle, a
 * grid of attached files, the review comment, and the grade or score. The task state and viewer
 * role given to the constructor decide which action button and edit entry appear. Each item's
 * review time, correction type and recommended flag also take part in that choice. The action
 * button and the edit-grade area are registered as child clicks, so the adapter's owner receives
 * them. setKey only affects rows bound after it is called.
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

public class SearchSheetAdapter extends BaseQuickAdapter<StudentCorrectBean, BaseViewHolder> {

    /**
     * Fixed at construction; convert branches on 3, 2 and 1, and any other value skips the
     * role-specific button setup entirely.
     */
    private int taskState;
    /**
     * Viewer role; convert offers different actions for 1 and 2.
     */
    private int taskOrg;
    /**
     * Text highlighted inside student names; rows already on screen keep their old highlight until
     * they are rebound.
     */
    private String key = "";


    public SearchSheetAdapter(@Nullable List<StudentCorrectBean> data, int taskState, int taskOrg) {
        super(R.layout.cpht_item_sheet_search, data);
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
        RecyclerView rv_image = helper.getView(R.id.recycler_image);
        TextView tv_comments = helper.getView(R.id.tv_comments);
        LinearLayout ll_more = helper.getView(R.id.ll_more);
        TextView tv_more = helper.getView(R.id.tv_more);
        ImageView iv_more_arrow = helper.getView(R.id.iv_more_arrow);
        LinearLayout ll_grade = helper.getView(R.id.ll_grade);//评级布局
        TextView tv_grade_name = helper.getView(R.id.tv_grade_name);//评级或评分
        TextView tv_grade = helper.getView(R.id.tv_grade);//评级或评分
        FrameLayout ll_recommend = helper.getView(R.id.ll_recommend);//推荐布局
        TextView tv_recommend = helper.getView(R.id.tv_recommend);//推荐
        LinearLayout ll_edit_grade = helper.getView(R.id.ll_edit_grade);//编辑评级评分布局

        LoaderImageUtil.loadImage(mContext, item.getStuPhotoUrl(), R.drawable.cpbase_default_head, R.drawable.cpbase_default_head, riv_head);
        // TextUtils.isEmpty covers both null and "", so setKey(null) also falls back to plain
        // names.
        if (TextUtils.isEmpty(key)) {
            tv_user_name.setText(item.getStuName());
        } else {
            tv_user_name.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), item.getStuName(), key));
        }

        tv_user_id.setText("(" + item.getStuID() + ")");
        tv_submit_date.setText(item.getSaveTime());

        // A recycled row may still be clamped to three lines by an earlier item. Lifting the limit
        // first lets the full text lay out, so its true line count can be read.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setText(item.getAnswerContent());
        // getLineCount is only meaningful after layout, so the count is read in a posted callback.
        // The full count is saved on the item before clamping, so expanding can restore it.
        // Example: a 5-line answer stores 5, is cut to 3 lines and shows the toggle, while a
        // 2-line answer hides the toggle.
        tv_content.post(() -> {
            item.setMaxLines(tv_content.getLineCount());
            if (tv_content.getLineCount() <= 3) {
                ll_more.setVisibility(View.GONE);
            } else {
                tv_content.setMaxLines(3);
                ll_more.setVisibility(View.VISIBLE);
                tv_more.setText("展开");
                iv_more_arrow.setImageResource(R.drawable.cpbase_small_arrow_down);
            }
        });

        helper.addOnClickListener(R.id.ll_more);
        // The direction comes from the label currently shown, not from a stored flag. Expanding
        // restores the count saved by the posted callback, and collapsing returns to three lines.
        ll_more.setOnClickListener(v -> {
            if (tv_more.getText().equals("展开")) {
                tv_more.setText("收起");
                iv_more_arrow.setImageResource(R.drawable.cpbase_samll_arrow_up);
                tv_content.setMaxLines(item.getMaxLines());
            } else {
                tv_more.setText("展开");
                iv_more_arrow.setImageResource(R.drawable.cpbase_small_arrow_down);
                tv_content.setMaxLines(3);
            }
            tv_content.postInvalidate();

        });


        //作业文件url
        if (!TextUtils.isEmpty(item.getAnswerFileUrl())) {
            rv_image.setVisibility(View.VISIBLE);
            List<Object> urlList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            // URLs and names both arrive as comma-separated strings, and empty pieces from doubled
            // or trailing commas are dropped. For example, "a.png,,b.png" yields two entries, and
            // each URL is turned into a preview address. The two lists are filtered independently
            // of each other.
            String[] urlStr = item.getAnswerFileUrl().split(",");
            String[] nameStr = item.getAnswerFileName().split(",");

            for (String str : urlStr) {
                if (!TextUtils.isEmpty(str)) {
                    urlList.add(URLUtil.getPreviewAddress(str));
                }
            }

            for (String str : nameStr) {
                if (!TextUtils.isEmpty(str)) {
                    nameList.add(str);
                }
            }


            // A new inner adapter is built on every bind, so the grid shows only this item's files
            // rather than those of a recycled row. With three columns, four files fill two rows.
            QaImageAdapter adapter = new QaImageAdapter(urlList, nameList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            rv_image.setLayoutManager(gridLayoutManager);
            rv_image.setAdapter(adapter);
        } else {
            rv_image.setVisibility(View.GONE);
        }


        //评语
        String comments = item.getComments();
        if (TextUtils.isEmpty(comments)) {
            tv_comments.setVisibility(View.GONE);
        } else {
            tv_comments.setVisibility(View.VISIBLE);
            // The label and the comment body are wrapped in separate font tags so they render in
            // two different colors. Html.fromHtml turns the tags into styled spans.
            comments = "<font color='#252525'>" + comments + "</font>";
            tv_comments.setText(Html.fromHtml("<font color='#656565'>" + "评语: " + "</font>" + comments));
        }

        String correctTime = item.getCorrectTime();
        //评级/评分
        if (!TextUtils.isEmpty(correctTime)) {
            // A non-empty review time marks the sheet as reviewed, which shows the grade row and
            // hides the action button by default. The task-state block below may show the button
            // again, so it must stay after this one.
            tv_correct.setVisibility(View.GONE);
            ll_grade.setVisibility(View.VISIBLE);
            int correctType = item.getCorrectType();
            // Type 2 shows the grade text as given, while type 3 treats it as a number.
            if (correctType == 2) {
                tv_grade_name.setText("评级:");
                tv_grade.setText(item.getScoreOrGrade());
            } else if (correctType == 3) {
                tv_grade_name.setText("评分:");
                try {
                    // The cast truncates toward zero, so "87.5" shows 87. Text that fails to
                    // parse, such as a letter grade, is shown unchanged by the catch.
                    int score = (int) Double.parseDouble(item.getScoreOrGrade());
                    tv_grade.setText(score + "");
                } catch (Exception e) {
                    tv_grade.setText(item.getScoreOrGrade() + "");
                }

            }

        } else {
            ll_grade.setVisibility(View.GONE);
            tv_correct.setVisibility(View.VISIBLE);
        }

        // Both ids are registered on every bind whatever the task state; the child-click listener
        // tells them apart by view id.
        helper.addOnClickListener(R.id.tv_correct);
        helper.addOnClickListener(R.id.ll_edit_grade);

        // Reset on every bind because a recycled row may still show another student's
        // recommendation; only the recommended branches turn it back on.
        ll_recommend.setVisibility(View.GONE);
        TextView iv_edit_grade = helper.getView(R.id.iv_edit_grade);

        // State 3 with role 1 and type 2 or 3 offers recommend or cancel depending on the flag.
        // State 2 offers 批改 on unreviewed sheets of type 2 or 3. On reviewed sheets, state 2 adds
        // the recommend toggle for role 1 and the edit entry. State 1 hides the button but keeps
        // its space.
        if (taskState == 3) {
            //进行中
            if (taskOrg == 1) {
                //是任课老师
                if (item.getCorrectType() == 2 || item.getCorrectType() == 3) {
                    tv_correct.setVisibility(View.VISIBLE);
                    // A flag of 1 means the sheet is already recommended: the button offers
                    // cancelling in the cancel style, and the recommendation intro is shown. Any
                    // other value offers recommending.
                    if (item.getIsRecommended() == 1) {
                        //已推荐
                        tv_correct.setText("取消推荐");
                        tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f56736));
                        tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_org_bg);

                        ll_recommend.setVisibility(View.VISIBLE);
                        tv_recommend.setText(item.getRecommendedIntro());

                    } else {
                        tv_correct.setText("推荐");
                        tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_12bb2a));
                        tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_green_bg);
                    }
                } else {
                    tv_correct.setVisibility(View.GONE);
                }

            } else {
                //教研员
                tv_correct.setVisibility(View.GONE);
            }

            // The edit-grade area is never offered while the task is in this state.
            ll_edit_grade.setVisibility(View.GONE);

        } else if (taskState == 2) {
            //待评阅
            if (TextUtils.isEmpty(correctTime)) {
                //未批阅
                if (item.getCorrectType() == 2 || item.getCorrectType() == 3) {
                    tv_correct.setVisibility(View.VISIBLE);
                    tv_correct.setText("批改");
                    tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_0099ff));
                    tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_bg);

                    ll_edit_grade.setVisibility(View.GONE);
                } else {
                    // Correction types other than 2 and 3 get no review button.
                    tv_correct.setVisibility(View.GONE);
                    iv_edit_grade.setVisibility(View.INVISIBLE);
                }


            } else {
                //已批阅
                if (taskOrg == 1) {
                    //是任课老师
                    if (item.getCorrectType() == 2 || item.getCorrectType() == 3) {
                        tv_correct.setVisibility(View.VISIBLE);
                        if (item.getIsRecommended() == 1) {
                            //已推荐
                            tv_correct.setText("取消推荐");
                            tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f56736));
                            tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_org_bg);
                            ll_recommend.setVisibility(View.VISIBLE);
                            tv_recommend.setText(item.getRecommendedIntro());

                        } else {
                            tv_correct.setText("推荐");
                            tv_correct.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_12bb2a));
                            tv_correct.setBackgroundResource(R.drawable.cpht_shape_check_green_bg);
                        }
                    } else {
                        tv_correct.setVisibility(View.GONE);
                    }

                } else if (taskOrg == 2) {
                    //是教研员
                    tv_correct.setVisibility(View.GONE);
                }


                // The label combines correction type and role: role 1 may also change the comment,
                // while role 2 may change only the grade or score.
                int correctType = item.getCorrectType();
                if (correctType == 2) {//评级
                    if (taskOrg == 1)//任课老师
                        iv_edit_grade.setText("修改评级/评语");
                    else if (taskOrg == 2)//教研员
                        iv_edit_grade.setText("修改评级");
                } else if (correctType == 3) {//评分
                    if (taskOrg == 1)
                        iv_edit_grade.setText("修改评分/评语");
                    else if (taskOrg == 2)
                        iv_edit_grade.setText("修改评分");
                }
                // Shown for every reviewed sheet in this state, for either role.
                ll_edit_grade.setVisibility(View.VISIBLE);
            }

        } else if (taskState == 1) {
            //没有推荐
            tv_correct.setVisibility(View.INVISIBLE);
            // The button above is made INVISIBLE rather than GONE, so its space stays and the row
            // layout matches the other states.
            ll_edit_grade.setVisibility(View.GONE);
        }

    }
}
