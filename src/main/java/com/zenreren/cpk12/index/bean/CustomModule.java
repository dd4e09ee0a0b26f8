/*
 * Holds one module entry as plain properties with matching getters and setters, and no logic
 * beyond storing each value.
 */
package com.zenreren.cpk12.index.bean;

public class CustomModule {

    private String ModuleID;
    private String ModuleName;
    private String ModuleImage;
    /**
     * OrderNO is a primitive int and Added is a primitive boolean, so an instance that was never
     * set reads 0 and false rather than null.
     */
    private int OrderNO;
    private boolean Added;

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String ModuleID) {
        this.ModuleID = ModuleID;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String ModuleName) {
        this.ModuleName = ModuleName;
    }

    public String getModuleImage() {
        return ModuleImage;
    }

    public void setModuleImage(String ModuleImage) {
        this.ModuleImage = ModuleImage;
    }

    public int getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(int OrderNO) {
        this.OrderNO = OrderNO;
    }

    public boolean isAdded() {
        return Added;
    }

    public void setAdded(boolean Added) {
        this.Added = Added;
    }
}
