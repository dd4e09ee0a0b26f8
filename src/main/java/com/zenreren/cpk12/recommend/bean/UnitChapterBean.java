/*
 * Models one textbook unit: its book and unit ids, a display name, and a list of sections, each a
 * nested id and name pair.
 */
package com.zenreren.cpk12.recommend.bean;

import java.util.List;

public class UnitChapterBean {

    /**
     * BookID : 003bdf20-78b0-4883-bb1d-ef0992fedb78
     * UnitID : de7110e9-47ec-45cc-8516-6c85782d6157
     * UnitName : 第1单元
     * SectionList : [{"SectionID":"c0f8fbf9-628c-4206-9a95-4bdc7b70dfe7","SectionName":"课程1-1"}]
     */

    private String BookID;
    private String UnitID;
    private String UnitName;
    /**
     * Sections that belong to this unit; the field stays null if the response omits SectionList,
     * and the sample holds one entry.
     */
    private List<SectionListBean> SectionList;

    public String getBookID() {
        return BookID;
    }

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

    /**
     * Returns the stored list itself, so adding or removing sections through it changes this unit.
     */
    public List<SectionListBean> getSectionList() {
        return SectionList;
    }

    public void setSectionList(List<SectionListBean> SectionList) {
        this.SectionList = SectionList;
    }

    /**
     * Static, so a section can be built without a unit instance; each section carries only an id
     * and a display name.
     */
    public static class SectionListBean {
        /**
         * SectionID : c0f8fbf9-628c-4206-9a95-4bdc7b70dfe7
         * SectionName : 课程1-1
         */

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
