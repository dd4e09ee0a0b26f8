/*
 * Holds the description of one product as plain properties: two int codes, a name, several root
 * and download URLs, two version strings and a logo URL. Every accessor stores or returns its
 * field unchanged, so URLs are not checked or joined and versions are not parsed.
 */
package com.zenreren.cpk12.index.bean;

public class ProductBean {

    /**
     * ProductType and ProductUseRange are primitive ints that default to 0 when never set; the
     * class gives no meaning to their values.
     */
    private int ProductType;
    private String ProductName;
    private int ProductUseRange;
    /**
     * Each URL field is kept as raw text. Nothing here joins paths, so callers that build request
     * addresses from a root URL must handle any trailing slash themselves.
     */
    private String ClinetDownUrl;
    private String WebRootUrl;
    private String ResHttpRootUrl;
    private String WebIndexUrl;
    private String LoginServerRootUrl;
    private String LockerServerRootUrl;
    /**
     * Both versions are strings, so comparing them with equals or compareTo is textual. For
     * example, "1.10" sorts before "1.9" because '1' is less than '9' at the third character.
     */
    private String ProVersion;
    private String LockerVersion;
    private String ProductLogoUrl;

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int ProductType) {
        this.ProductType = ProductType;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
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

    public String getWebIndexUrl() {
        return WebIndexUrl;
    }

    public void setWebIndexUrl(String WebIndexUrl) {
        this.WebIndexUrl = WebIndexUrl;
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

    public String getProVersion() {
        return ProVersion;
    }

    public void setProVersion(String ProVersion) {
        this.ProVersion = ProVersion;
    }

    public String getLockerVersion() {
        return LockerVersion;
    }

    public void setLockerVersion(String LockerVersion) {
        this.LockerVersion = LockerVersion;
    }

    public String getProductLogoUrl() {
        return ProductLogoUrl;
    }

    public void setProductLogoUrl(String ProductLogoUrl) {
        this.ProductLogoUrl = ProductLogoUrl;
    }
}
