/*
 * Holds a set of server root URLs and product settings as private fields, each with a plain getter
 * and setter and no checks. Every String starts null and ProductUseRange starts 0 until a setter
 * runs.
 */
package com.zenreren.cpk12.cpnotetool.model;

public class PlatformBean {

    /**
     * Each root URL is stored exactly as given; nothing here adds or trims a trailing slash, so
     * joining paths is left to the caller.
     */
    private String BasicWebRootUrl;
    private String LoginServerRootUrl;
    private String LockerServerRootUrl;
    private String WebRootUrl;
    private String ResHttpRootUrl;
    private String TeachPlanRootUrl;
    private String PreviewRootUrl;
    private String AssistantRootUrl;
    /**
     * The only int field, and any value is accepted.
     */
    private int ProductUseRange;
    /**
     * The name is used as it stands, and its getter and setter follow the same spelling, so code
     * that looks it up by name must match it exactly.
     */
    private String ClinetDownUrl;
    private String ProVersion;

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

    public void setClinetDownUrl(String clinetDownUrl) {
        ClinetDownUrl = clinetDownUrl;
    }

    public String getProVersion() {
        return ProVersion;
    }

    /**
     * Assigns the field without this., which works because the parameter name differs from the
     * field in case.
     */
    public void setProVersion(String proVersion) {
        ProVersion = proVersion;
    }
}
