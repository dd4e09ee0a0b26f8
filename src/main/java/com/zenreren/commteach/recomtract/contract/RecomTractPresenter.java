/*
 * Fetches recommendation lists and category lists from the network API in RecomTractSchedule and
 * forwards each result to the bound RTView. Each request applies the common scheduler transformer,
 * subscribes with a BaseNewObserver, and is registered through addDispose so the presenter tracks
 * the subscription. User and school ids are read from the static CurrentUser fields at call time.
 * A list success calls loadRecomTractList, a list failure calls loadEmptyError, and a category
 * success calls loadTypeSuccess.
 */
package com.zenreren.commteach.recomtract.contract;

import com.zenreren.commteach.recomtract.bean.RecomTractBean;
import com.zenreren.commteach.recomtract.bean.RecomTypeBean;
import com.zenreren.commteach.recomtract.util.RecomTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;

import java.util.List;

public class RecomTractPresenter extends BasePresenter<RecomTractContract.RTView> {

    public RecomTractPresenter(RecomTractContract.RTView rootView) {
        super(rootView);
    }

    /**
     *
     * @param showLoading 是否显示加载
     */
    public void getLearningTasksList(String categoryId,int tab,String name,String schoolyear,String semester,
                                     int limit,int page,boolean showLoading){
        // The API takes page before limit, the reverse of this method's parameter order, and gets
        // an empty string after semester; showLoading decides whether the observer receives the
        // view or null.
        addDispose(RecomTractSchedule.getNetApi().getRecommendList(CurrentUser.UserID,categoryId,CurrentUser.SchoolID,
                tab,name,schoolyear,semester,"",page,limit).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<RecomTractBean>>(showLoading?mRootView:null){
                    @Override
                    public void onSuccess(BaseNewResult<RecomTractBean> recomTractBeanBaseNewResult) {
                        mRootView.loadRecomTractList(recomTractBeanBaseNewResult.getData());
                    }

                    @Override
                    public void onError(String mag) {
                        // The qualified this selects the presenter's mRootView from inside the
                        // anonymous observer.
                        RecomTractPresenter.this.mRootView.loadEmptyError(mag);
                    }
                })
        );
    }

    /**
     * The category request uses the static RecomTractSchedule.subjectId, and its observer is built
     * without a view argument.
     */
    public void getTypeList(){
        addDispose(RecomTractSchedule.getNetApi().getRecommendTypeList(CurrentUser.UserID,
                CurrentUser.UserType,RecomTractSchedule.subjectId,CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<RecomTypeBean>>>(){
                    @Override
                    public void onSuccess(BaseNewResult<List<RecomTypeBean>> result) {
                        mRootView.loadTypeSuccess(result.getData());
                    }

                    // A failed category request reaches no view callback.
                    @Override
                    public void onError(String mag) {

                    }
                })
        );
    }
}
