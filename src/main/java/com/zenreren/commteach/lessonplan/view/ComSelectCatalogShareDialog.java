/*
 * Works the same way as the unit and chapter picker, but over ShareCatalog units and their
 * ChildCatalog children, keyed by catalog id and name. The constructor copies the given catalogs,
 * adds a "全部" entry with an empty id at the front of the unit list and of each non-empty child
 * list, and then chooses which unit and child are selected and which unit is current. onCreate
 * binds both lists to RecyclerViews in a shared layout. A unit click either shows that unit's
 * children or reports the unit, and a child click reports the unit with that child. Both kinds of
 * report end by dismissing the pop-up.
 */
package com.zenreren.commteach.lessonplan.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.CatalogChapterShareAdapter;
import com.zenreren.commteach.lessonplan.adapter.CatalogUnitShareAdapter;
import com.zenreren.commteach.lessonplan.bean.ChildCatalog;
import com.zenreren.commteach.lessonplan.bean.ShareCatalog;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class ComSelectCatalogShareDialog extends PartShadowPopupView {
    
    private String unitId;
    private String chapterId;
    private RecyclerView mRecyclerUnit;
    private RecyclerView mRecyclerChapter;
    private CatalogUnitShareAdapter unitAdapter;
    private CatalogChapterShareAdapter chapterAdapter;
    private ShareCatalog mCurrentUnit;
    
    /**
     * A private copy, so the inserted "全部" entries and the select flags stay out of the caller's
     * list.
     */
    private List<ShareCatalog> unitList = new ArrayList<>();
    
    public ComSelectCatalogShareDialog(@NonNull Context context, String unitId, String chapterId, List<ShareCatalog> list) {
        super(context);
        // Only catalog id and name are copied, at both levels.
        for (ShareCatalog unitBean : list) {
            ShareCatalog bean = new ShareCatalog();
            bean.setCatalogID(unitBean.getCatalogID());
            bean.setCatalogName(unitBean.getCatalogName());
            
            List<ChildCatalog> catalogList = new ArrayList<>();
            for (ChildCatalog chaptersBean : unitBean.getChildCatalog()) {
                ChildCatalog childCatalog = new ChildCatalog();
                childCatalog.setCatalogID(chaptersBean.getCatalogID());
                childCatalog.setCatalogName(chaptersBean.getCatalogName());
                catalogList.add(childCatalog);
            }
            bean.setChildCatalog(catalogList);
            
            unitList.add(bean);
        }
        this.unitId = unitId;
        this.chapterId = chapterId;
        
        ShareCatalog bean = new ShareCatalog();
        bean.setCatalogID("");
        bean.setCatalogName("全部");
        // Being index 0, this entry is the fallback current unit and guarantees the list is never
        // empty.
        unitList.add(0, bean);
        for (ShareCatalog unitChapterBean : unitList) {
            List<ChildCatalog> chapters = unitChapterBean.getChildCatalog();
            // Adds a "全部" child only to non-empty child lists. The prepended unit gets one only if
            // its own child list is already non-empty.
            if (chapters != null && chapters.size() > 0) {
                ChildCatalog chaptersBean = new ChildCatalog();
                chaptersBean.setCatalogID("");
                chaptersBean.setCatalogName("全部");
                chapters.add(0, chaptersBean);
            }
        }
        // A child id selects the unit matching unitId and then the matching child inside that
        // unit; every other child of it is cleared. For example, unitId "a" with chapterId "b"
        // marks unit a and its child b.
        if (!TextUtils.isEmpty(chapterId)) {
            for (ShareCatalog catalogBean : unitList) {
                if (catalogBean.getCatalogID().equalsIgnoreCase(unitId)) {
                    catalogBean.setSelect(true);
                    mCurrentUnit = catalogBean;
                } else {
                    catalogBean.setSelect(false);
                }
            }
            if (mCurrentUnit != null) {
                for (ChildCatalog childCatalog : mCurrentUnit.getChildCatalog()) {
                    if (childCatalog.getCatalogID().equalsIgnoreCase(chapterId)) {
                        childCatalog.setSelect(true);
                    } else {
                        childCatalog.setSelect(false);
                    }
                }
            }
            // Neither unit matched, so the "全部" unit becomes current but stays unmarked.
            if (mCurrentUnit == null) {
                mCurrentUnit = unitList.get(0);
            }
        } else{
            // With only a unit id, children keep their copied flags. An id that matches nothing
            // falls back to entry 0.
            if (!TextUtils.isEmpty(unitId)) {
                for (ShareCatalog catalogBean : unitList) {
                    if (catalogBean.getCatalogID().equalsIgnoreCase(unitId)) {
                        catalogBean.setSelect(true);
                        mCurrentUnit = catalogBean;
                    } else {
                        catalogBean.setSelect(false);
                    }
                }
                if (mCurrentUnit == null) {
                    mCurrentUnit = unitList.get(0);
                }
            } else {
                // No ids at all, so the "全部" unit is selected and current.
                unitList.get(0).setSelect(true);
                mCurrentUnit = unitList.get(0);
            }
        }
    }
    
    @Override
    protected int getImplLayoutId() {
        return R.layout.cplp_dialog_com_select_catalog;
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerUnit = findViewById(R.id.recycler_unit);
        mRecyclerChapter = findViewById(R.id.recycler_chapter);
        unitAdapter = new CatalogUnitShareAdapter(unitList);
        mRecyclerUnit.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerUnit.setAdapter(unitAdapter);
        
        // mCurrentUnit cannot be null here, since every constructor branch falls back to index 0.
        chapterAdapter = new CatalogChapterShareAdapter(mCurrentUnit.getChildCatalog());
        mRecyclerChapter.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerChapter.setAdapter(chapterAdapter);
        
        unitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareCatalog catalog = unitList.get(position);
                List<ChildCatalog> chapters = catalog.getChildCatalog();
                // Clicking a unit that has children re-marks the selection and swaps the child
                // list. Clicking one with a null or empty child list reports it directly with
                // empty child id and name.
                if (chapters != null && chapters.size() > 0) {
                    for (int i = 0; i < unitList.size(); i++) {
                        if (i == position) {
                            unitList.get(i).setSelect(true);
                        } else {
                            unitList.get(i).setSelect(false);
                        }
                    }
                    mCurrentUnit = unitList.get(position);
                    unitAdapter.notifyDataSetChanged();
                    // Replaces the child column's data with the newly current unit's list, which
                    // keeps later child positions aligned with mCurrentUnit.
                    chapterAdapter.setNewData(mCurrentUnit.getChildCatalog());
                } else {
                    if (listener != null) {
                        listener.select(catalog.getCatalogID(), catalog.getCatalogName(), "", "");
                    }
                    dismiss();
                }
                
            }
        });
        
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from mCurrentUnit's child list, the one chapterAdapter is showing. The
                // leading "全部" child reports an empty child id.
                ChildCatalog chapter = mCurrentUnit.getChildCatalog().get(position);
                if (listener != null) {
                    listener.select(mCurrentUnit.getCatalogID(), mCurrentUnit.getCatalogName(), chapter.getCatalogID(), chapter.getCatalogName());
                }
                dismiss();
            }
        });
    }
    
    public interface OnSelectListener {
        void select(String unitId, String unitName, String chapterId, String chapterName);
    }
    
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
    
    /**
     * When no listener is set, clicks still dismiss the pop-up without reporting anything.
     */
    private OnSelectListener listener;
    
}
