/*
 * Plain data holder for one step of a navigation path; the no-argument constructor leaves ID and
 * name null, the other sets both at once.
 */
package com.zenreren.commteach.lessonplan.bean;

/**
 * 顶部导航（返回路径）中的一级：节点ID与名称
 */
public class TopNavBean {
    private String navId;
    private String navName;

    public TopNavBean() {
    }

    public TopNavBean(String navId, String navName) {
        this.navId = navId;
        this.navName = navName;
    }

    public String getNavId() {
        return navId;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }
}
