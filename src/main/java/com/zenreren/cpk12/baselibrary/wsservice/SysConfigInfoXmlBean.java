package com.zenreren.cpk12.baselibrary.wsservice;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A sub-system's configuration from the basic web service: an ArrayOfString of its settings
 * (the web address second to last, the service address last).
 */
@Root(name = "ArrayOfString", strict = false)
public class SysConfigInfoXmlBean {
    /**
     * Each <string> child directly under the root is one entry. Non-strict parsing ignores other
     * elements, and with no entries the list stays null.
     */
    @ElementList(entry = "string", inline = true, required = false)
    private List<String> configInfos;

    public List<String> getConfigInfos() {
        return configInfos;
    }
}
