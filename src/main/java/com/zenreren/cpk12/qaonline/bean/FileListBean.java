/*
 * Holds one file entry as three strings (name, view URL and format), each with a plain getter and
 * setter and null until set.
 */
package com.zenreren.cpk12.qaonline.bean;

public class FileListBean {

    private String FileName;
    private String FileUrl_View;
    private String Format;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFileUrl_View() {
        return FileUrl_View;
    }

    public void setFileUrl_View(String FileUrl_View) {
        this.FileUrl_View = FileUrl_View;
    }

    public String getFormat() {
        return Format;
    }

    public void setFormat(String Format) {
        this.Format = Format;
    }
}
