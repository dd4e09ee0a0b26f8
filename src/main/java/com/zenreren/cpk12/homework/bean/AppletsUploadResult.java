package com.zenreren.cpk12.homework.bean;

/**
 * Reply of the mini-program server's annex upload (upload/uploadAnnex): not wrapped in BaseResult,
 * a code (0 for success), its message and the stored file's address and name.
 */
public class AppletsUploadResult {

    /**
     * 0 means success. This reply is not wrapped in BaseResult, so code and msg are read here
     * directly.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileUrl;
        private String fileName;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
