/*
 * Holds platform settings: root URLs for the basic web, login, locker, assistant, client download,
 * web, resource manager, resource HTTP and preview servers. It also holds a version String and two
 * int range settings. Accessors store and return values unchanged, so URLs are kept exactly as
 * given and no trailing slash is added or removed. An unset URL reads as null.
 */
package com.zenreren.commteach.lessonplan.bean;

public class RainPlatformBean {

    private String BasicWebRootUrl;
    private String LoginServerRootUrl;
    private String LockerServerRootUrl;
    private String AssistantWSRootUrl;
    /**
     * ProductUseRange and UseRangeType are separate ints, and nothing here links them. Each reads
     * zero until set.
     */
    private int ProductUseRange;
    private String ClientDownServerRootUrl;
    private String WebRootUrl;
    private String ResMgrServerRootUrl;
    /**
     * Kept apart from ResMgrServerRootUrl, and the two roots are set and read independently.
     */
    private String ResHttpServerRootUrl;
    private String PreviewServerRootUrl;
    /**
     * Held as a String, so this class does no version parsing or comparison.
     */
    private String ProVersion;
    private int UseRangeType;

    public int getUseRangeType() {
        return UseRangeType;
    }

    public void setUseRangeType(int UseRangeType) {
        this.UseRangeType = UseRangeType;
    }

    public String getBasicWebRootUrl() {
        return BasicWebRootUrl;
    }

    public void setBasicWebRootUrl(String BasicWebRootUrl) {
        this.BasicWebRootUrl = BasicWebRootUrl;
    }

    public String getLoginServerRootUrl() {
        return LoginServerRootUrl;
    }

    public void setLoginServerRootUrl(String LoginServerRootUrl) {
        this.LoginServerRootUrl = LoginServerRootUrl;
    }

    public String getLockerServerRootUrl() {
        return LockerServerRootUrl;
    }

    public void setLockerServerRootUrl(String LockerServerRootUrl) {
        this.LockerServerRootUrl = LockerServerRootUrl;
    }

    public String getAssistantWSRootUrl() {
        return AssistantWSRootUrl;
    }

    public void setAssistantWSRootUrl(String AssistantWSRootUrl) {
        this.AssistantWSRootUrl = AssistantWSRootUrl;
    }



    public int getProductUseRange() {
        return ProductUseRange;
    }

    public void setProductUseRange(int ProductUseRange) {
        this.ProductUseRange = ProductUseRange;
    }


    public String getClientDownServerRootUrl() {
        return ClientDownServerRootUrl;
    }

    public void setClientDownServerRootUrl(String ClientDownServerRootUrl) {
        this.ClientDownServerRootUrl = ClientDownServerRootUrl;
    }

    public String getWebRootUrl() {
        return WebRootUrl;
    }

    public void setWebRootUrl(String WebRootUrl) {
        this.WebRootUrl = WebRootUrl;
    }

    public String getResMgrServerRootUrl() {
        return ResMgrServerRootUrl;
    }

    public void setResMgrServerRootUrl(String ResMgrServerRootUrl) {
        this.ResMgrServerRootUrl = ResMgrServerRootUrl;
    }

    public String getResHttpServerRootUrl() {
        return ResHttpServerRootUrl;
    }

    public void setResHttpServerRootUrl(String ResHttpServerRootUrl) {
        this.ResHttpServerRootUrl = ResHttpServerRootUrl;
    }

    public String getPreviewServerRootUrl() {
        return PreviewServerRootUrl;
    }

    public void setPreviewServerRootUrl(String PreviewServerRootUrl) {
        this.PreviewServerRootUrl = PreviewServerRootUrl;
    }

    public String getProVersion() {
        return ProVersion;
    }

    public void setProVersion(String ProVersion) {
        this.ProVersion = ProVersion;
    }
}
