/*
 * Holds a total count and a list of entries. Each entry has an int type field and an ID and name,
 * and holds nested plans and files. Beside the values in the sample record, each entry carries
 * selection, reference, path and catalog-name values that the sample does not list, and each
 * nested plan has its own selection flag. All classes are plain holders, and their lists pass by
 * reference and stay null until set.
 */
package com.zenreren.commteach.lessonplan.bean;

import java.util.List;

public class AtttachResultBean {
    /**
     * TotalCount : 3
     * List : [{"FloderOrTeachPlanID":"string","FloderOrTeachPlanType":1,"FloderOrTeachPlanName":"string","TeachPlanList":[{"TeachPlanID":"string","TeachPlanType":1,"TeachPlanName":"string","FileList":[]}],"FileList":[{"FileID":"string","FileName":"string","FileSize":0,"FileUrl":"string"}]}]
     */

    private int TotalCount;
    /**
     * The field is named List, like its type. Java keeps type names and variable names apart, so
     * List<ListBean> here still means java.util.List. TotalCount is stored on its own, and nothing
     * keeps it equal to this list's size.
     */
    private List<ListBean> List;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean {
        /**
         * FloderOrTeachPlanID : string
         * FloderOrTeachPlanType : 1
         * FloderOrTeachPlanName : string
         * TeachPlanList : [{"TeachPlanID":"string","TeachPlanType":1,"TeachPlanName":"string","FileList":[]}]
         * FileList : [{"FileID":"string","FileName":"string","FileSize":0,"FileUrl":"string"}]
         */

        private String FloderOrTeachPlanID;
        /**
         * One int code serves both folder and plan entries. The getter returns 0 when the code was
         * never set.
         */
        private int FloderOrTeachPlanType;
        private String FloderOrTeachPlanName;
        /**
         * The field and the nested class are both named FileList. In the type position,
         * List<FileList> names the class, while in getFileList the bare name FileList is the
         * field.
         */
        private List<FileList> FileList;
        private List<TeachPlanBean> TeachPlanList;
        /**
         * isSelect, isRefer, Path, PathName and catalogName are not in the sample record. They
         * start as false or null and change only through their setters.
         */
        private boolean isSelect;
        private boolean isRefer;
        private String Path;
        private String PathName;
        private String catalogName;

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        /**
         * The boolean accessors follow the isX/setX pattern, so the property is refer while the
         * field keeps the name isRefer.
         */
        public boolean isRefer() {
            return isRefer;
        }

        public void setRefer(boolean refer) {
            isRefer = refer;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String path) {
            Path = path;
        }

        public String getPathName() {
            return PathName;
        }

        public void setPathName(String pathName) {
            PathName = pathName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getFloderOrTeachPlanID() {
            return FloderOrTeachPlanID;
        }

        public void setFloderOrTeachPlanID(String floderOrTeachPlanID) {
            FloderOrTeachPlanID = floderOrTeachPlanID;
        }

        public int getFloderOrTeachPlanType() {
            return FloderOrTeachPlanType;
        }

        public void setFloderOrTeachPlanType(int floderOrTeachPlanType) {
            FloderOrTeachPlanType = floderOrTeachPlanType;
        }

        public String getFloderOrTeachPlanName() {
            return FloderOrTeachPlanName;
        }

        public void setFloderOrTeachPlanName(String floderOrTeachPlanName) {
            FloderOrTeachPlanName = floderOrTeachPlanName;
        }

        public List<FileList> getFileList() {
            return FileList;
        }

        public void setFileList(List<FileList> fileList) {
            FileList = fileList;
        }

        public List<TeachPlanBean> getTeachPlanList() {
            return TeachPlanList;
        }

        public void setTeachPlanList(List<TeachPlanBean> teachPlanList) {
            TeachPlanList = teachPlanList;
        }

    }

    public static class FileList {
        /**
         * FileID : string
         * FileName : string
         * FileSize : 0
         * FileUrl : string
         */

        private String FileID;
        private String FileName;
        /**
         * Held as a long rather than an int, so sizes above 2147483647 still fit.
         */
        private long FileSize;
        private String FileUrl;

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

        public long getFileSize() {
            return FileSize;
        }

        public void setFileSize(long fileSize) {
            FileSize = fileSize;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }
    }

    /**
     * A plan nested in an entry. Its isSelect is separate from the entry's, so selecting an entry
     * does not mark its plans, and selecting a plan does not mark its entry.
     */
    public static class TeachPlanBean {
        /**
         * TeachPlanID : string
         * TeachPlanType : 1
         * TeachPlanName : string
         * FileList : []
         */

        private String TeachPlanID;
        /**
         * Each plan has its own int type, independent of its entry's FloderOrTeachPlanType.
         */
        private int TeachPlanType;
        private String TeachPlanName;
        private List<FileListBean> FileList;
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getTeachPlanID() {
            return TeachPlanID;
        }

        public void setTeachPlanID(String teachPlanID) {
            TeachPlanID = teachPlanID;
        }

        public int getTeachPlanType() {
            return TeachPlanType;
        }

        public void setTeachPlanType(int teachPlanType) {
            TeachPlanType = teachPlanType;
        }

        public String getTeachPlanName() {
            return TeachPlanName;
        }

        public void setTeachPlanName(String teachPlanName) {
            TeachPlanName = teachPlanName;
        }

        public List<FileListBean> getFileList() {
            return FileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            FileList = fileList;
        }

        public static class FileListBean {
        }
    }
}
