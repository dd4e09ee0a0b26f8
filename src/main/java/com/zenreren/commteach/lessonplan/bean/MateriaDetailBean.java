/*
 * Holds the details of one material entry as plain mutable state. Book, course, grade, subject,
 * plan, resource type, creator and timing data are Strings, while counts and sizes are ints. A
 * nested DownloadUrlPostBean describes a download request, and a list of ListBean entries
 * describes the files. No method validates or derives anything: each getter returns the stored
 * field and each setter overwrites it. Unset Strings and objects therefore read as null, and unset
 * numbers and flags read as zero or false. The nested beans are static, so they can be built and
 * filled without an outer instance.
 */
package com.zenreren.commteach.lessonplan.bean;

import java.util.List;

public class MateriaDetailBean {

    /**
     * Counts such as this one are plain ints with no bound checks, so a negative value is stored
     * exactly as given.
     */
    private int ApplyTimes;
    private String BookId;
    private String BookName;
    private String CourseNO;
    private String CourseName;
    private String CreateTime;
    private String CreatorID;
    private String CreatorName;
    private String DownloadUrl;
    private DownloadUrlPostBean DownloadUrlPost;
    private int FileQuantity;
    private int FileSize;
    private String GlobalGrade;
    private String GradeId;
    private String GradeName;
    /**
     * Both boolean flags have two accessor pairs each, for example setCurrentTermBook and
     * setIsCurrentTermBook. Each pair reads and writes this same field, so a value set through one
     * pair is seen through the other.
     */
    private boolean IsCurrentTermBook;
    private boolean IsDerictory;
    private String OriginalBookId;
    private String Path;
    private String PathName;
    private String PlanId;
    private String PlanName;
    private String ResourceTypeID;
    private String ResourceTypeName;
    private String SchoolID;
    private String SubjectId;
    private String SubjectName;
    private int TermType;
    private String UpId;
    private int UpLevel;
    private String UpName;
    private String UpdateTime;
    /**
     * The field shares its name with java.util.List. Java keeps field names and type names apart,
     * so List<ListBean> in the getter and setter still refers to the interface type.
     */
    private List<ListBean> List;

    /**
     * This short-named accessor returns the same field as isIsCurrentTermBook further down.
     */
    public boolean isCurrentTermBook() {
        return IsCurrentTermBook;
    }

    public void setCurrentTermBook(boolean currentTermBook) {
        IsCurrentTermBook = currentTermBook;
    }

    public boolean isDerictory() {
        return IsDerictory;
    }

    public void setDerictory(boolean derictory) {
        IsDerictory = derictory;
    }

    public int getApplyTimes() {
        return ApplyTimes;
    }

    public void setApplyTimes(int ApplyTimes) {
        this.ApplyTimes = ApplyTimes;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String BookId) {
        this.BookId = BookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }

    public String getCourseNO() {
        return CourseNO;
    }

    public void setCourseNO(String CourseNO) {
        this.CourseNO = CourseNO;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String CreatorID) {
        this.CreatorID = CreatorID;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String CreatorName) {
        this.CreatorName = CreatorName;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

    public DownloadUrlPostBean getDownloadUrlPost() {
        return DownloadUrlPost;
    }

    public void setDownloadUrlPost(DownloadUrlPostBean DownloadUrlPost) {
        this.DownloadUrlPost = DownloadUrlPost;
    }

    public int getFileQuantity() {
        return FileQuantity;
    }

    public void setFileQuantity(int FileQuantity) {
        this.FileQuantity = FileQuantity;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int FileSize) {
        this.FileSize = FileSize;
    }

    public String getGlobalGrade() {
        return GlobalGrade;
    }

    public void setGlobalGrade(String GlobalGrade) {
        this.GlobalGrade = GlobalGrade;
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String GradeId) {
        this.GradeId = GradeId;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }

    /**
     * This second getter on IsCurrentTermBook mirrors isCurrentTermBook, so changing the field's
     * type means changing both accessor pairs.
     */
    public boolean isIsCurrentTermBook() {
        return IsCurrentTermBook;
    }

    public void setIsCurrentTermBook(boolean IsCurrentTermBook) {
        this.IsCurrentTermBook = IsCurrentTermBook;
    }

    public boolean isIsDerictory() {
        return IsDerictory;
    }

    public void setIsDerictory(boolean IsDerictory) {
        this.IsDerictory = IsDerictory;
    }

    public String getOriginalBookId() {
        return OriginalBookId;
    }

    public void setOriginalBookId(String OriginalBookId) {
        this.OriginalBookId = OriginalBookId;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getPathName() {
        return PathName;
    }

    public void setPathName(String PathName) {
        this.PathName = PathName;
    }

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String PlanId) {
        this.PlanId = PlanId;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    public String getResourceTypeID() {
        return ResourceTypeID;
    }

    public void setResourceTypeID(String ResourceTypeID) {
        this.ResourceTypeID = ResourceTypeID;
    }

    public String getResourceTypeName() {
        return ResourceTypeName;
    }

    public void setResourceTypeName(String ResourceTypeName) {
        this.ResourceTypeName = ResourceTypeName;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public int getTermType() {
        return TermType;
    }

    public void setTermType(int TermType) {
        this.TermType = TermType;
    }

    public String getUpId() {
        return UpId;
    }

    public void setUpId(String UpId) {
        this.UpId = UpId;
    }

    public int getUpLevel() {
        return UpLevel;
    }

    public void setUpLevel(int UpLevel) {
        this.UpLevel = UpLevel;
    }

    public String getUpName() {
        return UpName;
    }

    public void setUpName(String UpName) {
        this.UpName = UpName;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public List<ListBean> getList() {
        return List;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getList. A null argument is kept as null.
     */
    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Groups the pieces of a download request as four Strings: a filename, a filenames value,
     * params and the resource server root URL. No joining or encoding of these values happens
     * here.
     */
    public static class DownloadUrlPostBean {

        private String Filename;
        private String Filenames;
        private String Params;
        private String ResHttpRootUrl;

        public String getFilename() {
            return Filename;
        }

        public void setFilename(String Filename) {
            this.Filename = Filename;
        }

        public String getFilenames() {
            return Filenames;
        }

        public void setFilenames(String Filenames) {
            this.Filenames = Filenames;
        }

        public String getParams() {
            return Params;
        }

        public void setParams(String Params) {
            this.Params = Params;
        }

        public String getResHttpRootUrl() {
            return ResHttpRootUrl;
        }

        public void setResHttpRootUrl(String ResHttpRootUrl) {
            this.ResHttpRootUrl = ResHttpRootUrl;
        }
    }

    /**
     * Describes one file inside the material. FileSize is a long here, while OrderNo and
     * FileFormat are ints stored as given. This class does no sorting or lookup on them.
     */
    public static class ListBean {

        private String CreateTime;
        private String DownloadUrl;
        private int FileFormat;
        private String FileID;
        private String FileName;
        private long FileSize;
        private String FileType;
        private String FileUrl;
        private int OrderNo;
        /**
         * Selection flag kept next to the file data. Only setSelect changes it, so each new entry
         * starts unselected.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public int getFileFormat() {
            return FileFormat;
        }

        public void setFileFormat(int FileFormat) {
            this.FileFormat = FileFormat;
        }

        public String getFileID() {
            return FileID;
        }

        public void setFileID(String FileID) {
            this.FileID = FileID;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public long getFileSize() {
            return FileSize;
        }

        public void setFileSize(long FileSize) {
            this.FileSize = FileSize;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }

        public int getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(int OrderNo) {
            this.OrderNo = OrderNo;
        }
    }
}
