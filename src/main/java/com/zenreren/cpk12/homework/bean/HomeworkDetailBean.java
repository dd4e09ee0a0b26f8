/*
 * Carries the full detail of one homework task and its nested answer sheet, and lets both be
 * flattened into an Android Parcel and rebuilt from it. writeToParcel writes the outer fields one
 * by one in a fixed order. The protected Parcel constructor, reached through the static CREATOR,
 * reads them back in that same order. The nested AnswerSheetBean follows the same pattern and is
 * embedded with writeParcelable. Attachment lists travel through the FileListBean type's own
 * CREATOR. Every other member is a plain getter or setter with no checks, so null strings and
 * lists are stored and returned as they are.
 */
package com.zenreren.cpk12.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Has a public no-argument constructor and a setter for each field, so an instance can be built
 * empty and filled in, or rebuilt whole from a Parcel.
 */
public class HomeworkDetailBean implements Parcelable {


    /**
     * Fields keep their capitalised spelling and are reached only through the accessors below.
     * Their declaration order has no effect on the Parcel layout, which is fixed solely by
     * writeToParcel and the Parcel constructor.
     */
    private String TaskID;
    private String TaskName;
    private String CreateTime;
    private String SubjectID;
    private String SubjectName;
    private String CatalogueName;
    private String Requirement;
    private String DeadLine;
    /**
     * QACount, TaskStatus and ASStatus are 0 until set and travel as four-byte ints.
     */
    private int QACount;
    private int TaskStatus;
    private int ASStatus;
    /**
     * AVGScore and MaxScore are strings, so nothing here parses them; a value such as "87.5"
     * passes through the Parcel unchanged.
     */
    private String AVGScore;
    private String MaxScore;
    private String ReportType;
    private String KeysFileUrl;
    private String TeacherName;
    /**
     * Both deadline flags are false until set and travel as one byte each, written and read at
     * their own fixed positions.
     */
    private boolean IsCloseDeadLine;
    private boolean IsOverDeadLine;
    /**
     * May be null; writeParcelable then writes a null marker and readParcelable gives null back.
     */
    private AnswerSheetBean AnswerSheet;
    /**
     * A null list is written by writeTypedList as a -1 length, and createTypedArrayList turns that
     * back into null rather than an empty list.
     */
    private List<FileListBean> FileList;
    /**
     * Written with writeStringList and read with createStringArrayList, so null survives the round
     * trip as null and an empty list as an empty list.
     */
    private List<String> GradeUser;
    private String BookID;
    private String BookName;
    private String UnitID;
    private String UnitName;
    private String SectionID;
    private String SectionName;
    /**
     * Unlike the other fields this one starts lower-case; its accessors are isNeedAnswer and
     * setNeedAnswer, and it is the last value in the Parcel.
     */
    private boolean isNeedAnswer;

    public boolean isNeedAnswer() {
        return isNeedAnswer;
    }

    public void setNeedAnswer(boolean needAnswer) {
        isNeedAnswer = needAnswer;
    }

    public List<String> getGradeUser() {
        return GradeUser;
    }

    public void setGradeUser(List<String> gradeUser) {
        GradeUser = gradeUser;
    }

    public boolean isOverDeadLine() {
        return IsOverDeadLine;
    }

    public void setOverDeadLine(boolean overDeadLine) {
        IsOverDeadLine = overDeadLine;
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

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public boolean isCloseDeadLine() {
        return IsCloseDeadLine;
    }

    public void setCloseDeadLine(boolean closeDeadLine) {
        IsCloseDeadLine = closeDeadLine;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getCatalogueName() {
        return CatalogueName;
    }

    public void setCatalogueName(String catalogueName) {
        CatalogueName = catalogueName;
    }

    public String getRequirement() {
        return Requirement;
    }

    public void setRequirement(String requirement) {
        Requirement = requirement;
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

    public int getASStatus() {
        return ASStatus;
    }

    public void setASStatus(int ASStatus) {
        this.ASStatus = ASStatus;
    }

    public String getAVGScore() {
        return AVGScore;
    }

    public void setAVGScore(String AVGScore) {
        this.AVGScore = AVGScore;
    }

    public String getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(String maxScore) {
        MaxScore = maxScore;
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


    /**
     * Returns the stored nested object itself, so changes made through it show on this instance
     * too.
     */
    public AnswerSheetBean getAnswerSheet() {
        return AnswerSheet;
    }

    public void setAnswerSheet(AnswerSheetBean answerSheet) {
        AnswerSheet = answerSheet;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<FileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        FileList = fileList;
    }


    /**
     * Answer-sheet record kept inside the outer bean. It has its own CREATOR so writeParcelable
     * and readParcelable can handle it on their own.
     */
    public static class AnswerSheetBean implements Parcelable {
        private String ASID;
        private String UserID;
        private String UserName;
        private String PhotoPath;
        private String Content;
        private String CommitTime;
        /**
         * False until set; it crosses the Parcel as a single byte.
         */
        private boolean IsMarked;
        private String ReportType;
        private String Score;

        public String getASID() {
            return ASID;
        }

        public void setASID(String ASID) {
            this.ASID = ASID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCommitTime() {
            return CommitTime;
        }

        public void setCommitTime(String CommitTime) {
            this.CommitTime = CommitTime;
        }

        public boolean isIsMarked() {
            return IsMarked;
        }

        public void setIsMarked(boolean IsMarked) {
            this.IsMarked = IsMarked;
        }

        public String getReportType() {
            return ReportType;
        }

        public void setReportType(String ReportType) {
            this.ReportType = ReportType;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        /**
         * Declared after the getters above, yet in the Parcel it sits after Score and before
         * FileList; only the write and read order counts.
         */
        private String Comment;

        public String getComment() {
            return Comment;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        /**
         * Uses the same FileListBean element type as the outer FileList, so the same CREATOR
         * rebuilds it.
         */
        private List<FileListBean> FileList;

        public List<FileListBean> getFileList() {
            return FileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            FileList = fileList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ASID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.PhotoPath);
            dest.writeString(this.Content);
            dest.writeString(this.CommitTime);
            // The boolean is stored as byte 1 for true and byte 0 for false.
            dest.writeByte(this.IsMarked ? (byte) 1 : (byte) 0);
            dest.writeString(this.ReportType);
            dest.writeString(this.Score);
            dest.writeString(this.Comment);
            // A null list becomes a -1 length marker here.
            dest.writeTypedList(this.FileList);
        }

        public AnswerSheetBean() {
        }

        /**
         * Reads in the write order; any nonzero byte counts as true for IsMarked.
         */
        protected AnswerSheetBean(Parcel in) {
            this.ASID = in.readString();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.PhotoPath = in.readString();
            this.Content = in.readString();
            this.CommitTime = in.readString();
            this.IsMarked = in.readByte() != 0;
            this.ReportType = in.readString();
            this.Score = in.readString();
            this.Comment = in.readString();
            // Rebuilds each element through FileListBean.CREATOR, or yields null when the length
            // marker is -1.
            this.FileList = in.createTypedArrayList(FileListBean.CREATOR);
        }

        /**
         * Android looks up this static field by the name CREATOR when it rebuilds the object, so
         * the name and static final modifiers must stay.
         */
        public static final Creator<AnswerSheetBean> CREATOR = new Creator<AnswerSheetBean>() {
            @Override
            public AnswerSheetBean createFromParcel(Parcel source) {
                return new AnswerSheetBean(source);
            }

            @Override
            public AnswerSheetBean[] newArray(int size) {
                // Returns an array of the requested size filled with nulls.
                return new AnswerSheetBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TaskID);
        dest.writeString(this.TaskName);
        dest.writeString(this.CreateTime);
        dest.writeString(this.SubjectID);
        dest.writeString(this.SubjectName);
        dest.writeString(this.CatalogueName);
        dest.writeString(this.Requirement);
        dest.writeString(this.DeadLine);
        // Three ints follow the eight leading strings; a reader that expects a string here would
        // misread the rest of the Parcel.
        dest.writeInt(this.QACount);
        dest.writeInt(this.TaskStatus);
        dest.writeInt(this.ASStatus);
        dest.writeString(this.AVGScore);
        dest.writeString(this.MaxScore);
        dest.writeString(this.ReportType);
        dest.writeString(this.KeysFileUrl);
        dest.writeString(this.TeacherName);
        // Each flag is written as byte 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(this.IsCloseDeadLine ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsOverDeadLine ? (byte) 1 : (byte) 0);
        // The flags value is passed through unchanged to the nested writeToParcel. writeParcelable
        // also records the class name, which readParcelable needs to find AnswerSheetBean.CREATOR.
        dest.writeParcelable(this.AnswerSheet, flags);
        dest.writeTypedList(this.FileList);
        dest.writeStringList(this.GradeUser);
        dest.writeString(this.BookID);
        dest.writeString(this.BookName);
        dest.writeString(this.UnitID);
        dest.writeString(this.UnitName);
        dest.writeString(this.SectionID);
        dest.writeString(this.SectionName);
        // The last value written; the constructor reads it last too.
        dest.writeByte(this.isNeedAnswer ? (byte) 1 : (byte) 0);
    }

    public HomeworkDetailBean() {
    }

    /**
     * Must read every value with the matching read call, in the same order as writeToParcel. It
     * takes 8 strings, 3 ints, 4 strings, 2 flag bytes, the answer sheet, the two lists, 6 strings
     * and a final flag byte.
     */
    protected HomeworkDetailBean(Parcel in) {
        this.TaskID = in.readString();
        this.TaskName = in.readString();
        this.CreateTime = in.readString();
        this.SubjectID = in.readString();
        this.SubjectName = in.readString();
        this.CatalogueName = in.readString();
        this.Requirement = in.readString();
        this.DeadLine = in.readString();
        this.QACount = in.readInt();
        this.TaskStatus = in.readInt();
        this.ASStatus = in.readInt();
        this.AVGScore = in.readString();
        this.MaxScore = in.readString();
        this.ReportType = in.readString();
        this.KeysFileUrl = in.readString();
        this.TeacherName = in.readString();
        this.IsCloseDeadLine = in.readByte() != 0;
        this.IsOverDeadLine = in.readByte() != 0;
        // The class loader of AnswerSheetBean is needed so readParcelable can resolve the class
        // name recorded by writeParcelable.
        this.AnswerSheet = in.readParcelable(AnswerSheetBean.class.getClassLoader());
        this.FileList = in.createTypedArrayList(FileListBean.CREATOR);
        // Gives null when null was written, otherwise a new ArrayList of the strings.
        this.GradeUser = in.createStringArrayList();
        this.BookID = in.readString();
        this.BookName = in.readString();
        this.UnitID = in.readString();
        this.UnitName = in.readString();
        this.SectionID = in.readString();
        this.SectionName = in.readString();
        this.isNeedAnswer = in.readByte() != 0;
    }

    /**
     * Android requires a static field named CREATOR to rebuild this type from a Parcel. It simply
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<HomeworkDetailBean> CREATOR = new Parcelable.Creator<HomeworkDetailBean>() {
        @Override
        public HomeworkDetailBean createFromParcel(Parcel source) {
            return new HomeworkDetailBean(source);
        }

        @Override
        public HomeworkDetailBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new HomeworkDetailBean[size];
        }
    };
}
