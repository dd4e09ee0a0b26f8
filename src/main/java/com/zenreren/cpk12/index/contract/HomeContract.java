/*
 * Declares the view callbacks that the home presenters drive through `BasePresenter`. There are
 * two sets: `RainView`, which `RainHomePresenter` uses, and `RainTeacherView`. Each set covers
 * empty and error states, delivery of loaded module lists, leaving the app, and jumps to other
 * screens or packages.
 */
package com.zenreren.cpk12.index.contract;

import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.index.bean.CourseBean;
import com.zenreren.cpk12.index.bean.RainModelBean;

import java.util.List;

public interface HomeContract {

    /**
     * Callbacks used by `RainHomePresenter`; `loadBottomModelSuccess` receives the module list,
     * whether it came from the local cache or from the network.
     */
    interface RainView extends IView {
        void loadEmptyError(String msg);

        void loadEmptyNoData(String msg);

        void loadBottomModelSuccess(List<RainModelBean> list);

        void exitApp();

        void jumpElectronicStadium();

        void jumpOtherApk(String accessParam);

        void jumpCloudClassroom();
    }

    /**
     * Teacher-side callbacks. Besides the shared error, exit and jump methods, it adds separate
     * lists for top and teaching modules, a subject and course panel, and a jump by package name
     * and access ID.
     */
    interface RainTeacherView extends IView {

        void loadEmptyError(String msg);

        void loadEmptyNoData(String msg);

        void loadTopModelsSuccess(List<RainModelBean> list);

        void loadSubjectSuccess(String subjectID, String subjectName);

        void initRightSubject();

        void initRightCourse(List<CourseBean> mResult);

        void loadTeachModelSuccess(List<RainModelBean> list);

        void exitApp();

        void jumpElectronicStadium();

        void jumpOtherApk(String accessParam);

        void jumpModel(String packageName, String accessId);

        void jumpCloudClassroom();
    }



}
