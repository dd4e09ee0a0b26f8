package com.zenreren.cm.prestudytract.utils

import com.zenreren.cm.prestudytract.api.STApi
import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.net.RSManager
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils

/**
 * The subject of the preview tracking screens, shared by every screen of this module until it is
 * overwritten, and the module's API.
 */
object STSchedule {
    /**
     * Null until a screen sets them; every screen of the module then reads the last value set,
     * even one opened without a subject.
     */
    var subjectId: String? = null
    var subjectName: String? = null

    /**
     * A new service on each call, with the token held at that moment.
     */
    @JvmStatic
    fun getNetApi(): STApi =
        RSManager.getGsonTokenService(STApi::class.java, PlatformUrlUtils.getRainUrl(), CurrentUser.Token)
}
