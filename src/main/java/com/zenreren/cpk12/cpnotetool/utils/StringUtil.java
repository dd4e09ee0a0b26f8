/*
 * Text helpers for display: one-decimal number formatting, order-keeping removal of duplicate
 * strings, and red keyword highlighting returned as a SpannableStringBuilder. Both highlight
 * methods turn the keyword into a literal regex by escaping special characters one at a time,
 * compile it, and give each match its own ForegroundColorSpan. highlightColor also tints the whole
 * text light blue first. Matching is case-sensitive, and the keyword must be non-null.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zenreren.cpk12.cpnotetool.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * Rounds to one decimal with String.format, which rounds half up and uses the default locale,
	 * so 2.25 gives "2.3" and some locales print a comma instead of a point.
	 */
	public static String format1point(double arg){
		//四舍五入保留1位小数
		Log.e("原平均分",arg+"");
		String result = String.format("%.1f", arg);
		Log.e("损失精度",result+"");

		return result;
	}

	/**
	 * Changes the given list in place and returns that same list: the LinkedHashSet keeps first
	 * occurrences in order, so [a, b, a] becomes [a, b]. The list must be modifiable.
	 */
	public static List<String> removeDuplicate(List<String> list) {
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * Every match of keyword in string is coloured red. The characters \ + ? ( ) { } 《 》 [ ] | . * ^ $
	 * are escaped first, so they match literally.
	 */
	public static SpannableStringBuilder highlight(Context context , String string , String keyword) {

		// Backslashes are doubled first; escaping them after the other characters would also
		// double the backslashes just added in front of those.
		if(keyword.contains("\\")) {
			keyword = keyword.replaceAll("\\\\", "\\\\\\\\");
		}
		if(keyword.contains("+")) {
			keyword = keyword.replaceAll("\\+", "\\\\+");
		}
		if(keyword.contains("?")) {
			keyword = keyword.replaceAll("\\?", "\\\\?");
		}
		if(keyword.contains("(")) {
			keyword = keyword.replaceAll("\\(", "\\\\(");
		}
		if(keyword.contains(")")) {
			keyword = keyword.replaceAll("\\)", "\\\\)");
		}
		if(keyword.contains("{")) {
			keyword = keyword.replaceAll("\\{", "\\\\{");
		}
		if(keyword.contains("}")) {
			keyword = keyword.replaceAll("\\}", "\\\\}");
		}
		if(keyword.contains("《")) {
			keyword = keyword.replaceAll("\\《", "\\\\《");
		}
		if(keyword.contains("》")) {
			keyword = keyword.replaceAll("\\》", "\\\\》");
		}
		if(keyword.contains("[")) {
			keyword = keyword.replaceAll("\\[", "\\\\[");
		}
		if(keyword.contains("]")) {
			keyword = keyword.replaceAll("\\]", "\\\\]");
		}
		if(keyword.contains("|")) {
			keyword = keyword.replaceAll("\\|", "\\\\|");
		}
		// For example, the keyword a.b becomes a\.b, so it matches only the text a.b and not axb.
		if(keyword.contains(".")) {
			keyword = keyword.replaceAll("\\.", "\\\\.");
		}
		if(keyword.contains("*")) {
			keyword = keyword.replaceAll("\\*", "\\\\*");
		}
		if(keyword.contains("^")) {
			keyword = keyword.replaceAll("\\^", "\\\\^");
		}
		if(keyword.contains("$")) {
			// A $ in a replacement string refers to a group, so both the backslash and the dollar
			// sign are escaped here to emit \$.
			keyword = keyword.replaceAll("\\$", "\\\\\\$");
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		Pattern pattern = Pattern.compile(keyword);
		Matcher matcher = pattern.matcher(builder);

		int color = ContextCompat.getColor(context, R.color.cpnotetool_red);
		// A new span is made for each match because setting the same span object again would move
		// it instead of adding a second one.
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
			builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * Uses the same escaping and matching as highlight, but the text outside the matches is shown
	 * light blue.
	 */
	public static SpannableStringBuilder highlightColor(Context context , String string , String keyword) {

		if(keyword.contains("\\")) {
			keyword = keyword.replaceAll("\\\\", "\\\\\\\\");
		}
		if(keyword.contains("+")) {
			keyword = keyword.replaceAll("\\+", "\\\\+");
		}
		if(keyword.contains("?")) {
			keyword = keyword.replaceAll("\\?", "\\\\?");
		}
		if(keyword.contains("(")) {
			keyword = keyword.replaceAll("\\(", "\\\\(");
		}
		if(keyword.contains(")")) {
			keyword = keyword.replaceAll("\\)", "\\\\)");
		}
		if(keyword.contains("{")) {
			keyword = keyword.replaceAll("\\{", "\\\\{");
		}
		if(keyword.contains("}")) {
			keyword = keyword.replaceAll("\\}", "\\\\}");
		}
		if(keyword.contains("《")) {
			keyword = keyword.replaceAll("\\《", "\\\\《");
		}
		if(keyword.contains("》")) {
			keyword = keyword.replaceAll("\\》", "\\\\》");
		}
		if(keyword.contains("[")) {
			keyword = keyword.replaceAll("\\[", "\\\\[");
		}
		if(keyword.contains("]")) {
			keyword = keyword.replaceAll("\\]", "\\\\]");
		}
		if(keyword.contains("|")) {
			keyword = keyword.replaceAll("\\|", "\\\\|");
		}
		if(keyword.contains(".")) {
			keyword = keyword.replaceAll("\\.", "\\\\.");
		}
		if(keyword.contains("*")) {
			keyword = keyword.replaceAll("\\*", "\\\\*");
		}
		if(keyword.contains("^")) {
			keyword = keyword.replaceAll("\\^", "\\\\^");
		}
		if(keyword.contains("$")) {
			keyword = keyword.replaceAll("\\$", "\\\\\\$");
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		Pattern pattern = Pattern.compile(keyword);
		Matcher matcher = pattern.matcher(builder);

		int color = ContextCompat.getColor(context, R.color.cpnotetool_red);
		int lightBlue = ContextCompat.getColor(context, R.color.cpnotetool_bule_note_source);
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(lightBlue);
		// The light-blue base span covers the whole text and is set before the red ones, so the
		// red spans, applied later, decide the colour of matched text.
		builder.setSpan(foregroundColorSpan2, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
			builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
