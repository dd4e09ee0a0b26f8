/*
 * Groups a user ID, a device type and a list of ModulesBean entries, each pairing a module ID with
 * an order value. The class only stores what it is given.
 */
package com.zenreren.cpk12.index.bean;

import java.util.List;

public class UploadCustomModuleBean {

    private String UserID;
    private String DeviceType;
    private List<ModulesBean> Modules;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public List<ModulesBean> getModules() {
        return Modules;
    }

    public void setModules(List<ModulesBean> Modules) {
        this.Modules = Modules;
    }

    public static class ModulesBean {

        private String ModuleID;
        /**
         * OrderNO is a String here, unlike the int OrderNO in CustomModule and
         * HomeModules.ModulesBean. An int order has to be converted to text before it is set, for
         * example 3 becomes "3".
         */
        private String OrderNO;

        public String getModuleID() {
            return ModuleID;
        }

        public void setModuleID(String ModuleID) {
            this.ModuleID = ModuleID;
        }

        public String getOrderNO() {
            return OrderNO;
        }

        public void setOrderNO(String OrderNO) {
            this.OrderNO = OrderNO;
        }
    }
}
