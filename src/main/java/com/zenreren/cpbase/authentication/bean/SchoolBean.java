/*
 * Room entity for the schoolList table; each field becomes a column named after it, and the school
 * code is the row key.
 */
package com.zenreren.cpbase.authentication.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "schoolList")
public class SchoolBean {


    /**
     * SortLetters : C
     * SchoolCode : 10991
     */

    @ColumnInfo
    private String SortLetters;
    /**
     * Set by the caller, never generated, and must be non-null before insert; two rows cannot
     * share one code.
     */
    @NonNull
    @ColumnInfo
    @PrimaryKey(autoGenerate = false)
    private String SchoolCode;
    @ColumnInfo
    private String SchoolName;
    /**
     * Stored as a plain string; nothing here checks its format.
     */
    @ColumnInfo
    private String SchoolMainSvrAddr;

    public String getSortLetters() {
        return SortLetters;
    }

    public void setSortLetters(String SortLetters) {
        this.SortLetters = SortLetters;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String SchoolCode) {
        this.SchoolCode = SchoolCode;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public String getSchoolMainSvrAddr() {
        return SchoolMainSvrAddr;
    }

    public void setSchoolMainSvrAddr(String SchoolMainSvrAddr) {
        this.SchoolMainSvrAddr = SchoolMainSvrAddr;
    }
}
