/*
 * Describes one information source in the to-do listing, holding its ID, its display name and an
 * integer AllCount, with plain accessors and no logic.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

/**
 * 调阅代办类型
 */

public class AgentThingsTypeBean {

    /**
     * InfoSourceID : 82026106-2eed-486f-a982-5c1f4ea55bf8
     * InfoSourceName : 备课评课
     * AllCount : 0
     */

    private String InfoSourceID;
    private String InfoSourceName;
    /**
     * AllCount is a primitive int, so it reads 0, never null, when the source data leaves it out.
     */
    private int AllCount;

    public String getInfoSourceID() {
        return InfoSourceID;
    }

    public void setInfoSourceID(String InfoSourceID) {
        this.InfoSourceID = InfoSourceID;
    }

    public String getInfoSourceName() {
        return InfoSourceName;
    }

    public void setInfoSourceName(String InfoSourceName) {
        this.InfoSourceName = InfoSourceName;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }
}
