/*
 * Supplies a PTApi service from RSManager, built with the rain platform URL and the user's token.
 */
package com.zenreren.prestudy.utils

import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.net.RSManager
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils
import com.zenreren.prestudy.api.PTApi

object PTSchedule {

    /**
     * The getter runs on every read, so each read uses CurrentUser.Token as it is at that moment.
     */
    val newApi: PTApi
       get()  = RSManager.getGsonTokenService(PTApi::class.java, PlatformUrlUtils.getRainUrl(), CurrentUser.Token)

}
