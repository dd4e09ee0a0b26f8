/*
 * Describes a book's catalog as a three-level tree: the book with its grade, its units, and the
 * sections inside each unit. Each level is a plain holder of strings plus, above the leaves, a
 * child list, and there is no logic. Lists are returned and stored by reference and stay null
 * until set.
 */
package com.zenreren.commteach.lessonplan.bean;

import java.util.List;

public class AttachCatalogBean {
    private String BookID;
    private String BookName;
    /**
     * The grade is kept on the book only. Units and sections carry no grade of their own, so code
     * that needs a section's grade must keep its book at hand.
     */
    private String GradeID;
    private List<UnitListBean> UnitList;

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

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String gradeID) {
        GradeID = gradeID;
    }

    public List<UnitListBean> getUnitList() {
        return UnitList;
    }

    public void setUnitList(List<UnitListBean> unitList) {
        UnitList = unitList;
    }

    public static class UnitListBean {
        private String UnitID;
        private String UnitName;
        /**
         * Null for a unit whose sections were never set, so a caller checks for null before
         * looping over it.
         */
        private List<SectionListBean> SectionList;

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

        public List<SectionListBean> getSectionList() {
            return SectionList;
        }

        public void setSectionList(List<SectionListBean> sectionList) {
            SectionList = sectionList;
        }

        /**
         * The leaf level: a section has only an ID and a name, with no child list.
         */
        public static class SectionListBean {
            private String SectionID;
            private String SectionName;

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
        }
    }
}
