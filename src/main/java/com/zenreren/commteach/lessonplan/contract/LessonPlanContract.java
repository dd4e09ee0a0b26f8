/*
 * Defines the callbacks a lesson plan screen implements so the presenter can deliver a textbook
 * list, a page of lesson plans, a book's unit chapters, or an error message.
 */
package com.zenreren.commteach.lessonplan.contract;

import com.zenreren.commteach.lessonplan.bean.MaterialBean;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.cpk12.baselibrary.mvp.IView;

import java.util.List;

public interface LessonPlanContract {
    interface LessonPlanView extends IView {

        void loadMateriaListSuccess(MaterialBean result, String msg);

        void loadEmptyError(String msg);

        /**
         * total is the server's overall count of matches, not the size of this page.
         */
        void loadPlanList(List<PlanResultBean.ListBean> list, int total);

        void loadUnitChapter(List<UnitChapterBean> unitChapterBeans);
    }
}
