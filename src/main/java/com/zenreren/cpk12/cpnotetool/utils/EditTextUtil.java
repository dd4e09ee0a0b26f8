/*
 * Sets up EditText input rules and converts styled text to HTML-like markup. setEditTextInputSpace
 * installs one of two filter chains: a title mode that allows only a fixed set of characters and
 * caps length at 50, or a body mode that blocks emoji and can turn pasted newlines into spaces.
 * The two focus helpers lock and unlock editing. convertSpannedToRichText hands its work to the
 * Global thread pool and passes the resulting string to a callback on that worker thread.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtil {




    /**
     * Only length == 0 is tested: zero selects title mode, and any other value selects body mode,
     * which sets no length cap.
     */
    public static void setEditTextInputSpace(final Context context, final EditText editText, int length) {

        if (length == 0) {

            InputFilter emojiFilter1 = new InputFilter() {
                // 匹配不在允许字符范围内的任意字符
                Pattern emoji = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#\\u00A5\\u00A3\\u00A2\\u20AC\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher matcher = emoji.matcher(source);
                    if (matcher.find()) {
                        TextViewUtils.showToast(context, Toast.LENGTH_LONG, "禁止输入非法字符！");
                        return "";
                    }else if(editText.getText().toString().length() == 50 && !source.equals("")){
                        TextViewUtils.showToast(context, Toast.LENGTH_LONG, "标题最多只能输入50个字符哦！");
                        return "";
                    }
                    return null;
                }
            };


            // Filters run in array order, so the character check comes before the length cap.
            editText.setFilters(new InputFilter[]{emojiFilter1, new InputFilter.LengthFilter(50)});


        } else {

            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source == null) {
                        return null;
                    }
                    // While the shared paste flag is set, every newline in the inserted text
                    // becomes a space, so pasted text stays on one line. Otherwise the text is
                    // kept as is.
                    if (ConstrantManager.isPased) {
                        return source.toString().replaceAll("\n", " ");
                    }
                    return null;
                }
            };

            InputFilter emojiFilter1 = new InputFilter() {
                // The first two ranges match surrogate pairs for pictographs in the supplementary
                // planes, and the last covers the BMP symbol and dingbat blocks.
                Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);// 表情符

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher matcher = emoji.matcher(source);
                    if (matcher.find()) {
                        TextViewUtils.showToast(context, Toast.LENGTH_LONG, "禁止输入非法字符！");
                        return "";
                    }
                    return null;
                }
            };


            // The emoji check runs first, so rejected text never reaches the newline step.
            editText.setFilters(new InputFilter[]{emojiFilter1, filter});

        }

    }


    /**
     * Removing focusability in both modes keeps the field from taking focus or the keyboard.
     * setCanEdit restores both.
     */
    public static void setCanNotEditNoClick(EditText editTextTitle) {
        editTextTitle.setFocusable(false);
        editTextTitle.setFocusableInTouchMode(false);

    }


    public static void setCanEdit(EditText editTextTitle) {
        editTextTitle.setFocusable(true);
        editTextTitle.setFocusableInTouchMode(true);
    }

    /**
     * Any StyleSpan becomes strong whatever its style. Image spans keep their text. Other span
     * types return null, which tells the caller to leave that range alone.
     */
    private static String handleCharacterStyle(CharacterStyle span, String text) {
        String result = null;
        if (span instanceof StyleSpan) {
            result = String.format("<strong>%s</strong>", text);
        } else if (span instanceof UnderlineSpan) {
            result = String.format("<span style=\"%s\">%s</span>", "text-decoration: underline;", text);
        } else if (span instanceof ImageSpan) {
            result = text;
        }

        return result;
    }

    /**
     * Spans are read from the original Spanned, while their positions are looked up in the builder
     * copy as it is edited. Only onCompleted is invoked here, and it runs on the pool thread, so
     * UI work in it must be posted to the main thread.
     */
    public static void convertSpannedToRichText(final Spanned spanned, final AsyncCallback callback) {
        Global.submit(new Runnable() {
            @Override
            public void run() {
                List<CharacterStyle> spans = Arrays.asList(spanned.getSpans(0, spanned.length(), CharacterStyle.class));

                SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
                String handled;
                Log.e("spanList", spans.size() + "");
                for (CharacterStyle span : spans) {
                    int start = ssb.getSpanStart(span);
                    int end = ssb.getSpanEnd(span);
                    Log.e("start = end", start + "=" + end);

                    // A start of -1 means the span is no longer attached to the builder, so that
                    // span is skipped.
                    if (start >= 0) {
                        handled = handleCharacterStyle(span, ssb.subSequence(start, end).toString());
                        if (handled != null) {
                            // Replacing in place lets the positions of later spans follow the text
                            // as it grows.
                            ssb.replace(start, end, handled); // 这里用replace就可以
                        }
                    }
                }
                if (callback != null) {
                    callback.onCompleted(ssb.toString());
                }
            }
        });

    }


    public interface AsyncCallback {
        void onCompleted(String richText);

        void onFinish();
    }
}
