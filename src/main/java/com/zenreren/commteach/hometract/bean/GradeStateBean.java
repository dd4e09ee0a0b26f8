/*
 * Holds a grading summary for one task: task details, score statistics kept as strings, the
 * grading teachers, and a per-class breakdown in ClassList. The outer class only stores and
 * returns values. The nested ClassListBean adds two behaviours. It reports a list item type from
 * its ReportType, which a multi-type adapter can use to pick a row layout. It can also be written
 * to an Android Parcel and rebuilt from one.
 */
package com.zenreren.commteach.hometract.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GradeStateBean {

    private String TaskID;
    private String TaskName;
    private String CreateTime;
    private String ClassNames ;
    private String CatalogueName;
    private String DeadLine;
    private int QACount;
    private int UnreadCount;
    /**
     * MaxScore, MinScore and AVGScore are strings, so a caller that compares or averages them has
     * to parse them first and cope with text that is not a number.
     */
    private String MaxScore;
    private String MinScore;
    private String AVGScore;
    /**
     * ReportType and GradeUser also exist in each ClassListBean; they are set separately, and
     * nothing here keeps the outer and per-class values in agreement.
     */
    private String ReportType;
    private List<String> GradeUser;
    private List<ClassListBean> ClassList;

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public  String getClassNames() {
        return ClassNames;
    }

    public void setClassNames(String ClassNames) {
        this.ClassNames = ClassNames;

    }

    public String getCatalogueName() {
        return CatalogueName;
    }

    public void setCatalogueName(String CatalogueName) {
        this.CatalogueName = CatalogueName;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String DeadLine) {
        this.DeadLine = DeadLine;
    }

    public int getQACount() {
        return QACount;
    }

    public void setQACount(int QACount) {
        this.QACount = QACount;
    }

    public int getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(int UnreadCount) {
        this.UnreadCount = UnreadCount;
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

    public void setMaxScore(String MaxScore) {
        this.MaxScore = MaxScore;
    }

    public String getMinScore() {
        return MinScore;
    }

    public void setMinScore(String MinScore) {
        this.MinScore = MinScore;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String ReportType) {
        this.ReportType = ReportType;
    }

    public List<String> getGradeUser() {
        return GradeUser;
    }

    public void setGradeUser(List<String> GradeUser) {
        this.GradeUser = GradeUser;
    }


    public List<ClassListBean> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassListBean> ClassList) {
        this.ClassList = ClassList;
    }

    /**
     * Per-class statistics row. It implements MultiItemEntity, so getItemType decides which view
     * type the row gets. It also implements Parcelable, whose write method and Parcel constructor
     * must handle the fields in one identical order.
     */
    public static class ClassListBean  implements MultiItemEntity,Parcelable {

        private String ClassID;
        private String ClassName;
        private int ClassType;
        private int TotalStudent;
        private int FinishedStudent;
        /**
         * Stored as given; nothing computes it from FinishedStudent and TotalStudent, so the three
         * can disagree if set separately.
         */
        private double FinishedRate;

        private String AVGScore;
        private String MaxScore;
        private String MinScore;
        private String ReportType;

        private List<String> GradeUser;//该班级评分教师

        private boolean isSelect;//是否选中

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getReportType() {
            return ReportType;
        }

        public void setReportType(String reportType) {
            ReportType = reportType;
        }

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public int getClassType() {
            return ClassType;
        }

        public void setClassType(int ClassType) {
            this.ClassType = ClassType;
        }

        public int getTotalStudent() {
            return TotalStudent;
        }

        public void setTotalStudent(int TotalStudent) {
            this.TotalStudent = TotalStudent;
        }

        public int getFinishedStudent() {
            return FinishedStudent;
        }

        public void setFinishedStudent(int FinishedStudent) {
            this.FinishedStudent = FinishedStudent;
        }

        public double getFinishedRate() {
            return FinishedRate;
        }

        public void setFinishedRate(double FinishedRate) {
            this.FinishedRate = FinishedRate;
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

        public void setMaxScore(String MaxScore) {
            this.MaxScore = MaxScore;
        }

        public String getMinScore() {
            return MinScore;
        }

        public void setMinScore(String MinScore) {
            this.MinScore = MinScore;
        }

        public List<String> getGradeUser() {
            return GradeUser;
        }

        public void setGradeUser(List<String> GradeUser) {
            this.GradeUser = GradeUser;
        }

        // 1: grade report, 2: any other report type
        @Override
        public int getItemType() {
            // Case is ignored, so "grade", "Grade" and "GRADE" all give 1, while "score" gives 2.
            // ReportType must be non-null before this runs, because equalsIgnoreCase is called on
            // the field itself.
            if (ReportType.equalsIgnoreCase("grade")) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel carries only strings, numbers, a string list and a flag
            // byte, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel stores no field names, so this write order is the format. The Parcel
            // constructor reads back the same twelve values in exactly this order. A field added,
            // removed or moved here must change there too, or each later value lands in the wrong
            // field.
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeInt(this.ClassType);
            dest.writeInt(this.TotalStudent);
            dest.writeInt(this.FinishedStudent);
            dest.writeDouble(this.FinishedRate);
            dest.writeString(this.AVGScore);
            dest.writeString(this.MaxScore);
            dest.writeString(this.MinScore);
            dest.writeString(this.ReportType);
            // A null list is recorded as such, and createStringArrayList on the read side turns it
            // back into null rather than an empty list.
            dest.writeStringList(this.GradeUser);
            // The selection flag travels as one byte, 1 for true and 0 for false, so a row's
            // selected state survives the round trip.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves every field at its default: strings and the list null, numbers 0, isSelect false.
         */
        public ClassListBean() {
        }

        /**
         * Each read advances the Parcel's position, so the order of these lines, matching
         * writeToParcel, is what assigns each value to its field.
         */
        protected ClassListBean(Parcel in) {
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.ClassType = in.readInt();
            this.TotalStudent = in.readInt();
            this.FinishedStudent = in.readInt();
            this.FinishedRate = in.readDouble();
            this.AVGScore = in.readString();
            this.MaxScore = in.readString();
            this.MinScore = in.readString();
            this.ReportType = in.readString();
            // Yields an ArrayList, or null, whatever List type was written.
            this.GradeUser = in.createStringArrayList();
            this.isSelect = in.readByte() != 0;
        }

        /**
         * Android finds this static field by name. createFromParcel rebuilds a row through the
         * protected constructor, and newArray sizes arrays of rows.
         */
        public static final Parcelable.Creator<ClassListBean> CREATOR = new Parcelable.Creator<ClassListBean>() {
            @Override
            public ClassListBean createFromParcel(Parcel source) {
                return new ClassListBean(source);
            }

            @Override
            public ClassListBean[] newArray(int size) {
                return new ClassListBean[size];
            }
        };
    }
}
