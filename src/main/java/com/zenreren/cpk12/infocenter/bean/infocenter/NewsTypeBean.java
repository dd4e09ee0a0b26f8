/*
 * Holds one selectable news category: its name and whether it is currently highlighted in the
 * category list.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

/**
 * 新闻类别选择项：类别名称，是否选中
 */
public class NewsTypeBean {

    private String TypeName;
    private boolean isSelect;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
