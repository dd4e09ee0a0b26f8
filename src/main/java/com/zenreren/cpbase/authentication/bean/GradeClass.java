/*
 * Wraps a list of grades, each holding its classes, as a two-level grade-to-class tree; it matches
 * the lower part of UnviCollegeInfo but uses its own nested types.
 */
package com.zenreren.cpbase.authentication.bean;

import java.util.List;

public class GradeClass {


    /**
     * The only field; null until set, and its getter returns the stored list itself.
     */
    private List<GradesBean> Grades;

    public List<GradesBean> getGrades() {
        return Grades;
    }

    public void setGrades(List<GradesBean> Grades) {
        this.Grades = Grades;
    }

    /**
     * A grade's ID and name plus the list of its classes, which stays null while never set.
     */
    public static class GradesBean {
        private String GradeID;
        private String GradeName;
        /**
         * GradeID : 02995fc0-2c3f-4f6e-9682-20ccaaf15205
         * ClassID : 3875965d-ad7c-4522-b3a8-173f54b35151
         * ClassName : 班级2
         */

        private List<ClassesBean> Classes;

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

        public List<ClassesBean> getClasses() {
            return Classes;
        }

        public void setClasses(List<ClassesBean> Classes) {
            this.Classes = Classes;
        }

        public static class ClassesBean {
            /**
             * Repeats the GradeID of the grade whose list holds this class, as the sample comment
             * shows, though nothing here enforces that they match.
             */
            private String GradeID;
            private String ClassID;
            private String ClassName;

            public String getGradeID() {
                return GradeID;
            }

            public void setGradeID(String GradeID) {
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
}
