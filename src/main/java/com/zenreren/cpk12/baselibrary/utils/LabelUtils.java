/*
 * Maps a subject name to label styling. setLabel picks a background image for an ImageView, and
 * setTvSubjectLabel sets the text, text color and background of a TextView. Both hide the view for
 * a null or empty subject and make it visible otherwise, so a view that was hidden earlier is
 * shown again.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpk12.baselibrary.R;

public class LabelUtils {

    public static void setLabel(ImageView lableFlagImage, String subject) {

        if (TextUtils.isEmpty(subject)) {
            lableFlagImage.setVisibility(View.GONE);
            return;
        }

        lableFlagImage.setVisibility(View.VISIBLE);
        // Matches eight subjects: geography, chemistry, history, biology, math, physics, English
        // and Chinese. equalsIgnoreCase changes nothing for these Chinese strings, and any other
        // name gets the generic label.
        if (subject.equalsIgnoreCase("地理")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_geography);
        } else if (subject.equalsIgnoreCase("化学")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_chemistry);
        } else if (subject.equalsIgnoreCase("历史")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_history);
        } else if (subject.equalsIgnoreCase("生物")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_biological);
        } else if (subject.equalsIgnoreCase("数学")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_math);
        } else if (subject.equalsIgnoreCase("物理")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_physical);
        } else if (subject.equalsIgnoreCase("英语")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_english);
        } else if (subject.equalsIgnoreCase("语文")) {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_chinese);
        } else {
            lableFlagImage.setBackgroundResource(R.drawable.cpbase_label_other);
        }
    }

    public static void setTvSubjectLabel(TextView tvSubjectLabel, String subject) {
        if (TextUtils.isEmpty(subject)) {
            tvSubjectLabel.setVisibility(View.GONE);
            return;
        }
        tvSubjectLabel.setVisibility(View.VISIBLE);
        // Names longer than 10 characters keep their first 10 plus an ellipsis, so a 12-character
        // name shows as 13 characters. The color checks below run on this shortened text, which
        // matches no subject, so such labels get the fallback style.
        if (subject.length() > 10) {
            subject = subject.substring(0, 10) + "...";
        }
        tvSubjectLabel.setText(subject);
        // Subjects are paired by shared color and shape: biology with English, physics with
        // Chinese, and geography with history; chemistry and math each have their own.
        if (subject.equalsIgnoreCase("生物") || subject.equalsIgnoreCase("英语")) {
            tvSubjectLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f56736));
            tvSubjectLabel.setBackgroundResource(R.drawable.cpbase_shape_f56736);

        } else if (subject.equalsIgnoreCase("物理") || subject.equalsIgnoreCase("语文")) {
            tvSubjectLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_0099ff));
            tvSubjectLabel.setBackgroundResource(R.drawable.cpbase_sub_shape_0099ff);
        } else if (subject.equalsIgnoreCase("地理") || subject.equalsIgnoreCase("历史")) {
            tvSubjectLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_8a62fe));
            tvSubjectLabel.setBackgroundResource(R.drawable.cpbase_shape_8a62fe);
        } else if (subject.equalsIgnoreCase("化学")) {
            tvSubjectLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f0a000));
            tvSubjectLabel.setBackgroundResource(R.drawable.cpbase_shape_f0a000);
        } else if (subject.equalsIgnoreCase("数学")) {
            tvSubjectLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_22b245));
            tvSubjectLabel.setBackgroundResource(R.drawable.cpbase_shape_22b245);
        } else {
            // Unknown subjects reuse the chemistry color and shape.
            tvSubjectLabel.setTextColor(ResourceUtil.getColor(R.color.cpbase_color_f0a000));
            tvSubjectLabel.setBackgroundResource(R.drawable.cpbase_shape_f0a000);
        }
    }
}
