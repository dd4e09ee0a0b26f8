/*
 * Holds the FileUrl string that uploadFileList returns inside a BaseResult.
 */
package com.zenreren.cpk12.qaonline.bean;

public class UploadPathsResultBean {
    private String FileUrl;

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
