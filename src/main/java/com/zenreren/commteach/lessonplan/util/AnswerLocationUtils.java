/*
 * Keeps a process-wide static stack of ReferenceAnswerBean entries. addUnit pushes an entry,
 * removeLastUnit pops one, and removeUnit drops the entry whose TeachPlanID matches. getUnitList
 * returns the live list, or a fresh empty list before the first add.
 */
package com.zenreren.commteach.lessonplan.util;

import com.zenreren.commteach.lessonplan.bean.ReferenceAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerLocationUtils {
    private static List<ReferenceAnswerBean> mBeanList;

    public static void addUnit(ReferenceAnswerBean unitId) {
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }
        mBeanList.add(unitId);
    }

    public static void removeUnit(ReferenceAnswerBean unitId) {
        if (mBeanList == null) {
            return;
        }
        if (mBeanList.size() > 0) {
            int deleteLocation = -1;
            for (int i = 0; i < mBeanList.size(); i++) {
                ReferenceAnswerBean bean = mBeanList.get(i);
                // The match ignores case and keeps overwriting deleteLocation, so only the last
                // match is removed: for ids [a, b, A] with target "a", index 2 goes.
                if (bean.getTeachPlanID().equalsIgnoreCase(unitId.getTeachPlanID())) {
                    deleteLocation = i;
                }
            }
            if (deleteLocation != -1) {
                mBeanList.remove(deleteLocation);
            }
        }
    }

    public static void removeLastUnit() {
        if (mBeanList == null) {
            return;
        }
        if (mBeanList.size() > 0) {
            mBeanList.remove(mBeanList.size() - 1);
        }
    }

    public static List<ReferenceAnswerBean> getUnitList() {
        if (mBeanList == null) {
            // This list is not stored, so adding to it before any addUnit is lost.
            return new ArrayList<>();
        }
        return mBeanList;
    }

}
