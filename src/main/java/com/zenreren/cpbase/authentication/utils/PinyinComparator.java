/*
 * Sorts SchoolBean items by their sort letters so that "#" entries come after every lettered one.
 */
package com.zenreren.cpbase.authentication.utils;

import com.zenreren.cpbase.authentication.bean.SchoolBean;

import java.util.Comparator;

/**
 * Orders schools by their index letter, "#" last.
 */
public class PinyinComparator implements Comparator<SchoolBean> {
    @Override
    public int compare(SchoolBean o1, SchoolBean o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        // When only one side is "#", that side goes last; otherwise the strings compare in plain
        // code-unit order.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
