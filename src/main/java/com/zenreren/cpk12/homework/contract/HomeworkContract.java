/*
 * Declares the callbacks a home view must provide: detail data for a loaded list, a subject list,
 * and an empty-or-error state carrying a message and two flags.
 */
package com.zenreren.cpk12.homework.contract;

import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.homework.bean.NewHomeListBean;

import java.util.List;

public interface HomeworkContract {
    interface HomeView extends IView {
        void loadEmptyError(String message, boolean first, boolean isError);

        void loadDetail(NewHomeListBean homeListBean);

        void loadSubjectListSuccess(List<SubjectBean> data);


    }
}
