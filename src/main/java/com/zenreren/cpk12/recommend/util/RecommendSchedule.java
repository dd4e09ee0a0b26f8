/*
 * Builds the recommend network API with Gson conversion, the rain base URL from PlatformUrlUtils
 * and the token. CurrentUser.Token is read on each call, so the service carries whatever token is
 * current at that moment.
 */
package com.zenreren.cpk12.recommend.util;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.recommend.api.RecommendApi;

public class RecommendSchedule {

    public static RecommendApi getNetApi() {
        return RSManager.getGsonTokenService(
                RecommendApi.class,
                PlatformUrlUtils.getRainUrl(),
                CurrentUser.Token);
    }
}
