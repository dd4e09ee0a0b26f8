/*
 * Renders reference answer entries as rows with an icon, a name, a drill-in arrow and a selection
 * tick. The entry's type decides the row. Type 1 gets an icon picked from the file extension and a
 * tick when selected. Types 2 and 3 get fixed folder or package icons and show an arrow only when
 * they hold child files. The static icon helper is public, so other code can reuse the same
 * extension-to-icon mapping.
 */
package com.zenreren.commteach.lessonplan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.ReferenceAnswerBean;
import com.zenreren.commteach.lessonplan.util.EndUtils;
import com.zenreren.cpk12.baselibrary.utils.SelectFile;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 参考答案
 */
public class ReferenceAnswerAdapter extends BaseQuickAdapter<ReferenceAnswerBean, BaseViewHolder> {
    public ReferenceAnswerAdapter(@Nullable List<ReferenceAnswerBean> data) {
        super(R.layout.cplp_item_recycler_reference_answer, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReferenceAnswerBean item) {

        ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        ImageView iv_arrow = (ImageView) helper.getView(R.id.iv_arrow);
        ImageView iv_sure = (ImageView) helper.getView(R.id.iv_sure);

        // Read once up front; only the type 2 and 3 branches use it, to decide whether the arrow
        // appears.
        List<ReferenceAnswerBean> fileList = item.getFileList();

        if (item.getType() == 1) {
            setImageViewTypeBg(item.getTeachPlanName(), iv_icon, item.getFileType());
            iv_arrow.setVisibility(View.INVISIBLE);
            // The tick is set both ways because the view holder is recycled between rows with
            // different selection states.
            if (item.isSelect()){
                iv_sure.setVisibility(View.VISIBLE);
            }else {
                iv_sure.setVisibility(View.INVISIBLE);
            }
        } else if (item.getType() == 2) {
            iv_icon.setBackgroundResource(R.drawable.cplp_icon_type_dir);
            iv_sure.setVisibility(View.INVISIBLE);
            if (fileList != null && fileList.size() > 0) {
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
            }
        } else if (item.getType() == 3) {
            iv_icon.setBackgroundResource(R.drawable.cplp_icon_type_package);
            iv_sure.setVisibility(View.INVISIBLE);
            if (fileList != null && fileList.size() > 0) {
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
            }
        }

        // Only type 1 names go through the extension check, which takes the text after the last
        // dot. A name with no dot yields the whole name, so only a name ending in a dot, such as
        // "draft.", gives an empty string and is shown as is. Otherwise the name is formatted by
        // EndUtils.getHandleEnd from the name and file type.
        if (item.getType() == 1 && item.getTeachPlanName() != null){

            // 有后缀时处理文件名结尾
            String substring = item.getTeachPlanName().
                    substring(item.getTeachPlanName().lastIndexOf(".") + 1).toLowerCase(Locale.US);
            if (!TextUtils.isEmpty(substring)){
                tv_name.setText(EndUtils.getHandleEnd(item.getTeachPlanName(), item.getFileType()));
            }else {
                tv_name.setText(item.getTeachPlanName());
            }

        }else {
            tv_name.setText(item.getTeachPlanName());
        }
    }


    /**
     * 根据文件名设置fileView的显示图标
     *
     * @param fileName  文件名
     * @param imageView 显示view
     * @param fileType  文件类型
     */
    public static void setImageViewTypeBg(String fileName, ImageView imageView, String fileType) {

        // Empty or null names fall back to the default icon and return early, before substring is
        // called.
        if (TextUtils.isEmpty(fileName)) {
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_default);
            return;
        }

        // Example: "Lesson.MP4" gives "mp4". "readme" has no dot, so lastIndexOf returns -1 and
        // the whole name "readme" becomes the extension. Lowercasing with Locale.US keeps matching
        // independent of the device language.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.US);


        // Checks run in a fixed order and the first match wins, so an extension found in more than
        // one SelectFile array gets the icon of the earlier group.
        if (Arrays.asList(SelectFile.mArrayAudio).contains(ext)) {// 音频
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_audio);
        } else if (Arrays.asList(SelectFile.mArrayVideo).contains(ext)) {// 视频
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_video);
        } else if (Arrays.asList(SelectFile.mArrayFlash).contains(ext)) {// flash
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_swf);
        } else if (Arrays.asList(SelectFile.mArrayImg).contains(ext)) {// 图片
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_image);
        } else if (Arrays.asList(SelectFile.mArrayPpt).contains(ext)) {// ppt
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_ppt);
        } else if (Arrays.asList(SelectFile.mArrayExcal).contains(ext)) {// excel
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_excel);
        } else if (Arrays.asList(SelectFile.mArrayWord).contains(ext)) {// word
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_word);
        } else if (ext.equals(SelectFile.mTypePDF)) { // pdf
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_pdf);
        } else if (ext.equals("html")) {// html
            // For html files, the separate file type picks between the link icon and the html
            // icon, compared without regard to case.
            if (fileType.equalsIgnoreCase("websitelg")) { // 链接
                imageView.setBackgroundResource(R.drawable.cplp_icon_type_link);
            } else {
                imageView.setBackgroundResource(R.drawable.cplp_icon_type_html);
            }
        } else if (ext.equals("txt")) {// txt
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_txt);
        } else if (Arrays.asList(SelectFile.mArrayZip).contains(ext)) {// zip
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_zip);
        } else if (ext.equalsIgnoreCase("websitelg")) {// 链接
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_link);
        } else {// 其他
            imageView.setBackgroundResource(R.drawable.cplp_icon_type_default);
        }
    }
}
