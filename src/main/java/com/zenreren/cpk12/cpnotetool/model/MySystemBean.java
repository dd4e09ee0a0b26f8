package com.zenreren.cpk12.cpnotetool.model;

/**
 * A system (教材体系) row of the system filter; isSelect is the list's own selection state and is set
 * only through setSelect.
 */
public class MySystemBean {

    private String SystemID;
    private String SystemName;
    /**
     * Starts false on every new row, so a fresh list shows nothing selected.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSystemID() {
        return SystemID;
    }

    public void setSystemID(String SystemID) {
        this.SystemID = SystemID;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String SystemName) {
        this.SystemName = SystemName;
    }
}
