/*
 * Builds a CpNoteApi network client from RSManager's Gson token service, pairing the URL returned
 * by PlatformUrlUtils.getRainUrl with the token held in CurrentUser.Token.
 */
package com.zenreren.cpk12.cpnotetool.schedule;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.cpnotetool.api.CpNoteApi;

/**
 * <Pre>
 * 描述：管理RSManager生成的service和user生成的关系
 * </Pre>
 */
public class CpnoteSchedule {
    /**
     * Reads CurrentUser.Token and the URL at each call, so a client obtained earlier is not
     * updated by later calls to this method.
     */
    public static CpNoteApi getNewApiNet(){
        return RSManager.getGsonTokenService(CpNoteApi.class, PlatformUrlUtils.getRainUrl(), CurrentUser.Token);
    }
}
