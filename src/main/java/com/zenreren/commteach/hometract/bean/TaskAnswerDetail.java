/*
 * Plain data holder for one task's details: its identity and teaching context, its deadline flags
 * and counts, and two nested lists, one entry per class and one per attached file. It has no logic
 * of its own, only fields with getters and setters. Unlike the other beans here it does not
 * implement Parcelable, so it cannot be written into a Parcel as is. The nested ClassListBean
 * carries per-class marking counts, and FileListBean carries one attachment plus a selection flag.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class TaskAnswerDetail {
    /**
     * Each ID field is stored beside its matching name field for task, teacher, subject, book,
     * unit and section; nothing checks that an ID and its name agree.
     */
    private String TaskID;
    private String TaskName;
    private String TeacherID;
    private String TeacherName;
    private String SubjectID;
    private String SubjectName;
    private String BookID;
    private String BookName;
    private String UnitID;
    private String UnitName;
    private String SectionID;
    private String SectionName;
    private String SolutionID;
    /**
     * CreateTime and DeadLine are held as strings and never parsed or compared here.
     */
    private String CreateTime;
    /**
     * ClassIDs and ClassNames are single strings kept apart from ClassList; nothing in this class
     * keeps them consistent with the list.
     */
    private String ClassIDs;
    private String ClassNames;
    private String CatalogueName;
    private String DeadLine;
    /**
     * QACount, TaskStatus and UnreadCount default to 0 when never set; any meaning of particular
     * status values is decided outside this class.
     */
    private int QACount;
    private int TaskStatus;
    private int UnreadCount;

    private List<ClassListBean> ClassList;


    private List<FileListBean> FileList;
    /**
     * Both deadline flags default to false until set; they are stored independently, so both can
     * be true at once.
     */
    private boolean IsCloseDeadLine; //关闭截止
    private boolean IsOverDeadLine; //是否过期截止
    private String KeysFileUrl; //参考答案
    private String ReportType; //关联课程报告
    private String Requirement;
    private int No;
    /**
     * Typed as Object, so any value assigned is accepted as is; a reader must check the runtime
     * type and cast before use.
     */
    private Object CreateTime_Org;
    private Object DeadLine_Org;

    /**
     * Returns the raw Object unchanged; it may be null or of any type.
     */
    public Object getCreateTime_Org() {
        return CreateTime_Org;
    }

    public void setCreateTime_Org(Object createTime_Org) {
        CreateTime_Org = createTime_Org;
    }

    public Object getDeadLine_Org() {
        return DeadLine_Org;
    }

    public void setDeadLine_Org(Object deadLine_Org) {
        DeadLine_Org = deadLine_Org;
    }

    public String getRequirement() {
        return Requirement;
    }

    public void setRequirement(String requirement) {
        Requirement = requirement;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String reportType) {
        ReportType = reportType;
    }

    public String getKeysFileUrl() {
        return KeysFileUrl;
    }

    public void setKeysFileUrl(String keysFileUrl) {
        KeysFileUrl = keysFileUrl;
    }

    public boolean isIsCloseDeadLine() {
        return IsCloseDeadLine;
    }

    public void setIsCloseDeadLine(boolean isCloseDeadLine) {
        IsCloseDeadLine = isCloseDeadLine;
    }

    public boolean isIsOverDeadLine() {
        return IsOverDeadLine;
    }

    public void setIsOverDeadLine(boolean isOverDeadLine) {
        IsOverDeadLine = isOverDeadLine;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getBookID() {
        return BookID;
    }

    public void setBookID(String bookID) {
        BookID = bookID;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getSectionID() {
        return SectionID;
    }

    public void setSectionID(String sectionID) {
        SectionID = sectionID;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getSolutionID() {
        return SolutionID;
    }

    public void setSolutionID(String solutionID) {
        SolutionID = solutionID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getClassIDs() {
        return ClassIDs;
    }

    public void setClassIDs(String classIDs) {
        ClassIDs = classIDs;
    }

    public String getClassNames() {
        return ClassNames;
    }

    public void setClassNames(String classNames) {
        ClassNames = classNames;
    }

    public String getCatalogueName() {
        return CatalogueName;
    }

    public void setCatalogueName(String catalogueName) {
        CatalogueName = catalogueName;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public int getQACount() {
        return QACount;
    }

    public void setQACount(int QACount) {
        this.QACount = QACount;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }

    public int getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        UnreadCount = unreadCount;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in this
     * bean; it is null if never set.
     */
    public List<ClassListBean> getClassList() {
        return ClassList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list by the
     * caller also change this bean.
     */
    public void setClassList(List<ClassListBean> ClassList) {
        this.ClassList = ClassList;
    }

    public List<FileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        FileList = fileList;
    }

    /**
     * One entry of ClassList. TotalCount, MarkedCount and UnmarkedCount are separate fields:
     * setting one never updates the others, and nothing here enforces that marked plus unmarked
     * equals the total. For example, it will hold 30, 12 and 20 without complaint.
     */
    public static class ClassListBean {
        private String ClassID;
        private String ClassName;
        private int ClassType;
        private int TotalCount;
        private int MarkedCount;
        private int UnmarkedCount;
        /**
         * The element type is unconstrained, so readers get Object elements and must cast before
         * use.
         */
        private List<?> AnswerSheetList;

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public int getClassType() {
            return ClassType;
        }

        public void setClassType(int classType) {
            ClassType = classType;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public int getMarkedCount() {
            return MarkedCount;
        }

        public void setMarkedCount(int markedCount) {
            MarkedCount = markedCount;
        }

        public int getUnmarkedCount() {
            return UnmarkedCount;
        }

        public void setUnmarkedCount(int unmarkedCount) {
            UnmarkedCount = unmarkedCount;
        }

        public List<?> getAnswerSheetList() {
            return AnswerSheetList;
        }

        public void setAnswerSheetList(List<?> answerSheetList) {
            AnswerSheetList = answerSheetList;
        }
    }

    /**
     * One attached file: a name, a URL, a format string, a second URL stored in FileUrl_View, and
     * a mutable selection flag. None of the values are validated.
     */
    public static class FileListBean {

        private String FileName;
        private String FileUrl;
        private String Format;
        private String FileUrl_View;

        /**
         * isSelect starts false on a new instance and changes only through setSelect; it is held
         * beside the file data and none of the file fields depend on it.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }

        public String getFileUrl_View() {
            return FileUrl_View;
        }

        public void setFileUrl_View(String fileUrl_View) {
            FileUrl_View = fileUrl_View;
        }

        public String getFormat() {
            return Format;
        }

        public void setFormat(String Format) {
            this.Format = Format;
        }
    }
}
