/*
 * Describes a named, ordered group that owns a list of ModulesBean entries, and maps the nested
 * ModulesBean to a database table through the xUtils annotations. The outer group class carries no
 * table annotation, so only the nested entries are stored. Each entry keeps its own GroupId so it
 * can be tied back to its group after loading. Every member is a plain getter or setter with no
 * validation.
 */
package com.zenreren.cpk12.index.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

public class HomeModules {

    private String GroupID;
    private String GroupName;
    private int GroupOrder;
    private List<ModulesBean> Modules;

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public int getGroupOrder() {
        return GroupOrder;
    }

    public void setGroupOrder(int GroupOrder) {
        this.GroupOrder = GroupOrder;
    }

    public List<ModulesBean> getModules() {
        return Modules;
    }

    public void setModules(List<ModulesBean> Modules) {
        this.Modules = Modules;
    }

    /**
     * Maps to a table through xUtils. Each annotated field becomes a column named after the field,
     * so renaming a field changes the stored schema.
     */
    @Table
    public static class ModulesBean {

        /**
         * The xUtils primary key. It is separate from ModuleID, and nothing here makes ModuleID
         * unique, so several rows may carry the same ModuleID.
         */
        @Id
        private int id;
        @Column
        private String GroupId;
        @Column
        private String ModuleID;
        @Column
        private String ModuleName;
        @Column
        private int OrderNO;
        /**
         * ModuleStatus is an int stored as given; this class gives no meaning to its values.
         */
        @Column
        private int ModuleStatus;
        @Column
        private String ModuleImage;
        @Column
        private String APPID;
        @Column
        private String AccessParam;
        @Column
        private String PackageName;
        @Column
        private String PackageUrl;

        /**
         * A primitive boolean column, so an entry that is built or loaded without it reads false.
         */
        @Column
        private boolean isDownload;

        public boolean isDownload() {
            return isDownload;
        }

        public void setDownload(boolean download) {
            isDownload = download;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String GroupId) {
            this.GroupId = GroupId;
        }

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



        public int getModuleStatus() {
            return ModuleStatus;
        }

        public void setModuleStatus(int moduleStatus) {
            ModuleStatus = moduleStatus;
        }

        public String getModuleImage() {
            return ModuleImage;
        }

        public void setModuleImage(String ModuleImage) {
            this.ModuleImage = ModuleImage;
        }

        public String getAPPID() {
            return APPID;
        }

        public void setAPPID(String APPID) {
            this.APPID = APPID;
        }

        public String getAccessParam() {
            return AccessParam;
        }

        public void setAccessParam(String AccessParam) {
            this.AccessParam = AccessParam;
        }

        public String getPackageName() {
            return PackageName;
        }

        public void setPackageName(String PackageName) {
            this.PackageName = PackageName;
        }

        public String getPackageUrl() {
            return PackageUrl;
        }

        public void setPackageUrl(String PackageUrl) {
            this.PackageUrl = PackageUrl;
        }

        public int getOrderNO() {
            return OrderNO;
        }

        public void setOrderNO(int orderNO) {
            OrderNO = orderNO;
        }
    }
}
