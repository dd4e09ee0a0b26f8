/*
 * Fetches one page of the task list over the network and hands the result to the attached view.
 * getTractList takes the current user's ID and school ID from CurrentUser, adds the caller's
 * filters and paging values, and applies the common schedulers before subscribing. A success
 * reaches loadHomeTractList and an error reaches loadEmptyError.
 */
package com.zenreren.commteach.hometract.contract;

import com.zenreren.commteach.hometract.bean.NewHomeListBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;

import io.reactivex.Observable;

public class HomeTractPresenter extends BasePresenter<HomeTractContract.HomeTractView> {

    public HomeTractPresenter(HomeTractContract.HomeTractView mRootView) {
        super(mRootView);
    }

    /**
     * pageSize and pageIndex are passed through unchanged, so the caller keeps track of which page
     * it asks for.
     */
    public void getTractList(String docCreateUserId,int taskTypeId, String keyword, String classId, String subjectId,  int pageSize, int pageIndex,boolean isShowLoadDialog){

        Observable<BaseNewResult<NewHomeListBean>> tractList = HomeTractSchedule.getNetApi().getNewTaskList(CurrentUser.UserID, docCreateUserId, CurrentUser.SchoolID, taskTypeId, keyword, classId, subjectId, pageSize, pageIndex);

        addDispose(tractList.compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeListBean>>(isShowLoadDialog ? mRootView : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewHomeListBean> data) {
                        // Only the payload inside the result wrapper reaches the view.
                        mRootView.loadHomeTractList(data.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        mRootView.loadEmptyError(msg);
                    }
                }));
    }
}
