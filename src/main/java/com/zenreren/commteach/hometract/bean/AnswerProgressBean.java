/*
 * Models a task's answer progress as task-level fields plus a list of per-class entries, each of
 * which splits its students into finished and unfinished lists. The outer bean is a plain holder
 * and does not implement Parcelable, so it cannot itself be written to a Parcel; only
 * ClassListBean and StudentListBean can. A ClassListBean is flattened by writing its scalar fields
 * and then both student lists, with each student flattened by StudentListBean, and the CREATOR
 * fields rebuild objects in that same order.
 */
package com.zenreren.commteach.hometract.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnswerProgressBean {

    private String TaskID;
    private String TaskName;
    private String CreateTime;
    private String ClassNames;
    private String CatalogueName;
    private String DeadLine;
    /**
     * QACount, UnreadCount and TaskStatus are primitives that start at 0 until set, so a 0 cannot
     * tell an unset value from a real zero.
     */
    private int QACount;
    private int UnreadCount;
    private int TaskStatus;
    /**
     * Null until setClassList is called; the getter hands back the stored list itself, so changes
     * made through it reach this bean.
     */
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

    public String getClassNames() {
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

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int TaskStatus) {
        this.TaskStatus = TaskStatus;
    }

    public List<ClassListBean> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassListBean> ClassList) {
        this.ClassList = ClassList;
    }

    /**
     * Per-class progress entry that can be written to and rebuilt from a Parcel. It holds two head
     * counts, a rate string and two student lists.
     */
    public static class ClassListBean implements Parcelable {

        private String ClassID;
        private String ClassName;
        private int ClassType;
        /**
         * TotalStudent, FinishedStudent and FinishedRate are stored as given; nothing here
         * computes the counts from the list sizes or the rate from the counts, so they can
         * disagree if set separately.
         */
        private int TotalStudent;
        private int FinishedStudent;
        private String FinishedRate;
        private List<StudentListBean> FinishedList;
        private List<StudentListBean> UnfinishedList;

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

        public String getFinishedRate() {
            return FinishedRate;
        }

        public void setFinishedRate(String FinishedRate) {
            this.FinishedRate = FinishedRate;
        }

        public List<StudentListBean> getFinishedList() {
            return FinishedList;
        }

        public void setFinishedList(List<StudentListBean> FinishedList) {
            this.FinishedList = FinishedList;
        }

        public List<StudentListBean> getUnfinishedList() {
            return UnfinishedList;
        }

        public void setUnfinishedList(List<StudentListBean> UnfinishedList) {
            this.UnfinishedList = UnfinishedList;
        }

        /**
         * Returns 0 because no field written here is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the eight fields in a fixed order: ID and name strings, the three ints, the rate
         * string, then the finished and unfinished lists. The Parcel constructor must read in the
         * same order, since a Parcel has no field names; swapping the two writeInt calls for
         * TotalStudent and FinishedStudent would swap their values on the reading side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeInt(this.ClassType);
            dest.writeInt(this.TotalStudent);
            dest.writeInt(this.FinishedStudent);
            dest.writeString(this.FinishedRate);
            // A null list is written as length -1 and comes back as null from
            // createTypedArrayList, while an empty list comes back as an empty ArrayList.
            dest.writeTypedList(this.FinishedList);
            dest.writeTypedList(this.UnfinishedList);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this one is kept for code that builds the bean with setters.
         */
        public ClassListBean() {
        }

        protected ClassListBean(Parcel in) {
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.ClassType = in.readInt();
            this.TotalStudent = in.readInt();
            this.FinishedStudent = in.readInt();
            this.FinishedRate = in.readString();
            // Rebuilds each student through StudentListBean.CREATOR and returns an ArrayList,
            // whatever List type was written.
            this.FinishedList = in.createTypedArrayList(StudentListBean.CREATOR);
            this.UnfinishedList = in.createTypedArrayList(StudentListBean.CREATOR);
        }

        /**
         * Android looks up this public static final CREATOR field to rebuild ClassListBean
         * objects, including inside typed lists; newArray only allocates an empty array of the
         * requested size.
         */
        public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
            @Override
            public ClassListBean createFromParcel(Parcel source) {
                return new ClassListBean(source);
            }

            @Override
            public ClassListBean[] newArray(int size) {
                return new ClassListBean[size];
            }
        };

        /**
         * Nested inside ClassListBean, so outside code names it ClassListBean.StudentListBean.
         * Each instance carries three strings through a Parcel.
         */
        public static class StudentListBean implements Parcelable {

            private String UserID;
            private String UserName;
            private String PhotoPath;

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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the three strings in the order user ID, user name, photo path; the
             * constructor below reads them back in that order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.UserID);
                dest.writeString(this.UserName);
                dest.writeString(this.PhotoPath);
            }

            public StudentListBean() {
            }

            protected StudentListBean(Parcel in) {
                this.UserID = in.readString();
                this.UserName = in.readString();
                this.PhotoPath = in.readString();
            }

            public static final Creator<StudentListBean> CREATOR = new Creator<StudentListBean>() {
                @Override
                public StudentListBean createFromParcel(Parcel source) {
                    return new StudentListBean(source);
                }

                @Override
                public StudentListBean[] newArray(int size) {
                    return new StudentListBean[size];
                }
            };
        }
    }
}
