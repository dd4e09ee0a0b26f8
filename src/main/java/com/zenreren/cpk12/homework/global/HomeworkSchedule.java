/*
 * Builds a HomeworkApi service from the URL given by PlatformUrlUtils.getRainUrl() and the
 * CurrentUser.Token. Both are read anew on every call, and the URL is logged first.
 */
package com.zenreren.cpk12.homework.global;

import android.util.Log;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.homework.api.HomeworkApi;

public class HomeworkSchedule {

    public static HomeworkApi getNewApiNet() {
        Log.i("TAG", "url:" + PlatformUrlUtils.getRainUrl());
        return RSManager.getGsonTokenService(HomeworkApi.class,
                PlatformUrlUtils.getRainUrl(), CurrentUser.Token);
    }
}
