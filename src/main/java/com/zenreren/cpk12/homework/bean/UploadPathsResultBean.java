/*
 * Holds one file URL string. The setter parameter shadows the field, hence this. in the setter.
 */
package com.zenreren.cpk12.homework.bean;

public class UploadPathsResultBean {

    private String FileUrl;

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }
}
