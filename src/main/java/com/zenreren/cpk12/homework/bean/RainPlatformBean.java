/*
 * Holds a set of root URL strings for server endpoints, plus a product-use-range int, a client
 * download URL and a version string, with the keys shown in the sample block. Every member is a
 * plain getter or setter that stores and returns its value unchanged, so no URL is checked, joined
 * or normalised here.
 */
package com.zenreren.cpk12.homework.bean;

public class RainPlatformBean {

    /**
     * BasicWebRootUrl : string
     * LoginServerRootUrl : string
     * LockerServerRootUrl : string
     * WebRootUrl : string
     * ResHttpRootUrl : string
     * TeachPlanRootUrl : string
     * PreviewRootUrl : string
     * AssistantRootUrl : string
     * ProductUseRange : 0
     * ClinetDownUrl : string
     * ProVersion : string
     */

    private String BasicWebRootUrl;
    /**
     * Each root URL is kept exactly as set; a trailing slash is neither added nor removed, so code
     * joining paths onto these strings must handle that itself.
     */
    private String LoginServerRootUrl;
    private String LockerServerRootUrl;
    private String WebRootUrl;
    private String ResHttpRootUrl;
    private String TeachPlanRootUrl;
    private String PreviewRootUrl;
    private String AssistantRootUrl;
    /**
     * A plain int that reads as 0 until set; nothing here limits its range.
     */
    private int ProductUseRange;
    private String ClinetDownUrl;
    /**
     * Kept as a string, so no version comparison or parsing happens in this class.
     */
    private String ProVersion;

    /**
     * Each getter returns null until its setter has been called.
     */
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

    public String getWebRootUrl() {
        return WebRootUrl;
    }

    public void setWebRootUrl(String WebRootUrl) {
        this.WebRootUrl = WebRootUrl;
    }

    public String getResHttpRootUrl() {
        return ResHttpRootUrl;
    }

    public void setResHttpRootUrl(String ResHttpRootUrl) {
        this.ResHttpRootUrl = ResHttpRootUrl;
    }

    public String getTeachPlanRootUrl() {
        return TeachPlanRootUrl;
    }

    public void setTeachPlanRootUrl(String TeachPlanRootUrl) {
        this.TeachPlanRootUrl = TeachPlanRootUrl;
    }

    public String getPreviewRootUrl() {
        return PreviewRootUrl;
    }

    public void setPreviewRootUrl(String PreviewRootUrl) {
        this.PreviewRootUrl = PreviewRootUrl;
    }

    public String getAssistantRootUrl() {
        return AssistantRootUrl;
    }

    public void setAssistantRootUrl(String AssistantRootUrl) {
        this.AssistantRootUrl = AssistantRootUrl;
    }

    public int getProductUseRange() {
        return ProductUseRange;
    }

    public void setProductUseRange(int ProductUseRange) {
        this.ProductUseRange = ProductUseRange;
    }

    public String getClinetDownUrl() {
        return ClinetDownUrl;
    }

    public void setClinetDownUrl(String ClinetDownUrl) {
        this.ClinetDownUrl = ClinetDownUrl;
    }

    public String getProVersion() {
        return ProVersion;
    }

    public void setProVersion(String ProVersion) {
        this.ProVersion = ProVersion;
    }
}
