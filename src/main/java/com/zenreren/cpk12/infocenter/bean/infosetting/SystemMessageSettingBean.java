/*
 * Models one message source with its ID, its name and a list of child categories. Each child
 * carries its own SortID, description and an int IsUnPush value. The setter keeps the List
 * reference it is given, so a caller that changes that list afterwards changes what getChildren
 * returns. An unset list reads as null, not empty.
 */
package com.zenreren.cpk12.infocenter.bean.infosetting;

import java.util.List;

/**
 * Description:消息提醒设置
 */
public class SystemMessageSettingBean {


    /**
     * InfoSourceID : 例如：1
     * InfoSourceName : 例如：待办事项
     */

    private String InfoSourceID;
    private String InfoSourceName;
    private List<ChildrenBean> Children;

    public String getInfoSourceID() {
        return InfoSourceID;
    }

    public void setInfoSourceID(String InfoSourceID) {
        this.InfoSourceID = InfoSourceID;
    }

    public String getInfoSourceName() {
        return InfoSourceName;
    }

    public void setInfoSourceName(String InfoSourceName) {
        this.InfoSourceName = InfoSourceName;
    }

    public List<ChildrenBean> getChildren() {
        return Children;
    }

    public void setChildren(List<ChildrenBean> Children) {
        this.Children = Children;
    }

    /**
     * Static nested class, so an entry can be built without an outer instance. There is one entry
     * per category under the source.
     */
    public static class ChildrenBean {
        /**
         * SortID : 例如：108
         * SortDescription : 例如：系统消息
         * IsUnPush : 例如：0
         */

        private String SortID;
        private String SortDescription;
        /**
         * IsUnPush is stored as an int rather than a boolean, so an unset entry reads as 0.
         */
        private int IsUnPush;

        public String getSortID() {
            return SortID;
        }

        public void setSortID(String SortID) {
            this.SortID = SortID;
        }

        public String getSortDescription() {
            return SortDescription;
        }

        public void setSortDescription(String SortDescription) {
            this.SortDescription = SortDescription;
        }

        public int getIsUnPush() {
            return IsUnPush;
        }

        public void setIsUnPush(int IsUnPush) {
            this.IsUnPush = IsUnPush;
        }
    }
}
