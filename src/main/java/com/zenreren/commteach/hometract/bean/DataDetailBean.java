/*
 * Carries the full detail of one task, including teacher, subject, book, unit, section, class,
 * deadline and count fields plus attached files, and can be passed through an Android Parcel.
 * writeToParcel flattens every field in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that order. Attached files are FileListBean objects,
 * which extend WebFileListBean: the base class writes and reads its own part first, and the
 * subclass appends two strings after it.
 */
package com.zenreren.commteach.hometract.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;

import java.util.List;

public class DataDetailBean implements Parcelable {
    /**
     * CreateTime_Org and DeadLine_Org are separate strings from CreateTime and DeadLine further
     * down; nothing here derives either pair from the other.
     */
    private String CreateTime_Org;
    private String DeadLine_Org;
    private String Requirement;
    private String ReportType;
    private String KeysFileUrl;
    /**
     * Both deadline flags are primitives that start false and are carried through the Parcel as
     * one byte each.
     */
    private boolean IsCloseDeadLine;
    private boolean IsOverDeadLine;
    private int No;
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
    private String CreateTime;
    private String ClassIDs;
    private String ClassNames;
    private String CatalogueName;
    private String DeadLine;
    private int QACount;
    private int TaskStatus;
    private int UnreadCount;
    private List<FileListBean> FileList;
    /**
     * This is the only field with a default. It is a boxed Boolean, so it can still be set to
     * null. It is written last by writeToParcel, so a Parcel round trip keeps its value, null
     * included.
     */
    private Boolean IsNeedAnswer = true;

    /**
     * Returns the boxed value. Assigning it to a boolean throws NullPointerException when it was
     * set to null, so check for null first. The accessor names drop the Is prefix of the field.
     */
    public Boolean getNeedAnswer() {
        return IsNeedAnswer;
    }

    public void setNeedAnswer(Boolean needAnswer) {
        IsNeedAnswer = needAnswer;
    }

    /**
     * Unlike getNeedAnswer, this and isOverDeadLine return primitives, which cannot be null.
     */
    public boolean isCloseDeadLine() {
        return IsCloseDeadLine;
    }

    public void setCloseDeadLine(boolean closeDeadLine) {
        IsCloseDeadLine = closeDeadLine;
    }

    public boolean isOverDeadLine() {
        return IsOverDeadLine;
    }

    public void setOverDeadLine(boolean overDeadLine) {
        IsOverDeadLine = overDeadLine;
    }

    public String getCreateTime_Org() {
        return CreateTime_Org;
    }

    public void setCreateTime_Org(String createTime_Org) {
        CreateTime_Org = createTime_Org;
    }

    public String getDeadLine_Org() {
        return DeadLine_Org;
    }

    public void setDeadLine_Org(String deadLine_Org) {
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
     * Returns the stored list itself; after a Parcel round trip it is a fresh ArrayList, or null
     * if null was written.
     */
    public List<FileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        FileList = fileList;
    }

    /**
     * File entry that adds FileUrl_View and Format to WebFileListBean. Its parcel layout is the
     * base class's data followed by these two strings.
     */
    public static class FileListBean extends WebFileListBean {
        private String FileUrl_View;
        private String Format;

        public String getFileUrl_View() {
            return FileUrl_View;
        }

        public void setFileUrl_View(String fileUrl_View) {
            FileUrl_View = fileUrl_View;
        }

        public String getFormat() {
            return Format;
        }

        public void setFormat(String format) {
            Format = format;
        }

        /**
         * super.writeToParcel must run first because the constructor below calls super(in) before
         * reading its own two strings; writing the strings first would make the base class read
         * them as its own fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.FileUrl_View);
            dest.writeString(this.Format);
        }

        /**
         * Kept because declaring the Parcel constructor removes the implicit no-argument one.
         */
        public FileListBean() {
        }

        protected FileListBean(Parcel in) {
            super(in);
            this.FileUrl_View = in.readString();
            this.Format = in.readString();
        }

        /**
         * No file descriptors are written, so no flag is set.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Declared on the subclass so that createTypedArrayList(FileListBean.CREATOR) in
         * DataDetailBean builds FileListBean objects with both extra strings read.
         */
        public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
            @Override
            public FileListBean createFromParcel(Parcel source) {
                return new FileListBean(source);
            }

            @Override
            public FileListBean[] newArray(int size) {
                return new FileListBean[size];
            }
        };
    }


    /**
     * Returns 0 because no field here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is 5 strings, 2 bytes, 1 int, 18 strings, 3 ints, the list, then the
     * need-answer value, and the Parcel constructor must read it in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CreateTime_Org);
        dest.writeString(this.DeadLine_Org);
        dest.writeString(this.Requirement);
        dest.writeString(this.ReportType);
        dest.writeString(this.KeysFileUrl);
        // true becomes byte 1 and false becomes byte 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.IsCloseDeadLine ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsOverDeadLine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.No);
        dest.writeString(this.TaskID);
        dest.writeString(this.TaskName);
        dest.writeString(this.TeacherID);
        dest.writeString(this.TeacherName);
        dest.writeString(this.SubjectID);
        dest.writeString(this.SubjectName);
        dest.writeString(this.BookID);
        dest.writeString(this.BookName);
        dest.writeString(this.UnitID);
        dest.writeString(this.UnitName);
        dest.writeString(this.SectionID);
        dest.writeString(this.SectionName);
        dest.writeString(this.SolutionID);
        dest.writeString(this.CreateTime);
        dest.writeString(this.ClassIDs);
        dest.writeString(this.ClassNames);
        dest.writeString(this.CatalogueName);
        dest.writeString(this.DeadLine);
        dest.writeInt(this.QACount);
        dest.writeInt(this.TaskStatus);
        dest.writeInt(this.UnreadCount);
        // Writes the list length and then each file through FileListBean.writeToParcel; a null
        // list is written as -1 and comes back as null.
        dest.writeTypedList(this.FileList);
        // writeValue stores a type tag before the value, which lets null be written and is why the
        // reader uses readValue rather than readByte.
        dest.writeValue(this.IsNeedAnswer);
    }



    /**
     * Public no-argument constructor for building the bean with setters; without it, the Parcel
     * constructor below would leave the class with no public constructor.
     */
    public DataDetailBean() {
    }

    /**
     * Reads each slot in the order writeToParcel wrote it. If a write is added without the
     * matching read, every later read shifts. For example, one extra string written after
     * KeysFileUrl would make the IsCloseDeadLine read land on that string's data, and every field
     * after it would be misread.
     */
    protected DataDetailBean(Parcel in) {
        this.CreateTime_Org = in.readString();
        this.DeadLine_Org = in.readString();
        this.Requirement = in.readString();
        this.ReportType = in.readString();
        this.KeysFileUrl = in.readString();
        this.IsCloseDeadLine = in.readByte() != 0;
        this.IsOverDeadLine = in.readByte() != 0;
        this.No = in.readInt();
        this.TaskID = in.readString();
        this.TaskName = in.readString();
        this.TeacherID = in.readString();
        this.TeacherName = in.readString();
        this.SubjectID = in.readString();
        this.SubjectName = in.readString();
        this.BookID = in.readString();
        this.BookName = in.readString();
        this.UnitID = in.readString();
        this.UnitName = in.readString();
        this.SectionID = in.readString();
        this.SectionName = in.readString();
        this.SolutionID = in.readString();
        this.CreateTime = in.readString();
        this.ClassIDs = in.readString();
        this.ClassNames = in.readString();
        this.CatalogueName = in.readString();
        this.DeadLine = in.readString();
        this.QACount = in.readInt();
        this.TaskStatus = in.readInt();
        this.UnreadCount = in.readInt();
        this.FileList = in.createTypedArrayList(FileListBean.CREATOR);
        // readValue returns Object, so the result is cast; it yields null when null was written.
        this.IsNeedAnswer = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this public static final CREATOR field to rebuild DataDetailBean from a
     * Parcel; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<DataDetailBean> CREATOR = new Creator<DataDetailBean>() {
        @Override
        public DataDetailBean createFromParcel(Parcel source) {
            return new DataDetailBean(source);
        }

        @Override
        public DataDetailBean[] newArray(int size) {
            return new DataDetailBean[size];
        }
    };
}
