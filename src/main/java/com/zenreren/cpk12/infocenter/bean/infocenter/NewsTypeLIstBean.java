/*
 * Holds the list of news type names as plain strings, with one getter and one setter.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

import java.util.List;

/**
 * 信息类型列表
 */
public class NewsTypeLIstBean {
    private List<String> NewsTypeList;

    public List<String> getNewsTypeList() {
        return NewsTypeList;
    }

    public void setNewsTypeList(List<String> newsTypeList) {
        NewsTypeList = newsTypeList;
    }
}
