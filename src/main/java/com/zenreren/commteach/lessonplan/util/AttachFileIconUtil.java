/*
 * Sets an ImageView's background to a file-type icon chosen from the extension of a file path or
 * name.
 */
package com.zenreren.commteach.lessonplan.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.cpk12.baselibrary.utils.SelectFile;

import java.util.Arrays;
import java.util.Locale;

public class AttachFileIconUtil {

    public static void setImageViewTypeBg(String filePath, ImageView img) {
        if (TextUtils.isEmpty(filePath)) {
            img.setBackgroundResource(R.drawable.cplp_icon_type_default);
            return;
        }
        // The extension is the text after the last dot, lowercased with Locale.US, so "Notes.PDF"
        // gives "pdf". With no dot, lastIndexOf returns -1 and the whole string is used, so "txt"
        // alone maps to the text icon.
        String end = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(Locale.US);
        // The checks run in order and the first list containing the extension wins, so an
        // extension found in two lists gets the earlier icon.
        if (Arrays.asList(SelectFile.mArrayAudio).contains(end)) { //音频
            img.setBackgroundResource(R.drawable.cplp_icon_type_audio);
        } else if (Arrays.asList(SelectFile.mArrayVideo).contains(end)) { //视频
            img.setBackgroundResource(R.drawable.cplp_icon_type_video);
        } else if (Arrays.asList(SelectFile.mArrayFlash).contains(end)) { //flash
            img.setBackgroundResource(R.drawable.cplp_icon_type_swf);
        } else if (Arrays.asList(SelectFile.mArrayImg).contains(end)) { //图片
            img.setBackgroundResource(R.drawable.cplp_icon_type_image);
        } else if (Arrays.asList(SelectFile.mArrayPpt).contains(end)) { //ppt
            img.setBackgroundResource(R.drawable.cplp_icon_type_ppt);
        } else if (Arrays.asList(SelectFile.mArrayExcal).contains(end)) { //excel
            img.setBackgroundResource(R.drawable.cplp_icon_type_excel);
        } else if (Arrays.asList(SelectFile.mArrayWord).contains(end)) { //word
            img.setBackgroundResource(R.drawable.cplp_icon_type_word);
        } else if (end.equals(SelectFile.mTypePDF)) { //pdf
            img.setBackgroundResource(R.drawable.cplp_icon_type_pdf);
        } else if (end.equals("html")) { //html
            img.setBackgroundResource(R.drawable.cplp_icon_type_link);
        } else if (end.equals("txt")) { //txt
            img.setBackgroundResource(R.drawable.cplp_icon_type_txt);
        } else if (Arrays.asList(SelectFile.mArrayZip).contains(end)) {
            img.setBackgroundResource(R.drawable.cplp_icon_type_zip);
        } else if (end.equalsIgnoreCase("websitelg")) {
            img.setBackgroundResource(R.drawable.cplp_icon_type_link);
        } else {
            img.setBackgroundResource(R.drawable.cplp_icon_type_default);
        }
    }
}
