/*
 * Keeps the chosen subject in static fields and builds the HomeTractApi client.
 */
package com.zenreren.commteach.hometract.util;

import com.zenreren.commteach.hometract.net.HomeTractApi;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

public class HomeTractSchedule {
    public static String subjectId;
    public static String subjectName;


    public static HomeTractApi getNetApi() {

        // Passes CurrentUser.Token as it stands at each call, with the platform URL.
        return RSManager.getGsonTokenService(HomeTractApi.class, PlatformUrlUtils.getRainUrl(), CurrentUser.Token);
    }



}
