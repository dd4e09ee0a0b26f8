/*
 * Holds one attachment record as four strings (ID, URL, file name and size), set and read only
 * through plain getters and setters, with no checks or conversion.
 */
package com.zenreren.cpk12.infocenter.bean;

public class AttachEntryBean {
    /**
     * AttachmentID : 97c47fea-4371-4b5a-a424-caa60a1e05ff
     * AttachmentUrl : /ResumableUploadFiles/a7167925-57ea-4c6e-850b-b60eef9c7588/成都数据报表/成都数据报表.html
     * AttachmentName : Switch控件介绍.md
     * AttachmentSize : 15099
     */

    private String AttachmentID;
    private String AttachmentUrl;
    private String AttachmentName;
    /**
     * The size is carried as text such as "15099", so callers must parse it before doing
     * arithmetic.
     */
    private String AttachmentSize;

    public String getAttachmentID() {
        return AttachmentID;
    }

    public void setAttachmentID(String AttachmentID) {
        this.AttachmentID = AttachmentID;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(String AttachmentUrl) {
        this.AttachmentUrl = AttachmentUrl;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public void setAttachmentName(String AttachmentName) {
        this.AttachmentName = AttachmentName;
    }

    public String getAttachmentSize() {
        return AttachmentSize;
    }

    public void setAttachmentSize(String AttachmentSize) {
        this.AttachmentSize = AttachmentSize;
    }
}
