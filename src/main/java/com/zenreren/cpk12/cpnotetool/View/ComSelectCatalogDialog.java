/*
 * Shows a popup for picking a catalog filter, with units in one list and the selected unit's
 * chapters in another. The constructor builds its own copy of the given units, puts three fixed
 * entries at the head, adds an extra first child to each unit that has children, and marks the
 * starting selection. onCreate binds both lists to that shared data and to mCurrentUnit. Clicking
 * a unit that has children only switches the chapter list. Clicking a childless unit or any
 * chapter reports the choice to OnSelectListener and dismisses the popup.
 */
package com.zenreren.cpk12.cpnotetool.View;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.adapter.CatalogChapterAdapter;
import com.zenreren.cpk12.cpnotetool.adapter.CatalogUnitAdapter;
import com.zenreren.cpk12.cpnotetool.bean.BookCatalogBean;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class ComSelectCatalogDialog extends PartShadowPopupView {
    private RecyclerView mRecyclerUnit, mRecyclerChapter;
    private CatalogUnitAdapter unitAdapter;
    private CatalogChapterAdapter chapterAdapter;
    /**
     * Holds the copied units, with the fixed entries at indexes 0 to 2; the unit adapter is given
     * this same list, so the select flags set here are what it draws.
     */
    private List<BookCatalogBean.CatalogBean> unitList = new ArrayList<>();
    /**
     * The unit whose child list fills the chapter column; every constructor branch leaves it
     * non-null, and onCreate relies on that.
     */
    private BookCatalogBean.CatalogBean mCurrentUnit;
    private OnSelectListener listener;
    private String unitId, chapterId;

    //必须实现的构造方法
    public ComSelectCatalogDialog(@NonNull Context context, String unitId, String chapterId, List<BookCatalogBean.CatalogBean> chapterList) {
        super(context);
        // Only IDs and names are copied into new beans, so the inserted child and the select flags
        // never touch the caller's objects; each incoming unit needs a non-null child list,
        // because that list is iterated directly.
        for (BookCatalogBean.CatalogBean catalogBean : chapterList) {
            BookCatalogBean.CatalogBean catalog = new BookCatalogBean.CatalogBean();
            catalog.setCatalogID(catalogBean.getCatalogID());
            catalog.setCatalogName(catalogBean.getCatalogName());
            List<BookCatalogBean.CatalogBean.ChildCatalogBean> childCatalog0 = new ArrayList<>();
            for (BookCatalogBean.CatalogBean.ChildCatalogBean childCatalogBean : catalogBean.getChildCatalog()) {
                BookCatalogBean.CatalogBean.ChildCatalogBean cChildCatalog0 = new BookCatalogBean.CatalogBean.ChildCatalogBean();
                cChildCatalog0.setChildCatalogID(childCatalogBean.getChildCatalogID());
                cChildCatalog0.setChildCatalogName(childCatalogBean.getChildCatalogName());
                childCatalog0.add(cChildCatalog0);
            }
            catalog.setChildCatalog(childCatalog0);
            unitList.add(catalog);
        }
        this.unitId = unitId;
        this.chapterId = chapterId;
        // The fixed entries go in front in this order: index 0 has ID "all", index 1 has an empty
        // ID, index 2 has ID "link"; no child list is assigned to them here.
        BookCatalogBean.CatalogBean allCatalog = new BookCatalogBean.CatalogBean();
        allCatalog.setCatalogID("all");
        allCatalog.setCatalogName("全部笔记");
        unitList.add(0, allCatalog);

        BookCatalogBean.CatalogBean LinkCatalog = new BookCatalogBean.CatalogBean();
        LinkCatalog.setCatalogID("");
        LinkCatalog.setCatalogName("未关联课程的笔记");
        unitList.add(1, LinkCatalog);

        BookCatalogBean.CatalogBean BookCatalog = new BookCatalogBean.CatalogBean();
        BookCatalog.setCatalogID("link");
        BookCatalog.setCatalogName("关联课程的笔记");
        unitList.add(2, BookCatalog);
        // Each unit with at least one child gets a new first child with an empty ID, for example
        // [c1, c2] becomes [全部, c1, c2], so picking it reports an empty chapter ID for the whole
        // unit.
        for (BookCatalogBean.CatalogBean catalog : unitList) {
            List<BookCatalogBean.CatalogBean.ChildCatalogBean> childCatalog = catalog.getChildCatalog();
            if (childCatalog != null && childCatalog.size() > 0) {
                BookCatalogBean.CatalogBean.ChildCatalogBean childCatalogAll = new BookCatalogBean.CatalogBean.ChildCatalogBean();
                childCatalogAll.setChildCatalogID("");
                childCatalogAll.setChildCatalogName("全部");
                childCatalog.add(0, childCatalogAll);
            }
        }
        //设置高亮
        if (!TextUtils.isEmpty(chapterId)) {
            for (BookCatalogBean.CatalogBean catalog : unitList) {
                if (catalog.getCatalogID().equalsIgnoreCase(unitId)) {
                    catalog.setSelect(true);
                    mCurrentUnit = catalog;
                } else {
                    catalog.setSelect(false);
                }
            }
            if (mCurrentUnit != null) {
                for (BookCatalogBean.CatalogBean.ChildCatalogBean childCatalog : mCurrentUnit.getChildCatalog()) {
                    if (childCatalog.getChildCatalogID().equalsIgnoreCase(chapterId)) {
                        childCatalog.setSelect(true);
                    } else {
                        childCatalog.setSelect(false);
                    }
                }
            }
            if (mCurrentUnit == null) {
                mCurrentUnit = unitList.get(0);
            }
        } else if (!TextUtils.isEmpty(unitId)) {
            for (BookCatalogBean.CatalogBean catalog : unitList) {
                if (catalog.getCatalogID().equalsIgnoreCase(unitId)) {
                    catalog.setSelect(true);
                    mCurrentUnit = catalog;
                } else {
                    catalog.setSelect(false);
                }
            }
            if (mCurrentUnit == null) {
                mCurrentUnit = unitList.get(0);
            }
        } else {
            unitList.get(1).setSelect(true);
            mCurrentUnit = unitList.get(1);
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cpnotetool_dialog_com_select_catalog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerUnit = findViewById(R.id.recycler_unit);
        mRecyclerChapter = findViewById(R.id.recycler_chapter);
        unitAdapter = new CatalogUnitAdapter(unitList);
        mRecyclerUnit.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerUnit.setAdapter(unitAdapter);

        // The chapter adapter gets the current unit's own child list, so the positions it reports
        // index straight into mCurrentUnit.getChildCatalog().
        chapterAdapter = new CatalogChapterAdapter(mCurrentUnit.getChildCatalog());
        mRecyclerChapter.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerChapter.setAdapter(chapterAdapter);
        unitAdapter.setOnItemClickListener((adapter1, view1, position1) -> {
            BookCatalogBean.CatalogBean unitBean = unitList.get(position1);
            List<BookCatalogBean.CatalogBean.ChildCatalogBean> childCatalog = unitBean.getChildCatalog();
            // A unit with children only moves the single selection to this position and swaps the
            // chapter data; the popup stays open.
            if (childCatalog != null && childCatalog.size() > 0) {
                for (int i = 0; i < unitList.size(); i++) {
                    if (i == position1) {
                        unitList.get(i).setSelect(true);
                    } else {
                        unitList.get(i).setSelect(false);
                    }
                }
                mCurrentUnit = unitList.get(position1);
                unitAdapter.notifyDataSetChanged();
                chapterAdapter.setNewData(mCurrentUnit.getChildCatalog());
            } else {
                // A childless "link" entry is ignored and the popup stays open; other childless
                // entries report empty chapter values.
                if ("link".equals(unitBean.getCatalogID())) {
                    return;
                }
                if (listener != null) {
                    listener.select(unitBean.getCatalogID(), unitBean.getCatalogName(), "", "");
                }
                dismiss();
            }
        });
        chapterAdapter.setOnItemClickListener((adapter1, view1, position1) -> {
            BookCatalogBean.CatalogBean.ChildCatalogBean childCatalogBean = mCurrentUnit.getChildCatalog().get(position1);
            if (listener != null) {
                listener.select(mCurrentUnit.getCatalogID(), mCurrentUnit.getCatalogName(), childCatalogBean.getChildCatalogID(), childCatalogBean.getChildCatalogName());
            }
            dismiss();
        });
    }

    /**
     * Setting a listener is optional; without one, clicks that pick something still dismiss the
     * popup.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void select(String unit, String unitName, String chapter, String chapterName);
    }
}
