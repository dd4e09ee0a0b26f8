package com.zenreren.cpk12.baselibrary.bean;

/**
 * 描述：通用节点 (one entry of a pick list: id, shown name, selection state)
 * type and expireCount describe the entry for lists that show them (1 = plain node).
 */
public class CommonNodeBean {

    /**
     * Id and name are null until set.
     */
    private String nodeId;
    private String nodeName;
    /**
     * The field and getter are both named isSelect, but the setter is setSelect.
     */
    private boolean isSelect;
    /**
     * A new bean has type 0, not 1, until setType is called. expireCount likewise starts at 0.
     */
    private int type;
    private int expireCount;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExpireCount() {
        return expireCount;
    }

    public void setExpireCount(int expireCount) {
        this.expireCount = expireCount;
    }
}
