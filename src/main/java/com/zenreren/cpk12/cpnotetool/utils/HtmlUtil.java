/*
 * Regex helpers that inspect or rewrite HTML strings without parsing them: they collect img src
 * values, test for text or tags, and rewrite one named tag's attributes. Each method compiles its
 * own patterns on every call and no state is shared between calls. The tag and attribute names
 * passed in are joined into the patterns as raw regex text. The rewriting methods rebuild the
 * string with Matcher appendReplacement/appendTail loops, and callbacks supply the new attribute
 * text.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
    /**
     * 获取网页中，所有图片地址
     *
     * @param html 富文本
     * @return 图片url数组
     */

    public static ArrayList<String> getImageSrcFromText(String html) {
        ArrayList<String> imgUrlList = new ArrayList<>();
        // Group 2 holds an img tag's attribute text, matched lazily up to the first "/>",
        // "></img>" or ">".
        Pattern p = Pattern.compile("<(img)(.*?)(/>|></img>|>)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        boolean result = m.find();
        if (result) {
            while (result) {
                // Only the first quoted src in each tag is taken, and the value stops at the next
                // quote of either kind. For example, <img alt="a" src='x.png'> yields x.png, while
                // a tag whose src is unquoted adds nothing.
                Pattern pLast = Pattern.compile("(src)=(\"|')(.*?)(\"|')", Pattern.CASE_INSENSITIVE);
                Matcher matcherLast = pLast.matcher(m.group(2));
                if (matcherLast.find()) {
                    imgUrlList.add(matcherLast.group(3));
                }
                result = m.find();
            }
        }
        return imgUrlList;
    }

    /**
     * 判断富文本中是否有文字
     *
     * @param html 富文本
     * @return true:有，false:没有
     */
    public static boolean hasText(String html) {
        Pattern htmlPattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);//剔除标签
        Matcher htmlMatcher = htmlPattern.matcher(html);
        String htmlStr = htmlMatcher.replaceAll("");//剔除标签
        // After trim, text made only of whitespace counts as no text; a literal "&nbsp;" entity is
        // kept and counts as text.
        htmlStr = htmlStr.trim();//剔除空格

        // Any text left between tags makes this true: "<p> </p>" gives false, "<p>a</p>" gives
        // true.
        return htmlStr.length() > 0;
    }

    /**
     * 将Html标签去除
     */
    public static String getTextFromHtml(String html) {
        Pattern htmlPattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);//剔除标签
        Matcher htmlMatcher = htmlPattern.matcher(html);
        String htmlStr = htmlMatcher.replaceAll("");//剔除标签
        // Entities such as &amp; are left undecoded.
        return htmlStr.trim();
    }

    /**
     * 判断富文本中是否有HTML标签
     */
    public static boolean hasHtmlTag(String html) {
        Pattern htmlPattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher htmlMatcher = htmlPattern.matcher(html);
        // True on the first "<...>" that has at least one character inside, so "a<b>c" is true but
        // "a < b" is false.
        return htmlMatcher.find();
    }

    /**
     * Receives the attribute name and its trimmed value. The string it returns replaces the whole
     * name=value pair.
     */
    public interface OnReplaceAttributeCallback {
        String onReplace(String attribute, String attributeValue);
    }

    /**
     * 替换标签属性
     *
     * @param html          html源码
     * @param tagName       标签名称
     * @param attributeName 属性名称
     * @param callback      callback
     * @return 已替换属性html
     */
    public static String replaceAttribute(String html, String tagName, String attributeName, OnReplaceAttributeCallback callback) {
        // The tag must be followed by whitespace, so attribute-less tags like <img> are never
        // matched. Group 1 runs up to, but not including, the closing ">", which stays in the
        // text.
        Pattern tagPattern = Pattern.compile("<\\s*" + tagName + "\\s+([^>]*)\\s*", Pattern.CASE_INSENSITIVE);
        Matcher tagMatcher = tagPattern.matcher(html);
        // ["|'] also accepts a pipe as a quote. A trailing \s* eats the space after the value, and
        // the " " appended below puts it back.
        Pattern attrPattern = Pattern.compile(attributeName + "\\s*=\\s*([\"|'])(.*?)([\"|'])\\s*", Pattern.CASE_INSENSITIVE);
        // Fallback for unquoted values such as width=10.
        Pattern attrPattern2 = Pattern.compile(attributeName + "\\s*=\\s*(\\S+)\\s*", Pattern.CASE_INSENSITIVE);

        Matcher attrMatcher;
        StringBuffer result = new StringBuffer();
        while (tagMatcher.find()) {
            attrMatcher = attrPattern.matcher(tagMatcher.group(1));
            // The tag is rewritten with the given tagName's case, so <IMG ...> becomes <img ...>.
            StringBuffer sb = new StringBuffer("<" + tagName + " ");

            if (attrMatcher.find()) {
                // The callback's string is not quoted, so "$" and "\" in it are read as group
                // references and escapes. Only the first matching attribute in each tag is
                // replaced.
                attrMatcher.appendReplacement(sb, callback.onReplace(attributeName, attrMatcher.group(2).trim()) + " ");
            } else {
                attrMatcher = attrPattern2.matcher(tagMatcher.group(1));
                if (attrMatcher.find()) {
                    attrMatcher.appendReplacement(sb, callback.onReplace(attributeName, attrMatcher.group(1).trim()) + " ");
                }
            }

            // If no attribute matched, this copies the whole attribute text unchanged.
            attrMatcher.appendTail(sb);

            tagMatcher.appendReplacement(result, Matcher.quoteReplacement(sb.toString()));
        }
        tagMatcher.appendTail(result);
        return result.toString();
    }

    /**
     * 移除标签属性
     *
     * @param html          html源码
     * @param tagName       标签名称
     * @param attributeName 移除属性名称
     * @return 已移除属性html
     */
    public static String removeAttribute(String html, String tagName, String attributeName) {
        Pattern tagPattern = Pattern.compile("<\\s*" + tagName + "\\s+([^>]*)\\s*", Pattern.CASE_INSENSITIVE);
        Matcher tagMatcher = tagPattern.matcher(html);
        // A quoted value cannot contain a quote or pipe, and \s? removes one following space. For
        // example, removing width from <img width="10" src="a"> gives <img src="a">.
        Pattern attrPattern = Pattern.compile(attributeName + "\\s*=\\s*(([\"|']([^\"|']+)[\"|'])|(\\S+))\\s?", Pattern.CASE_INSENSITIVE);

        Matcher attrMatcher;
        StringBuffer result = new StringBuffer();
        while (tagMatcher.find()) {
            attrMatcher = attrPattern.matcher(tagMatcher.group(1));
            StringBuffer sb = new StringBuffer("<" + tagName + " ");

            if (attrMatcher.find()) {
                attrMatcher.appendReplacement(sb, "");
            }
            attrMatcher.appendTail(sb);

            tagMatcher.appendReplacement(result, Matcher.quoteReplacement(sb.toString()));
        }
        tagMatcher.appendTail(result);
        return result.toString();
    }

    /**
     * 移除标签所有属性
     *
     * @param html    html源码
     * @param tagName 标签名称
     * @return 已移除属性html
     */
    public static String removeAllAttribute(String html, String tagName) {
        Pattern tagPattern = Pattern.compile("<\\s*" + tagName + "\\s+([^>]*)\\s*", Pattern.CASE_INSENSITIVE);
        Matcher tagMatcher = tagPattern.matcher(html);

        StringBuffer result = new StringBuffer();
        while (tagMatcher.find()) {
            StringBuffer sb = new StringBuffer("<" + tagName + " ");
            // Everything between the name and ">" is dropped, including a self-closing "/": <img
            // src="a"/> becomes <img >.
            tagMatcher.appendReplacement(result, sb.toString());
        }
        tagMatcher.appendTail(result);

        return result.toString();
    }

    /**
     * Returns the text to insert right after the tag name, usually a full name="value" pair.
     */
    public interface OnAddAttributeCallback {
        String onAdd(String attribute);
    }

    /**
     * 为标签添加属性
     *
     * @param html          html源码
     * @param tagName       标签名称
     * @param attributeName 添加的属性名称
     * @param callback      callback
     * @return 已添加属性html
     */
    public static String addAttribute(String html, String tagName, String attributeName, OnAddAttributeCallback callback) {
        // No word boundary follows the name, so "<i" also matches the start of "<img". Closing
        // tags like "</img" are not matched.
        Pattern p = Pattern.compile("<\\s*" + tagName, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);

        StringBuffer result = new StringBuffer();
        while (m.find()) {
            StringBuffer rpl = new StringBuffer();
            rpl.append("<" + tagName + " ").append(callback.onAdd(attributeName));
            // The original attributes follow the inserted text. For example, <img src="a"> with
            // the callback returning class="c" becomes <img class="c" src="a">.
            m.appendReplacement(result, rpl.toString());
        }
        m.appendTail(result);

        return result.toString();
    }
}
