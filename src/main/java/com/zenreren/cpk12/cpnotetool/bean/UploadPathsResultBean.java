/*
 * Holds the file URL returned in the result of uploadFileList.
 */
package com.zenreren.cpk12.cpnotetool.bean;

public class UploadPathsResultBean {

    private String FileUrl;

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
