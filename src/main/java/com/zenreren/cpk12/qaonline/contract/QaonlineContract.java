/*
 * Declares the view callbacks QaonlinePresenter calls. They deliver a page of themes with its
 * total count, an error message when a theme list fails, and the subject and class lists.
 */
package com.zenreren.cpk12.qaonline.contract;

import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.qaonline.bean.CourseBean;
import com.zenreren.cpk12.qaonline.bean.QaThemeBean;

import java.util.List;

/**
 * <p>
 * 文件描述：答疑在线模块<br>
 */
public interface QaonlineContract {

    interface QaView extends IView {

        void loadThemeList(List<QaThemeBean.ListBean> list, int count);

        void loadEmptyError(String msg);

        void loadSubjectListSuccess(List<SubjectBean> list);

        void loadClassListSuccess(List<CourseBean> list);

    }

}
