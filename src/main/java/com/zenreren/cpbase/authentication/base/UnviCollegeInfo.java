/*
 * Models one college as a four-level tree, college to majors to grades to classes, each level
 * carrying a string ID and a display name and each parent holding its children in a list; the
 * field names mirror the keys of the sample JSON in the comments.
 */
package com.zenreren.cpbase.authentication.base;

import java.util.List;

/**
 * Any of the lists stays null while its setter has not been called; the samples show them as empty
 * arrays instead.
 */
public class UnviCollegeInfo {
    /**
     * CollegeID : 00f8a35e-2aa9-4f0b-b7bd-660619264185
     * CollegeName : 院系1
     * Majors : []
     */

    private String CollegeID;
    private String CollegeName;
    /**
     * MajorID : 05a120cc-88b2-4fe6-b3aa-6d72853aaa8d
     * MajorName : 专业1
     * Grades : []
     */

    private List<MajorsBean> Majors;

    public String getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(String CollegeID) {
        this.CollegeID = CollegeID;
    }

    public String getCollegeName() {
        return CollegeName;
    }

    public void setCollegeName(String CollegeName) {
        this.CollegeName = CollegeName;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<MajorsBean> getMajors() {
        return Majors;
    }

    public void setMajors(List<MajorsBean> Majors) {
        this.Majors = Majors;
    }

    /**
     * One major within the college; its Grades list holds the next level down.
     */
    public static class MajorsBean {
        private String MajorID;
        private String MajorName;
        /**
         * GradeID : 4e2c62c7-8f10-4b22-bc58-75efded07c25
         * GradeName : 年级1
         * Classes : []
         */

        private List<GradesBean> Grades;

        public String getMajorID() {
            return MajorID;
        }

        public void setMajorID(String MajorID) {
            this.MajorID = MajorID;
        }

        public String getMajorName() {
            return MajorName;
        }

        public void setMajorName(String MajorName) {
            this.MajorName = MajorName;
        }

        public List<GradesBean> getGrades() {
            return Grades;
        }

        public void setGrades(List<GradesBean> Grades) {
            this.Grades = Grades;
        }

        /**
         * Same shape as GradeClass.GradesBean, but a distinct type, so instances of one cannot be
         * passed where the other is expected.
         */
        public static class GradesBean {
            private String GradeID;
            private String GradeName;
            /**
             * Classes : []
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

            /**
             * Each class repeats the GradeID of its enclosing grade, which lets a class found on
             * its own be matched back to its grade; nothing here checks that the two IDs agree.
             */
            public static class ClassesBean {

                /**
                 * GradeID : 4e2c62c7-8f10-4b22-bc58-75efded07c25
                 * ClassID : ac85ec8a-460c-4a8d-9b65-e1e392b13dc3
                 * ClassName : 班级1
                 */

                private String GradeID;
                /**
                 * IDs in the samples are GUID-formatted strings and are kept as text, not parsed.
                 */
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
}
