/*
 * Binds lesson plan list entries with BaseMultiItemQuickAdapter, which inflates the plan layout
 * for item type 1 and the folder layout for item type 2. In convert, entries whose
 * floderOrTeachPlanType is 3 fill only the folder name. All other entries fill an icon, a title, a
 * catalog path, a time, an apply count, a resource label and a more button, and types 0 and 1
 * differ in icon, path and more-button handling. The isSearch flag, fixed at construction, hides
 * the more button. The key set through setKey is passed to KeyWordUtil along with each title
 * whenever a row is bound.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.util.EndUtils;
import com.zenreren.cpbase.authentication.utils.KeyWordUtil;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.baselibrary.utils.SelectFile;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LessonPlanAdapter extends BaseMultiItemQuickAdapter<PlanResultBean.ListBean, BaseViewHolder> {


    /**
     * Fixed at construction. When true, the more button is hidden for type 0 and type 1 entries.
     */
    private boolean isSearch;
    /**
     * Search text used for titles. It is empty by default, which shows titles unchanged.
     */
    private String key = "";



    public LessonPlanAdapter(@Nullable List<PlanResultBean.ListBean> data, boolean isSearch) {
        super(data);
        this.isSearch = isSearch;

        addItemType(1, R.layout.cplp_item_recycler_lesson_plan);
        addItemType(2, R.layout.cplp_item_recycler_lesson_plan_folder);

    }

    /**
     * Only stores the key. Rows already on screen change only when they are bound again.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PlanResultBean.ListBean item) {


        // Type 3 entries fill only the folder name. Every other type uses the plan row views read
        // in the else branch.
        if (item.getFloderOrTeachPlanType() == 3) {

            TextView tvFolderName = (TextView) helper.getView(R.id.tv_folder_name);
            tvFolderName.setText(item.getFloderOrTeachPlanName());

        } else {

            ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
            TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
            TextView tvUnit = (TextView) helper.getView(R.id.tv_unit);
            TextView tvTime = (TextView) helper.getView(R.id.tv_time);
            TextView tvUserCount = (TextView) helper.getView(R.id.tv_user_count);
            TextView tvLabel = (TextView) helper.getView(R.id.tv_label);
            ImageView ivMore = (ImageView) helper.getView(R.id.iv_more);


            // Types other than 0 and 1 pass through both branches below, so their icon, path text
            // and more button are left as they were set on the row before.
            int type = item.getFloderOrTeachPlanType();

            if (type == 0) {

                //icon
                setImageViewTypeBg(item.getFloderOrTeachPlanName(), ivIcon, item.getFileType());


                tvUnit.setVisibility(View.VISIBLE);

                // At node level 3 the last path segment is dropped before the rest are joined with
                // " > ", so "Grade,Unit,Lesson" becomes "Grade > Unit". A single-segment path is
                // shown unchanged. At other levels every comma becomes " > ".
                if (item.getUpNodeLevel() == 3) {

                    if (item.getPathName().split(",").length>1) {
                        int end = item.getPathName().lastIndexOf(",");
                        String temp = item.getPathName().substring(0,end);
                        tvUnit.setText(temp.replace(",", " > "));

                    } else {
                        tvUnit.setText(item.getPathName());
                    }

                } else {
                    tvUnit.setText(item.getPathName().replace(",", " > "));
                }


                //more
                ivMore.setVisibility(View.VISIBLE);
                // This overrides the VISIBLE set just above. In search mode, type 0 entries use
                // INVISIBLE, which keeps the button's space in the row.
                if (isSearch) {
                    ivMore.setVisibility(View.INVISIBLE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                }


            } else if (type == 1) {

                //icon
                ivIcon.setBackgroundResource(R.drawable.cplp_type_package);


                tvUnit.setVisibility(View.VISIBLE);
                // Same path rule as type 0: drop the last segment at node level 3, otherwise join
                // all segments with " > ".
                if (item.getUpNodeLevel() == 3) {

                    if (item.getPathName().split(",").length>1) {
                        int end = item.getPathName().lastIndexOf(",");
                        String temp = item.getPathName().substring(0,end);
                        tvUnit.setText(temp.replace(",", " > "));

                    } else {
                        tvUnit.setText(item.getPathName());
                    }



                } else {
                    tvUnit.setText(item.getPathName().replace(",", " > "));
                }


                //more
                ivMore.setVisibility(View.VISIBLE);
                // Unlike type 0, type 1 entries use GONE in search mode, so the button takes no
                // space.
                if (isSearch) {
                    ivMore.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                }
            }



            //名称
            if (type == 0 && item.getFloderOrTeachPlanName() != null) {

                String name = item.getFloderOrTeachPlanName();
                // The extension is the text after the last dot, lower-cased. A name with no dot
                // yields the whole name, and only a name ending in a dot yields an empty string.
                // So "plan." is shown as it is, while "plan.DOCX" is passed with the file type to
                // EndUtils.getHandleEnd and its result is shown.
                String endChar = name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.US);
                if (TextUtils.isEmpty(endChar)) {

                    showItemName(tvTitle, item.getFloderOrTeachPlanName());

                } else {
                    String title = EndUtils.getHandleEnd(name, item.getFileType());
                    showItemName(tvTitle, title); //title
                }

            } else {
                showItemName(tvTitle, item.getFloderOrTeachPlanName());

            }



            //时间
            if (item.getCreateTime().equalsIgnoreCase(item.getUpdateTime())) {
                tvTime.setText(DateUtils.strToyyy_MM_dd_HH_mm(item.getCreateTime()));
            } else {
                tvTime.setText(DateUtils.strToyyy_MM_dd_HH_mm(item.getUpdateTime()));
            }



            //应用次数
            int times = item.getApplyTimes();
            // The text is the count followed by a fixed suffix. A zero count uses gray and any
            // other count uses blue, so 3 gives the count 3 with the suffix in blue. Both branches
            // set the color, so a recycled row does not keep the other one.
            if (times == 0) {
                tvUserCount.setText("0次应用");
                tvUserCount.setTextColor(ResourceUtil.getColor(R.color.cplp_color_989898));
            } else {
                tvUserCount.setText(times + "次应用");
                tvUserCount.setTextColor(ResourceUtil.getColor(R.color.cplp_color_0099ff));
            }

            // Taps on the apply count and on the more button reach the item-child click listener
            // instead of counting as a row click.
            helper.addOnClickListener(R.id.tv_user_count, R.id.iv_more);

            setLabel(item,tvLabel);



        }
    }

    /**
     * Hides the label when either the resource type ID or the resource type name is empty.
     * Otherwise it shows the name, with a text color and outline shape picked by matching the name
     * against a fixed set of type names. Several names share a style, and any name not listed gets
     * the same blue style as the first one.
     */
    private void setLabel(PlanResultBean.ListBean item,TextView tv){
        //标签 resourceTypeID
        if(TextUtils.isEmpty(item.getResourceTypeID())||TextUtils.isEmpty(item.getResourceTypeName())){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            String name = item.getResourceTypeName();
            if(name.equalsIgnoreCase("教案")){

                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_0099ff));
                tv.setBackgroundResource(R.drawable.cplp_shape_0099ff);

            }else if (name.equalsIgnoreCase("课件")){
                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_22b245));
                tv.setBackgroundResource(R.drawable.cplp_shape_22b245);
            }else if (name.equalsIgnoreCase("试卷")){
                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_0099ff));
                tv.setBackgroundResource(R.drawable.cplp_shape_0099ff);
            }else if (name.equalsIgnoreCase("素材")){
                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_8a62fe));
                tv.setBackgroundResource(R.drawable.cplp_shape_8a62fe);

            }else if (name.equalsIgnoreCase("网络课程")){
                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_22b245));
                tv.setBackgroundResource(R.drawable.cplp_shape_22b245);
            } else if (name.equalsIgnoreCase("习题")) {
                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_f0a000));
                tv.setBackgroundResource(R.drawable.cplp_shape_f0a000);

            } else if (name.equalsIgnoreCase("学案")) {
                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_f56736));
                tv.setBackgroundResource(R.drawable.cplp_shape_f56736);

            }else{
                tv.setText(name);
                tv.setTextColor(ResourceUtil.getColor(R.color.cplp_color_0099ff));
                tv.setBackgroundResource(R.drawable.cplp_shape_0099ff);
            }
        }
    }


    /**
     * With no key set, the name is shown plain. Otherwise the #0099ff color, the name and the key
     * are passed to KeyWordUtil.matcherSearchTitle, and its result is shown.
     */
    private void showItemName(TextView view, String name) {

        if (TextUtils.isEmpty(key)) {
            view.setText(name);
        } else {
            view.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"),
                    name, key));
        }

    }


    /**
     * Picks an icon from the file extension by testing the SelectFile lists in a fixed order, so
     * the first list that holds the extension wins. A null or empty name gets the default icon
     * before any parsing.
     */
    public static void setImageViewTypeBg(String fileName, ImageView imageView, String fileType) {

        if (TextUtils.isEmpty(fileName)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_default);
            return;
        }

        // Takes the text after the last dot and lower-cases it in Locale.US, so the device
        // locale's case rules cannot change the extension; "Slides.PPTX" gives "pptx". A name with
        // no dot yields the whole lower-cased name.
        String endChar = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.US);

        if (Arrays.asList(SelectFile.mArrayAudio).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_audio);
        } else if (Arrays.asList(SelectFile.mArrayVideo).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_video);
        } else if (Arrays.asList(SelectFile.mArrayFlash).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_swf);
        } else if (Arrays.asList(SelectFile.mArrayImg).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_image);
        } else if (Arrays.asList(SelectFile.mArrayPpt).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_ppt);
        } else if (Arrays.asList(SelectFile.mArrayExcal).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_excel);
        } else if (Arrays.asList(SelectFile.mArrayWord).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_word);
        } else if (endChar.equals(SelectFile.mTypePDF)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_pdf);
        } else if (endChar.equals(SelectFile.mTypeHTML)) {

            // Here fileType decides between the link and html icons, so it must be non-null
            // whenever the extension equals mTypeHTML.
            if (fileType.equalsIgnoreCase(SelectFile.mTypeWEBSITELG)) {
                imageView.setBackgroundResource(R.drawable.cplp_type_link);
            } else {
                imageView.setBackgroundResource(R.drawable.cplp_type_html);
            }

        } else if (endChar.equals(SelectFile.mTypeTXT)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_txt);
        } else if (Arrays.asList(SelectFile.mArrayZip).contains(endChar)) {
            imageView.setBackgroundResource(R.drawable.cplp_type_zip);
        } else if (endChar.equalsIgnoreCase(SelectFile.mTypeWEBSITELG)) {

            imageView.setBackgroundResource(R.drawable.cplp_type_link);
        }else {
            imageView.setBackgroundResource(R.drawable.cplp_type_default);
        }


    }


}
