/*
 * Models a grade with its list of classes, each level carrying its own selection flag. Field names
 * follow the keys in the sample comments, so GradeID, GradeName, ClassList, ClassID and ClassName
 * line up with that data shape.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import java.util.List;

public class GradeAndClassBean {
    /**
     * GradeID : 16
     * GradeName : 高中
     * ClassList : [{"ClassID":"16,111","ClassName":"计科1"},{"ClassID":"16,112","ClassName":"计科2"}]
     */
    private boolean IsSelect;

    /**
     * The grade flag and the class flags are separate; selecting a grade does not select its
     * classes, so callers must keep them in step.
     */
    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }

    private String GradeID;
    private String GradeName;
    private List<ClassListBean> ClassList;

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String GradeID) {
        this.GradeID = GradeID;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }

    public List<ClassListBean> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassListBean> classList) {
        ClassList = classList;
    }

    public static class ClassListBean {
        /**
         * ClassID : 16,111
         * ClassName : 计科1
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * The sample ClassID 16,111 contains a comma and begins with its grade's id 16, so it
         * cannot be parsed as a single number.
         */
        private String ClassID;
        private String ClassName;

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
    }
}
