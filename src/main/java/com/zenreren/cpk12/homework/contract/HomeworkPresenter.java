/*
 * Loads task lists and subject lists through the HomeworkApi built by HomeworkSchedule, and pushes
 * the results to the HomeView it was constructed with. Each request adds the current school from
 * CurrentUser and runs through ScheduleTransformer.commonSchedulers(). Its resulting subscription
 * is handed to addDispose.
 */
package com.zenreren.cpk12.homework.contract;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.homework.bean.NewHomeListBean;
import com.zenreren.cpk12.homework.global.HomeworkSchedule;

import java.util.List;

public class HomeworkPresenter extends BasePresenter<HomeworkContract.HomeView> {
    public HomeworkPresenter(HomeworkContract.HomeView rootView) {
        super(rootView);
    }

    /**
     * pageIndex and pageSize go to the API unchanged. No paging state is kept here, so callers
     * must track the next page themselves.
     */
    public void getTaskList(String SubjectID, final int type, String classID, String startTime, String endTime, final int pageIndex, int pageSize, boolean showLoading) {
        addDispose(HomeworkSchedule.getNewApiNet().getNewTaskList(CurrentUser.UserID, SubjectID,
                CurrentUser.SchoolID, type, classID, startTime, endTime, pageIndex, pageSize)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeListBean>>(showLoading ? mRootView : null) {

                    @Override
                    public void onSuccess(BaseNewResult<NewHomeListBean> baseNewResult) {
                        mRootView.loadDetail(baseNewResult.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Failures always report with first and isError both true, whatever
                        // pageIndex was requested.
                        mRootView.loadEmptyError(errorMsg, true, true);
                    }


                }));
    }

    public void getSubjectList(String gradeId){
        addDispose(HomeworkSchedule.getNewApiNet().getAllSubjectList(gradeId,CurrentUser.SchoolID)
        .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<SubjectBean>>>() {
                    @Override
                    public void onSuccess(BaseNewResult<List<SubjectBean>> baseNewResult) {
                        // The data is passed to the view as received, without filtering.
                        mRootView.loadSubjectListSuccess(baseNewResult.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));

    }
}
