/*
 * Keeps a process-wide static stack of CatalogAndPackageBean nodes. addUnit pushes a node,
 * removeLastUnit pops one, and removeUnit drops the node whose NodeID matches. getUnitList returns
 * the live list, or a fresh empty list before the first add.
 */
package com.zenreren.commteach.lessonplan.util;

import com.zenreren.commteach.lessonplan.bean.CatalogAndPackageBean;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils {
    private static List<CatalogAndPackageBean> mBeanList;

    public static void addUnit(CatalogAndPackageBean unitId) {
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }
        mBeanList.add(unitId);
    }

    public static void removeUnit(CatalogAndPackageBean unitId) {
        if (mBeanList == null) {
            return;
        }
        if (mBeanList.size() > 0) {
            int deleteLocation = -1;
            for (int i = 0; i < mBeanList.size(); i++) {
                CatalogAndPackageBean bean = mBeanList.get(i);
                // The match ignores case and keeps overwriting deleteLocation, so only the last
                // matching index is removed when ids repeat.
                if (bean.getNodeID().equalsIgnoreCase(unitId.getNodeID())) {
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

    public static List<CatalogAndPackageBean> getUnitList() {
        if (mBeanList == null) {
            // This list is not stored, so adding to it before any addUnit is lost.
            return new ArrayList<>();
        }
        return mBeanList;
    }
}
