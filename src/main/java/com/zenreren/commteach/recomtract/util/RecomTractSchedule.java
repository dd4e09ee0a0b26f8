/*
 * Builds the recommendation API client and holds subject id and name in static fields that any
 * caller can read or change.
 */
package com.zenreren.commteach.recomtract.util;

import com.zenreren.commteach.recomtract.net.RecomTractApi;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

public class RecomTractSchedule {
    public static String subjectId;
    public static String subjectName;
    /**
     * 获取相关API接口
     */
    public static RecomTractApi getNetApi() {
        // CurrentUser.Token is read on every call, so a token that changes is used from the next
        // call on.
        return RSManager.getGsonTokenService(RecomTractApi.class, PlatformUrlUtils.getRainUrl(), CurrentUser.Token);
    }
}
