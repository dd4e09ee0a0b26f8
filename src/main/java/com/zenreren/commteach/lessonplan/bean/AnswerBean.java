/*
 * Holds three independent lists: folders that each carry their own teach plans, teach plans
 * outside any folder, and per-plan packages of files. Every class is a plain holder with no logic.
 * Getters hand back the stored list or string itself, and setters store the given reference, so a
 * list a caller changes is changed inside the bean too. Fields are named exactly like the keys in
 * the sample records of the comments, leading capital included, and stay null until set.
 */
package com.zenreren.commteach.lessonplan.bean;

import java.util.List;

/**
 * Nothing ties the three lists together. A plan may appear in a folder's list, in the top-level
 * list or in the package list, and no code here checks that their IDs agree.
 */
public class AnswerBean {

    /**
     * FloderID : string
     * FloderName : string
     * FileType : string
     * TeachPlanList : [{"TeachPlanID":"string","TeachPlanName":"string","FileType":"string","DownloadUrl":"string","FileUrl":"string"}]
     */

    private List<FloderListBean> FloderList;
    /**
     * TeachPlanID : string
     * TeachPlanName : string
     * FileType : string
     * DownloadUrl : string
     * FileUrl : string
     */

    private List<TeachPlanListBean> TeachPlanList;

    /**
     * TeachPlanID : string
     * TeachPlanName : string
     * FileList : [{"FileID":"string","FileName":"string","FileType":"string","FileUrl":"string"}]
     */

    private List<TeachPlanPackageInfoBean> TeachPlanPackageInfo;

    /**
     * Items here are TeachPlanListBean, a different class from the TeachPlanListBeanX used for
     * plans nested in a folder.
     */
    public List<TeachPlanListBean> getTeachPlanList() {
        return TeachPlanList;
    }

    public void setTeachPlanList(List<TeachPlanListBean> teachPlanList) {
        TeachPlanList = teachPlanList;
    }

    /**
     * Returns null, not an empty list, when no folders were set.
     */
    public List<FloderListBean> getFloderList() {
        return FloderList;
    }

    public void setFloderList(List<FloderListBean> floderList) {
        FloderList = floderList;
    }

    public List<TeachPlanPackageInfoBean> getTeachPlanPackageInfo() {
        return TeachPlanPackageInfo;
    }

    public void setTeachPlanPackageInfo(List<TeachPlanPackageInfoBean> teachPlanPackageInfo) {
        TeachPlanPackageInfo = teachPlanPackageInfo;
    }

    /**
     * A folder and the plans filed under it. FileType is kept on the folder as well as on each
     * plan, and the two are never compared.
     */
    public static class FloderListBean {
        private String FloderID;
        private String FloderName;
        private String FileType;
        /**
         * TeachPlanID : string
         * TeachPlanName : string
         * FileType : string
         * DownloadUrl : string
         * FileUrl : string
         */

        private List<TeachPlanListBeanX> TeachPlanList;

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        public String getFloderID() {
            return FloderID;
        }

        public void setFloderID(String floderID) {
            FloderID = floderID;
        }

        public String getFloderName() {
            return FloderName;
        }

        public void setFloderName(String floderName) {
            FloderName = floderName;
        }

        /**
         * Items are TeachPlanListBeanX, which has the same five fields as TeachPlanListBean but is
         * a separate class. An item from here can only go into the top-level list by copying its
         * fields into a new TeachPlanListBean.
         */
        public List<TeachPlanListBeanX> getTeachPlanList() {
            return TeachPlanList;
        }

        public void setTeachPlanList(List<TeachPlanListBeanX> teachPlanList) {
            TeachPlanList = teachPlanList;
        }

        /**
         * Has the same fields and accessors as TeachPlanListBean, but the two classes are
         * separate, so a field added to one is not seen on the other.
         */
        public static class TeachPlanListBeanX {
            private String TeachPlanID;
            private String TeachPlanName;
            private String FileType;
            /**
             * DownloadUrl and FileUrl are two separate strings, and nothing here derives one from
             * the other.
             */
            private String DownloadUrl;
            private String FileUrl;

            public String getDownloadUrl() {
                return DownloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                DownloadUrl = downloadUrl;
            }

            public String getFileType() {
                return FileType;
            }

            public void setFileType(String fileType) {
                FileType = fileType;
            }

            public String getTeachPlanID() {
                return TeachPlanID;
            }

            public void setTeachPlanID(String teachPlanID) {
                TeachPlanID = teachPlanID;
            }

            public String getTeachPlanName() {
                return TeachPlanName;
            }

            public void setTeachPlanName(String teachPlanName) {
                TeachPlanName = teachPlanName;
            }

            public String getFileUrl() {
                return FileUrl;
            }

            public void setFileUrl(String fileUrl) {
                FileUrl = fileUrl;
            }
        }
    }

    /**
     * A plan outside any folder, with its ID, name, type, download address and file address, all
     * held as strings.
     */
    public static class TeachPlanListBean {
        private String TeachPlanID;
        private String TeachPlanName;
        private String FileType;
        private String DownloadUrl;
        private String FileUrl;

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            DownloadUrl = downloadUrl;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        public String getTeachPlanID() {
            return TeachPlanID;
        }

        public void setTeachPlanID(String teachPlanID) {
            TeachPlanID = teachPlanID;
        }

        public String getTeachPlanName() {
            return TeachPlanName;
        }

        public void setTeachPlanName(String teachPlanName) {
            TeachPlanName = teachPlanName;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }
    }


    /**
     * Links a plan, by its ID and name, to the list of files that make it up.
     */
    public static class TeachPlanPackageInfoBean {
        private String TeachPlanID;
        private String TeachPlanName;
        /**
         * FileID : string
         * FileName : string
         * FileType : string
         * FileUrl : string
         */

        private List<FileListBean> FileList;

        public String getTeachPlanID() {
            return TeachPlanID;
        }

        public void setTeachPlanID(String teachPlanID) {
            TeachPlanID = teachPlanID;
        }

        public String getTeachPlanName() {
            return TeachPlanName;
        }

        public void setTeachPlanName(String teachPlanName) {
            TeachPlanName = teachPlanName;
        }

        /**
         * Returns null when the list was never set, and returns an empty list only if an empty one
         * was set, so a caller that loops over it checks for null first.
         */
        public List<FileListBean> getFileList() {
            return FileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            FileList = fileList;
        }

        /**
         * One file in a package: its ID, name, type and address. Unlike the plan records, it has
         * no download address.
         */
        public static class FileListBean {
            private String FileID;
            private String FileName;
            private String FileType;
            private String FileUrl;

            public String getFileType() {
                return FileType;
            }

            public void setFileType(String fileType) {
                FileType = fileType;
            }

            public String getFileID() {
                return FileID;
            }

            public void setFileID(String fileID) {
                FileID = fileID;
            }

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String fileName) {
                FileName = fileName;
            }

            public String getFileUrl() {
                return FileUrl;
            }

            public void setFileUrl(String fileUrl) {
                FileUrl = fileUrl;
            }
        }
    }
}
