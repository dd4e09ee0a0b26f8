/*
 * Holds shared lesson-plan state in static fields and builds Retrofit-style LessonPlanApi clients
 * that carry the current user token.
 */
package com.zenreren.commteach.lessonplan.util;

import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

public class LPSchedule {
    public static String address;
    public static String subjectId;
    public static String sujectName;

    public static void refreshAddress() {
        address = PlatformUrlUtils.getTeachPlanUrl();
    }

    /**
     * 使用时要注意：
     * 教案和彩铃地址是不一样的，所以使用时要选择
     */
    public static LessonPlanApi getNetApi() {
        // A new service is requested on each call, reading the teach-plan URL and token at that
        // moment rather than from the address field.
        return RSManager.getGsonTokenService(LessonPlanApi.class,
                PlatformUrlUtils.getTeachPlanUrl(), CurrentUser.Token);
    }

    public static LessonPlanApi getRainNetApi() {
        return RSManager.getGsonTokenService(LessonPlanApi.class,
                PlatformUrlUtils.getRainUrl(), CurrentUser.Token);
    }
}
