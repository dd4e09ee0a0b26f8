/*
 * Holds one school textbook returned by getUnitInfo, together with its catalog tree of units and
 * lessons. A BookCatalogBean owns a list of CatalogBean units, and each unit owns a list of
 * ChildCatalogBean lessons. Both nested levels carry an isSelect flag that is not among the server
 * keys in the samples and is there for the client to mark choices. Every accessor reads or writes
 * its field directly, with no copying, defaults or checks.
 */
package com.zenreren.cpk12.cpnotetool.bean;

import java.util.List;

public class BookCatalogBean {


    /**
     * BookID : "3540"
     * BookName : 必修一2015新版
     * SubjectID : "49"
     * SubjectName : 数学
     * GradeID : "6235901e-9d2b-4641-a228-56efcfa19cd6"
     * GradeName : 高一
     * GlobalGrade : "11"
     * Term : 3
     * BookCoverPath :
     * Catalog : [{"CatalogID":"8a2c8e45-82ed-428b-8be5-e2ff23040516","CatalogName":"第3单元 三角函数 ","ChildCatalog":[{"ChildCatalogID":"1c739c85-10a4-4cec-9627-a38d4b0b851a","ChildCatalogName":"第02课:poos:1 三角函数 "},{"ChildCatalogID":"fdf3dac0-1760-4e3c-8491-88c9121f3ee9","ChildCatalogName":"第01课:poos:1 三角函数 "}]},{"CatalogID":"c3ef6954-1871-4bf8-ab38-8402ffc57d94","CatalogName":"第1单元 集合与常用逻辑用语","ChildCatalog":[{"ChildCatalogID":"58b253f3-ce4f-4d86-9c25-712cc89066b1","ChildCatalogName":"第01课:poos:1 集合与常用逻辑用语"}]},{"CatalogID":"cef0d2d3-0eba-4211-84eb-ed5804037a79","CatalogName":"第4单元 概率","ChildCatalog":[{"ChildCatalogID":"0aae350a-76c4-420a-9900-49bbf5b95fc5","ChildCatalogName":"第28课:poos:1 概率"}]}]
     */

    private String BookID;
    private String BookName;
    private String SubjectID;
    private String SubjectName;
    private String GradeID;
    private String GradeName;
    /**
     * GlobalGrade is numeric text in the sample but stored as a String, so ordering grades by it
     * needs a parse first.
     */
    private String GlobalGrade;
    /**
     * Term is an int here, whereas TermInfoBean keeps its Term as a String.
     */
    private int Term;
    /**
     * Can be an empty string, as in the sample.
     */
    private String BookCoverPath;
    /**
     * Null until set; getCatalog returns this same list object, so edits made through it change
     * the bean.
     */
    private List<CatalogBean> Catalog;

    public String getBookID() {
        return BookID;
    }

    public void setBookID(String BookID) {
        this.BookID = BookID;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }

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

    public String getGlobalGrade() {
        return GlobalGrade;
    }

    public void setGlobalGrade(String GlobalGrade) {
        this.GlobalGrade = GlobalGrade;
    }

    public int getTerm() {
        return Term;
    }

    public void setTerm(int Term) {
        this.Term = Term;
    }

    public String getBookCoverPath() {
        return BookCoverPath;
    }

    public void setBookCoverPath(String BookCoverPath) {
        this.BookCoverPath = BookCoverPath;
    }

    public List<CatalogBean> getCatalog() {
        return Catalog;
    }

    public void setCatalog(List<CatalogBean> Catalog) {
        this.Catalog = Catalog;
    }

    /**
     * One unit: an ID, a display name and its lessons. The list keeps the server's order, which in
     * the sample is not by unit number.
     */
    public static class CatalogBean {
        /**
         * CatalogID : 8a2c8e45-82ed-428b-8be5-e2ff23040516
         * CatalogName : 第3单元 三角函数
         * ChildCatalog : [{"ChildCatalogID":"1c739c85-10a4-4cec-9627-a38d4b0b851a","ChildCatalogName":"第02课:poos:1 三角函数 "},{"ChildCatalogID":"fdf3dac0-1760-4e3c-8491-88c9121f3ee9","ChildCatalogName":"第01课:poos:1 三角函数 "}]
         */

        private String CatalogID;
        private String CatalogName;
        /**
         * Lessons keep the server's order as well; in the sample lesson 02 comes before lesson 01.
         */
        private List<ChildCatalogBean> ChildCatalog;
        /**
         * Starts false and changes only through setSelect; isSelect and setSelect follow the
         * JavaBean naming for a boolean.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getCatalogID() {
            return CatalogID;
        }

        public void setCatalogID(String CatalogID) {
            this.CatalogID = CatalogID;
        }

        public String getCatalogName() {
            return CatalogName;
        }

        public void setCatalogName(String CatalogName) {
            this.CatalogName = CatalogName;
        }

        public List<ChildCatalogBean> getChildCatalog() {
            return ChildCatalog;
        }

        public void setChildCatalog(List<ChildCatalogBean> ChildCatalog) {
            this.ChildCatalog = ChildCatalog;
        }



        /**
         * One lesson under a unit. Its isSelect flag is independent of the parent unit's flag,
         * since nothing in this class links the two, so selecting a unit does not select its
         * lessons.
         */
        public static class ChildCatalogBean {
            /**
             * ChildCatalogID : 1c739c85-10a4-4cec-9627-a38d4b0b851a
             * ChildCatalogName : 第02课:poos:1 三角函数
             */
            private boolean isSelect;
            private String ChildCatalogID;
            /**
             * The name text can carry a trailing space, as in the sample, and is returned as
             * stored.
             */
            private String ChildCatalogName;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getChildCatalogID() {
                return ChildCatalogID;
            }

            public void setChildCatalogID(String ChildCatalogID) {
                this.ChildCatalogID = ChildCatalogID;
            }

            public String getChildCatalogName() {
                return ChildCatalogName;
            }

            public void setChildCatalogName(String ChildCatalogName) {
                this.ChildCatalogName = ChildCatalogName;
            }
        }
    }
}
