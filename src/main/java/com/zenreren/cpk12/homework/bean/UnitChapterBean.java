/*
 * Describes one unit of a book: its book ID, unit ID and name, and the list of sections under it,
 * each with an ID and a name. All members are plain accessors with no validation.
 */
package com.zenreren.cpk12.homework.bean;

import java.util.List;

public class UnitChapterBean {

    private String BookID;
    private String UnitID;
    private String UnitName;
    private List<SectionListBean> SectionList;

    public String getBookID() {
        return BookID;
    }

    /**
     * The parameters share the field names, so this. is needed. Without it the assignment would
     * write the parameter to itself and leave the field unset.
     */
    public void setBookID(String BookID) {
        this.BookID = BookID;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public List<SectionListBean> getSectionList() {
        return SectionList;
    }

    public void setSectionList(List<SectionListBean> SectionList) {
        this.SectionList = SectionList;
    }

    public static class SectionListBean{

        private String SectionID;
        private String SectionName;

        public String getSectionID() {
            return SectionID;
        }

        public void setSectionID(String SectionID) {
            this.SectionID = SectionID;
        }

        public String getSectionName() {
            return SectionName;
        }

        public void setSectionName(String SectionName) {
            this.SectionName = SectionName;
        }
    }
}
