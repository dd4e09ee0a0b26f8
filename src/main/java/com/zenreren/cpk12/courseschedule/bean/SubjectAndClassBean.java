/*
 * Maps one subject, its ID and name, to the list of classes that take it, each class being an ID,
 * a name and a grade ID. The result key in the example above has no field here, so it is not kept.
 */
package com.zenreren.cpk12.courseschedule.bean;

import java.util.List;

public class SubjectAndClassBean {

    /**
     * SubjectID : f31412ce-0e61-457e-a0fd-e3524fa8905a
     * SubjectName : 音乐
     * ClassList : [{"ClassID":"4cc0a4b7-9474-4222-9a37-7cdc3cf97ee6","ClassName":"1班","GradeID":null},{"ClassID":"c48361de-c431-470b-88da-06e23c9ffb03","ClassName":"2班","GradeID":null},{"ClassID":"5a209510-54b6-451e-a894-b0dc1a2c44fa","ClassName":"3班","GradeID":null},{"ClassID":"fbbebee0-7898-44e2-8699-5323b8ab9a25","ClassName":"4班","GradeID":null},{"ClassID":"054c8c16-82be-409a-b5e7-ffd2ca1736ad","ClassName":"5班","GradeID":null},{"ClassID":"e03d17a3-5fb4-426c-9c27-e7e7c509b11f","ClassName":"6班","GradeID":null},{"ClassID":"33bd5db2-4706-48d7-a9db-d139bd2a3fb4","ClassName":"7班","GradeID":null},{"ClassID":"4f110140-c59a-4aa4-a0c8-7399465be96f","ClassName":"8班","GradeID":null}]
     * result : 成功
     */

    private String SubjectID;
    private String SubjectName;
    /**
     * Null until set; the getter returns the stored list itself rather than a copy.
     */
    private List<ClassListBean> ClassList;

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public List<ClassListBean> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassListBean> ClassList) {
        this.ClassList = ClassList;
    }

    /**
     * One class under the subject; in the example every GradeID is null.
     */
    public static class ClassListBean {
        /**
         * ClassID : 4cc0a4b7-9474-4222-9a37-7cdc3cf97ee6
         * ClassName : 1班
         * GradeID : null
         */

        private String ClassID;
        private String ClassName;
        /**
         * Typed as Object, so its runtime type must be checked before casting, and null, as in the
         * example, is a normal value.
         */
        private Object GradeID;

        public Object getGradeID() {
            return GradeID;
        }

        public void setGradeID(Object GradeID) {
            this.GradeID = GradeID;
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
    }
}
