/*
 * Wraps a single list of RainModelBean entries; the list stays null until setSystemList is called.
 */
package com.zenreren.cpk12.index.bean;

import java.util.List;

public class EnteranceResultBean {

    private List<RainModelBean> SystemList;

    public List<RainModelBean> getSystemList() {
        return SystemList;
    }

    public void setSystemList(List<RainModelBean> systemList) {
        SystemList = systemList;
    }

}
