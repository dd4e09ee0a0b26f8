/*
 * Plain holder for product details: an int type and use range, a name, a version string and four
 * address fields, read and written only through getters and setters.
 */
package com.zenreren.cpbase.authentication.bean;

public class ProductInfoBean {
    /**
     * ProductType : 2
     * ProductUseRange : 1
     * WebRootUrl : /WebOpen/
     */

    private int ProductType;
    private String ProductName;
    /**
     * Stored as a raw int; this class gives no meaning to its values and does no range checks.
     */
    private int ProductUseRange;
    private String ClinetDownUrl;
    /**
     * The sample value is a path starting and ending with a slash rather than a full address, so
     * callers joining it with a host must handle the slashes.
     */
    private String WebRootUrl;
    private String ResHttpRootUrl;
    private String WebIndexUrl;
    /**
     * Kept as a string, so no numeric version comparison happens here.
     */
    private String ProVersion;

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

    public String getProVersion() {
        return ProVersion;
    }

    public void setProVersion(String ProVersion) {
        this.ProVersion = ProVersion;
    }
}
