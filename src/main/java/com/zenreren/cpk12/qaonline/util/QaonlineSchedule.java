/*
 * Keeps the selected subject id and name in mutable static fields that the whole process shares.
 * getNetNet builds a QaonlineApi client through RSManager from the platform base URL and the token
 * CurrentUser holds at the moment of the call.
 */
package com.zenreren.cpk12.qaonline.util;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.qaonline.net.QaonlineApi;

public class QaonlineSchedule {
    public static String subjectId = "";
    public static String subjectName = "";

    public static QaonlineApi getNetNet() {
        QaonlineApi api = RSManager.getGsonTokenService(QaonlineApi.class, PlatformUrlUtils.getRainUrl(), CurrentUser.Token);
        return api;
    }
}
