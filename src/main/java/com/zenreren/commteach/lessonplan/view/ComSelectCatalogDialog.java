/*
 * Shows a two-column pop-up for picking a unit and then one of its chapters, and reports the
 * choice through OnSelectListener. The constructor builds a private copy of the given units, puts
 * an "全部" entry with an empty id at the head of the unit list and of each non-empty chapter list,
 * marks the entries that match the incoming ids, and settles mCurrentUnit. onCreate then binds the
 * unit list and the current unit's chapters to two RecyclerViews. A click either opens a unit's
 * chapters or reports the choice and dismisses.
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
import com.zenreren.commteach.lessonplan.adapter.CatalogChapterAdapter;
import com.zenreren.commteach.lessonplan.adapter.CatalogUnitAdapter;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean.ChaptersBean;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class ComSelectCatalogDialog extends PartShadowPopupView {
    
    private String unitId;
    private String chapterId;
    private RecyclerView mRecyclerUnit;
    private RecyclerView mRecyclerChapter;
    private CatalogUnitAdapter unitAdapter;
    private CatalogChapterAdapter chapterAdapter;
    private UnitChapterBean mCurrentUnit;
    
    /**
     * Holds copies rather than the caller's beans, so inserting "全部" entries and changing select
     * flags never touches the caller's list.
     */
    private List<UnitChapterBean> unitList = new ArrayList<>();
    
    public ComSelectCatalogDialog(@NonNull Context context, String unitId, String chapterId, List<UnitChapterBean> list) {
        super(context);
        // Copies only id and name for each unit and chapter; select flags on the copies start at
        // whatever the bean's default is.
        for (UnitChapterBean unitBean : list) {
            UnitChapterBean bean = new UnitChapterBean();
            bean.setUnionId(unitBean.getUnionId());
            bean.setUnionName(unitBean.getUnionName());
            
            List<ChaptersBean> catalogList = new ArrayList<>();
            for (ChaptersBean chaptersBean : unitBean.getChapters()) {
                ChaptersBean childCatalog = new ChaptersBean();
                childCatalog.setUnionId(chaptersBean.getUnionId());
                childCatalog.setUnionName(chaptersBean.getUnionName());
                catalogList.add(childCatalog);
            }
            bean.setChapters(catalogList);
            
            unitList.add(bean);
        }
        this.unitId = unitId;
        this.chapterId = chapterId;
        
        UnitChapterBean bean = new UnitChapterBean();
        bean.setUnionId("");
        bean.setUnionName("全部");
        // Index 0 of unitList is always this "全部" unit, so unitList.get(0) below never fails even
        // when the input list is empty.
        unitList.add(0, bean);
        // The prepended unit is only given a leading entry if its own chapter list is already
        // non-empty; a chapter list of size 0 or null gets none.
        for (UnitChapterBean unitChapterBean : unitList) {
            List<ChaptersBean> chapters = unitChapterBean.getChapters();
            if (chapters != null && chapters.size() > 0) {
                ChaptersBean chaptersBean = new ChaptersBean();
                chaptersBean.setUnionId("");
                chaptersBean.setUnionName("全部");
                chapters.add(0, chaptersBean);
            }
        }
        // With a chapter id, the unit matching unitId is selected and then, within that unit only,
        // the chapter matching chapterId. For example, unitId "u2" and chapterId "c5" select unit
        // u2 and its chapter c5. Every other chapter in u2 is cleared, including the "全部" one.
        if (!TextUtils.isEmpty(chapterId)) {
            for (UnitChapterBean catalogBean : unitList) {
                if (catalogBean.getUnionId().equalsIgnoreCase(unitId)) {
                    catalogBean.setSelect(true);
                    mCurrentUnit = catalogBean;
                } else {
                    catalogBean.setSelect(false);
                }
            }
            if (mCurrentUnit != null) {
                for (ChaptersBean catalogSchedulingsBean : mCurrentUnit.getChapters()) {
                    if (catalogSchedulingsBean.getUnionId().equalsIgnoreCase(chapterId)) {
                        catalogSchedulingsBean.setSelect(true);
                    } else {
                        catalogSchedulingsBean.setSelect(false);
                    }
                }
            }
            // No unit matched, so the "全部" unit becomes current without having its select flag
            // set.
            if (mCurrentUnit == null) {
                mCurrentUnit = unitList.get(0);
            }
        } else{
            // Without a chapter id, only the unit is matched; chapter flags are left as copied.
            if (!TextUtils.isEmpty(unitId)) {
                for (UnitChapterBean catalogBean : unitList) {
                    if (catalogBean.getUnionId().equalsIgnoreCase(unitId)) {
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
                // Neither id given, so the "全部" unit is both selected and current.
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
        unitAdapter = new CatalogUnitAdapter(unitList);
        mRecyclerUnit.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerUnit.setAdapter(unitAdapter);
        
        // mCurrentUnit is non-null here because every constructor branch falls back to
        // unitList.get(0).
        chapterAdapter = new CatalogChapterAdapter(mCurrentUnit.getChapters());
        mRecyclerChapter.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerChapter.setAdapter(chapterAdapter);
        
        unitAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            UnitChapterBean catalog = unitList.get(position);
            List<ChaptersBean> chapters = catalog.getChapters();
            // A unit with chapters only switches the right-hand list. A unit with a null or empty
            // chapter list is reported at once with empty chapter id and name.
            if (chapters != null && chapters.size() > 0) {
                for (int i = 0; i < unitList.size(); i++) {
                    if (i == position) {
                        unitList.get(i).setSelect(true);
                    } else {
                        unitList.get(i).setSelect(false);
                    }
                }
                mCurrentUnit = unitList.get(position);
                // Redraws the unit column so only the clicked row shows as selected.
                unitAdapter.notifyDataSetChanged();
                chapterAdapter.setNewData(mCurrentUnit.getChapters());
            } else {
                if (listener != null) {
                    listener.select(catalog.getUnionId(), catalog.getUnionName(), "", "");
                }
                dismiss();
            }
            
        });
        
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes mCurrentUnit's chapter list, the same list last given to
                // chapterAdapter. Position 0 is the "全部" chapter, so its empty id is reported as
                // the chapter.
                ChaptersBean chapter = mCurrentUnit.getChapters().get(position);
                if (listener != null) {
                    listener.select(mCurrentUnit.getUnionId(), mCurrentUnit.getUnionName(), chapter.getUnionId(), chapter.getUnionName());
                }
                dismiss();
            }
        });
    }
    
    
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
    
    /**
     * Optional. When it is null, clicks still dismiss the pop-up but report nothing.
     */
    private OnSelectListener listener;
    
    public interface OnSelectListener {
        void select(String unitId, String unitName, String chapterId, String chapterName);
    }
    
}
