/*
 * Parses a publish-target string made of "|"-separated segments, where the first two segments hold
 * comma-separated "name@id" entries, into lists of ids, a class-or-other flag, raw entries or a
 * display label. Every method splits on "|" first, and the methods that decide between the class
 * form and other targets use the same rule: one segment, or an empty second segment, means a class
 * target. Later segments are read only by getShowTarget. No state is shared; each call is
 * independent.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 对象字段工具类 重载了一些常用方法 主要是关于对象字段的处理
 * 格式示意：警语|学生1@12,老师1@12,老师1@13,行政@14,校长@14|true|2
 */
public class PubTargetUtils {

    /**
     * 获取pubOjc 对象的Userid数组
     *
     * @param pubObj 发布对象字段
     * @return userid数组
     */
    public static List<String> getPubobj(String pubObj) {
        // A null or empty input yields an empty list, never null.
        List<String> usersId = new ArrayList<>();
        if (TextUtils.isEmpty(pubObj)) {
            return usersId;
        }
        //通过竖线进行分割
        String[] split = pubObj.split("\\|");
        // String.split drops trailing empty segments, so "s@12|" counts as one segment.
        int count = split.length;
        if (count == 1) {
            String[] members = split[0].split(",");
            for (int i = 0, len = members.length; i < len; i++) {
                // Only the text after the first '@' is kept, so "a@1@2" gives "1"; entries without
                // '@' are skipped.
                String[] target = members[i].split("@");
                if (target != null && target.length > 1) {
                    usersId.add(target[1]);
                }
            }
            return usersId;
        } else {
            String enableStr = split[1];
            // An empty second segment, as in "s@12||5", is handled like the single-segment form.
            if (TextUtils.isEmpty(enableStr)) {
                String[] members = split[0].split(",");
                for (int i = 0, len = members.length; i < len; i++) {
                    String[] target = members[i].split("@");
                    if (target != null && target.length > 1) {
                        usersId.add(target[1]);
                    }
                }
                return usersId;
            } else {
                // Both segments are read, first segment first, and duplicates are kept:
                // "x|s@12,t@13" gives [12, 13] because "x" has no '@'.
                if (!TextUtils.isEmpty(split[0])) {
                    String[] members1 = split[0].split(",");
                    for (String member1 : members1) {
                        String[] target = member1.split("@");
                        if (target != null && target.length > 1) {
                            usersId.add(target[1]);
                        }
                    }
                }
                String[] members2 = enableStr.split(",");
                for (int i = 0, len = members2.length; i < len; i++) {
                    String[] target = members2[i].split("@");
                    if (target != null && target.length > 1) {
                        usersId.add(target[1]);
                    }
                }
                return usersId;
            }
        }
    }

    /**
     * 获取目标对象字段是否是班级
     *
     * @param pubObj 发布对象 警语|学生1@12,老师1@12,老师1@13,行政@14,校长@14|true|2
     * @return 1班级  2其他
     */
    public static int getTargetType(String pubObj) {
        // Returns 1 for the class form and 2 otherwise; null or empty input counts as other.
        if (TextUtils.isEmpty(pubObj)) {
            return 2;
        }
        String[] split = pubObj.split("\\|");
        // A string of only bars splits into zero segments, skips both branches and returns 2.
        if (split.length == 1) {
            return 1;
        } else if (split.length > 1) {
            String businessID = !TextUtils.isEmpty(split[1]) ? split[1] : "";
            if (TextUtils.isEmpty(businessID)) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * 获取班级ID 解析法
     *
     * @param pubObj 发布对象字段
     * @return 班级对象数组
     */
    public static String[] getClassTarget(String pubObj) {
        // Uses the same class-form test as getTargetType but returns the whole "name@id" entries,
        // unparsed, or an empty array for other targets.
        if (TextUtils.isEmpty(pubObj)) {
            return new String[]{};
        }
        String[] split = pubObj.split("\\|");
        if (split.length == 1) {
            return split[0].split(",");
        } else if (split.length > 1) {
            String businessID = !TextUtils.isEmpty(split[1]) ? split[1] : "";
            if (TextUtils.isEmpty(businessID)) {
                return split[0].split(",");
            }
        }
        return new String[]{};
    }

    /**
     * 获取班级ID  字符法
     *
     * @param pubObj 发布对象任务
     * @return str
     */
    public static String getClassStrTarget(String pubObj) {
        if (TextUtils.isEmpty(pubObj)) {
            return "";
        }
        String[] split = pubObj.split("\\|");
        // Returns the first segment unparsed, whatever the form.
        return split[0];
    }

    /**
     * 获取UI展示对象
     *
     * @param pubObj 展示的对象
     * @return 目标对象+等X个对象
     */
    public static String getShowTarget(String pubObj) {
        if (TextUtils.isEmpty(pubObj)) {
            return "";
        }
        String[] split = pubObj.split("\\|");
        int count = split.length;
        // Class form: ids are joined with commas, so "a@1,b@2" gives "1,2".
        if (count == 1) {
            String[] members = split[0].split(",");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < members.length; i++) {
                String[] target = members[i].split("@");
                if (target != null && target.length > 1) {
                    stringBuilder.append(target[1]);
                    if (i != members.length - 1) {
                        stringBuilder.append(",");
                    }
                }
            }
            return stringBuilder.toString();

        } else {
            String enableStr = split[1];
            if (TextUtils.isEmpty(enableStr)) {
                String[] members = split[0].split(",");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < members.length; i++) {
                    String[] target = members[i].split("@");
                    if (target != null && target.length > 1) {
                        stringBuilder.append(target[1]);
                        if (i != members.length - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
                return stringBuilder.toString();
            } else {
                // Other targets show only the id of the last entry in the second segment, plus a
                // count read from the third segment: "x|s@12,t@13|2" gives "13 等2个对象", while a
                // count of 1 gives just "13".
                String[] members = enableStr.split(",");
                String[] target = members[members.length - 1].split("@");
                StringBuilder stringBuilder = new StringBuilder();
                if (target.length > 1) {
                    if (Integer.parseInt(split[2]) == 1) {
                        stringBuilder.append(target[1]);
                    } else {
                        stringBuilder.append(target[1]).append(" ").append("等" + split[2] + "个对象");
                    }
                    return stringBuilder.toString();
                }
            }
        }
        // Reached when the last entry of the second segment has no '@'.
        return "";
    }

    /**
     * 查找班级名称 不用查询数据库
     */
    public static List<String> getPubClassName(String pubObj) {
        // Collects the part after '@' for class-form input only; other targets give an empty list.
        List<String> classname = new ArrayList<>();
        if (TextUtils.isEmpty(pubObj)) {
            return classname;
        }
        String[] split = pubObj.split("\\|");
        if (split.length == 1) {
            String[] members = split[0].split(",");
            for (int i = 0; i < members.length; i++) {
                String[] target = members[i].split("@");
                if (target != null && target.length > 1) {
                    classname.add(target[1]);
                }
            }
        } else if (split.length > 1) {
            String businessID = !TextUtils.isEmpty(split[1]) ? split[1] : "";
            if (TextUtils.isEmpty(businessID)) {
                String[] members = split[0].split(",");
                for (int i = 0; i < members.length; i++) {
                    String[] target = members[i].split("@");
                    if (target != null && target.length > 1) {
                        classname.add(target[1]);
                    }
                }
            }
        }
        return classname;
    }

    /**
     * 查找班级ID 不用查询数据库
     */
    public static List<String> getPubClassId(String pubObj) {
        List<String> classId = new ArrayList<>();
        if (TextUtils.isEmpty(pubObj)) {
            return classId;
        }
        //通过竖线进行分割
        String[] split = pubObj.split("\\|");
        // Unlike getPubClassName, only the single-segment form is read; an empty second segment
        // gives an empty list.
        if (split.length == 1) {
            String[] members = split[0].split(",");
            for (int i = 0; i < members.length; i++) {
                String[] target = members[i].split("@");
                if (target != null && target.length > 1) {
                    // Keeps the part before the first '@'.
                    classId.add(target[0]);
                }
            }
        }
        return classId;
    }
}
