/*
 * Wraps a Total count and a list of ClassScoreBean rows.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class ClassScoreDetailBean {

    private int Total;

    /**
     * A field named List can share the name of the type java.util.List, since Java keeps type
     * names and variable names apart.
     */
    private List<ClassScoreBean> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<ClassScoreBean> getList() {
        return List;
    }

    public void setList(List<ClassScoreBean> List) {
        this.List = List;
    }


}
