/*
 * Maps the XML reply of the all-subsystems address query to Java objects through Simple XML. The
 * root ArrayOfAnyType element holds a flat list of anyType entries, and each entry carries a
 * subsystem ID, a subject ID and two server addresses. Both roots use strict = false, so unknown
 * elements in the reply are skipped instead of failing the parse. Every field is declared required
 * = false, so an element that is absent simply leaves its field null.
 */
package com.zenreren.cpk12.baselibrary.wsservice;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * @Description: 所有系统地址返回对象
 */
@NamespaceList({
        // Declares the xsi and xsd prefixes for the standard XML Schema namespaces that the
        // reply's root element carries.
        @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"),
        @Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "xsd")})
@Root(name = "ArrayOfAnyType", strict = false)
public class PlatformConfigBean {
    // inline = true reads the anyType elements directly under the root, with no wrapping list
    // element in between. Because required = false is set, a reply with no entries leaves this
    // field null rather than holding an empty list.
    @ElementList(entry = "anyType", type = SystemServerMsgModel.class, inline = true, required = false)
    private List<SystemServerMsgModel> systemServerMsgModels;

    public List<SystemServerMsgModel> getSystemServerMsgModels() {
        return systemServerMsgModels;
    }

    public void setSystemServerMsgModels(List<SystemServerMsgModel> systemServerMsgModels) {
        this.systemServerMsgModels = systemServerMsgModels;
    }

    @Root(name = "anyType", strict = false)
    public static class SystemServerMsgModel {
        @Element(name = "SysID", required = false)
        private String SysID;
        @Element(name = "SubjectID",required = false)
        private String SubjectID;
        @Element(name = "WebSvrAddr", required = false)
        private String WebSvrAddr;
        @Element(name = "WsSvrAddr", required = false)
        private String WsSvrAddr;

        public String getSysID() {
            return SysID;
        }

        public void setSysID(String sysID) {
            SysID = sysID;
        }

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String subjectID) {
            SubjectID = subjectID;
        }

        public String getWebSvrAddr() {
            return WebSvrAddr;
        }

        public void setWebSvrAddr(String webSvrAddr) {
            WebSvrAddr = webSvrAddr;
        }

        public String getWsSvrAddr() {
            return WsSvrAddr;
        }

        public void setWsSvrAddr(String wsSvrAddr) {
            WsSvrAddr = wsSvrAddr;
        }
    }
}
